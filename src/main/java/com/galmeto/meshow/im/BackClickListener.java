/*
 * Closes the chat detail panel when its back button is tapped, by calling the panel's onDestroy.
 */
package com.galmeto.meshow.im;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    ImDetailView panel;

    BackClickListener(ImDetailView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onDestroy();
    }
}
