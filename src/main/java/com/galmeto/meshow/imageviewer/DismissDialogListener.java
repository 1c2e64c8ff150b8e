/*
 * Closes the dialog whose button was clicked. The adapter reference it holds plays no part in the
 * click.
 */
package com.galmeto.meshow.imageviewer;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final NewPhotoViewer.PhotoPagerAdapter owner;

    DismissDialogListener(NewPhotoViewer.PhotoPagerAdapter host) {
        this.owner = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
