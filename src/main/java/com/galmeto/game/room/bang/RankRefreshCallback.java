/*
 * Forwards a first-page reply to onRankLoaded, passing the parser's result code as the page
 * argument; a null rank result is dropped and leaves the loading flag set.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.parser.RankListParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class RankRefreshCallback implements TaskCallback<RankListParser> {

    RankRefreshCallback(RankDataManager manager) {
        this.manager = manager;
    }

    final RankDataManager manager;

    @Override
    public void onResult(RankListParser result) {
        if (result.getRankResult() != null) {
            manager.notifyListeners(result.getRankResult(), result.getResultCode());
            manager.loading = false;
        }
    }
}
