/*
 * Click handler for the first-use hint popup's full-screen layout; any tap closes the popup, and
 * the isShowing check makes repeated taps do nothing.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final PublishDialog dialog;
    final PopupWindow window;

    PopupDismissListener(PublishDialog dialog, PopupWindow popupWindow) {
        this.dialog = dialog;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
