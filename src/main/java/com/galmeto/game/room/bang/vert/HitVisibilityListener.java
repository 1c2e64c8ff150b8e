/*
 * Sets the like button's visibility from a hit-status reply: visible only when the request
 * succeeded with code 0 and no hit is recorded yet, otherwise gone; mode 12 hides it regardless,
 * which is why that check runs last.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.parser.HitStatusParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class HitVisibilityListener implements TaskCallback<HitStatusParser> {

    final VertfullInfoView view;

    HitVisibilityListener(VertfullInfoView view2) {
        view = view2;
    }

    @Override
    public void onResult(HitStatusParser result) throws Exception {
        if (result.getResultCode() == 0 && !result.isHit()) {
            view.likeButton.setVisibility(View.VISIBLE);
        } else {
            view.likeButton.setVisibility(View.GONE);
        }
        if (view.mode == 12) {
            view.likeButton.setVisibility(View.GONE);
        }
    }

}
