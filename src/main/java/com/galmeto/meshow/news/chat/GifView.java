/*
 * Plays an animated GIF by setting one frame at a time from a GifFrameProvider. A handler message
 * with what 1 pulls the next frame, shows it, and reposts itself after that frame's delay while
 * the view is shown. startGif and every draw post that message only when none is pending, so only
 * one is queued at a time, and a loop that stopped while hidden resumes on the next draw.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.room.gif.GifFrame;
import com.galmeto.kkcommon.util.LogUtils2;

import java.lang.ref.WeakReference;

public class GifView extends ImageView {

    private static final String TAG = GifView.class.getSimpleName();
    /**
     * Supplies the frames; while it is null, message 1 does nothing and the loop stops.
     */
    private GifFrameProvider gifListener;
    private GifHandler gifHandler = new GifHandler(this);

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setGifGetListener(GifFrameProvider l) {
        gifListener = l;
    }

    void startGif() {
        LogUtils2.info(TAG, "startGif");
        if (!gifHandler.hasMessages(1)) {
            gifHandler.sendMessage(gifHandler.obtainMessage(1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!gifHandler.hasMessages(1)) {
            gifHandler.sendMessage(gifHandler.obtainMessage(1));
        }
    }

    private static class GifHandler extends Handler {

        private WeakReference<GifView> viewRef;

        public GifHandler(GifView view) {
            viewRef = new WeakReference<>(view);
        }

        public void dispatchMessage(Message msg) {
            GifView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:

                        if(view.gifListener != null) {
                            GifFrame frame = view.gifListener.getFrame();
                            if(frame != null) {
                                view.setImageBitmap(frame.bitmap);
                                if(view.isShown()) {
                                    // frame.delay is taken as milliseconds; a null frame or a
                                    // hidden view ends the loop here.
                                    sendMessageDelayed(obtainMessage(1), frame.delay);
                                }
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Source of GIF frames, polled once per animation step; returning null stops the animation
     * until the next draw or startGif.
     */
    interface GifFrameProvider {
        GifFrame getFrame();
    }
}
