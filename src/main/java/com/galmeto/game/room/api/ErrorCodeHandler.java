/*
 * A NullUrlTask that carries only a fixed request code and keeps a reference to its owning
 * HttpManager.
 */
package com.galmeto.game.room.api;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class ErrorCodeHandler extends NullUrlTask {
    final HttpManager owner;

    ErrorCodeHandler(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public int getRequestCode() {
        return -65516;
    }
}
