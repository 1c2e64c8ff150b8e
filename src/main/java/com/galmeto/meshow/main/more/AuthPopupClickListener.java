/*
 * Click handler for the pop-up's auth button: runs the popup's authCallback, then passes the same
 * view on to its rootClickListener.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class AuthPopupClickListener implements View.OnClickListener {
    final UnbindPopup popup;

    AuthPopupClickListener(UnbindPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.authCallback.onAuth();
        popup.rootClickListener.onClick(v);
    }
}
