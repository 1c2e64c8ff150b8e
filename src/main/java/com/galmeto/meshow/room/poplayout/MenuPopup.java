/*
 * Menu popup built on the management panel layout, defining the listener its menu actions are
 * delivered to.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;

/**
 * 房间顶部的菜单弹出层；菜单动作交给 OnMenuActionListener。
 */
public class MenuPopup extends PanelPopLayout {

    /**
     * 动作号：1 关闭，2 商城，3 查看名片。
     */
    public interface OnMenuActionListener {
        void onMenuAction(int actionId, long userId, String name, boolean admin);
    }

    public MenuPopup(Context context) {
        super(context);
    }
}
