/*
 * Handles a label picked from a FlowLineLayout for the publish dialog. Picking the tag that is
 * already selected only closes the topic popup. Any other pick writes the name into the topic
 * input, stores it as the selected tag and refreshes the topic before closing the popup.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.widget.FlowLineLayout;

class PublishTagListener implements FlowLineLayout.OnLabelSelectListener {

    final PublishDialog dialog;

    PublishTagListener(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void selectLabel(RecordInfo recordInfo) {
        if (dialog.publishInfo.selectedTag != null && dialog.publishInfo.selectedTag.equals(recordInfo.name)) {
            dialog.topicPopup.dismiss();
        } else {
            dialog.topicInput.setText(recordInfo.name);
            dialog.publishInfo.selectedTag = recordInfo.name;
            dialog.refreshTopic();
            dialog.topicPopup.dismiss();
        }
    }
}
