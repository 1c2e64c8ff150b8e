/*
 * Fixed video presets, each pairing an id with a width, a height and a bitrate; findById maps an
 * id back to its preset.
 */
package com.galmeto.kkplugin.room;

public enum VideoResolution {
    P360(-1, 640, 360, 600000),
    P480(0, 854, 480, 800000),
    P720(1, 1280, 720, 1000000),
    P1080(2, 1280, 720, 1200000);
    
    int bitrate;
    int height;
    int id;
    int width;

    public int getId() {
        return this.id;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    private VideoResolution(int id2, int width2, int height2, int bitrate2) {
        this.id = id2;
        this.width = width2;
        this.height = height2;
        this.bitrate = bitrate2;
    }

    /**
     * Scans values() in order. Ids run from -1 to 2, so findById(1) returns P720 (1280 by 720,
     * bitrate 1000000), and any id outside that range returns null, which callers must handle.
     */
    public static VideoResolution findById(int id2) {
        for (VideoResolution videoResolution : values()) {
            if (videoResolution.id == id2) {
                return videoResolution;
            }
        }
        return null;
    }
}
