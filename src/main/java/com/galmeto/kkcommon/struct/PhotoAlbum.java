/*
 * Album record built on UserProfile that adds photo metadata, room and timing values, and an owned
 * list of PhotoItem. clone, copyProfile and copy all end in UserProfile.copyProfile, so copying
 * does whatever that superclass method does. The photo list is created once with the object, and
 * setPhotos and reset empty and refill that same list instead of replacing it, so a list obtained
 * from getPhotos stays tied to this album. Some accessors map onto fields with other names, such
 * as age onto level.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 相册信息
 */
public class PhotoAlbum extends UserProfile implements Cloneable {

    /**
     * 题目
     */
    private String title;
    /**
     * 图片数
     */
    private int count;
    /**
     * 当前状态
     */
    private int status2;
    /**
     * 最后更新时间
     */
    private long lastUpdate;
    /**
     * 地区
     */
    private String province;
    private long roomId;
    private long createTime2;
    private long duration;
    private long seqNo;
    private long fee;
    private long goldNum;
    private long score2;
    private long rank3;
    private long startTime;
    private long endTime;
    /**
     * 分页数
     */
    private int pageIndex;
    /**
     * 等级
     */
    private int level;
    /**
     * 相册列表
     */
    private ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

    /**
     * copy declares no checked exception, so the CloneNotSupportedException named here cannot
     * arise from this body.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public UserProfile copyProfile() {
        return this.copy();
    }

    /**
     * Calls the superclass method directly, which keeps the copyProfile override from looping back
     * here; the cast succeeds only when that method returns a PhotoAlbum.
     */
    public PhotoAlbum copy() {
        return (PhotoAlbum) super.copyProfile();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Reads createTime2, the field that setCreateTime2 writes.
     */
    public long getCreateTime() {
        return createTime2;
    }

    public void setCreateTime2(long createTime2) {
        this.createTime2 = createTime2;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public void setScore(long score2) {
        this.score2 = score2;
    }

    /**
     * Reads rank3, which setRank writes.
     */
    public long getRank2() {
        return rank3;
    }

    public void setRank(long rank3) {
        this.rank3 = rank3;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Age is stored in level, so the superclass age and this album's level are one value.
     */
    @Override
    public int getAge() {
        return level;
    }

    @Override
    public void setAge(int level) {
        this.level = level;
    }

    /**
     * Returns the live list, so any change made through it changes the album.
     */
    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * Matching goes through PhotoItem.equals, so this removes the first item with the same
     * non-null photoUrl and photoId.
     */
    public void removePhoto(PhotoItem photo) {
        photos.remove(photo);
    }

    public void setPhotos(ArrayList<PhotoItem> photos) {
        // Passing the album's own list returns early, because clearing it first would also empty
        // the argument and lose every photo.
        if (photos == this.photos) {
            return;
        }
        if (this.photos != null) {
            this.photos.clear();
        }

        // A null argument leaves the list empty, not null.
        if (photos != null) {
            this.photos.addAll(photos);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Apart from what super.reset does, this override clears only the photo list.
        if (this.photos != null) {
            this.photos.clear();
        }
    }

    /**
     * Province is kept in this class's own province field.
     */
    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public void setProvince(String province) {
        this.province = province;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status) {
        this.status2 = status;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
