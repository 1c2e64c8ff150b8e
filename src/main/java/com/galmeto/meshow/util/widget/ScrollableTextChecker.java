/*
 * Decides how a ScreenTextDialog is dismissed. Text at least as tall as the screen width minus the
 * status bar becomes scrollable and gets the swipe-aware touch listener; otherwise a tap anywhere
 * on the root fades the dialog out.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;

class ScrollableTextChecker implements Runnable {

    ScrollableTextChecker(ScreenTextDialog screenTextDialog,
                          Context context) {
        super();
        parent = screenTextDialog;
        this.context = context;
    }

    final ScreenTextDialog parent;
    final Context context;

    @Override
    public void run() {
        // The limit uses screenWidth, not height. For example, with a width of 1080 and a status
        // bar of 72, text 1008 px or taller becomes scrollable.
        if (parent.textView.getHeight() >= (AppStorage.screenWidth - CommonUtils.getStatusBarHeightOrDefault(context))) {
            parent.scrollable = true;
        } else {
            parent.scrollable = false;
        }
        if (parent.scrollable) {
            parent.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            parent.textView.setOnTouchListener(parent.touchListener);
        } else {
            parent.rootView.setOnClickListener(parent.clickListener);
        }

    }
}
