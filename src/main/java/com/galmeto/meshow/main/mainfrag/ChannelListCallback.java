/*
 * Turns a channel list response into presenter state and a listener call. A non-zero result code
 * or an empty plate list goes to the failure callback. Otherwise the presenter's channel list is
 * cleared, refilled from the parser and passed on.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.ChannelParser;

import java.util.ArrayList;

class ChannelListCallback implements TaskCallback<ChannelParser> {

    final ChannelListPresenter presenter;

    ChannelListCallback(ChannelListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ChannelParser parser) {
        if (parser.getResultCode() != 0) {
             presenter.listener.onRequestStart();
        } else {
            // The same list object is kept across responses, so the adapter's grid and the
            // presenter share one list that is refilled in place.
            if (presenter.channels == null) {
                presenter.channels = new ArrayList<>();
            }
            presenter.channels.clear();
            presenter.channels.addAll(parser.plates);
            // A successful response with no plates is handled the same way as an error code.
            if (presenter.channels.size() == 0) {
                presenter.listener.onRequestStart();
            } else {
               presenter.listener.onChannelsLoaded(presenter.channels);
            }
        }
    }
}
