/*
 * Forwards a tap on the empty grid's video cell to the adapter's skin listener, if one is set.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;

    VideoClickListener(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onVideoClick();
        }
    }
}
