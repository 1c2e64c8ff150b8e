/*
 * Handles a tap on an image cell of the dynamic grid, reading the cell's Integer tag as an index
 * into the card's newsList. A null list, an out-of-range index or a null entry is ignored. A
 * selected entry with meta starts the news video player using its meta name, icon and title. An
 * unselected entry opens the card's helper with the list returned by copyVisible and the index
 * returned by offsetAfterHidden.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.room.util.RoomUtils;

/**
 * 动态相册点击监听器。
 */
class UserCardItemClickListener implements View.OnClickListener {
    private final NameUserCard userCard;

    UserCardItemClickListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (userCard.newsList == null
                || userCard.newsList.size() <= position
                || userCard.newsList.get(position) == null) {
            return;
        }
        if (userCard.newsList.get(position).selected) {
            if (userCard.newsList.get(position).meta != null) {
                RoomUtils.startNewsVideoPlayer(userCard,
                        userCard.newsList.get(position).meta.name,
                        userCard.newsList.get(position).meta.icon,
                        userCard.newsList.get(position).meta.title);
            }
        } else if (userCard.helper != null) {
            userCard.helper.setData(
                    userCard.copyVisible(userCard.newsList),
                    userCard.offsetAfterHidden(userCard.newsList, position)).show();
        }
    }
}
