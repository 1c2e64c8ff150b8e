/*
 * Runs on the main thread after an edit completes: it replaces the grid image at the delegate's
 * position with the edited database entry, then shows and refreshes the grid.
 */
package com.galmeto.meshow.util.widget;

import org.lasque.tusdk.core.TuSdkResult;

class EditResultRunnable implements Runnable {
    final EditResultDelegate parent;
    final TuSdkResult result;

    EditResultRunnable(EditResultDelegate parent, TuSdkResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.dialog.imageAdapter.setImage(parent.position, result.imageSqlInfo);
        parent.dialog.showImageGrid();
        parent.dialog.imageAdapter.notifyDataSetChanged();
    }
}
