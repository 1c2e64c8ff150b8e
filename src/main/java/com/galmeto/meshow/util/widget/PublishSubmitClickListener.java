/*
 * Submits the post. Empty content stops it, and an account that needs a bound phone gets the bind
 * dialog. Otherwise the post is queued with DynamicPublishManager, a statistic is recorded and the
 * dialog closes. Posts with picked images go out with their files; others go out as text only.
 */
package com.galmeto.meshow.util.widget;

import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.room.util.RoomUtils;

class PublishSubmitClickListener implements View.OnClickListener {

    PublishSubmitClickListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(final View v) {
        // Empty content returns silently and leaves the dialog open.
        if (dialog.isContentEmpty()) {
            return;
        } else if (RoomUtils.needBindPhone()) {
            // The publish dialog is not dismissed in this branch.
            dialog.showBindPhoneDialog();
        } else {
            int imageCount = dialog.imageAdapter.getImageCount();
            if (imageCount > 0) {
                // Builds one File per picked image path, in adapter order, for the first
                // imageCount entries only.
                ArrayList<File> list = new ArrayList<File>();
                for (int i = 0; i < imageCount; i++) {
                    ImageSqlInfo image = dialog.imageAdapter.getImages().get(i);
                    list.add(new File(image.path));
                }
                DynamicPublishManager.getInstance().publishWithFiles(dialog.publishInfo, list).publishNext();
                RemarkReporter.insertNormalPage(dialog.activity, TextUtils.isEmpty(dialog.defaultTopic) ? "90" :
                        "88", "9003");
            } else {
                RemarkReporter.insertNormalPage(dialog.activity, TextUtils.isEmpty(dialog.defaultTopic) ? "90" :
                        "88", "9002");
                DynamicPublishManager.getInstance().publishText(dialog.publishInfo).publishNext();
            }
            dialog.dialog.dismiss();
        }
    }
}
