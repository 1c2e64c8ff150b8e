/*
 * Registered only on the half-height layout's mask. It closes the auto view, sets RESULT_OK when
 * the context is an Activity, then calls closeListener if one was set.
 */
package com.galmeto.game.main.im.view;

import android.app.Activity;
import android.view.View;

class MaskClickListener implements View.OnClickListener {
    final BangImDetailView chatView;

    MaskClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public void onClick(View v) {
        chatView.keyboardLayout.hideAutoView();
        if (chatView.context instanceof Activity) {
            ((Activity) chatView.context).setResult(Activity.RESULT_OK);
        }
        if (chatView.closeListener != null) {
            chatView.closeListener.onClick();
        }
    }
}
