/*
 * Handles the photo confirmation buttons. Back leaves the page; use shows an uploading note, hides
 * the button and starts UploadPhotoRunnable on a new thread.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

import com.galmeto.kkplugin.R;

class ApplyPhotoSureClickListener implements View.OnClickListener
{
    final ApplyPhotoSureActivity context;

    ApplyPhotoSureClickListener(ApplyPhotoSureActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_back)
        {
            this.context.exitPage();
        }
        else if (view.getId() == R.id.btn_use)
        {
            this.context.showError(this.context.getString(R.string.main_apply_new_photo_uploading));
            // Gone, so the buttons can't be pressed again during the upload.
            this.context.useButton.setVisibility(View.GONE);
            new Thread(new UploadPhotoRunnable(this)).start();
        }
        // Runs after every click, including clicks on views that match neither branch.
        this.context.trackUploadEvent();
    }
}
