/*
 * Shows the float view's start control. It is a Runnable so it can be posted and run later.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

import com.galmeto.kkplugin.R;

class ShowStartRunnable implements Runnable {
    final ScreenShotFloatView floatView;
    ShowStartRunnable(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void run() {
        floatView.findViewById(R.id.start).setVisibility(View.VISIBLE);
    }
}
