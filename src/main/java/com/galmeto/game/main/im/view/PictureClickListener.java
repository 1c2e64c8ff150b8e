/*
 * Picture button handler: it collapses the keyboard and gift panel, then opens the image picker.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final BangImDetailView chatView;

    PictureClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public void onClick(View v) {
        chatView.resetInputState();
        chatView.openPicturePicker();
    }
}
