/*
 * Opens a PublishDialog on the name card, switched to its second-step mode before the dialog is
 * created and shown.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.util.widget.PublishDialog;

/**
 * 名称用户卡打开发布面板的点击监听器。
 */
class UserCardPublishClickListener implements View.OnClickListener {
    private final NameUserCard userCard;

    UserCardPublishClickListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onClick(View view) {
        new PublishDialog(userCard).setSecondStepMode().createDialog().show();
    }
}
