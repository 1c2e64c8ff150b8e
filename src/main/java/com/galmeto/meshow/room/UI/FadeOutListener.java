/*
 * Runs when the top bar's fade-out ends. While a wireless data plan is active, it also hides the
 * plan icon.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;
import android.view.animation.Animation;

import com.galmeto.kkcommon.animation.AnimationListenerAdapter;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;

class FadeOutListener extends AnimationListenerAdapter {

    final TopIconsBar.TopBarHandler handler;
    final TopIconsBar owner;

    FadeOutListener(TopIconsBar.TopBarHandler topBarHandler, TopIconsBar topIconsBar) {
        this.handler = topBarHandler;
        this.owner = topIconsBar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.listener != null) {
        }
        if (WirelessPlanManager.getInstance(owner.context).getDataPlanActive() && owner.uniIcon != null) {
            // View.GONE is a nonzero arg1, so case 96 in the handler takes its else branch and
            // sets the icon GONE instead of choosing an image.
            owner.handler.sendMessage(owner.handler.obtainMessage(96, View.GONE, 0));
        }
    }
}
