/*
 * Forwards a click on the image tab to the adapter's listener as onImageDynamicClick, and ignores
 * it while that listener is null.
 */
package com.galmeto.meshow.main;

import android.view.View;

/**
 * 图集tab按钮点击事件
 */
class ImageDynamicClickListener implements View.OnClickListener {
    ImageDynamicClickListener(NameCardDynamicAdapter owner) {
        this.owner = owner;
    }

    final NameCardDynamicAdapter owner;

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onImageDynamicClick();
        }
    }
}
