/*
 * Forwards the MedalParser from loadMedals to onMedalsLoaded along with the requested user id. It
 * does not check isSuccess, so failed replies also reach the view.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.MedalParser;

class PropsListCallback implements TaskCallback<MedalParser> {

    final PropsListPresenter presenter;
    final long userId;

    PropsListCallback(PropsListPresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onResult(MedalParser parser) {
        presenter.getTarget().onMedalsLoaded(parser, userId);
    }
}
