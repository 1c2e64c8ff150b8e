/*
 * Timer task that reads the owner's upload speed on each run and forwards it to the time listener,
 * if one is set.
 */
package com.galmeto.kkplugin.room.capture;

import java.util.TimerTask;

class StatusTimerTask extends TimerTask {

    final CameraPusher owner;

    StatusTimerTask(CameraPusher host)
    {
        super();
        owner = host;
    }

    public void run() {
        int speed = owner.getUploadSpeed();

        if(owner.timeListener != null)
            owner.timeListener.onUploadSpeed(speed);
    }
}
