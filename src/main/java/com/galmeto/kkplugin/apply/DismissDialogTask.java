/*
 * Dismisses the parent ApplyResultCallback's loading dialog; it is posted with runOnUiThread for
 * the token-expired result.
 */
package com.galmeto.kkplugin.apply;

class DismissDialogTask implements Runnable {

    final ApplyResultCallback parent;

    DismissDialogTask(ApplyResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loadingDialog.dismiss();
    }
}
