/*
 * Presents a UserProfile that is already in hand as a request with no URL. It answers request code
 * -65533, and createResult2 puts the profile into a new ResultHolder as its extra, so receivers
 * get it like any other task result.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.UserProfile;

/**
 * The room info from the room socket, as the room's -65533 result; delivered on the main thread.
 */
class RoomInfoTask extends NullUrlTask {

    private final UserProfile roomInfo;

    RoomInfoTask(UserProfile roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public int getRequestCode() {
        return -65533;
    }

    /**
     * Always true; what that gates is decided by the code that runs the task.
     */
    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public ResultHolder createResult2() {
        // A new holder is built on each call, and each one carries the same profile reference
        // given to the constructor.
        ResultHolder holder = new ResultHolder();
        holder.setExtra(roomInfo);
        return holder;
    }
}
