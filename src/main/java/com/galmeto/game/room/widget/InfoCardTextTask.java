package com.galmeto.game.room.widget;

import android.os.AsyncTask;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Resolves a city id to its name off the main thread and shows it on the card.
 */
class InfoCardTextTask extends AsyncTask {

    final RoomMemberInfoDialog card;

    InfoCardTextTask(RoomMemberInfoDialog card) {
        super();
        this.card = card;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadText((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showText((String) result);
    }

    protected String loadText(Integer... params) {
        // The city id must be the first parameter; an empty parameter array throws here.
        int cityId = params[0].intValue();
        return CommonUtils.getCityNameById(card.context, cityId, true);
    }

    protected void showText(String result) {
        // A null result, meaning no name was found, shows "**" instead.
        card.cityView.setText(result == null ? "**" : result);
    }
}
