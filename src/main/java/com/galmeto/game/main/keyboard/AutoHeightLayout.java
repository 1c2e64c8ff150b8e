/*
 * Acts as its own resize listener: ResizeLayout's full, last and other callbacks become keyboard
 * shown, hidden and changed. These update barHeight, store the keyboard height in dp through
 * KeyboardUtils and post a new height for the panel view. showGiftLayer, hideGiftLayer and
 * hideAutoView let the caller drive the same state. setAutoHeightLayoutView must be called first,
 * or the panel changes are skipped.
 */
package com.galmeto.game.main.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root layout of a chat bar with a panel (e.g. the gift layer) below it that takes the place of
 * the soft keyboard: the panel gets the keyboard's height, and barHeight holds the bar state
 * (100 nothing open, 102 the panel only, 103 panel and keyboard) that subclasses report.
 */
public class AutoHeightLayout extends ResizeLayout implements ResizeLayout.OnResizeListener {

    public static final int KEYBOARD_STATE_NONE = 100;
    public static final int KEYBOARD_STATE_FUNC = 102;
    public static final int KEYBOARD_STATE_BOTH = 103;

    protected Context context;
    protected int barHeight = KEYBOARD_STATE_NONE;
    View autoHeightLayoutView;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnResizeListener(this);
    }

    public void setAutoHeightLayoutView(View view) {
        autoHeightLayoutView = view;
    }

    /**
     * Height of the panel in px: the last known keyboard height (stored in dp).
     */
    public int getAutoViewHeight() {
        // The stored dp value is converted to px on each call, so it follows the last height saved
        // when the keyboard was shown or changed.
        return KeyboardUtils.dpToPx(context, KeyboardUtils.getKeyboardHeight(context));
    }

    void setAutoViewHeight(int height) {
        if (autoHeightLayoutView == null) {
            return;
        }
        ViewGroup.LayoutParams params = autoHeightLayoutView.getLayoutParams();
        // A view that has no layout params yet gets no height.
        if (params != null) {
            params.height = height;
            autoHeightLayoutView.setLayoutParams(params);
        }
    }

    /**
     * Opens the panel at the keyboard's height.
     */
    public void showGiftLayer() {
        if (autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(View.VISIBLE);
        }
        // Only the closed state moves to 102; with the keyboard open the state stays 103.
        barHeight = barHeight == KEYBOARD_STATE_NONE ? KEYBOARD_STATE_FUNC : barHeight;
        // The height is posted, so it is applied on a later pass of the UI thread, after the
        // visibility change.
        post(new SetAutoHeightTask(this, getAutoViewHeight()));
    }

    /**
     * Keeps the panel's room but shows nothing in it (the keyboard is to take it).
     */
    public void hideGiftLayer() {
        if (autoHeightLayoutView != null) {
            // INVISIBLE rather than GONE, so the view keeps its height and the bar does not jump
            // while the keyboard opens.
            autoHeightLayoutView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes both the keyboard and the panel.
     */
    public void hideAutoView() {
        barHeight = KEYBOARD_STATE_NONE;
        post(new HideKeyboardTask(this));
    }

    public void onSoftKeyboardShown(int height) {
        barHeight = KEYBOARD_STATE_BOTH;
        KeyboardUtils.setKeyboardHeight(context, KeyboardUtils.pxToDp(context, height));
        if (autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(View.VISIBLE);
        }
        post(new SetAutoHeightRunnable(this, height));
    }

    public void onSoftKeyboardHidden(int height) {
        // 103 becomes 102 and the panel stays; 102 or 100 becomes 100, and a height of 0 is posted
        // for the panel.
        barHeight = barHeight == KEYBOARD_STATE_BOTH ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE;
        if (barHeight == KEYBOARD_STATE_NONE) {
            post(new SetAutoHeightTask(this, 0));
        }
    }

    public void onSoftKeyboardChanged(int height) {
        // The new keyboard height is stored for the next time the panel opens, as well as applied
        // now.
        KeyboardUtils.setKeyboardHeight(context, KeyboardUtils.pxToDp(context, height));
        post(new SetAutoHeightRunnable(this, height));
    }

    @Override
    public void onResizeToFull(int expectHeight) {
        onSoftKeyboardShown(expectHeight);
    }

    @Override
    public void onResizeToLast(int expectHeight) {
        onSoftKeyboardHidden(expectHeight);
    }

    @Override
    public void onResizeOther(int expectHeight) {
        onSoftKeyboardChanged(expectHeight);
    }
}
