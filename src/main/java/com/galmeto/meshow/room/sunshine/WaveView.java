/*
 * Draws a water fill whose level follows a progress value clamped to 0–100. WaveLayer, a child
 * that fills the whole view, paints a moving sine edge with color below it. setProgress either
 * drops the level at once or starts one animation thread, and level changes reach the main thread
 * as messages to WaveHandler through updateProgress. stop ends the redraw loop and clears queued
 * messages, and runs again when the view is detached.
 */
package com.galmeto.meshow.room.sunshine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 阳光进度的水波：水面高度随进度（0–100）变化，涨水时波浪流动。setProgress 开一个后台线程
 * （WaveRunnable）每 100 ms 加一，再由 WaveHandler 在主线程把波浪层移到对应水位。
 */
public class WaveView extends RelativeLayout {

    /**
     * Created once in the constructor and added at full size, so the wave is drawn across the
     * whole view.
     */
    final WaveLayer waveLayer;
    RelativeLayout.LayoutParams waveLayoutParams;
    /** 水位线距顶部的像素。 */
    int levelY;
    /**
     * Both progress values stay in 0–100 because setProgress clamps every target.
     */
    int currentProgress;
    int targetProgress;
    /**
     * Each rising setProgress sets it back to true, and stop sets it to false.
     */
    boolean running = true;
    /**
     * setProgress sets this before it starts the thread and starts no new thread while it is true.
     */
    boolean animating;
    private final WaveHandler handler = new WaveHandler(this);

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveLayer = new WaveLayer(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(waveLayer, lp);
    }

    /**
     * 涨到 progress（0–100）；比当前低时直接落到该值。
     */
    public void setProgress(int progress) {
        // Clamped first: 150 becomes 100 and -5 becomes 0.
        targetProgress = Math.max(0, Math.min(100, progress));
        // Equal or lower targets skip the animation: going from 60 to 40 sets 40 at once and posts
        // that level.
        if (targetProgress <= currentProgress) {
            currentProgress = targetProgress;
            updateProgress(currentProgress);
            return;
        }
        // Cleared by an earlier stop, so it has to be set again before a new rise.
        running = true;
        if (!animating) {
            animating = true;
            waveLayer.startWave();
            new Thread(new WaveRunnable(this)).start();
        }
    }

    /** 从任意线程调用：把水位交给主线程更新。 */
    void updateProgress(int progress) {
        // Message code 2 carries the level as a Float; posting through the handler means the
        // layout change runs on the main thread whichever thread calls this.
        Message msg = handler.obtainMessage(2);
        msg.obj = Float.valueOf(progress);
        handler.sendMessage(msg);
    }

    public void stop() {
        running = false;
        // A null token removes every pending message and callback, so no queued level update
        // arrives after stop.
        handler.removeCallbacksAndMessages(null);
        waveLayer.stopWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the redraw loop and drops queued messages so nothing runs for a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    /** 画一条流动的正弦波，波下方填色。 */
    static class WaveLayer extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float shift;
        private boolean waving;

        WaveLayer(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#80ffb72d"));
            paint.setStyle(Paint.Style.FILL);
        }

        void startWave() {
            waving = true;
            // postInvalidate may be called from any thread; the redraw it asks for starts the
            // onDraw loop.
            postInvalidate();
        }

        void stopWave() {
            waving = false;
            // One last redraw runs with waving false, so onDraw schedules no further frame.
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                return;
            }
            // The wave stays within the top 10% of the layer: at h 200 the amplitude is 10 and the
            // edge runs between y 0 and y 20.
            float amplitude = h * 0.05f;
            path.reset();
            path.moveTo(0, h);
            // One full sine period spans the width, sampled every 4 px; if w isn't a multiple of
            // 4, the last sample links straight to the bottom-right corner.
            for (int x = 0; x <= w; x += 4) {
                float y = (float) (amplitude * Math.sin(2 * Math.PI * x / w + shift)) + amplitude;
                path.lineTo(x, y);
            }
            // Closing along the bottom edge fills the area below the wave.
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, paint);
            if (waving) {
                // 0.15 rad per frame every 30 ms moves the wave one full period in about 42
                // frames, roughly 1.26 s, before drawing time is added.
                shift += 0.15f;
                postInvalidateDelayed(30);
            }
        }
    }
}
