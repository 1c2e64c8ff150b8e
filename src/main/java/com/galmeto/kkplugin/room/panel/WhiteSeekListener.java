/*
 * Forwards every white bar change to BeautyPopup's listener when one is set. This includes
 * programmatic changes, because fromUser is not checked. Touch start and stop events are ignored.
 */
package com.galmeto.kkplugin.room.panel;

import android.widget.SeekBar;

class WhiteSeekListener implements SeekBar.OnSeekBarChangeListener {
    final com.galmeto.kkplugin.room.panel.BeautyPopup popup;

    WhiteSeekListener(com.galmeto.kkplugin.room.panel.BeautyPopup popup) {
        super();
        this.popup = popup;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (popup.listener != null) {
            popup.listener.onWhiteChanged(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
