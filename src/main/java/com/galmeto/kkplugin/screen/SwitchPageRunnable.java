/*
 * Switches the float view from its first page to its second by hiding one and showing the other.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

import com.galmeto.kkplugin.R;

class SwitchPageRunnable implements Runnable {
    final ScreenShotFloatView floatView;

    SwitchPageRunnable(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void run() {
        floatView.findViewById(R.id.first).setVisibility(View.GONE);
        floatView.findViewById(R.id.second).setVisibility(View.VISIBLE);
    }
}
