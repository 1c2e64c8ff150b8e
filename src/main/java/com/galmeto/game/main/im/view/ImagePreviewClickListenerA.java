/*
 * Opens a full-screen preview of a received image when it is clicked.
 */
package com.galmeto.game.main.im.view;

import android.app.Activity;
import android.view.View;

import com.galmeto.bangim.app.common.view.BaseIMImagePreviewActivity;

class ImagePreviewClickListenerA implements View.OnClickListener {
    final ImDetailAdapter.ReceiveItemHolder holder;
    final String imageUrl;

    ImagePreviewClickListenerA(ImDetailAdapter.ReceiveItemHolder holder, String imageUrl) {
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // The preview launcher needs an Activity. With any other context the click is ignored.
        if (holder.adapter.context instanceof Activity) {
            BaseIMImagePreviewActivity.launch((Activity) holder.adapter.context, imageUrl);
        }
    }
}
