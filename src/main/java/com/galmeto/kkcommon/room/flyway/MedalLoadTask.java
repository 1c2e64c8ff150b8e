/*
 * Runs on the main looper and asks Glide to load the medal's icon URL as a bitmap into a
 * MedalTarget. The target then hands the result to this task's callback.
 */
package com.galmeto.kkcommon.room.flyway;

import com.bumptech.glide.Glide;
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
    @Override
    public void run() {
        Glide.with(owner.context)
                .load(medal.getIconUrl())
                .asBitmap()
                .into(new MedalTarget(this));
    }
}
