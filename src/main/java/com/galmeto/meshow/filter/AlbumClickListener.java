/*
 * Forwards a tap on the empty grid's album cell to the adapter's skin listener, if one is set.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;

    AlbumClickListener(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onAlbumClick();
        }
    }
}
