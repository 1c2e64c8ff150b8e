/*
 * Takes each column count reported by the image adapter's size callback and applies it to the
 * dialog's image grid, so the grid layout follows the adapter.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.meshow.filter.PublishImageAdapter;

class ColumnCountListener implements PublishImageAdapter.SizeListener {

    ColumnCountListener(PublishDialog publishDialog) {
        super();
        this.publishDialog = publishDialog;
    }

    final PublishDialog publishDialog;


    @Override
    public void onSizeChanged(int cols) { // The column refresh
        publishDialog.imageGrid.setNumColumns(cols);
    }
}
