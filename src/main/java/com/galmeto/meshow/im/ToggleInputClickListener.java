/*
 * Handles taps on the outside area in the DEFAULT style. A visible keyboard area is collapsed
 * through onExtraEvent; otherwise the listeners are notified and the keyboard is hidden.
 */
package com.galmeto.meshow.im;

import android.view.View;

class ToggleInputClickListener implements View.OnClickListener {
    ImDetailView panel;

    ToggleInputClickListener(ImDetailView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.keyboardLayout.isShown()) {
            panel.onExtraEvent(false, 0);
        } else {
            if (panel.listener != null)
                panel.listener.onClick();

            if (panel.closeListener != null)
                panel.closeListener.onClose();
            panel.hideKeyboard();
        }
    }
}
