/*
 * Forwards taps on labels in the no-add flow layout to its select listener. There is no animation,
 * and a view whose tag is not a RecordInfo is ignored.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;

class CommentaryFlowNoAddClickListener implements View.OnClickListener {
    final CommentaryFlowNoAddLayout layout;

    CommentaryFlowNoAddClickListener(CommentaryFlowNoAddLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a RecordInfo; the cast fails with a ClassCastException for any other
        // non-null tag.
        RecordInfo labelInfo = (RecordInfo) view.getTag();
        if (labelInfo != null) {
            if (layout.selectListener != null) {
                layout.selectListener.selectLabel(labelInfo);
            }
        }
    }
}
