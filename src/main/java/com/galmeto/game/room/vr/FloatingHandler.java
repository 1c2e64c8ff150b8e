/*
 * Drives the floating tips of a FloatingTipController through message codes. Code 1 marks the tip
 * as shown, makes both tips and both arrows visible, and queues code 0 for 5000 ms later. Code 0
 * hides all four views, and any other code is ignored. Both codes read the controller's fields
 * directly, so the views must exist before a message arrives.
 */
package com.galmeto.game.room.vr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.bangim.im.util.IMLogger;

class FloatingHandler extends Handler {

    final FloatingTipController panel;

    FloatingHandler(FloatingTipController panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // show the floating tips, then hide them again after 5 seconds
            case 1:
                IMLogger.log(panel.tag, ">>>>>>>>MSG_SHOW_FLOATING");
                panel.hasShownTip = true;
                panel.primaryTip.setVisibility(View.VISIBLE);
                panel.secondaryTip.setVisibility(View.VISIBLE);
                panel.primaryArrow.setVisibility(View.VISIBLE);
                panel.secondaryArrow.setVisibility(View.VISIBLE);
                // Queued on the controller's handler field, not on this instance, to hide the tips
                // 5 seconds later.
                panel.handler.sendEmptyMessageDelayed(0, 5000L);
                break;
            // hide the floating tips
            case 0:
                // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
                panel.primaryTip.setVisibility(View.INVISIBLE);
                panel.secondaryTip.setVisibility(View.INVISIBLE);
                panel.primaryArrow.setVisibility(View.INVISIBLE);
                panel.secondaryArrow.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
