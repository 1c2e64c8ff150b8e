/*
 * Binds a GiftPopup.GiftPopCallback to a VRGiftPanelFragment, adding no methods of its own.
 */
package com.galmeto.game.room.vr;

class GiftEmptyListener implements GiftPopup.GiftPopCallback {
    final VRGiftPanelFragment fragment;
    GiftEmptyListener(VRGiftPanelFragment fragment) {
        this.fragment = fragment;
    }
}
