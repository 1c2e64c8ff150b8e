/*
 * Bound to the main looper, so messages sent from any thread run on the UI thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * H5 游戏面板的 UI 线程 Handler。网页调 closePage() 时从 JS 线程发消息 1，这里隐藏面板。
 */
class H5GameHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep a closed layout alive; once collected, the
     * message does nothing.
     */
    private final WeakReference<RoomH5GameLayout> layoutRef;

    H5GameHandler(RoomH5GameLayout layout) {
        super(Looper.getMainLooper());
        layoutRef = new WeakReference<RoomH5GameLayout>(layout);
    }

    @Override
    public void handleMessage(Message msg) {
        RoomH5GameLayout layout = layoutRef.get();
        if (layout == null) {
            return;
        }
        // Any other message code is ignored.
        if (msg.what == 1) {
            layout.onHide();
        }
    }
}
