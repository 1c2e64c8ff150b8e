/*
 * Enables the submit button with orange text while at least one image is selected, and disables it
 * with grey text at zero, following each count the adapter reports.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.R;

class SelectionCountListener implements com.galmeto.meshow.filter.PublishImageAdapter.CountListener { // Listen for selected / unselected.

    SelectionCountListener(PublishDialog publishDialog) {
        super();
        this.publishDialog = publishDialog;
    }

    final PublishDialog publishDialog;

    @Override
    public void onCountChanged(int count) {
        // These are the same two button states that ClearImageClickListener and
        // ImagePreviewUpdater set.
        if (count > 0) {
            publishDialog.submitButton.setEnabled(true);
            publishDialog.submitButton.setTextColor(ResourceUtils.getColor2(R.color.kk_text_orange));
        } else {
            publishDialog.submitButton.setEnabled(false);
            publishDialog.submitButton.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_cccccc));
        }
    }
}
