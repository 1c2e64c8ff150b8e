/*
 * Click handler that, only when the owner's dialog exists and is showing, records through
 * AppSettings that it was shown, dismisses it and clears the owner's reference so a later click
 * does nothing.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class DismissDialogClickListener implements View.OnClickListener {
    final FourYearDialogHelper owner;

    DismissDialogClickListener(FourYearDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ((null != owner.dialog) && owner.dialog.isShowing()) {
            AppSettings.getInstance().setFourYearDialogShown(true);
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
