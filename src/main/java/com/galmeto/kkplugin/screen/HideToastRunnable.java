/*
 * Hides the manager's toast view. It is posted as a Runnable so the toast can be dismissed after a
 * delay.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class HideToastRunnable implements Runnable {
    final ScreenCaptureManager manager;
    HideToastRunnable(ScreenCaptureManager screenCaptureManager) {
        manager = screenCaptureManager;
    }

    @Override
    public void run() {
        manager.toastView.setVisibility(View.GONE);
    }
}
