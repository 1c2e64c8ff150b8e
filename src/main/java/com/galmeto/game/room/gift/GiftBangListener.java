/*
 * Forwards each tap on the quick-send panel to the gift layout, passing the tapped position to
 * sendGift.
 */
package com.galmeto.game.room.gift;

import com.galmeto.game.room.bang.QuickSendPanel;

class GiftBangListener implements QuickSendPanel.QuickSendListener {
    final GiftLayout2 pop;

    GiftBangListener(GiftLayout2 layout) {
        this.pop = layout;
    }

    @Override
    public void onQuickSend(int pos) {
        pop.sendGift(pos);
    }
}
