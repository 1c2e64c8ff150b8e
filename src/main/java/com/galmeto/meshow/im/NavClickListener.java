/*
 * Closes the chat panel through onDestroy when the title bar's nav label is tapped.
 */
package com.galmeto.meshow.im;

import android.view.View;

class NavClickListener implements View.OnClickListener {
    ImDetailView panel;

    NavClickListener(ImDetailView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onDestroy();
    }
}
