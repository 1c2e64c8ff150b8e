/*
 * Handles a tap on the sunshine button. Guests get the login prompt. Otherwise the button shakes
 * and either a claim is sent or, with nothing to claim, the detail dialog is opened.
 */
package com.galmeto.meshow.room.sunshine;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

class ProduceClickListener implements View.OnClickListener {

    final SunshineView owner;

    ProduceClickListener(SunshineView sunshine) {
        owner = sunshine;
    }

    /** 没有动画 && 有当前状态 --> 有可领取的阳光则发送请求 --> 更改状态：发送中 **/
    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().isGuest()) {// 游客登录，弹出登录对话框
            if (owner.room != null) {
                ((AbstractRoomFragment) owner.room).showLoginPop();
            }
            return;
        }
        // Taps are ignored while the fly-in runs, because YellowAnimationListener holds
        // yellowAnimating true from the start of that animation to its end.
        if (owner.currentItem == null || owner.room == null || owner.yellowAnimating) {
            return;
        }

        // Clearing the animation first lets a repeated tap restart the shake from the beginning.
        owner.produceLayout.clearAnimation();
        owner.produceLayout.startAnimation(owner.produceAnimation);//抖动

        if (owner.currentItem.produceCount > 0) {
            owner.reportFifth(owner.callback);
            // This flag is cleared again in SunshineView.onEvent when a message for the signed-in
            // user arrives.
            owner.sending = true;
            ((AbstractRoomFragment) owner.room).cancelSunshineMessages();
            RemarkReporter.insertNormalPage(owner.room.getRoomContext(), "3", "302");
        } else {
            // With nothing to claim, the tap is routed to the detail text, so DetailClickListener
            // opens the dialog.
            owner.shineDetailText.performClick();
        }
    }
}
