/*
 * Closes the dialog it was built with when its view is clicked, and does nothing else.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.view.View;

class DismissDialogAltClickListener implements View.OnClickListener {
    final AddCommentView view;
    final Dialog dialog;

    DismissDialogAltClickListener(AddCommentView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
