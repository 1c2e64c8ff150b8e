/*
 * Holds the data for one tile in the panel's function strip. Tiles are found and ordered by
 * sortOrder, and Collections.sort uses compareTo, which returns -1 only when the other item's
 * sortOrder is larger and 1 otherwise, equal values included.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

/**
 * 其他功能表格 的数据类
 */
public class TableItem implements Comparable {
    int sortOrder;
    String title;
    String subtitle;
    int iconRes;
    /** 网络图标地址；非空时优先于 iconRes。 */
    String iconUrl;
    int selectedIconRes;
    boolean selected;
    boolean showBadge;
    int badgeCount;
    boolean isNew;

    public View.OnClickListener clickListener;

    @Override
    public int compareTo(Object another) {
        return compareBySortOrder((TableItem) another);
    }

    public int compareBySortOrder(TableItem another) {
        if (another.sortOrder > sortOrder) {
            return -1;
        }
        return 1;
    }
}
