/*
 * A panel pop layout that adds nothing to its PanelPopLayout base.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;

/**
 * 房间简介页弹出层。
 */
public class RoomPagePop extends PanelPopLayout {

    public RoomPagePop(Context context) {
        super(context);
    }
}
