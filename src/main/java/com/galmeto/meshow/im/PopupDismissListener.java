/*
 * Calls the owning DanmakuManager's dismiss method each time the popup window it listens to is
 * dismissed.
 */
package com.galmeto.meshow.im;

import android.widget.PopupWindow;

/**
 * <b>描述 : </b> 窗口消失监听器
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DanmakuManager owner;

    PopupDismissListener(DanmakuManager owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.dismiss();
    }
}
