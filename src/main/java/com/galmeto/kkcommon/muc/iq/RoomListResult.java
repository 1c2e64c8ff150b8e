/*
 * DiscoverItems result that also carries paging numbers (page index, page size, page count and
 * total count), each a plain int defaulting to 0 with a getter and setter. They appear in no XML,
 * since no serialising method is overridden.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class RoomListResult extends DiscoverItems {

    public RoomListResult(){}
    private int pageIndex;
    private int pageSize;
    private int pageCount;
    private int totalCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
