/*
 * Runs top bar UI work on a Handler held by TopBarManager. Message 1 fills the title, 2 hides the
 * bar, 3 shows it, and 4 writes the count into the number view. Show and hide each cancel the
 * other's queued message, so the latest request wins.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class BottomBarHandler extends Handler {
	final TopBarManager owner;

	BottomBarHandler(TopBarManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.roomInfo != null) {
				// With no theme set, the title falls back to a default string formatted with the
				// room name.
				if (TextUtils.isEmpty(owner.roomInfo.getTheme())) {
					owner.titleView.setText(owner.host.getActivity().getString(R.string.kk_room_theme_def, owner.roomInfo.getRoomName()));
				} else {
					owner.titleView.setText(owner.roomInfo.getTheme());
				}
			}
			break;
		case 2:
			removeMessages(3);
			if (owner.rootView.isShown()) {
				// A bar that is still animating is left alone, so a hide request that arrives
				// mid-slide is dropped.
				if ((owner.rootView.getAnimation() == null)
						|| owner.rootView.getAnimation().hasEnded()) {
					// 隐藏
					Animation hideAnimation = AnimationUtils
							.loadAnimation(owner.host.getActivity(), R.anim.kk_up_out);
					if (owner.callback != null) {
						owner.callback.onTopBarHidden();
					}
					owner.rootView.setVisibility(View.GONE);
					owner.rootView.startAnimation(hideAnimation);

					owner.levelPanel.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			owner.handler.removeMessages(2);
			// An arg1 of 1 shows the bar with no auto-hide. Any other value keeps it up for 5000
			// ms and then sends message 2.
			if (msg.arg1 != 1) {
				owner.handler.sendEmptyMessageDelayed(2, 5000L);
			}
			if (owner.rootView.isShown() == false) {
				if ((owner.rootView.getAnimation() == null)
						|| owner.rootView.getAnimation().hasEnded()) {
					// 显示
					Animation showAnimation = AnimationUtils
							.loadAnimation(owner.host.getActivity(), R.anim.kk_down_in);
					if (owner.callback != null) {
						owner.callback.onTopBarShown();
					}
					owner.rootView.setVisibility(View.VISIBLE);
					owner.rootView.startAnimation(showAnimation);
				}
			}
			break;
		case 4:
			owner.numberView.setText(String.valueOf(owner.count));
			break;
		}
	}
}
