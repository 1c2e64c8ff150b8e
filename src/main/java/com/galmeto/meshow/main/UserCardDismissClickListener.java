/*
 * Click listener that starts the card's photo capture and then dismisses the context menu dialog
 * it belongs to.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * 用户名称卡拍照并关闭对话框的点击监听器。
 */
class UserCardDismissClickListener implements View.OnClickListener {
    private final NameUserCard userCard;
    private final ContextMenuDialog dialog;

    UserCardDismissClickListener(NameUserCard card, ContextMenuDialog dialog) {
        this.userCard = card;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        userCard.takePhoto();
        dialog.dismiss();
    }
}
