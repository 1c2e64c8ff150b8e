/*
 * Shows a text message through the capture manager, as a Runnable so it can be posted and run
 * later.
 */
package com.galmeto.kkplugin.screen;

class ToastTextRunnable implements Runnable {
    final ScreenCaptureManager manager;
    final String text;
    ToastTextRunnable(ScreenCaptureManager screenCaptureManager, String string) {
        manager = screenCaptureManager;
        text = string;
    }

    @Override
    public void run() {
        manager.showMessage(text);
    }
}
