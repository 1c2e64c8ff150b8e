/*
 * Supplies PopupContent defaults for the VR guides: no view, origin at 0,0, the full display size
 * in pixels, no animation style, no background and no outside touch; subclasses override getView
 * to supply content.
 */
package com.galmeto.game.room.vr;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.popup.PopupContent;

public class DefaultGuideView implements PopupContent {

    public View getView() {
        return null;
    }

    public void release() {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return KKCommonApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return KKCommonApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public int getAnimationStyle() {
        return 0;
    }

    public Drawable getBackground() {
        return null;
    }

    public boolean getOutsideTouchable() {
        return false;
    }
}
