/*
 * Callback that receives a marquee item and a measured width.
 */
package com.galmeto.kkcommon.room.flyway;

public interface ItemMeasuredListener {
    void onItemMeasured(MarqueeItem item, float result);
}
