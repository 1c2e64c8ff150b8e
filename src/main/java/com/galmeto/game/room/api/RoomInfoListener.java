/*
 * Callback for a UserIncomeParser result: on result code 0 it stores the parsed income's id in
 * GamePreferences through setBangMongey; other codes are ignored.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.parser.UserIncomeParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class RoomInfoListener implements TaskCallback<UserIncomeParser> {
    final HttpManager owner;

    RoomInfoListener(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(UserIncomeParser parser) {
        if (parser.getResultCode() == 0) {
            GamePreferences.getInstance().setBangMongey(parser.getIncome().getId());
        }
    }
}
