/*
 * Renames two PopupManager calls: init passes page, id and context to setStatInfo in that order,
 * and setPopupListener registers a standard PopupWindow dismiss listener through
 * setOnDismissListener.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹幕等面板用的弹出窗：init 设统计页/位置信息，setPopupListener 设关闭监听，其余同 RoomPopupManager。
 */
public class RoomPopupWindow extends RoomPopupManager {

    public RoomPopupWindow(View anchorView) {
        super(anchorView);
    }

    public void init(String page, String id, Context context) {
        setStatInfo(page, id, context);
    }

    public void setPopupListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
