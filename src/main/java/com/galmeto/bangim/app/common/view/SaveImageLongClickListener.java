/*
 * Long-press handler for the preview that shows the save menu for the bitmap BitmapTargetListener
 * stored on the activity. Returning true consumes the event.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

class SaveImageLongClickListener implements View.OnLongClickListener {
    final BaseIMImagePreviewActivity activity;

    SaveImageLongClickListener(BaseIMImagePreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onLongClick(View v) {
        activity.showSaveMenu(activity.bitmap);
        return true;
    }
}
