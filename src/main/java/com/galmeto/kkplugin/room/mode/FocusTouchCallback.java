/*
 * Turns touch-helper events into camera actions. A tap moves the focus indicator so it is centred
 * on the touch point, plays a shrink animation on it and asks the live controller to focus there.
 * Pinch ratios go straight to the controller's zoom.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.PathConstants;

class FocusTouchCallback implements FocusTouchHelper.FocusListener
{
    final MobileLiveMode owner;

    FocusTouchCallback(MobileLiveMode owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFocus(final MotionEvent event)
    {

        // Half the indicator's current width. The int division happens before widening to float,
        // so a 101 px view gives 50.
        float focusRadius = owner.focusIndicator.getWidth() / 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.focusIndicator.getLayoutParams();
        // Left margin that centres the indicator on the raw screen x. For example, rawX 300 with a
        // 100 px indicator gives 250.
        int rawWidth = (int) (event.getRawX() - focusRadius);

        // 如果surfaceview没有占满屏幕，聚焦框的位置需要进行调整
        int rawHeight = (int) (event.getRawY() - focusRadius - PathConstants.orientation);

        lp.setMargins(rawWidth, rawHeight, 0, 0);
        owner.focusIndicator.setLayoutParams(lp);
        owner.focusIndicator.setVisibility(View.VISIBLE);

        // Scales from twice normal size down to normal size about the view's own centre, over 500
        // ms.
        ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setAnimationListener(new FocusAnimationListener(this));
        owner.focusIndicator.startAnimation(animation);
        // Skipped when no controller exists, such as after pauseLive.
        if (owner.getLiveController() != null)
            owner.getLiveController().onTouchFocus(event);
    }

    /**
     * Passes the pinch ratio through unchanged, and ignores it when no controller exists.
     */
    @Override
    public void onZoom(float ratio)
    {
        if (owner.getLiveController() != null)
            owner.getLiveController().zoomBy(ratio);
    }

}
