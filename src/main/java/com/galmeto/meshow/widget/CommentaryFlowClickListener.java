/*
 * Forwards taps on labels in the commentary flow layout to its select listener, and first plays
 * the praise animation for labels with status 0.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;

class CommentaryFlowClickListener implements View.OnClickListener {
    final CommentaryFlowLayout layout;

    CommentaryFlowClickListener(CommentaryFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // The label data is read from the view's tag. A view without a tag is ignored, so every
        // label view must be tagged with its RecordInfo.
        RecordInfo labelInfo = (RecordInfo) view.getTag();
        if (labelInfo != null) {
            if (labelInfo.status == 0) {
                // The animation plays even when no select listener is set, so a tap always gives
                // feedback.
                layout.playPraiseAnimation(view);
            }
            if (layout.selectListener != null) {
                layout.selectListener.selectLabel(labelInfo);
            }
        }
    }
}
