/*
 * Animator listener for the second barrage row that toggles secondRowActive, where true means the
 * row is free. The flag is false while its scroll runs and true once it ends. BarragePollTask
 * reads it to decide when to poll, and BarrageViewHandler reads it to pick a row.
 */
package com.galmeto.game.room.widget;

import android.animation.Animator;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Marks the second barrage row busy while it scrolls and frees it afterwards.
 */
class BarrageSecViewAnimListener implements Animator.AnimatorListener {

    final BarrageViewHandler handler;

    BarrageSecViewAnimListener(BarrageViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Cleared before the row is shown so no further message is routed to this row mid-scroll.
        handler.barrageView.secondRowActive = false;
        handler.barrageView.secondRow.setVisibility(View.VISIBLE);
        LogUtils2.info("BarrageView", "mSecView onAnimationStart");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handler.barrageView.secondRowActive = true;
        // Set back to INVISIBLE so the row keeps its layout space but is not drawn until its next
        // message.
        handler.barrageView.secondRow.setVisibility(View.INVISIBLE);
        LogUtils2.info("BarrageView", "mSecView onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }
}
