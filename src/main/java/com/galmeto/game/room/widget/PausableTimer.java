/*
 * Pauses by clearing its Handler's queue; resume queues message 1 after interval ms unless that
 * message is already pending.
 */
package com.galmeto.game.room.widget;

import android.os.Handler;

public class PausableTimer{

    private boolean paused;
    private long interval;
    private Handler handler = new Handler();

    public void pause(){
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume(){
        paused = false;
        if(!handler.hasMessages(1)){
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

}
