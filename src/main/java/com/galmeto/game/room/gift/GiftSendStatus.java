/*
 * Holds no state of its own, only the Listener interface through which the popup reports the two
 * send-round events.
 */
package com.galmeto.game.room.gift;

/**
 * Send state of the horizontal gift popup.
 */
public class GiftSendStatus {

    /**
     * Told the id of the gift whose send round has ended (the countdown ran out or an order-1 gift
     * was sent), 0 when none was selected, or -1 when no gift is active any more.
     */
    public interface Listener {
        void onStatusChanged(int giftId);

        /** A send round's countdown has (re)started. */
        void onCountdownStarted();
    }
}
