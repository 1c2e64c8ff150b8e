/*
 * Runnable that hides its owner's loading dialog if one exists and is still showing.
 */
package com.galmeto.kkcommon.activity.callback;

class DismissDialogTask implements Runnable {
    final BaseActivityCallback owner;

    DismissDialogTask(BaseActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
