/*
 * Click handler for the ticket share button that runs the popup's cancel listener first and then
 * its extra listener, skipping whichever is null at click time.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class ShareClickDispatcher implements View.OnClickListener {
    final SharePopupWindow popup;

    ShareClickDispatcher(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (null != this.popup.cancelListener) {
            this.popup.cancelListener.onClick(v);
        }

        if (null != this.popup.extraListener) {
            this.popup.extraListener.onClick(v);
        }
    }
}
