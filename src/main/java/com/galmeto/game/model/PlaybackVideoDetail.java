/*
 * Holds the details of one recorded video: file and poster locations, screen type, view count,
 * income, title, category, duration, and play and share links. FollowGiftListParser fills a single
 * instance from the top level of its response and hands it out through a getter, so callers should
 * read these fields only after parse has run.
 */
package com.galmeto.game.model;

public class PlaybackVideoDetail {
    private long videoId;
    private String fileName;
    private String fileUrl;
    /**
     * FollowGiftListParser sets this to 2 when the response has no screenType key, while the other
     * numeric fields it fills fall back to 0.
     */
    private int screenType;
    private int viewCount;
    private long totalIncome;
    private String posterUrl;
    private String title;
    /**
     * Filled from the response's roomTheme key, not from a key named after the category.
     */
    private String categoryName;
    private int duration;
    private String playUrl;
    private String shareUrl;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Lists videoId through title only; categoryName, duration, playUrl and shareUrl are not
     * printed.
     */
    @Override
    public String toString() {
        return "PlaybackVideoDetail{" +
                "videoId=" + videoId +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", screenType=" + screenType +
                ", viewCount=" + viewCount +
                ", totalIncome=" + totalIncome +
                ", posterUrl='" + posterUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
