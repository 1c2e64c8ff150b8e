/*
 * Clickable span for an ellipsizing text view; each click is forwarded to every listener in the
 * text view's listeners collection, in iteration order.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

class EllipsizingClickListener extends ClickableNameSpan {
    final EllipsizingTextView textView;

    EllipsizingClickListener(EllipsizingTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        for (EllipsizingTextView.EllipsizeListener listener: textView.listeners) {
            listener.onSpanClick(widget);
        }
    }
}
