/*
 * Menu item handler that saves the bitmap given when the menu was built, then closes the menu
 * dialog.
 */
package com.galmeto.bangim.app.common.view;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class SaveBitmapClickListener implements View.OnClickListener {
    final BaseIMImagePreviewActivity activity;
    final Bitmap bitmap;
    final ContextMenuDialog dialog;

    SaveBitmapClickListener(BaseIMImagePreviewActivity activity, Bitmap bmp, ContextMenuDialog dialog) {
        this.activity = activity;
        bitmap = bmp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Saves the bitmap passed to the constructor, not the activity's current one.
        activity.saveImage(bitmap);
        dialog.dismiss();
    }
}
