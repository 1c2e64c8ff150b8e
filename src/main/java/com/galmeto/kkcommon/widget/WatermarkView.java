/*
 * Pulses an ImageView between full and 40% opacity while showing is set. Each refresh plays a 500
 * ms fade reversed once, a full second in all, and posts message 1 to WatermarkHandler a second
 * later. release clears the flag, drops that message and stops the animation.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * The app logo over the video while it loads: it pulses every second until released.
 */
public class WatermarkView extends ImageView {

    private final WatermarkHandler handler = new WatermarkHandler(this);
    private boolean showing;

    public WatermarkView(Context context) {
        super(context);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the pulse. */
    public void show() {
        showing = true;
        refresh();
    }

    /** One pulse; the next follows a second later while showing. */
    public void refresh() {
        // Ends the chain once release has cleared the flag.
        if (!showing) {
            return;
        }
        AlphaAnimation a = new AlphaAnimation(1f, 0.4f);
        a.setDuration(500);
        a.setRepeatCount(1);
        a.setRepeatMode(AlphaAnimation.REVERSE);
        startAnimation(a);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void release() {
        showing = false;
        handler.removeMessages(1);
        clearAnimation();
    }
}
