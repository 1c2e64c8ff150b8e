/*
 * Forwards every soften bar change to BeautyPopup's listener when one is set. This includes
 * programmatic changes, because fromUser is not checked. Touch start and stop events are ignored.
 */
package com.galmeto.kkplugin.room.panel;

import android.widget.SeekBar;

class SoftenSeekListener implements SeekBar.OnSeekBarChangeListener {
    final com.galmeto.kkplugin.room.panel.BeautyPopup popup;

    SoftenSeekListener(com.galmeto.kkplugin.room.panel.BeautyPopup popup) {
        this.popup = popup;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (popup.listener != null) {
            popup.listener.onSoftenChanged(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
