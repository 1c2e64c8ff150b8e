/*
 * Sets the toast view's text and shows it on top of its sibling views.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class ShowToastRunnable implements Runnable {
    final ScreenCaptureManager manager;
    final String text;
    ShowToastRunnable(ScreenCaptureManager screenCaptureManager, String string) {
        this.manager = screenCaptureManager;
        this.text = string;
    }

    @Override
    public void run() {
        manager.toastView.setToastContent(text);
        // bringToFront moves the toast above its siblings before it becomes visible.
        manager.toastView.bringToFront();
        manager.toastView.setVisibility(View.VISIBLE);
    }
}
