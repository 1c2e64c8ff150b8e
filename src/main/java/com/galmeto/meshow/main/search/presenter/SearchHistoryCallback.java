/*
 * Delivers the hot-word task result to the history presenter's view, sending the hot-word strings
 * on success and calling onHotWordsFailed otherwise. Both branches check hasTarget, so a result
 * that arrives after clearTarget is ignored.
 */
package com.galmeto.meshow.main.search.presenter;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.HotWordParser;

class SearchHistoryCallback implements TaskCallback<HotWordParser> {

    final SearchHistoryPresenter owner;

    SearchHistoryCallback(SearchHistoryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HotWordParser object) {
        if (object.isSuccess()) {
            if (owner.hasTarget()) {
                owner.getTarget().onHotWordsLoaded(object.getHotWordStrings());
            }
        } else {
            if (owner.hasTarget()) {
                owner.getTarget().onHotWordsFailed();
            }
        }
    }
}
