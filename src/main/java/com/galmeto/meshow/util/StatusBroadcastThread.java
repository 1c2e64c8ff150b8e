/*
 * Polling loop for AppStatusService: every 3000 ms it checks whether the app is in the foreground
 * and broadcasts the result as the isForeground extra on the action that
 * AppStatusBroadcastReceiver registers for.
 */
package com.galmeto.meshow.util;

import android.content.Intent;

/***
 * 广播APP状态
 ***/
class StatusBroadcastThread extends Thread {
    final AppStatusService service;

    StatusBroadcastThread(AppStatusService appStatusService) {
        service = appStatusService;
    }

    public void run() {
        try {
            while (true) {
                sleep(3000);
                Intent intent = new Intent("meshow.AppStatusBroadcastReceiver");
                boolean appInForeground = service.isAppInForeground();
                intent.putExtra("isForeground", appInForeground);
                service.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
