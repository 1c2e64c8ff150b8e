/*
 * Click handler that asks the owning ChatInputView to pick a photo through pickCameraPhoto.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final ChatInputView owner;

    MoreClickListener(ChatInputView outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.pickCameraPhoto();
    }
}
