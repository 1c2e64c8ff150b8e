/*
 * Adds nothing to RoomPopupManager; the view given to the constructor becomes the popup's anchor.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * 房间外（私信等）使用的弹出层，与 RoomPopupManager 相同，锚在给定的视图上。
 */
public class RoomPopLayout extends RoomPopupManager {

    public RoomPopLayout(View anchorView) {
        super(anchorView);
    }
}
