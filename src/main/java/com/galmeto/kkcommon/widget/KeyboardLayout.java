/*
 * Reports soft-keyboard state from this layout's own resizing. onSizeChanged remembers the tallest
 * height seen and treats a drop of more than a sixth below it as the keyboard being open. Every
 * size change after the first layout is reported, not only changes of state.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells its listener when the soft keyboard opens or closes, judged from
 * its own height shrinking or growing back.
 */
public class KeyboardLayout extends RelativeLayout {

    /** Told when the keyboard shows (true) or hides (false). */
    public interface KeyboardListener {
        /**
         * The three defaults form a chain. The layout calls this one, which forwards to
         * onKeyboardChanged and then to the empty onKeyboardVisibilityChanged, so a listener may
         * override whichever it likes.
         */
        default void onKeyboardStateChanged(boolean visible) {
            onKeyboardChanged(visible);
        }

        default void onKeyboardChanged(boolean shown) {
            onKeyboardVisibilityChanged(shown);
        }

        default void onKeyboardVisibilityChanged(boolean visible) {
        }
    }

    private KeyboardListener listener;
    /**
     * Tallest height seen so far, taken as the height with the keyboard closed; it never shrinks.
     */
    private int fullHeight;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > fullHeight) {
            fullHeight = h;
        }
        // The first layout, with an old height of 0, is not reported.
        if (listener == null || oldh == 0) {
            return;
        }
        // more than a sixth of the height gone means the keyboard is up
        listener.onKeyboardStateChanged(fullHeight - h > fullHeight / 6);
    }
}
