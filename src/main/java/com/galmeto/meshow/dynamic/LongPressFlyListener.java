/*
 * Comment-click interceptor that plays a short praise-hand effect on the DynamicDetail screen. The
 * hand image moves 100 pixels up while fading out over 800 ms, and FlyAnimationEndListener hides
 * it when the animation ends. The effect is skipped when AppSettings reports animations disabled.
 */
package com.galmeto.meshow.dynamic;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.dynamic.adapter.CommentListAdapter;

class LongPressFlyListener implements CommentListAdapter.CommentClickInterceptor {
    final DynamicDetail detail;

    LongPressFlyListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public boolean intercept(final View v) {
        if (!AppSettings.getInstance().isAnimationDisabled()) {
            final Rect globalVisibleRect = new Rect();
            final int[] userLocation = {0, 0};
            v.getLocationInWindow(userLocation);
            final int[] listViewLocation = {0, 0};
            this.detail.listView.getLocationInWindow(listViewLocation);
            CommonUtils.dpToPx(this.detail, 200.0f);
            // Clearing a running animation first lets a quick second click restart the effect from
            // its start position.
            this.detail.praiseHand.clearAnimation();
            this.detail.praiseHand.setVisibility(View.VISIBLE);
            final AnimationSet mGiftAnimationSet = new AnimationSet(false);
            // The width offset uses integer division: a view 101 px wide at x = 10 gives (101 -
            // 34) / 2 = 33, so startX = 43.0.
            final float startX = v.getX() + (v.getWidth() - 34) / 2;
            final DisplayMetrics outMetrics = new DisplayMetrics();
            this.detail.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            final int screenHeight = outMetrics.heightPixels;
            // The Y offset is the view's top in the window minus the screen height plus 40. A view
            // at y = 1500 on a 1920-pixel screen gives startY = -380 and endY = -480.
            final float startY = userLocation[1] - screenHeight + 40;
            final float endX = startX;
            final float endY = startY - 100.0f;
            // Both X values passed are the same, so the hand moves only vertically. setFillAfter
            // keeps the translation at its end point.
            final TranslateAnimation mGiftTransAnim = Animations.translateAnimation(800, startX, endX, startY, endY);
            mGiftTransAnim.setFillAfter(true);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(800L);
            mGiftAnimationSet.addAnimation(mGiftTransAnim);
            mGiftAnimationSet.addAnimation(alphaAnimation);
            this.detail.praiseHand.startAnimation(mGiftAnimationSet);
            mGiftAnimationSet.setAnimationListener(new FlyAnimationEndListener(this));
        }
        // Returns true in both branches, whether or not the animation ran.
        return true;
    }
}
