package com.galmeto.meshow.room.widget;

import android.view.View;

/**
 * 点击连击按钮：通知监听（再送一次），并重新开始倒计时。
 */
class GiftComboBtnClickListener implements View.OnClickListener {
    final GiftComboBtn button;

    GiftComboBtnClickListener(GiftComboBtn button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.listener != null) {
            button.listener.onClick();
        }
        if (button.animator != null) {
            button.animator.cancel();
        }
        button.start();
    }
}
