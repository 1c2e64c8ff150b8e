/*
 * Camera button handler: it closes the keyboard and gift panel, then asks the chat view to launch
 * image capture.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final BangImDetailView chatView;

    CameraClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public void onClick(View v) {
        chatView.resetInputState();
        chatView.openCamera();
    }
}
