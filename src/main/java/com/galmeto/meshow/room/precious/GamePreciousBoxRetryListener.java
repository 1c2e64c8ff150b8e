/*
 * Click listener that reloads the panel's data through its callback's loadSnsData, and does
 * nothing when the panel has no callback.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

class GamePreciousBoxRetryListener implements View.OnClickListener {

    final GamePreciousBox box;

    GamePreciousBoxRetryListener(GamePreciousBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (box.callback != null) {
            box.callback.loadSnsData();
        }
    }
}
