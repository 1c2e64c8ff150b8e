/*
 * A round button that draws a filled circle into an offscreen bitmap and erases its top part
 * according to progress, so the circle drains as progress falls. start builds, on the first call
 * only, a 100 to 0 animator over durationMillis and installs the click listener, then starts it.
 * onMeasure must run before onDraw because it creates the bitmap and canvas.
 */
package com.galmeto.meshow.room.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 礼物连击按钮自带倒计时动画效果，可以设置倒计时时长
 *
 */
public class GiftComboBtn extends View {
    private int width, height;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint, circlePaint;
    private long durationMillis = 3000;
    ValueAnimator animator;
    int progress = 70;

    public interface GiftComboListener {
        void onStart();

        void onEnd();

        void onClick();
    }

    GiftComboListener listener;

    public void setListener(GiftComboListener listener) {
        this.listener = listener;
    }

    public GiftComboBtn(Context context) {
        this(context, null);
    }

    public GiftComboBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.YELLOW);
        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(true);
        mClearPaint.setColor(Color.TRANSPARENT);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mClearPaint.setXfermode(mode);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A new bitmap and canvas are made on every measure pass at the measured size.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(this.canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // The bitmap reaches the screen before this frame's circle and clear rect are painted into
        // it, so each frame shows what the previous onDraw drew.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        this.canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);
        // The transparent SRC_IN paint clears the rect, e.g. height 120 and progress 70 clear the
        // top 36 px; progress 100 clears nothing.
        this.canvas.drawRect(0, 0, width, height * (100 - progress) / 100, mClearPaint);
    }
    protected  Paint mClearPaint;


    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    public GiftComboBtn setDuration(long millis) {
        this.durationMillis = millis;
        return this;
    }

    public GiftComboBtn start() {
        // The duration is read only when the animator is first created, so setDuration after the
        // first start has no effect.
        if (animator == null) {
            animator = ValueAnimator.ofInt(100, 0);
            animator.setDuration(durationMillis);
            animator.addUpdateListener(new ProgressUpdateListener(this));
            animator.addListener(new GiftComboBtnAnimListener(this));
            setOnClickListener(new GiftComboBtnClickListener(this));
        }
        animator.start();
        return this;
    }

    /**
     * No invalidate here; the new colour shows on the next redraw.
     */
    public void setFrontColor(int color) {
        circlePaint.setColor(color);
    }

}
