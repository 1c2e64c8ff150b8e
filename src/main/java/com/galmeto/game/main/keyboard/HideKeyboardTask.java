/*
 * Runnable that hides the soft keyboard, collapses the auto-height area to zero and sets the
 * registered view to GONE, if one is registered.
 */
package com.galmeto.game.main.keyboard;

import android.view.View;

class HideKeyboardTask implements Runnable {
    final AutoHeightLayout layout;

    HideKeyboardTask(AutoHeightLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        KeyboardUtils.hideKeyboard(layout.context);
        layout.setAutoViewHeight(0);
        if (layout.autoHeightLayoutView != null) {
            layout.autoHeightLayoutView.setVisibility(View.GONE);
        }
    }
}
