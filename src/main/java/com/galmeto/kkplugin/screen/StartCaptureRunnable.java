/*
 * Starts a live capture: begins the float view's live animation, schedules the manager's timer
 * task every 30 ms, creates a push manager from the service's projection, and queues creation and
 * then the push to playUrl.
 */
package com.galmeto.kkplugin.screen;

class StartCaptureRunnable implements Runnable {
    final ScreenCaptureManager manager;
    StartCaptureRunnable(ScreenCaptureManager screenCaptureManager) {
        this.manager = screenCaptureManager;
    }

    @Override
    public void run() {
        if (manager.floatView != null) {
            manager.floatView.startLiveAnimation();
        }
        // The timer task is rebuilt before scheduling because a TimerTask can be scheduled only
        // once.
        manager.resetTimerTask();
        manager.timer.schedule(manager.timerTask, 0, 30);
        manager.player = new ScreenPushManager(manager.context, ScreenCaptureService.projection);
        // Creation is queued before the push start.
        manager.player.submitCreatePusher();
        manager.player.setStateListener(manager);
        manager.player.setRateListener(manager);
        if (manager.player != null) {
            manager.player.startPush(manager.playUrl);
        }
    }
}
