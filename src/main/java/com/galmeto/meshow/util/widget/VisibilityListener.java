/*
 * Links the dialog's hint bar to the image adapter. The bar is shown when the adapter reports its
 * empty state and hidden whenever it binds an item.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

import com.galmeto.meshow.filter.PublishImageAdapter;

class VisibilityListener implements PublishImageAdapter.ActionListener { // Function prompt bar.

    VisibilityListener(PublishDialog publishDialog) {
        super();
        this.publishDialog = publishDialog;
    }

    final PublishDialog publishDialog;

    @Override
    public void onEmptyStateShown() {
        publishDialog.hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindItem() {
        publishDialog.hintView.setVisibility(View.GONE);
    }
}
