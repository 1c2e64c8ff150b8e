/*
 * Click listener that closes the live-finish screen by finishing its activity. The call before it
 * receives the activity and a fixed key string.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class LiveFinishCloseClickListener implements View.OnClickListener {
    final LiveFinishActivity activity;

    LiveFinishCloseClickListener(LiveFinishActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.activity, "stream_colse");
        this.activity.finish();
    }
}
