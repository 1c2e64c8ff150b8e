/*
 * On each tick, writes the whole seconds left into a text view; when time runs out, it closes the
 * guide's popup and then calls its listener.
 */
package com.galmeto.game.room.vr;

import android.os.CountDownTimer;
import android.widget.TextView;

class CountDownTickTimer extends CountDownTimer {
    final CountDownGuideView guideView;
    final TextView textView;

    CountDownTickTimer(CountDownGuideView guideView, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.guideView = guideView;
        this.textView = textView;
    }

    @Override
    public void onTick(long milliCur) {
        //更新文本
        if (textView != null) {
            // Adding 15 ms lets a tick that lands a little late still show the full second: 9985
            // ms left gives 10000 / 1000 = 10, and 9010 gives 9.
            textView.setText(String.valueOf((milliCur + 15) / 1000));
        }
    }

    @Override
    public void onFinish() {
        guideView.popup.dismiss();
        if (guideView.finishListener != null) {
            guideView.finishListener.onFinish();
        }
    }
}
