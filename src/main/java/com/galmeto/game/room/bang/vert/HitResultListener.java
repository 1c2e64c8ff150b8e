/*
 * Receives the hit-count reply: a result code of 0 shows a toast with the returned ranking, and
 * any other code puts the button back to its plain like image in place of the animation.
 */
package com.galmeto.game.room.bang.vert;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.parser.RankingParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;

class HitResultListener implements TaskCallback<RankingParser> {

    final HitClickListener parent;

    HitResultListener(HitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(RankingParser result) throws Exception {
        if (result.getResultCode() == 0) {
            CommonUtils.showShortToast(parent.view.context, parent.view.context.getString(R.string.kk_bang_live_hit_rank, String.valueOf(result.getRanking())));
        } else {
            parent.view.likeButton.setImageResource(R.drawable.bang_live_like);
        }
    }
}
