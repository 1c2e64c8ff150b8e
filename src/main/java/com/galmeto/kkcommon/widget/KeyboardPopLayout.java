/*
 * Detects the soft keyboard for a popup's content. onShow registers this view as a global layout
 * listener and onDismiss removes it, so the two must be called in pairs. Each layout pass compares
 * the visible window bottom with the root view height and tells the listener only when the open or
 * closed state flips. onDismiss reports closed if it was open.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * The content layout of an input popup: while the popup shows it watches the window's visible
 * area and tells its listener whether the keyboard is open and how tall it is.
 */
public class KeyboardPopLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told the keyboard state and height in pixels. */
    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean showed, int keyboardHeight);
    }

    private OnKeyboardListener listener;
    /**
     * Last state sent to the listener; only a change from it triggers a call.
     */
    private boolean keyboardShown;

    public KeyboardPopLayout(Context context) {
        super(context);
    }

    public KeyboardPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /** The popup is shown: start watching. */
    public void onShow() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** The popup is gone: stop watching. */
    public void onDismiss() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The state is updated only when a listener exists, so without one it stays false.
        if (keyboardShown && listener != null) {
            keyboardShown = false;
            listener.onKeyboardChanged(false, 0);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        int screen = getRootView().getHeight();
        // Height hidden below the visible area, taken as the keyboard height.
        int keyboard = screen - r.bottom;
        // Example: root 1920, visible bottom 1100 gives 820, which is more than 320, so the
        // keyboard counts as shown with height 820.
        boolean shown = keyboard > screen / 6;
        // A height change while the keyboard stays open is not reported.
        if (shown != keyboardShown && listener != null) {
            keyboardShown = shown;
            listener.onKeyboardChanged(shown, shown ? keyboard : 0);
        }
    }
}
