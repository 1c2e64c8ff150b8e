/*
 * Applies a picked video path to the publish dialog. A null path returns to the image grid with
 * submit disabled. Otherwise submit is enabled, the video view shows a thumbnail, and the path is
 * stored in room.name. Both branches move the dialog to its second step.
 */
package com.galmeto.meshow.util.widget;

import android.graphics.Bitmap;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.cache.BitmapCache;

class ImagePreviewUpdater implements Runnable {

    ImagePreviewUpdater(PublishDialog publishDialog, String url) {
        super();
        this.publishDialog = publishDialog;
        imagePath = url;
    }

    final PublishDialog publishDialog;
    final String imagePath;

    @Override
    public void run() {
        if (imagePath == null) {
            // With no path there is no video to post, so submit stays greyed until
            // SelectionCountListener reports picked images.
            publishDialog.submitButton.setEnabled(false);
            publishDialog.submitButton.setTextColor(ResourceUtils.getColor2(R.color.kk_cccccc));
            publishDialog.showSecondStepView();
            publishDialog.showImageGrid();
        } else {
            publishDialog.submitButton.setEnabled(true);
            publishDialog.submitButton.setTextColor(ResourceUtils.getColor2(com.galmeto.kkplugin.R.color.kk_text_orange));
            publishDialog.showSecondStepView();
            publishDialog.showVideoView();
            Bitmap bitmap = CommonUtils.getVideoThumbnail(imagePath);
            // The cache is keyed by the video path, so later lookups with that path get this
            // frame.
            BitmapCache.getInstance(publishDialog.activity).put(imagePath, bitmap);
            publishDialog.videoImage.setImageBitmap(CommonUtils.getVideoThumbnail(imagePath));

            // room is created lazily so its name can carry the video path; ShareClickListener
            // and ClearImageClickListener read it back.
            if (null == publishDialog.publishInfo.room) {
                publishDialog.publishInfo.room = new ShareInfo3();
            }
            publishDialog.publishInfo.room.name = imagePath;
        }
    }
}
