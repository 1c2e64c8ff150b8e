/*
 * A plain holder for a banner's image, title, link, share and room fields, filled by direct
 * assignment to its public fields.
 */
package com.galmeto.kkcommon.struct;

/**
 * A banner: its picture and the page or room it opens.
 */
public class BannerInfo {

    /**
     * isActive reads this private flag; no method here assigns it, so it starts as false.
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public String imageUrl;

    public String activityUrl;

    public String activityImgUrl;

    public String title;

    public long activityId;

    public String topMobileUrl;

    public int isFirstCharge;

    public String topUrl;

    public String activityTitle;

    public String jumpUrl;

    public long bannerId;

    public String bannerPath;

    public String thumbUrl;

    public String linkPath;

    public String linkUrl;

    public String bannerTitle;

    public long roomId;

    public String url;

    public String shareContent;

    public String shareImageUrl;

    public String shareUrl;

}

