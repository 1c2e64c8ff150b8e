/*
 * Click listener for a menu's cancel item that dismisses the menu's dialog. It does nothing when
 * the dialog is absent or already hidden.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;

/**
 * 默认的菜单取消事件
 *
 */
class ItemDismissListener implements View.OnClickListener {

    final ContextMenuDialog menu;

    ItemDismissListener(ContextMenuDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.dialog != null && menu.dialog.isShowing()) {
            menu.dialog.dismiss();
        }
    }
}
