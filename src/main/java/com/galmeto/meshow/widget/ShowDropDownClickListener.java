/*
 * Shows the comment popup as a drop-down below its anchor view when the dialog button is clicked.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

class ShowDropDownClickListener implements DialogInterface.OnClickListener {
    final AddCommentPopup dialog;

    ShowDropDownClickListener(AddCommentPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Without an anchor view nothing is shown.
        if (dialog.anchorView != null) {
            dialog.showAsDropDown(dialog.anchorView);
        }
    }
}
