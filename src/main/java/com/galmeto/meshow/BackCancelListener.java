/*
 * Treats the cancelling of a dialog as a back press on the ActionWebview, so closing the dialog
 * that way runs the activity's own back handling.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

class BackCancelListener implements DialogInterface.OnCancelListener{
    final ActionWebview webview;

    BackCancelListener(ActionWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        webview.onBackPressed();

    }
}
