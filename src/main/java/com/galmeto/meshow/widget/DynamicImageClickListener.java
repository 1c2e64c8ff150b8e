/*
 * Handles taps on a post's image frame. A single selected image opens the video player through
 * RoomUtils and reports 8012. Any other non-empty list reports 8011 and opens DynamicPhotoViewer
 * at the tapped position.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.imageviewer.DynamicPhotoViewer;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.ImageInfo;

import java.util.ArrayList;

class DynamicImageClickListener implements DynamicImageFrameView.ImageClickListener {
    final DynamicContentView view;

    DynamicImageClickListener(DynamicContentView view) {
        this.view = view;
    }

    @Override
    public void onImageClick(ArrayList<ImageInfo> images, int position) {
        if (images == null || images.size() == 0) {
            return;
        }
        // A lone image whose isSelected is false falls through to the photo viewer, just like a
        // list of several images.
        if (images.size() == 1) {
            ImageInfo info = images.get(0);
            if (info == null) {
                return;
            } else if (info.isSelected()) {
                RoomUtils.startNewsVideoPlayer(view.context, info.getIndex(), info.getTag(), info.getThumb());

                RemarkReporter.insertNormalPage(view.context,
                        view.getStatCode(view.sourceType), "8012");
                return;
            }
        }

        RemarkReporter.insertNormalPage(view.context, view.getStatCode(view.sourceType), "8011");

        Intent intent = new Intent(view.context, DynamicPhotoViewer.class);
        // The whole list is passed, so the viewer can page through every image, starting at
        // viewStart.
        intent.putExtra("dynamic_img", images);
        intent.putExtra("viewStart", position);
        view.context.startActivity(intent);
    }
}
