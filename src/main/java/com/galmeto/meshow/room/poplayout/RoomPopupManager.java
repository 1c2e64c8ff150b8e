/*
 * Gives PopupManager two plain aliases: show passes the gravity straight to showAt, and
 * getCurrentPop returns getContent, so all behaviour stays in the base class.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.popup.PopupManager;

/**
 * 房间里的弹出层管理：在 PopupManager 之上按给定位置显示，并能取当前显示的内容。
 */
public class RoomPopupManager extends PopupManager {

    public RoomPopupManager(View anchorView) {
        super(anchorView);
    }

    public void show(int gravity) {
        showAt(gravity);
    }

    public PopupContent getCurrentPop() {
        return getContent();
    }
}
