/*
 * Guard list popup built on the management panel layout; dismissing it clears the panel's rows
 * through reset.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;

/**
 * 房间守护列表弹出层；菜单动作交给 OnMenuActionListener，关闭时 onPopDismiss。
 */
public class GuardPopup extends PanelPopLayout {

    /**
     * 动作号：1 关闭，2 开通守护（商城），3 需要登录，4 切回竖屏标签。
     */
    public interface OnMenuActionListener {
        void onGuardMenuAction(int actionId, long userId, String name, boolean admin);
    }

    public GuardPopup(Context context) {
        super(context);
    }

    /**
     * Removes the rows of the list so the next open starts empty; the container itself is kept.
     */
    public void onPopDismiss() {
        reset();
    }
}
