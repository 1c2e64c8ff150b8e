/*
 * Runs when the top bar's fade-in animation ends. After a user change, it schedules the bar to
 * hide itself five seconds later.
 */
package com.galmeto.meshow.room.UI;

import android.os.Message;
import android.view.animation.Animation;

import com.galmeto.kkcommon.animation.AnimationListenerAdapter;

class FadeInListener extends AnimationListenerAdapter {

    final TopIconsBar.TopBarHandler handler;
    final TopIconsBar owner;

    FadeInListener(TopIconsBar.TopBarHandler topBarHandler, TopIconsBar topIconsBar) {
        this.handler = topBarHandler;
        this.owner = topIconsBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // setUser sets needsRefresh, so only the first fade-in after a new user arms the automatic
        // hide. Clearing it here stops later fade-ins from arming it again.
        if (owner.needsRefresh) {
            owner.needsRefresh = false;
            owner.cancelMessages();
            if (owner.topIcons.isShown()) {
                // hide the bar again after a while
                Message msg = owner.handler
                        .obtainMessage(2);
                msg.arg1 = 1;
                owner.handler.sendMessageDelayed(msg,
                        5000L);
            }
        }
    }
}
