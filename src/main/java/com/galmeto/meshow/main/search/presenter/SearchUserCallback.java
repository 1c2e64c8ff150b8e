/*
 * Delivers the user search result to the attached SearchResultListener. On success the room list
 * becomes SearchInterestBean rows for onRelevantUsers; on failure the result code is mapped to a
 * message for onError. With no view attached, nothing is reported.
 */
package com.galmeto.meshow.main.search.presenter;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.RoomListParser2;

class SearchUserCallback implements TaskCallback<RoomListParser2> {

    final SearchUserPresenter owner;

    SearchUserCallback(SearchUserPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomListParser2 object) {
        if (object.isSuccess()) {
            if (owner.hasTarget()) {
                owner.getTarget().onRelevantUsers(owner.convertToBeans(object.getRoomList()));
            }
        } else {
            if (owner.hasTarget()) {
                owner.getTarget().onError(ErrorMessages.getErrorMessage(object.getResultCode()));
            }
        }
    }
}
