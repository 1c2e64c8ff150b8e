/*
 * Forwards a tap on the empty grid's take-photo cell to the adapter's skin listener, if one is
 * set.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;

    TakePhotoClickListener(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onTakePhotoClick();
        }
    }
}
