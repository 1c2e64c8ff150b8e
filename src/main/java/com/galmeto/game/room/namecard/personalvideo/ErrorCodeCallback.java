/*
 * A NullUrlTask whose only override reports the fixed request code -65503; it holds its
 * PersonalVideo.
 */
package com.galmeto.game.room.namecard.personalvideo;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class ErrorCodeCallback extends NullUrlTask {
    final PersonalVideo owner;

    ErrorCodeCallback(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public int getRequestCode() {
        return -65503;
    }
}
