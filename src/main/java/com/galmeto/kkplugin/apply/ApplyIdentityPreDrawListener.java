/*
 * Works out the on-screen rectangle of the identity scan preview once the frame has been laid out,
 * and hands it to the activity's camera helper.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.galmeto.kkcommon.util.CommonUtils;

class ApplyIdentityPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ApplyIdentityScanActivity activity;

    ApplyIdentityPreDrawListener(ApplyIdentityScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onPreDraw()
    {
        // Removed on the first pass, so the rectangle is computed only once, from the first
        // measured sizes.
        this.activity.surfacePool.getViewTreeObserver().removeOnPreDrawListener(this);
        // The preview area starts 42.5dp below the frame's top edge
        int top = (int)(this.activity.surfacePool.getY() + CommonUtils.dpToPx(this.activity, 42.5F));
        int left = (int)this.activity.surfacePool.getX();
        int right = (int)(this.activity.surfacePool.getX() + this.activity.surfacePool.getMeasuredWidth());
        // Bottom adds the measured height to the already shifted top, so the whole rectangle moves
        // down by the offset; with y 100, an offset of 85px and height 600, top is 185 and bottom
        // is 785.
        int bottom = this.activity.surfacePool.getMeasuredHeight() + top;
        Rect rect = new Rect(left, top, right, bottom);
        this.activity.cameraHelper.setPreviewRect(rect);
        // Returning false cancels this draw pass; the next pass runs with the listener already
        // gone.
        return false;
    }
}
