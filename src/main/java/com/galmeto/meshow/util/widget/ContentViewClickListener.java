/*
 * Handles taps on the content editor. A tap on a clickable span runs that span; any other tap
 * posts a focus and cursor fix to the dialog's handler.
 */
package com.galmeto.meshow.util.widget;

import android.text.Editable;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.bangim.im.util.IMLogger;

class ContentViewClickListener implements View.OnClickListener {

    ContentViewClickListener(PublishDialog publishDialog) {
        super();
        this.publishDialog = publishDialog;
    }

    final PublishDialog publishDialog;

    @Override
    public void onClick(View v) {
        Editable editable = publishDialog.contentEdit.getText();
        int position = publishDialog.contentEdit.getSelectionStart();

        // Only spans covering the exact cursor offset are found, and only the first match gets the
        // click.
        ClickableSpan[] viewSpans = editable.getSpans(position, position, ClickableSpan.class);
        if (viewSpans.length != 0)
            viewSpans[0].onClick(v);
        else {
            IMLogger.log("hsw", "contentview click");
            publishDialog.handler.post(new EditFocusRunnable(this));

        }
    }
}
