/*
 * Confirms the topic popup. New input text is saved as the post's topic description, then the
 * topic display is refreshed and the popup closed.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class TopicConfirmClickListener implements View.OnClickListener {

    TopicConfirmClickListener(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        // For unchanged text only the order differs: the popup closes before the refresh.
        if (dialog.publishInfo.description != null && dialog.publishInfo.description.equals(dialog.topicInput.getText().toString())) {
            dialog.topicPopup.dismiss();
            dialog.refreshTopic();
        } else {
            dialog.publishInfo.description = dialog.topicInput.getText().toString();
            dialog.refreshTopic();
            dialog.topicPopup.dismiss();
        }
    }
}
