/*
 * PopupWindow whose content is a KeyboardPopLayout, shown at the bottom of a parent view with room
 * for the soft keyboard, and which notifies the layout on show and dismiss.
 */
package com.galmeto.game.room.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

public class KeyboardPopupWindow extends PopupWindow {
    KeyboardPopLayout keyboardLayout;

    /**
     * Returns the stored layout rather than the base class's view; it is null when the no-argument
     * constructor was used.
     */
    @Override
    public View getContentView() {
        return getKeyboardLayout();
    }

    public KeyboardPopupWindow() {
    }

    public KeyboardPopupWindow(Context context) {
        // Height -1 is MATCH_PARENT; the popup is not focusable.
        this(LayoutInflater.from(context).inflate(R.layout.kk_keyboard_pop_layout, null), 1, -1, false);
    }

    public KeyboardPopupWindow(View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        // The view must be a KeyboardPopLayout, or this cast throws ClassCastException.
        this.keyboardLayout = (KeyboardPopLayout) view;
        // The window resizes for the input method and needs it, so the soft keyboard can appear
        // with the popup; outside touches are delivered to it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
    }

    public KeyboardPopLayout getKeyboardLayout() {
        return keyboardLayout;
    }

    public void show(View parent) {
        // The guard stops onShow from firing again for a popup already showing.
        if (!isShowing()) {
            keyboardLayout.onShow();
            super.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getHeight());
        }
    }

    /**
     * onDismiss runs on every call, even if the popup is not showing.
     */
    public void dismiss() {
        keyboardLayout.onDismiss();
        super.dismiss();
    }
}
