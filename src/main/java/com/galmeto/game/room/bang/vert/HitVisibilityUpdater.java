/*
 * Applies a hit-status reply to the like button, showing it only for result code 0 with isHit
 * false and hiding it for a failure or an existing hit. The mode check comes after, so mode 12
 * always ends with the button gone.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.parser.HitStatusParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class HitVisibilityUpdater implements TaskCallback<HitStatusParser> {

    final VertfullInfoView view;

    HitVisibilityUpdater(VertfullInfoView vertfullInfoView) {
        this.view = vertfullInfoView;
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
