/*
 * Describes an animation pack tied to a gift, holding its name, version and download location,
 * with a helper that derives the pack's zip file name.
 */
package com.galmeto.game.model;

public class RoomFollowGiftInfo {
    private int giftId;// 礼物Id
    private String animationPackName;// 动画包名
    private String animationPackVersion;// 动画包版本号
    private String animationPackUrl;// 动画包下载地址


    public String getAnimationPackName() {
        return animationPackName;
    }

    /**
     * Appends .zip and then trims the whole string, so only outer spaces go: the name " fx " gives
     * " fx .zip", which trims to "fx .zip"; a null name yields "null.zip".
     */
    public String getAnimationPackZip() {
        return new StringBuffer().append(animationPackName).append(".zip").toString().trim();
    }

    public String getAnimationPackUrl() {
        return animationPackUrl;
    }

    @Override
    public String toString() {
        return "RoomFollowGiftInfo{" +
                "giftId=" + giftId +
                ", animationPackName='" + animationPackName + '\'' +
                ", animationPackVersion='" + animationPackVersion + '\'' +
                ", animationPackUrl='" + animationPackUrl + '\'' +
                '}';
    }
}
