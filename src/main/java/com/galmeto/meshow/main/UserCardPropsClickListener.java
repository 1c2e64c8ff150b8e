/*
 * Opens PropsListActivity for the card's user, passing the id under the userid extra, and reports
 * a page event for the tap.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * 用户名称卡打开道具列表页监听器。
 */
class UserCardPropsClickListener implements View.OnClickListener {
    private final NameUserCard userCard;

    UserCardPropsClickListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(userCard, PropsListActivity.class);
        intent.putExtra("userid", userCard.userId);
        userCard.startActivity(intent);
        RemarkReporter.insertNormalPage(userCard, "130", "11515");
    }
}
