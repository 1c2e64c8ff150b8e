/*
 * Applies DanmakuControlPanel UI changes on the panel's handler. UPDATE_INFO fills the follow
 * button, nickname, ID and avatar from roomInfo, while HIDE_PANEL and SHOW_PANEL slide the panel
 * out and in. SHOW_PANEL also schedules a HIDE_PANEL 5000 ms later unless arg1 is 1. Each of the
 * two cancels the other's queued message, so the latest request wins.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.LogUtils2;

class PanelMessageHandler extends Handler {
	final static int UPDATE_INFO = 1;
	final static int HIDE_PANEL = 2;
	final static int SHOW_PANEL = 3;
	final DanmakuControlPanel owner;

	PanelMessageHandler(DanmakuControlPanel owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_INFO:
			// The follow state comes from GamePreferences. The button falls back to "add follow"
			// when room info is null.
			if (owner.roomInfo != null
					&& GamePreferences.getInstance().isFollowing(owner.roomInfo.getBalance())) {
				owner.subscriptionIcon.setImageResource(R.drawable.kk_room_subscription_on_hd);
				owner.subscriptionText.setText(R.string.kk_followed);
			} else {
				owner.subscriptionIcon.setImageResource(R.drawable.kk_room_subscription_off_hd);
				owner.subscriptionText.setText(R.string.kk_add_follow);
			}

			if (owner.roomInfo != null) {
				// The owner info keeps the nickname in thumbnail and the user id in balance.
				owner.nickText.setText(owner.roomInfo.getThumbnail());
				owner.idText.setText("ID:" + owner.roomInfo.getBalance());
				LogUtils2.verbose(DanmakuControlPanel.TAG,
						"getPortraitUrl : " + owner.roomInfo.getPortraitUrl());
				// In environment 1, gender 1 gets the male avatar and any other gender gets the
				// female one. Other environments keep the generic avatar. The choice is stored in
				// defaultAvatarRes and also serves as Glide's placeholder.
				owner.defaultAvatarRes = AppSettings.environment == 1 ? owner.roomInfo.getGender() == 1 ? R.drawable.kk_head_avatar_men
						: R.drawable.kk_head_avatar_women
						: R.drawable.kk_me_default_head_sculpture;
				Glide.with(owner.context)
						.load(owner.roomInfo.getAvatarUrl())
						.asBitmap().placeholder(owner.defaultAvatarRes)
						.into(owner.avatarView);
			}
			break;
		case HIDE_PANEL:
			removeMessages(SHOW_PANEL);
			if (owner.rootView.isShown()) {
				// A panel that is still animating is left as it is, so a request that arrives
				// mid-slide is dropped.
				if ((owner.rootView.getAnimation() == null)
						|| owner.rootView.getAnimation().hasEnded()) {
					Animation hideAnimation = AnimationUtils.loadAnimation(
							owner.host.getActivity(), R.anim.kk_down_out);
					owner.rootView.setVisibility(View.GONE);
					owner.rootView.startAnimation(hideAnimation);
				}
			}
			break;
		case SHOW_PANEL:
			removeMessages(HIDE_PANEL);
			if (msg.arg1 != 1) {
				owner.uiHandler.sendEmptyMessageDelayed(
						PanelMessageHandler.HIDE_PANEL, 5000L);
			}
			if (owner.rootView.isShown() == false) {
				if ((owner.rootView.getAnimation() == null)
						|| owner.rootView.getAnimation().hasEnded()) {
					Animation showAnimation = AnimationUtils.loadAnimation(
							owner.host.getActivity(), R.anim.kk_up_in);
					owner.rootView.setVisibility(View.VISIBLE);
					owner.rootView.startAnimation(showAnimation);
				}
			}
			break;
		}
	}
}
