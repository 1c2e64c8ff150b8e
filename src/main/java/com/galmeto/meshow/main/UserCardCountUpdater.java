/*
 * Runnable that writes the size of a given list into the card's group count text; it does nothing
 * if either the text view or the list is null.
 */
package com.galmeto.meshow.main;

import java.util.List;

/**
 * 将列表数量显示到名称卡上的任务。
 */
class UserCardCountUpdater implements Runnable {
    private final NameUserCard userCard;
    private final List items;

    UserCardCountUpdater(NameUserCard card, List list) {
        this.userCard = card;
        this.items = list;
    }

    @Override
    public void run() {
        if (userCard.groupCountText != null && this.items != null) {
            userCard.groupCountText.setText(this.items.size() + "");
        }
    }
}
