/*
 * Updates the float view's pause button text and background, the red dot and the transmit-speed
 * label to match its paused flag.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

import com.galmeto.kkplugin.R;

class PauseStateRunnable implements Runnable {
    final ScreenShotFloatView floatView;
    PauseStateRunnable(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void run() {
        floatView.pauseText.setText(floatView.paused ? R.string.kk_screen_continue_live : R.string.kk_screen_pause_live);
        floatView.pauseText.setBackgroundResource(floatView.paused ? R.drawable.kk_plugin_screen_continue_btn : R.drawable.kk_plugin_screen_pause_btn);
        // While paused, the red dot is GONE and takes no space, but the speed label is only
        // INVISIBLE and keeps its place in the layout.
        floatView.findViewById(R.id.red_dot).setVisibility(floatView.paused ? View.GONE : View.VISIBLE);
        floatView.transmitSpeedText.setVisibility(floatView.paused ? View.INVISIBLE : View.VISIBLE);
    }
}
