/*
 * Implements AbstractRoomFragment.PassiveCallback while holding the fragment it was created for.
 */
package com.galmeto.meshow.room.UI.listeners;

class PassiveListener  implements AbstractRoomFragment.PassiveCallback {
    final AbstractRoomFragment owner;

    PassiveListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

}
