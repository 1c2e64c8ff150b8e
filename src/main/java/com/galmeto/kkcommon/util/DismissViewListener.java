/*
 * View click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.galmeto.kkcommon.util;

import android.app.Dialog;
import android.view.View;

final class DismissViewListener implements View.OnClickListener {

    final Dialog dialog;

    DismissViewListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
