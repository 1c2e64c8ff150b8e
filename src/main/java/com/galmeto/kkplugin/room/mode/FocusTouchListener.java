/*
 * Reads touches on the helper's view. Each finger-down clears the pinch state and reports a focus
 * event. Two-finger moves compute the distance between the fingers and report a zoom ratio against
 * a baseline once the change reaches 10 px.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class FocusTouchListener implements View.OnTouchListener
{
    final FocusTouchHelper helper;

    FocusTouchListener(FocusTouchHelper owner)
    {
       helper = owner;
    }

    /**
     * Baseline finger distance for the current pinch. A value of 0 means no baseline yet, so the
     * first two-finger move only records it.
     */
    float startDistance;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            //开始触碰 屏幕
            startDistance = 0.0f;
            helper.pinchDistance = 0.0f;
            if (helper.listener != null)
            {
                helper.listener.onFocus(event);
                LogUtils2.info("RoomMobileLiveFocusing", "settingFocus");
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 2) {
                float distancex = event.getX(0) - event.getX(1);
                float distancey = event.getY(0) - event.getY(1);
                float distance = (float) Math.sqrt(distancex * distancex + distancey * distancey);

                if (startDistance == 0) {
                    startDistance = distance;
                } else {
                    // Changes smaller than 10 px either way are ignored. For example, baseline 200
                    // and distance 230 gives ratio 1.15.
                    if (distance - startDistance >= 10 || distance - startDistance <= -10) {
                        float ratio = distance / startDistance;

                        //如果 连续两次的  放大缩小 的方式如果不一样  ，将startDistance 指向当前指
                        if (helper.pinchDistance > 0) {
                            // pinchDistance is the distance at the last reported zoom. If the
                            // fingers now move against what the ratio says, the baseline resets to
                            // the current distance and the ratio becomes 1.0, so reversing
                            // direction starts a fresh pinch. For example, last 240, now 230,
                            // ratio still above 1: the baseline becomes 230.
                            if ((distance < helper.pinchDistance && ratio > 1.0f)
                                    || (distance > helper.pinchDistance && ratio < 1.0f))
                            {
                                startDistance = distance;
                                ratio = distance / startDistance;
                            }
                        }

                        if (helper.listener != null)
                        {
                            helper.listener.onZoom(ratio);
                        }
                        helper.pinchDistance = distance;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //手指抬起
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
