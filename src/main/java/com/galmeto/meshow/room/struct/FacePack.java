/*
 * Describes one face pack and orders packs through compareTo. Several getters are second names for
 * one field: getId and getFacePackId return facePackId, getName and getTitle return name, getState
 * and getStatus return order, and getBaseUrl and getUrlPrefix return picBaseDir. downloadState and
 * downloadTime are written through setters but have no getter.
 */
package com.galmeto.meshow.room.struct;

/**
 * 表情包：包 id、名称、图标、压缩包路径、价格和购买状态（isOrder：1 已拥有）。
 */
public class FacePack implements Comparable<FacePack> {

    private int facePackId;
    private String name;
    private String desc;
    private String icon60;
    private String icon120;
    private String picBaseDir;
    private String filePath;
    private String md5;
    private long size;
    private long price;
    /**
     * Breaks ties in compareTo between packs with the same order value.
     */
    private long buyTime;
    private long createTime;
    /**
     * Read by compareTo. Only the value 1 sorts ahead of a differing value.
     */
    private int order;
    private int show;
    private int version;

    public int getFacePackId() {
        return facePackId;
    }

    public int getId() {
        return facePackId;
    }

    public void setFacePackId(int facePackId) {
        this.facePackId = facePackId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon60(String icon60) {
        this.icon60 = icon60;
    }

    public String getPreviewUrl() {
        return icon120;
    }

    public void setIcon120(String icon120) {
        this.icon120 = icon120;
    }

    public void setPicBaseDir(String picBaseDir) {
        this.picBaseDir = picBaseDir;
    }

    public String getDownloadUrl() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 1 表示已拥有（已购买或免费），0 表示未拥有。
     */
    public int getState() {
        return order;
    }

    public int getStatus() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getVersion() {
        return version;
    }

    /** 下载状态：0 未下载，1 下载中（由表情面板设置）。 */
    private int downloadState;
    private long downloadTime;

    /** 表情图片的根地址（各表情包目录在其下）。 */
    public String getBaseUrl() {
        return picBaseDir;
    }

    /** 表情地址前缀，同 getBaseUrl；以此开头的地址可映射到本地表情目录。 */
    public String getUrlPrefix() {
        return picBaseDir;
    }

    public String getMd5() {
        return md5;
    }

    /** 表情栏上的小图标。 */
    public String getTabIconUrl() {
        return icon60;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /** 表情栏顺序：已拥有的在前，其次按购买时间先后。 */
    @Override
    public int compareTo(FacePack other) {
        // Example: pack A has order 1 and buyTime 500, and pack B has order 0 and buyTime 100.
        // Their orders differ, so A.compareTo(B) returns -1 and A comes first, even though B was
        // bought earlier.
        if (order != other.order) {
            return order == 1 ? -1 : 1;
        }
        // When the orders are equal, the smaller buyTime sorts first; for example, 100 against 200
        // returns -1. Long.compare avoids the overflow that subtracting two longs and casting the
        // result to int could cause.
        return Long.compare(buyTime, other.buyTime);
    }
}
