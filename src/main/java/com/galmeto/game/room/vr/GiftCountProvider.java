/*
 * Answers the gift popup's quota query from the fragment's combo layout, returning 0 when the
 * combo layout or the gift is null.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.room.gift.Gift;

class GiftCountProvider implements GiftPopup.GiftQuotaProvider {
    final VRGiftPanelFragment fragment;
    GiftCountProvider(VRGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getReducedCount(Gift gift) {
        return fragment.comboLayout == null || gift == null ? 0 : fragment.comboLayout.getCountForGift(gift);
    }
}
