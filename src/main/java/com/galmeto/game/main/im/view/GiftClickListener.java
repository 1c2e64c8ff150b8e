/*
 * Toggles the gift panel. When the gift button is not selected, this opens the gift layer, hides
 * the soft keyboard, marks the gift as selected and resizes the content to the panel's height.
 * When it is already selected, resetInputState collapses everything.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.app.common.ImUtils;

class GiftClickListener implements View.OnClickListener {
    final BangImDetailView chatView;

    GiftClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        if (!chatView.giftButton.isSelected()) {
            chatView.keyboardLayout.showGiftLayer();
            ImUtils.hideKeyboard(chatView.context, chatView.inputEdit);
            chatView.setGiftSelected(true);
            chatView.adjustContentHeight(chatView.keyboardLayout.getAutoViewHeight());
        } else {
            chatView.resetInputState();
        }
    }
}
