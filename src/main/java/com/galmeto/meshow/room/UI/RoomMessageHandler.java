/*
 * Handler bound to the given main looper. Its message switch has no cases, so messages are
 * dropped, while posted runnables still run through Handler's normal dispatch.
 */
package com.galmeto.meshow.room.UI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

    class RoomMessageHandler extends Handler {
        final RoomGameFragment fragment;

        RoomMessageHandler(RoomGameFragment fragment, Looper mainLooper) {
            super(mainLooper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            }
        }
    }
