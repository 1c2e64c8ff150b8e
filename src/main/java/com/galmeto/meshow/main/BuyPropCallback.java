/*
 * Carries the arguments of a buyXiubi call so that, when the purchase request succeeds, the view
 * receives them together with the parsed reply. A failed reply reaches no view method.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;

class BuyPropCallback implements TaskCallback<ShowEndTimeParser> {
    final PropsListPresenter presenter;
    final int propId;
    final int type;
    final int count;

    BuyPropCallback(PropsListPresenter presenter, int propId, int type, int count) {
        this.presenter = presenter;
        this.propId = propId;
        this.type = type;
        this.count = count;
    }

    @Override
    public void onResult(ShowEndTimeParser parser)
            throws Exception {
        if (parser.isSuccess()) {
            presenter.getTarget().onXiubiResult(propId, type, count, parser);
        }
    }

}
