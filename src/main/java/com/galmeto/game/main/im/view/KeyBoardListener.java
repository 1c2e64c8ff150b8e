/*
 * Relays keyboard-bar events to the chat view. Keys 100 and 103 deselect the gift, while key 102
 * closes the auto view unless the gift panel is open; the content is then resized to the reported
 * height. A chosen gift becomes pendingGift and enables sending.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.game.main.keyboard.CustomKeyBoardLayout;

class KeyBoardListener implements CustomKeyBoardLayout.OnKeyBoardBarListener {
    final BangImDetailView chatView;

    KeyBoardListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    @Override
    public void onBarSizeChanged(int key, int height) {
        switch (key) {
            case 100:
                chatView.setGiftSelected(false);
                break;
            case 102:
                if (!chatView.giftButton.isSelected()) {
                    chatView.keyboardLayout.hideAutoView();
                }
                break;
            case 103:
                chatView.setGiftSelected(false);
                break;
        }
        chatView.adjustContentHeight(height);
    }

    @Override
    public void onGiftSelected(GiftItem gift) {
        chatView.pendingGift = gift;

        chatView.setGiftSelected(true);
    }
}
