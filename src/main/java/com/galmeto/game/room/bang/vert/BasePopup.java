/*
 * Supplies the fixed placement answers PopupContent asks for, so each bang popup only adds its own
 * content: the size uses the ViewGroup layout constants, x and y are 0, and outside touches are
 * enabled.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.galmeto.kkcommon.popup.PopupContent;

/**
 * Base of the bang room popups: full width, content height, placed at the origin, on a
 * transparent background that closes on an outside touch. Subclasses supply the view, the
 * animation and what release frees.
 */
public abstract class BasePopup implements PopupContent {

    /**
     * Kept for subclasses to build their views and reach resources.
     */
    protected Context context;

    public BasePopup(Context context) {
        this.context = context;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        // Colour 0 is fully transparent; a new drawable is made on every call, so no drawable is
        // shared between popups.
        return new ColorDrawable(0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }
}
