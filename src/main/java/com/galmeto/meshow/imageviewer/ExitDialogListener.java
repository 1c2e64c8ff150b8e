/*
 * Positive button of RoomPhotoPreView's leave-confirmation dialog. For action 23 it dismisses the
 * dialog and finishes the activity, and for any other action it does nothing.
 */
package com.galmeto.meshow.imageviewer;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final RoomPhotoPreView owner;
    final int action;

    ExitDialogListener(RoomPhotoPreView host, int action) {
        this.owner = host;
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        switch (action) {
            // 23 is the value that RoomPhotoPreView passes from both onBack and onKeyDown.
            case 23:
                dialog.dismiss();
                owner.finish();
                break;
            default:
        }
    }
}
