/*
 * Receives the LuckIdParser from PropsListPresenter.loadLuckIdStatus. On success the parser goes
 * to onPropsResult; otherwise the view gets onRequestDone.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;

class GetStatusCallback implements TaskCallback<LuckIdParser> {

    final PropsListPresenter presenter;

    GetStatusCallback(PropsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LuckIdParser parser) throws Exception {
        if (parser.isSuccess()) {
            presenter.getTarget().onPropsResult(parser);
        } else {
            presenter.getTarget().onRequestDone();
        }
    }
}
