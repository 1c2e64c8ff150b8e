/*
 * Stops the screen capture service using an intent limited to this app's package.
 */
package com.galmeto.kkplugin.screen;

import android.content.Intent;

class StopServiceRunnable implements Runnable {
    final ScreenCaptureManager manager;
    StopServiceRunnable(ScreenCaptureManager screenCaptureManager) {
        this.manager = screenCaptureManager;
    }

    @Override
    public void run() {
        // An intent with only an action is implicit. setPackage limits it to this app, which
        // recent Android versions require for service calls.
        Intent service = new Intent("com.galmeto.kkplugin.screen.ScreenCaptureService")
                .setPackage(manager.context.getPackageName());
        manager.context.stopService(service);
    }
}
