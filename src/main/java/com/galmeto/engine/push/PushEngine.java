/*
 * createEngine stores the settings and marks the engine created, startPush sets pushStatus to 1
 * and restarts the byte count, and pushVideoData and the inherited pushAudioData count data only
 * between startPush and stopPush. destoryEngine stops and uncreates it, so createEngine must run
 * again before the next startPush.
 */
package com.galmeto.engine.push;

/**
 * Front of the native camera push engine (stand-in): create with the settings, start and stop
 * the push to an address, hand it camera frames and audio.
 */
public class PushEngine extends BaseEngine {

    /**
     * startPush checks this flag, not BaseEngine's engineHandle.
     */
    private boolean created;
    private String url;
    private int previewWidth;
    private int previewHeight;
    private int videoRotate;
    private boolean runInBackground;
    private boolean changeBitRate;

    /** @return 0 created, -1 without settings */
    public int createEngine(PushParam param) {
        if (param == null) {
            return -1;
        }
        this.pushParam = param;
        created = true;
        return 0;
    }

    /** @return 0 started, -1 when not created or without an address */
    public int startPush(String url) {
        if (!created || url == null) {
            return -1;
        }
        this.url = url;
        pushStatus = 1;
        transmitted = 0;
        log("startPush " + url);
        return 0;
    }

    public void stopPush() {
        // Also runs when not pushing; it only clears the status and logs.
        pushStatus = 0;
        log("stopPush " + url);
    }

    public void destoryEngine() {
        stopPush();
        created = false;
    }

    /** Takes one camera frame while pushing. */
    public int pushVideoData(byte[] data, long timestamp) {
        if (pushStatus != 1 || data == null) {
            return -1;
        }
        // The whole array length is counted, and video counts even while muted.
        transmitted += data.length;
        return 0;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setVideoRotate(int rotate) {
        this.videoRotate = rotate;
    }

    public void setRunBackGround(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void setChangeBitRate(boolean changeBitRate) {
        this.changeBitRate = changeBitRate;
    }
}
