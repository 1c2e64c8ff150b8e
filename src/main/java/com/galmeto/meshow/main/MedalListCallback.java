/*
 * Callback for a medal list request made for userId. On result code 0 it shows the parsed medals
 * only when the response's room id equals that userId, and on any other code it shows an empty
 * list.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.meshow.room.sns.httpparser.RoomMedalListParser;

import java.util.ArrayList;

class MedalListCallback implements TaskCallback<RoomMedalListParser> {
    final MedalPresenter presenter;
    final long userId;

    MedalListCallback(MedalPresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onResult(RoomMedalListParser parser) {
        if (parser.getResultCode() == 0) {
            long roomId = parser.getRoomId();
            ArrayList<UserMedal> medals = parser.getMedals();
            // A successful response for another id shows nothing at all.
            if (roomId == userId) {
                presenter.getTarget().showMedals(medals);
            }
        } else {
            presenter.getTarget().showMedals(new ArrayList<UserMedal>());
        }
    }
}
