/*
 * Handles the continue choice from the dialog built by UpdateCancelListener: it resets the owner's
 * status and brings back the owner's progress dialog.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

class UpdateResumeClickListener implements DialogInterface.OnClickListener {
    final UpdateCancelListener parent;

    UpdateResumeClickListener(UpdateCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.status = 0;
        // The isShowing check avoids calling show on a dialog that is already on screen.
        if (!parent.owner.progressDialog.isShowing()) {
            parent.owner.progressDialog.show();
        }
    }
}
