/*
 * Forwards a paged reply to onRankChanged. Code 0 passes the parsed group, and any other code
 * passes null along with that code. The loading flag is cleared in both cases.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.parser.RankListParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class RankRequestCallback implements TaskCallback<RankListParser> {

    RankRequestCallback(RankDataManager manager) {
        this.manager = manager;
    }

    final RankDataManager manager;

    @Override
    public void onResult(RankListParser parser) {
        if (parser.getResultCode() == 0) {
            manager.notifyListenersChanged(parser.getRankResult(), parser.getResultCode());
        } else {
            manager.notifyListenersChanged(null, parser.getResultCode());
        }
        manager.loading = false;
    }
}
