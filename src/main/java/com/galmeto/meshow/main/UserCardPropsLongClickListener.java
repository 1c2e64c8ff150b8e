/*
 * Touching a blank spot of the props grid opens PropsListActivity for the card's user, like the
 * props click listener but without a page event, and returns false to the grid.
 */
package com.galmeto.meshow.main;

import android.content.Intent;

import com.galmeto.meshow.util.PropsGridView;

/**
 * 触摸道具列表空白处时打开道具列表页。
 */
class UserCardPropsLongClickListener implements PropsGridView.OnTouchBlankPositionListener {
    private final NameUserCard userCard;

    UserCardPropsLongClickListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public boolean onTouchBlank() {
        Intent intent = new Intent(userCard, PropsListActivity.class);
        intent.putExtra("userid", userCard.userId);
        userCard.startActivity(intent);
        return false;
    }
}
