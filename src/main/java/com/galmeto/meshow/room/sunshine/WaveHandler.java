/*
 * Moves a wave layer to match a progress percentage. Message 2 carries a Float percent, which is
 * clamped to 0..100 and turned into a level line measured from the top of the WaveView.
 */
package com.galmeto.meshow.room.sunshine;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class WaveHandler extends Handler {

    final WaveView waveView;

    WaveHandler(WaveView view) {
        waveView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (msg.obj == null) {
                    break;
                }
                float p = (Float) msg.obj;
                if (p < 0) {
                    p = 0;
                } else if (p > 100) {
                    p = 100;
                }
                // A height of 200 and 25 percent give levelY = 200 * 0.75 = 150; 100 percent puts
                // the line at 0, the top.
                waveView.levelY = (int) (waveView.getHeight() * (1 - p / 100.0f));
                // The layout params are fetched once and cached on the WaveView for later
                // messages.
                if (waveView.waveLayoutParams == null) {
                    waveView.waveLayoutParams = (RelativeLayout.LayoutParams) waveView.waveLayer.getLayoutParams();
                }
                // The layer's bottom edge then sits one pixel below the level line.
                waveView.waveLayoutParams.topMargin = waveView.levelY - waveView.waveLayer.getHeight() + 1;
                waveView.waveLayer.setLayoutParams(waveView.waveLayoutParams);
                break;
        }
    }
}
