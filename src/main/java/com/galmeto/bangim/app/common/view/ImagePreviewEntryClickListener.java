/*
 * Opens the image preview for a sent row's image URL. If the adapter context is not an Activity,
 * the click is ignored, because launch takes an Activity.
 */
package com.galmeto.bangim.app.common.view;

import android.app.Activity;
import android.view.View;

class ImagePreviewEntryClickListener implements View.OnClickListener {
    final BaseMessageAdapter.TextSendHolder holder;
    final String imageUrl;

    ImagePreviewEntryClickListener(BaseMessageAdapter.TextSendHolder holder, String imageUrl) {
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
