/*
 * Delivers a paged interest search result to the presenter's SearchDetailView. On success the room
 * list is converted to beans and sent with the record count; otherwise the result code is turned
 * into a message for onError. Nothing is sent once the view is detached.
 */
package com.galmeto.meshow.main.search.presenter;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.RoomListParser2;

class SearchInterestCallback implements TaskCallback<RoomListParser2> {

    final SearchInterestPresenter owner;

    SearchInterestCallback(SearchInterestPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomListParser2 object) {
        if (object.isSuccess()) {
            if (owner.hasTarget()) {
                owner.getTarget().onResult(owner.convertToBeans(object.getRoomList()), object.getRecordCount());
            }
        } else {
            if (owner.hasTarget()) {
                owner.getTarget().onError(ErrorMessages.getErrorMessage(object.getResultCode()));
            }
        }
    }
}
