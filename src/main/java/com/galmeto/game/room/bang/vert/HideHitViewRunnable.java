/*
 * Posted for the like animation's total frame time, so the like button is hidden once the
 * animation has played through.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class HideHitViewRunnable implements Runnable {

    final HitClickListener parent;

    HideHitViewRunnable(HitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.view.likeButton.setVisibility(View.GONE);
    }
}
