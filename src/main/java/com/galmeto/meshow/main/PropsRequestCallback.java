/*
 * Callback for checkCar. On a successful reply it passes the id the request was built with, which
 * may be -1, to onCarResult; a failed reply reaches no view method.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;

class PropsRequestCallback implements TaskCallback<TagCodeParser> {

    final long propId;
    final PropsListPresenter presenter;

    PropsRequestCallback(PropsListPresenter presenter, long propId) {
        this.presenter = presenter;
        this.propId = propId;
    }

    @Override
    public void onResult(TagCodeParser parser) throws Exception {
        if (parser.isSuccess()) {
            presenter.getTarget().onCarResult(propId);
        }
    }
}
