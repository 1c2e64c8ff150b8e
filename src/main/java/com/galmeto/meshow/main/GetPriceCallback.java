/*
 * Receives the TicketCountParser from PropsListPresenter.loadTicketCount. On success the whole
 * parser goes to onSpecialPropsLoaded; on failure the view only gets onRequestDone.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;

class GetPriceCallback implements TaskCallback<TicketCountParser> {

    final PropsListPresenter presenter;

    GetPriceCallback(PropsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(TicketCountParser parser)
            throws Exception {
        if (parser.isSuccess()) {
            presenter.getTarget().onSpecialPropsLoaded(parser);
        } else {
            presenter.getTarget().onRequestDone();
        }
    }
}
