/*
 * Animator listener for the first barrage row that toggles firstRowActive, where true means the
 * row is free. The flag is false while its scroll runs and true once it ends. BarragePollTask
 * reads it to decide when to poll, and BarrageViewHandler reads it to pick a row.
 */
package com.galmeto.game.room.widget;

import android.animation.Animator;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Marks the first barrage row busy while it scrolls and frees it afterwards.
 */
class BarrageFirViewAnimListener implements Animator.AnimatorListener {

    final BarrageViewHandler handler;

    BarrageFirViewAnimListener(BarrageViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Cleared before the row is shown so no further message is routed to this row mid-scroll.
        handler.barrageView.firstRowActive = false;
        handler.barrageView.firstRow.setVisibility(View.VISIBLE);
        LogUtils2.info("BarrageView", "mFirView onAnimationStart");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handler.barrageView.firstRowActive = true;
        // Set back to INVISIBLE so the row keeps its layout space but is not drawn until its next
        // message.
        handler.barrageView.firstRow.setVisibility(View.INVISIBLE);
        LogUtils2.info("BarrageView", "mFirView onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }
}
