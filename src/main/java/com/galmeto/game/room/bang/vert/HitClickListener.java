/*
 * Handles a tap on the like button: it submits a hit-count request whose result goes to
 * HitResultListener, plays the hit frame animation on the button, and schedules
 * HideHitViewRunnable for when the animation ends.
 */
package com.galmeto.game.room.bang.vert;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HitCountReq;
import com.galmeto.kkcommon.callback.TaskManager;

class HitClickListener implements View.OnClickListener {

    final VertfullInfoView view;

    HitClickListener(VertfullInfoView vertfullInfoView) {
        view = vertfullInfoView;
    }

    @Override
    public void onClick(View v) {
        int time = 0;
        TaskManager.getInstance()
                .submit(new HitCountReq(new HitResultListener(this), view.userId));
        view.likeButton.setImageResource(R.drawable.kk_bang_live_hit_anim);
        view.animation = (AnimationDrawable) view.likeButton.getDrawable();
        view.animation.start();
        // Sums every frame's duration so the hide runs as the last frame finishes; for example
        // frames of 100, 100 and 200 ms give a 400 ms delay.
        for (int i = 0; i < view.animation.getNumberOfFrames(); i++) {
            time += view.animation.getDuration(i);
        }
        view.handler.postDelayed(new HideHitViewRunnable(this), time);
    }

}
