/*
 * Click handler for the resend popup's second area; it dismisses the chat's popup without
 * resending anything.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class PopupHideListener implements View.OnClickListener {
    final ResendPopupCallback owner;

    PopupHideListener(ResendPopupCallback resendPopupCallback) {
        owner = resendPopupCallback;
    }

    @Override
    public void onClick(View v) {
        owner.chat.layoutHelper.dismiss();
    }
}
