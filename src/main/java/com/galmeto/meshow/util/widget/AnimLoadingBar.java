/*
 * Wraps a ProgressBar built from a style attribute and toggles its indeterminate mode to start and
 * stop the turning.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The turning loading indicator; the style is the theme attribute of the progress bar style.
 */
public class AnimLoadingBar extends ProgressBar {

    public static final int DEFAULT_STYLE = android.R.attr.progressBarStyle;

    public AnimLoadingBar(Context context, int style) {
        // Passes null attrs with the style as defStyleAttr, so the look comes from whatever that
        // theme attribute points to.
        super(context, null, style);
        setIndeterminate(true);
    }

    public void startLoading() {
        setIndeterminate(true);
    }

    public void stopLoading() {
        // Switching to determinate mode ends the indeterminate animation.
        setIndeterminate(false);
    }
}
