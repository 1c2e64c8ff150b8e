/*
 * Presenter that each RoomFragment builds by default, passing itself both as the stored fragment
 * and as the controller's callback.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.room.dispatch.RoomPlayerController;

class RoomFragmentPresenter extends RoomPlayerController {
    private final RoomFragment fragment;

    RoomFragmentPresenter(RoomFragment fragment, RoomFragment viewCallback) {
        super(viewCallback);
        this.fragment = fragment;
    }


}
