/*
 * Window dismiss hook. It calls the manager's optional listener first and then releases the
 * manager, which also clears that listener.
 */
package com.galmeto.kkcommon.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PopupManager popper;

    PopupDismissListener(PopupManager popper) {
        this.popper = popper;
    }

    public void onDismiss() {
        if (this.popper.dismissListener != null) {
            this.popper.dismissListener.onDismiss();
        }
        this.popper.release();
    }
}
