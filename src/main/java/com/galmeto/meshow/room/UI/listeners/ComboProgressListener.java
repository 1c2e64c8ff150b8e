/*
 * Relays combo level changes to the gift combo progress ring, choosing the ring colour by level
 * and setting the progress.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.chat.GiftLevelMessage;
import com.galmeto.meshow.room.widget.ComboNumberLayout;

class ComboProgressListener implements GiftLevelMessage.LevelChangeListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ComboProgressListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLevelChanged(int level, int progress) {
        // A level past the end of ComboNumberLayout.textColors reuses the last colour: with 5
        // colours, level 7 becomes 4.
        if (level >= ComboNumberLayout.textColors.length) {
            level = ComboNumberLayout.textColors.length - 1;
        }
        // The ring may not exist yet, so nothing is drawn while it is null.
        if (activity.giftComboProgress != null) {
            activity.giftComboProgress.setCricleProgressColor(ComboNumberLayout.textColors[level]);
            activity.giftComboProgress.setProgress(progress);
        }
    }
}
