/*
 * Hides the start control but keeps its space in the layout, then passes the click to the float
 * view's listener.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

import com.galmeto.kkplugin.R;

class StartClickListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    StartClickListener(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        floatView.findViewById(R.id.start).setVisibility(View.INVISIBLE);
        if (floatView.floatListener != null) {
            floatView.floatListener.onViewClick(v);
        }
    }
}
