/*
 * Settings bean filled by setters; channel, sample rate, mode, video bitrate, size and rotation
 * have getters, the rest are only stored. Nothing is checked when set; checkSupportType is a
 * separate static test callers can run first. Every int starts at 0 and every object at null.
 */
package com.galmeto.engine.push;

/**
 * The settings of a push (live stream) session: stream address, video and audio formats.
 */
public class PushParam {

    /**
     * Default 0, which checkSupportType rejects as a channel count.
     */
    private int audioChannel;

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    /**
     * Default 0, which checkSupportType rejects as a sample rate.
     */
    private int audioSampleRate;

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    private int pushMode;

    public int getPushMode() {
        return pushMode;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    private int videoBitRate;

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    /**
     * Read by EncodeRecord as the height of the surface the screen is drawn into.
     */
    private int videoHeight;

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    private int videoRotate;

    public int getVideoRotate() {
        return videoRotate;
    }

    public void setVideoRotate(int videoRotate) {
        this.videoRotate = videoRotate;
    }

    /**
     * Read with videoHeight by EncodeRecord to size its surface, so 720 and 1280 give a 720 by
     * 1280 buffer.
     */
    private int videoWidth;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    private int audioBitRate;

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    private int crf;

    public void setCrf(int crf) {
        this.crf = crf;
    }

    private boolean dynamicRate;

    public void setDynamicRate(boolean dynamicRate) {
        this.dynamicRate = dynamicRate;
    }

    private int encodeType;

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    private int logFlag;

    public void setLogFlag(int logFlag) {
        this.logFlag = logFlag;
    }

    private int previewHeight;

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    private int previewWidth;

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    private int profile;

    public void setProfile(int profile) {
        this.profile = profile;
    }

    private String rtmpURL;

    public void setRtmpURL(String rtmpURL) {
        this.rtmpURL = rtmpURL;
    }

    private int videoFlip;

    public void setVideoFlip(int videoFlip) {
        this.videoFlip = videoFlip;
    }

    private int videoFormat;

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    private int videoFrameRate;

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    private MRect videoRect;

    /**
     * The same MRect object is kept, so edits the caller makes to it afterwards change these
     * settings.
     */
    public void setVideoRect(MRect videoRect) {
        this.videoRect = videoRect;
    }

    /**
     * Whether a value is one the encoder takes: kind 1 audio channel count (1 or 2), kind 2
     * audio sample rate.
     */
    public static boolean checkSupportType(int value, int kind) {
        // Kind 1 accepts exactly 1, 2, 12 and 16; 0 or 3 fails.
        if (kind == 1) {
            return value == 1 || value == 2 || value == 12 || value == 16;
        }
        if (kind == 2) {
            // Kind 2 accepts only these six rates: 44100 passes, 11025 or 96000 fail.
            return value == 8000 || value == 16000 || value == 22050 || value == 32000 || value == 44100
                    || value == 48000;
        }
        // Any other kind passes every value, so checkSupportType(-5, 3) is true.
        return true;
    }
}
