/*
 * Sizes and places the photo guide frame inside its overlay once layout has run, then hands the
 * overlay's whole rectangle to the camera helper as the preview area.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ApplyPhotoLayoutListener implements ViewTreeObserver.OnPreDrawListener
{
    final ApplyPhotoActivity activity;

    ApplyPhotoLayoutListener(ApplyPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onPreDraw()
    {
        // Removed on the first call, so the sizing runs only once.
        this.activity.overLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // A zero height means the view was not measured yet; measure(0, 0) passes UNSPECIFIED
        // specs, so the view takes the size it wants.
        if (this.activity.overLayout.getMeasuredHeight() == 0)
            this.activity.overLayout.measure(0, 0);
        if (this.activity.overImage.getMeasuredHeight() == 0)
            this.activity.overImage.measure(0, 0);
        int layoutHeight = this.activity.overLayout.getMeasuredHeight();
        int layoutWidth = this.activity.overLayout.getMeasuredWidth();
        int frameWidth = this.activity.overImage.getMeasuredWidth();
        int frameHeight = this.activity.overImage.getMeasuredHeight();
        // The frame takes 52% of the layout width, keeps its aspect ratio and sits a sixth of the height down
        int width = (int)(0.52F * layoutWidth);
        // Height keeps the frame image's measured aspect ratio; with a layout 1080 wide, width is
        // 561, and a 400 by 300 frame gives 300*561/400 = 420. frameWidth must not be 0, or the
        // integer division throws.
        int height = frameHeight * width / frameWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // With a layout 1800 tall, the top margin is 300px.
        int topMargin = (int)(0.16666667F * layoutHeight);
        layoutParams.setMargins(0, topMargin, 0, 0);
        this.activity.overImage.setLayoutParams(layoutParams);
        int left = (int)this.activity.overLayout.getX();
        int top = (int)this.activity.overLayout.getY();
        // The rectangle covers the whole overlay with no extra offset.
        int right = (int)(layoutWidth + this.activity.overLayout.getX());
        int bottom = (int)(layoutHeight + this.activity.overLayout.getY());
        Rect rect = new Rect(left, top, right, bottom);
        this.activity.cameraHelper.setPreviewRect(rect);
        // Returning false cancels this draw pass so the next one uses the new layout params.
        return false;
    }
}
