/*
 * Click listener with the same body as the close listener: it makes the same keyed call, then
 * finishes the live-finish activity.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class LiveFinishExitClickListener implements View.OnClickListener {
    final LiveFinishActivity activity;

    LiveFinishExitClickListener(LiveFinishActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(this.activity, "stream_colse");
        this.activity.finish();
    }
}
