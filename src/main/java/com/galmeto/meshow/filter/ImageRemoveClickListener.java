/*
 * Forwards a delete tap to the skin listener, then calls the camera size listener with 4 if the
 * image list has become empty.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class ImageRemoveClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;
    final int position;

    ImageRemoveClickListener(PublishImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onRemoveClick(position);
        }
        // Checked after the skin listener has run, so the size includes any removal it made.
        if (adapter.images.size() == 0 && adapter.cameraListener != null) {
            adapter.cameraListener.onSizeChanged(4);
        }
    }
}
