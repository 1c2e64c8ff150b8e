/*
 * Handler bound to the looper of the thread that creates it, through the no-argument constructor;
 * only what 2 is acted on, refreshing the view with the UserProfile carried in obj and ignoring a
 * null obj.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.struct.UserProfile;

class VertInfoHandler extends Handler {

    final VertfullInfoView view;

    VertInfoHandler(VertfullInfoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            UserProfile profile = (UserProfile) msg.obj;
            if (profile != null) {
                view.updateSimpleInfo(profile);
            }
            break;
        default:
            break;
        }
    }

}
