package com.galmeto.kkcommon.room.flyway;

import com.a.a.j_2;
import com.galmeto.kkcommon.struct.UserMedal;

class MedalLoadTask implements Runnable {
    final FlywayItem owner;
    final UserMedal medal;
    final FlywayItem.BitmapCallback callback;
    MedalLoadTask(FlywayItem owner, UserMedal medal, FlywayItem.BitmapCallback callback) {
        this.owner = owner;
        this.medal = medal;
        this.callback = callback;
    }
    /**
     * Runs on the main looper, where loadMedalIcon posted it, and hands the bitmap to MedalTarget.
     */
    @Override
    public void run() {
        j_2.c(owner.context)
                .a(medal.getIconUrl())
                .h()
                .a(new MedalTarget(this));
    }
}
