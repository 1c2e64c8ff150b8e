/*
 * Click handler that asks the owning ChatInputView to pick a photo through pickGalleryPhoto.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ChatInputView owner;

    SendClickListener(ChatInputView outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.pickGalleryPhoto();
    }
}
