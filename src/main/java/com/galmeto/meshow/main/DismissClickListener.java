/*
 * Closes the pay dialog's popup window on click, and does nothing when the dialog has no popup
 * window.
 */
package com.galmeto.meshow.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PropsListActivity.LuckIdPayDialog dialog;

    DismissClickListener(PropsListActivity.LuckIdPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.popupWindow) {
            dialog.popupWindow.dismiss();
        }
    }
}
