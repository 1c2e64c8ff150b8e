/*
 * Two-part voice input tip: a left and a right TextView from an inflated layout, with resetTask
 * posted on this view's handler after the listening prompt is shown.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

public class RadioWaveView extends FrameLayout {

    private int interval = 300;
    private int maxCount = Integer.MAX_VALUE;

    TextView  rightText;
    private TextView leftText;
    int step = 0;


    Runnable resetTask = new RadioWaveDotsAnimator(this);
    Handler handler = new RadioWaveHandler(this);

    public RadioWaveView(Context context) {
        super(context);
        initView();
    }

    public RadioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_radio_wave_layout, this, true);
        leftText = (TextView) findViewById(R.id.kk_radio_wave_left_tv);
        rightText = (TextView) findViewById(R.id.kk_radio_wave_right_tv);
    }

    public void setTipStr(int resId) {
        setTipStr(getResources().getString(resId));
    }

    /**
     * Only the right text changes; the left one keeps its current text.
     */
    public void setTipStr(String str) {
        rightText.setText(str);
    }

    /**
     * Shows the listening prompt and schedules resetTask 500 ms later; removing it first leaves
     * one pending run even when this is called repeatedly.
     */
    public void showListening() {
        leftText.setText("您请");
        rightText.setText("说");
        handler.removeCallbacks(resetTask);
        handler.postDelayed(resetTask, 500);
    }

    /**
     * Cancels any pending resetTask so the unrecognized message stays as set.
     */
    public void showUnrecognized() {
        handler.removeCallbacks(resetTask);
        leftText.setText("未识别");
        rightText.setText("到命令");
    }

}
