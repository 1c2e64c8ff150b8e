package com.galmeto.meshow.util.widget;

import android.view.View;

import com.galmeto.meshow.room.util.RoomUtils;

class ShareClickListener implements View.OnClickListener {

    ShareClickListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        // Needs room.name to hold a video path, as set by ImagePreviewUpdater.
        RoomUtils.startNewsVideoPlayer(dialog.activity, 0, dialog.publishInfo.room.name, null);
    }
}
