/*
 * Click listener whose onClick has an empty body, so the clicks it receives have no effect.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ChatInputPanel panel;

    NoOpClickListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View view) {
    }
}
