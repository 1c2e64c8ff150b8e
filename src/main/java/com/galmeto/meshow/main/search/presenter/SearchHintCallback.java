/*
 * Receives the hint search result. When it succeeded and the presenter still has a view attached,
 * the parsed users and the portrait path prefix go to that view's onInterestUsers; a failed result
 * produces no call.
 */
package com.galmeto.meshow.main.search.presenter;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestParser;

import java.util.ArrayList;

class SearchHintCallback implements TaskCallback<SearchInterestParser> {

    final SearchUserPresenter owner;

    SearchHintCallback(SearchUserPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SearchInterestParser object) {
        if (object.isSuccess() && owner.hasTarget()) {
            ArrayList<SearchInterestBean> interestBeans = object.getSearchInterests();
            String path = object.getPathPrefix();
            owner.getTarget().onInterestUsers(interestBeans, path);
        }
    }
}
