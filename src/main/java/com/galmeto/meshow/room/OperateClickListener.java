/*
 * Click handler for a song row's operate button; it passes the song id kept in the button's tag to
 * the adapter's listener.
 */
package com.galmeto.meshow.room;

import android.view.View;

class OperateClickListener implements View.OnClickListener {

    final SongListAdapter adapter;

    OperateClickListener(SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.operateListener.onOperate(v.getTag().toString());
    }
}
