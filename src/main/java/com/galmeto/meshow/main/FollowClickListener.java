/*
 * Click listener that follows the bound room item's user. Guests are sent to login with the target
 * user id. Logged-in users get a follow request whose pending result is queued on the list adapter
 * while a loading dialog shows.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class FollowClickListener implements View.OnClickListener {
	final MeFragment fragment;
	final RoomNode item;

	FollowClickListener(MeFragment fragment, RoomNode item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A null item makes the click do nothing.
		if (item != null) {
			long userId = item.userId;
			if (AppSettings.getInstance().isGuest()) {
				fragment.startLoginFor(userId);
			} else {
				fragment.loadingDialog.setMessage(fragment.getString(R.string.kk_dynamic_attention_ing));
				PageResult result = HttpManager.getInstance().follow(userId, "kktv.My.RecFollow");
				// A null result is not queued, but the loading dialog still shows.
				if (result != null) {
					fragment.listAdapter.addTask(result);
				}

				fragment.loadingDialog.show();
			}
		}
	}
}
