/*
 * Presenter that submits the user info and medal list requests to the shared TaskManager; their
 * callbacks, InfoResultCallback and MedalListCallback, deliver the results to the attached
 * MedalView.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.meshow.room.sns.request.MedalListRequest;
import com.galmeto.meshow.room.sns.request.UserInfoRequest;

public class MedalPresenter extends BasePresenter<MedalView> {

	public void loadUserInfo(long userId) {
		TaskManager.getInstance().submit(
				new UserInfoRequest(context,
						userId,
						false,
						new InfoResultCallback(this)));
	}

	public void loadMedals(long userId) {
		TaskManager.getInstance().submit(new MedalListRequest(
				new MedalListCallback(this, userId),
				userId));
	}
}
