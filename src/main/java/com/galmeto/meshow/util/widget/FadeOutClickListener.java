/*
 * Starts the fade-out of a ScreenTextDialog on the first click only. The dismissing flag makes
 * later clicks during the animation do nothing.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class FadeOutClickListener implements View.OnClickListener {

    FadeOutClickListener(ScreenTextDialog screenTextDialog) {
        super();
        parent = screenTextDialog;
    }

    final ScreenTextDialog parent;

    @Override
    public void onClick(View v) {
        if (!parent.dismissing) {
            parent.dismissing = true;
            parent.fadeOut();
        }
    }
}
