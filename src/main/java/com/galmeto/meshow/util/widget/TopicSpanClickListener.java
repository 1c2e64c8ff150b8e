/*
 * Clickable span placed over the topic image at the start of the content text; tapping it logs the
 * click and opens the topic popup.
 */
package com.galmeto.meshow.util.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.bangim.im.util.IMLogger;

class TopicSpanClickListener extends ClickableSpan {
    final PublishDialog dialog;

    TopicSpanClickListener(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        IMLogger.v("hsw", "contentview topic click");
        dialog.showTopicPopup();
    }
}
