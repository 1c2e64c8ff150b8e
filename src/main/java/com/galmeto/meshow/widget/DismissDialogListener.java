/*
 * Click listener that only dismisses the dialog it was built with; onClick does not use the stored
 * view reference.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DynamicContentCommentView view;
    final Dialog dialog;

    DismissDialogListener(DynamicContentCommentView view, Dialog dg) {
        this.view = view;
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
