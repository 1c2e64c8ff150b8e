/*
 * Posted on the main looper, this starts a Glide bitmap load of one medal's icon URL and hands the
 * result to a MedalBitmapTarget bound to the owning prize message.
 */
package com.galmeto.meshow.room.chat;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.UserMedal;

class MedalImageLoader implements Runnable {
    final PrizeChatMessage owner;
    final UserMedal medal;

    MedalImageLoader(PrizeChatMessage message, UserMedal userMedal) {
        owner = message;
        medal = userMedal;
    }

    @Override
    public void run() {

        Glide.with(owner.context)
                .load(medal.getIconUrl())
                .asBitmap()
                .into(new MedalBitmapTarget(this));
    }
}
