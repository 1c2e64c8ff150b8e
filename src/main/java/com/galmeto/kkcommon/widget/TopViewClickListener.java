/*
 * Click listener on the menu layout's top view that dismisses the menu's dialog. It acts only when
 * the dialog exists and is showing.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;

/**
 * 顶部其余部分被抽菜单事件
 *
 */
class TopViewClickListener implements View.OnClickListener{
    
    final ContextMenuDialog menu;
    
    TopViewClickListener(ContextMenuDialog menu){
        this.menu = menu;
    }
    
    @Override
    public void onClick(View v) {
        if (menu.dialog != null && menu.dialog.isShowing()) {
            menu.dialog.dismiss();
        }
    }
}
