/*
 * Shows a speed value in KB/s with one decimal in the net speed view, in white when positive and
 * red otherwise.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class ShowSpeedRunnable implements Runnable {

    final VertfullInfoView view;
    final float speed;

    ShowSpeedRunnable(VertfullInfoView vertfullInfoView,
            float max) {
        view = vertfullInfoView;
        speed = max;
    }

    @Override
    public void run() {
        float kb = 1024;

        // Divides by 1024 and rounds to tenths: 1536 becomes 1.5, while anything below 51.2 rounds
        // to 0.0 and is shown in red.
        float cast = (float) (Math.round(speed / kb * 10)) / 10;

        LogUtils2.info(view.tag, "kb = " + cast);

        if (cast > 0) {
            view.netSpeedView.setTextColor(view.whiteColor);

        } else {
            view.netSpeedView.setTextColor(view.redColor);
        }

        view.netSpeedView.setVisibility(View.VISIBLE);

        view.netSpeedView.setText(String.valueOf(cast) + " KB/s");
    }

}
