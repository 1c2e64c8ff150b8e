/*
 * Finishes a banner collapse by hiding the web view and its container and clearing the expanded
 * flag that the click handler reads.
 */
package com.galmeto.meshow.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 横幅收起动画结束：隐藏网页和容器，回到未展开状态。
 */
class BannerCollapseEndListener extends AnimatorListenerAdapter {
    final RoomBannerWebManager owner;

    BannerCollapseEndListener(RoomBannerWebManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.webView != null) {
            owner.webView.setVisibility(View.INVISIBLE);
        }
        if (owner.webContainer != null) {
            owner.webContainer.setVisibility(View.INVISIBLE);
        }
        // The flag flips only here, so a tap during the collapse animation still sees the banner
        // as expanded.
        owner.isExpanded = false;
    }
}
