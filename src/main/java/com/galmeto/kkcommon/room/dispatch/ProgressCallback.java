/*
 * Visitor that relays RoomEventDispatcher.onPlayState, whose code, flag and delay arrive here as
 * turn, playing and progress. It passes them in that order to onPlayState of each visited fragment
 * with a created view.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class ProgressCallback implements RoomFragmentManager.FragmentVisitor {
    final RoomEventDispatcher owner;
    final int turn;
    final boolean playing;
    final long progress;
    ProgressCallback(RoomEventDispatcher owner, int turn, boolean playing, long progress) {
        this.owner = owner;
        this.turn = turn;
        this.playing = playing;
        this.progress = progress;
    }

    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onPlayState(turn,playing,progress);
        }
    }
}
