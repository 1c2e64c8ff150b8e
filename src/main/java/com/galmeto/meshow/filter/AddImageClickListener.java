/*
 * Forwards a tap on the grid's trailing plus cell to the adapter's skin listener, doing nothing
 * when none is set.
 */
package com.galmeto.meshow.filter;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;

    AddImageClickListener(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.skinListener != null) {
            adapter.skinListener.onAddImageClick();
        }
    }
}
