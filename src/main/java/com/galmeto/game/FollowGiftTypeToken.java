/*
 * Gson TypeToken subclass whose supertype carries List<RoomFollowGiftInfo>, so fromJson builds
 * that element type.
 */
package com.galmeto.game;

import com.google.gson.reflect.TypeToken;
import com.galmeto.game.model.RoomFollowGiftInfo;

import java.util.List;

class FollowGiftTypeToken extends TypeToken<List<RoomFollowGiftInfo>> {
    final GamePreferences owner;
    FollowGiftTypeToken(GamePreferences owner) {
        super();
        this.owner = owner;
    }
}
