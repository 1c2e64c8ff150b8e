/*
 * Shows a red-packet pool as a wave level, a total amount and a remaining-validity text. After
 * inflation it binds the child views, builds an endless wave animation and starts it at once.
 * startWave and stopWave let the owner resume or pause the wave. updateWaveData turns a percent
 * scale and a millisecond remaining time into the displayed values, and onMsg ignores every
 * message.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.widget.BangWaveView;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

public class RoomWaveInfoView extends RelativeLayout implements MessageCenter.MessageListener2 {

    private BangWaveView waveView;

    private TextView totalMoneyText;
    private TextView validityText;

    private ObjectAnimator waveAnimator;
    private final String tag = RoomWaveInfoView.class.getSimpleName();

    public RoomWaveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMsg(AppMessage msg) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        initAnimator();
        // The animation starts as soon as the view is inflated, whether or not it is on screen.
        startWave();
    }

    private void initAnimator() {
        // Moves waveShiftRatio from 0 to 1 every 1000 ms at a constant rate, repeating until
        // cancelled.
        waveAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1000);
        waveAnimator.setInterpolator(new LinearInterpolator());
    }

    public void startWave() {
        if (waveAnimator != null)
            waveAnimator.start();
    }

    public void stopWave() {
        if (waveAnimator != null)
            waveAnimator.cancel();
    }

    private void bindViews() {
        waveView = (BangWaveView) findViewById(R.id.wave_view);
        waveView.setShowWave(true);
        totalMoneyText = (TextView) findViewById(R.id.tv_wave_total_money);
        validityText = (TextView) findViewById(R.id.tv_wave_validity_time);
    }

    public void updateWaveData(int scale, long redpacketPool, long remainTime) {
        LogUtils2.verbose(tag, "initWaveData : " + scale + " , " + redpacketPool + " , " + remainTime);

        // scale is a percent, so 75 gives 0.75.
        final float progress = scale / 100f;

        waveView.setProgress(progress);
        totalMoneyText.setText(CommonUtils.formatNumber(redpacketPool) + ResourceUtils.getStringByName("kk_money"));

        // remainTime is in milliseconds. A day or more shows 24 hours. Up to 3,000,000 ms shows
        // whole minutes plus one, so 125,000 ms gives 3. Above that it shows whole hours plus one,
        // so 5,400,000 ms gives 2. Zero or negative also shows 24 hours.
        if (remainTime >= 24 * 3600 * 1000)
            validityText.setText(String.format(ResourceUtils.getString2(R.string.kk_activity_redpacket_validity_time_h), 24));
        else if (remainTime > 0 && remainTime <= 3000 * 1000) {
            validityText.setText(String.format(ResourceUtils.getString2(R.string.kk_activity_redpacket_validity_time_m), (remainTime / 60000) + 1));
        } else if (remainTime > 3000 * 1000) {
            validityText.setText(String.format(ResourceUtils.getString2(R.string.kk_activity_redpacket_validity_time_h), (remainTime / 3600000) + 1));
        } else {
            validityText.setText(String.format(ResourceUtils.getString2(R.string.kk_activity_redpacket_validity_time_h), 24));
        }
    }
}
