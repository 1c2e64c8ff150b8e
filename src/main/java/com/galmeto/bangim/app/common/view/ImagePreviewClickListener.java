/*
 * Opens the preview activity for a received row's image URL. The launch needs an Activity, so
 * nothing happens when the adapter context is any other kind of Context.
 */
package com.galmeto.bangim.app.common.view;

import android.app.Activity;
import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {
    final BaseMessageAdapter.TextReceiveHolder holder;
    final String imageUrl;

    ImagePreviewClickListener(BaseMessageAdapter.TextReceiveHolder holder, String imageUrl) {
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.context instanceof Activity) {
            BaseIMImagePreviewActivity.launch((Activity) holder.adapter.context, imageUrl);
        }
    }
}
