/*
 * Receives the MyPropsParser from PropsListPresenter.loadMyProps. On success the view gets the
 * parsed propList; on failure only onRequestDone is called.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.MyPropsParser;

class GetCarCallback implements TaskCallback<MyPropsParser> {

    final PropsListPresenter presenter;

    GetCarCallback(PropsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(MyPropsParser parser)
            throws Exception {
        if (parser.isSuccess()) {
            presenter.getTarget().onPropsLoaded(parser.propList);
        } else {
            presenter.getTarget().onRequestDone();
        }
    }
}
