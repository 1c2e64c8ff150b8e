/*
 * Describes one home page section and also serves as one row of a list. The first group of fields
 * holds the section's data. The second group (viewType, itemType, sortOrder, sortIndex, sourceId,
 * value, data) describes the row built from it. Most section fields have only setters; getters
 * exist for the title, the CdnState and the row fields. data is an untyped payload, so whoever
 * reads it must know what was stored.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

/**
 * 首页的一个栏目（板块）：标题、房间数、取数方式（接口或 CDN），以及列表中的行类型、排序和行数据。
 */
public class CataCdnType {

    /**
     * 栏目房间的取数方式：API 走接口，CDN_HAVE 为 CDN 上已有数据，CDN_NEED_GET 需要再取。
     */
    public enum CdnState {
        API, CDN_HAVE, CDN_NEED_GET
    }

    private int id;
    private int type;
    private int position;
    private String title;
    private String subTitle;
    private String city;
    private long roomTotal;
    private long liveTotal;
    /**
     * Null until setCdnState runs. A switch on a null enum throws NullPointerException, so readers
     * should check for null first.
     */
    private CdnState cdnState;
    private BannerInfo banner;
    /**
     * setRooms keeps the caller's list by reference without copying it, so later changes to that
     * list show up here.
     */
    private ArrayList<RoomNode> rooms;

    private int viewType;
    private int itemType;
    private int sortOrder;
    private int sortIndex;
    private int sourceId;
    private long value;
    /**
     * getData returns this as Object, so a reader must cast it to the type the writer stored. A
     * wrong cast throws ClassCastException.
     */
    private Object data;
    /** Link of the channel group a section header row stands for. */
    public String link;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRoomTotal(long roomTotal) {
        this.roomTotal = roomTotal;
    }

    public void setLiveTotal(long liveTotal) {
        this.liveTotal = liveTotal;
    }

    public CdnState getCdnState() {
        return cdnState;
    }

    public void setCdnState(CdnState cdnState) {
        this.cdnState = cdnState;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }

    public void setRooms(ArrayList<RoomNode> rooms) {
        this.rooms = rooms;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
