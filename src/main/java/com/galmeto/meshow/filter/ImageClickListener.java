/*
 * Forwards a tap on an image cell to the skin listener, passing the position captured when the
 * cell was bound.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;
    final int position;

    ImageClickListener(PublishImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onImageClick(position);
        }
    }
}
