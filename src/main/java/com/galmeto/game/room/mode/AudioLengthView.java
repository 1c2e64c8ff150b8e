/*
 * Sizes a bar whose width grows with an audio clip's length in seconds. The constructor sets the
 * static screen width, density, height and minimum width once. When the shared storage values are
 * not positive it falls back to display metrics. It also sets the per-instance maximum width.
 * setAudioDuration then maps seconds to a width, and onMeasure reports that width with the fixed
 * 38dp height.
 */
package com.galmeto.game.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

public class AudioLengthView extends RelativeLayout {

    private static final String TAG = AudioLengthView.class.getSimpleName();

    /**
     * These values are static and shared by every instance, so the first constructor to run
     * decides them.
     */
    private static int WIDTH = AppStorage.screenWidth;
    private static float DENSITY = AppStorage.scaleFactor;
    private static int HEIGHT = (int) (38 * DENSITY);

    private static int MIN_WIDTH;

    /**
     * Kept per instance, in pixels; setMaxWidth overrides the value computed in the constructor.
     */
    private int MAX_WIDTH;//px

    private int viewWidth;


    public AudioLengthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LogUtils2.info(TAG, "AudioLengthView init");

        if (WIDTH <= 0 || DENSITY <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WIDTH = metrics.widthPixels;
            DENSITY = metrics.density;
        }
        if (MIN_WIDTH <= 0) {
        	// Example: on a 1080px screen this is (int)(0.1625*1080)=175px. It is only computed
        	// while still non-positive, so later instances reuse it.
        	MIN_WIDTH = (int) (0.1625 * WIDTH);//最小宽度为屏幕宽度的16.25%
        }
        if (MAX_WIDTH <= 0) {
        	MAX_WIDTH =(int) (WIDTH - 86 * DENSITY);//最大宽度距右边86dp
        }
        // If density was 0 when the class loaded, HEIGHT is 0 and is recomputed here with the
        // display density.
        if (HEIGHT <= 0) {
            HEIGHT = (int) (38 * DENSITY);
        }
        LogUtils2.info(TAG, "MIN_WIDTH = " + MIN_WIDTH + "  MAX_WIDTH = " + MAX_WIDTH);

    }


    public void setAudioDuration(long seconds) {
        LogUtils2.info(TAG, "setAudioDuration:" + seconds + "/" + 120);
        LogUtils2.info(TAG, "len between:" + MIN_WIDTH + "->" + MAX_WIDTH);
        viewWidth = calculateViewWidth(seconds);
        LogUtils2.info(TAG, "viewWidth = " + viewWidth);
    }

    private int calculateViewWidth(long duration) {
        LogUtils2.verbose(TAG, "calculateViewWidth:" + duration);
        // 前10秒占可伸缩宽度的60%，10~120秒占剩余部分
        int firstPart = (MAX_WIDTH - MIN_WIDTH) * 60 / 100;
        int w = duration < 10 ? (int) (firstPart * duration / 10) + MIN_WIDTH
                : (duration < 120 ? ((int) ((MAX_WIDTH - firstPart - MIN_WIDTH) * (duration - 10) / 110 + (MIN_WIDTH + firstPart))) : MAX_WIDTH);

        return w;
    }

    public void setMaxWidth(int maxWidth) {
        MAX_WIDTH = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置宽度和高度
        setMeasuredDimension(viewWidth, HEIGHT);
    }
}
