/*
 * Content modifier for the commentary flow layout that passes each string through
 * RoomUtils.formatText. The held publish dialog is not used.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;

class TextTransformer implements CommentaryFlowNoAddLayout.ContentModifier {

    TextTransformer(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public String modifyContent(String content) {
        return RoomUtils.formatText(content);
    }
}
