/*
 * Receives the finished gift-list request. Only when the parser reports result code 0 does it
 * store the icon URL parts and gifts in GiftRepository and pass the list to the caller's callback.
 * On any other code nothing is stored and the callback is never called.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.kkcommon.callback.TaskCallback;

class GiftListResultHandler implements TaskCallback<GiftListParser> {
    final GiftRepository owner;
    final GiftRepository.GiftListCallback callback;

    GiftListResultHandler(GiftRepository owner, GiftRepository.GiftListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(GiftListParser parser) throws Exception {
        if (parser.getResultCode() == 0) {
            owner.urlPrefix = parser.getBangIconPreUrl();
            owner.urlSuffix = parser.getBangIconSufUrl();
            owner.gifts = parser.getGifts();
            if (callback != null) {
                callback.onGiftsLoaded(owner.gifts);
            }
        }
    }
}
