/*
 * Removes the chosen video from a post: it blanks the thumbnail, returns the dialog to its image
 * grid, and disables the submit button with greyed text.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.ResourceUtils;

class ClearImageClickListener implements View.OnClickListener {

    ClearImageClickListener(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.videoImage.setImageBitmap(null);
        // Assumes room already exists. Clearing the name drops the video from the post.
        dialog.publishInfo.room.name = null;
        dialog.showImageGrid();
        // Submit stays off until SelectionCountListener or ImagePreviewUpdater enables it again.
        dialog.submitButton.setEnabled(false);
        dialog.submitButton.setTextColor(ResourceUtils.getColor2(R.color.kk_cccccc));
    }
}
