/*
 * Tracks the life of the mic surface for the panel: creation is logged and a reset task is posted
 * to the main looper, and destruction clears the panel's ready flag.
 */
package com.galmeto.meshow.room.mic;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 连麦画面的 Surface 回调：Surface 建好后在主线程通知面板监听（onReadyTimeout）并把面板标记为就绪；
 * Surface 销毁时取消就绪。
 */
class MicSurfaceCallback implements SurfaceHolder.Callback {

    final MicPanel panel;
    /**
     * Bound to the main looper, so the posted task runs on the UI thread whichever thread delivers
     * the surface callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    MicSurfaceCallback(MicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.info("MicPanel", "surfaceCreated");
        handler.post(new MicPanelResetTask(this));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.info("MicPanel", "surfaceDestroyed");
        // Pending reset tasks are dropped first, so a reset queued just before destruction cannot
        // run against a surface that is already gone.
        handler.removeCallbacksAndMessages(null);
        panel.ready = false;
    }
}
