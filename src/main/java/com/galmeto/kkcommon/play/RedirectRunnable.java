/*
 * Posted by PreviewUrlCallback with a 100 ms delay; it fires the pending PlayManager callback
 * unless ScheduleIpCallback has already used it.
 */
package com.galmeto.kkcommon.play;

class RedirectRunnable implements Runnable {

    private final PreviewUrlCallback previewCallback;

    RedirectRunnable(PreviewUrlCallback previewUrlCallback) {
        previewCallback = previewUrlCallback;
    }

    @Override
    public void run() {
        if (previewCallback.playManager.callback != null) {
            previewCallback.playManager.callback.onReady();
        }
    }
}
