/*
 * Main-thread step after a TuSdk result. It adds the result's image to the adapter, shows the
 * grid, refreshes it, then calls showFirstUsePopup.
 */
package com.galmeto.meshow.util.widget;

import org.lasque.tusdk.core.TuSdkResult;

class ResultPostRunnable implements Runnable {
    final ComponentResultHandler parent;
    final TuSdkResult result;

    ResultPostRunnable(ComponentResultHandler superP, TuSdkResult result) {
        parent = superP;
        this.result = result;
    }

    @Override
    public void run() {
        parent.dialog.imageAdapter.addImage(result.imageSqlInfo);
        parent.dialog.showImageGrid();
        parent.dialog.imageAdapter.notifyDataSetChanged();
        parent.dialog.showFirstUsePopup();
    }
}
