/*
 * Mutable holder for one recording's path and duration; both start as null and 0 until the setters
 * run.
 */
package com.galmeto.meshow.room.mode;

/**
 * 一段录好的语音：文件路径和时长（秒）。
 */
public class RecordResult {

    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
