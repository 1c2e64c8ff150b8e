/*
 * Surface callback that sets the owner's focusSupported as its own holder appears and disappears.
 * On surfaceChanged it either queues a first preview start or brings a backgrounded push back to
 * the foreground.
 */
package com.galmeto.kkplugin.room.capture;

import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final CameraPusher owner;

    PreviewSurfaceCallback(CameraPusher host)
    {
        owner = host;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        LogUtils2.error("VideoLive", "surfaceDestroyed");
        // Only the owner's own holder changes the flag; callbacks for any other surface are
        // ignored.
        if (owner.surfaceHolder == holder)
            owner.focusSupported = false;

    }

    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.error("VideoLive", "surfaceCreated");
        if (owner.surfaceHolder == holder)
            owner.focusSupported = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        // While hasFlash is set, this change only posts message 2, which clears hasFlash, so the
        // surface change starts nothing.
        if(owner.hasFlash)
            owner.uiHandler.sendEmptyMessage(2);
        else {
            LogUtils2.error("VideoLive", "surfaceChanged->" + arg2 + "," + arg3 + "," + owner.pushing);

            if (holder != null) {
                LogUtils2.info("TAG", "surfaceChanged");

                if (owner.focusSupported) {
                    // With no push running and no engine, a fresh preview is queued; otherwise,
                    // when the listener reports not available, the camera is reopened if needed,
                    // the push engine is reattached and taken out of background mode, undoing
                    // message 5.
                    if (!owner.pushing && owner.pushEngine == null)
                        owner.taskQueue.submit(owner.new StartPreviewTask());
                    else {
                        if (owner.stateListener != null && !owner.stateListener.isAvailable()) {
                            if (owner.camera == null) {
                                owner.startPreview();
                            }
                            if (owner.previewEngine != null)
                                owner.previewEngine.setPushEngine(owner.pushEngine);
                            if (owner.pushEngine != null) {
                                owner.pushEngine.setRunBackGround(false);
                            }
                            owner.backgroundPaused = false;

                        }
                    }
                }
            }
        }
    }

}
