/*
 * Animation listener that counts down the room's liveAnimIndex each time a start-live animation
 * ends.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final ChatRoom chatRoom;

    HideAnimationListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        --chatRoom.liveAnimIndex;
        // At zero or below, the counter is clamped to 0, the start-live view is hidden and the
        // panels are dismissed. Otherwise message 824 is queued 500 ms later; for example, index 3
        // becomes 2 and another round is scheduled.
        if (chatRoom.liveAnimIndex <= 0) {
            chatRoom.liveAnimIndex = 0;
            chatRoom.startLiveAnimView.setVisibility(View.GONE);
            chatRoom.dismissPanels();
        } else {
            chatRoom.handler.sendEmptyMessageDelayed(824, 500L);
        }
    }
}
