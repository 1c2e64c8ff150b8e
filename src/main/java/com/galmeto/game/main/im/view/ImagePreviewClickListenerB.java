package com.galmeto.game.main.im.view;

import android.app.Activity;
import android.view.View;

import com.galmeto.bangim.app.common.view.BaseIMImagePreviewActivity;

/**
 * Opens a full-screen preview of a sent image when it is clicked.
 */
class ImagePreviewClickListenerB implements View.OnClickListener {
    final ImDetailAdapter.SendItemHolder holder;
    final String imageUrl;

    ImagePreviewClickListenerB(ImDetailAdapter.SendItemHolder holder, String imageUrl) {
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // Launching needs an Activity context, so the click does nothing when the adapter holds a
        // non-Activity context.
        if (holder.adapter.context instanceof Activity) {
            BaseIMImagePreviewActivity.launch((Activity) holder.adapter.context, imageUrl);
        }
    }
}
