/*
 * Implements SharePlatform with no auth URL, no redirect prefix and a redirect handler that
 * declines every URL. syncUserInfo branches on userId: an empty one goes to fetchUserInfo, which
 * only logs. Otherwise it posts an AppMessage through MessageCenter and asks HttpManager for a
 * message request on accountId.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.HttpManager;

public class DefaultSharePlatform implements SharePlatform {

	private static final String TAG = DefaultSharePlatform.class.getName();

	private String userId;
	private String accountId;

	@Override
	public String getAuthUrl(Context context) {
		return null;
	}

	@Override
	public String getRedirectPrefix() {
		return null;
	}

	@Override
	public boolean handleRedirect(Context context, String url) {
	 	return false;
	}

	public void syncUserInfo(Context context) {
		// A null or empty userId both take the fetch path.
		if (TextUtils.isEmpty(userId)) {
			fetchUserInfo(context);
		} else {
			MessageCenter.getInstance().postMessage(new AppMessage(10088, 0, 0, null, null, null));

			HttpManager.getInstance().createMessageRequest(accountId, 1);
		}
	}

	public void fetchUserInfo(Context context) {
		LogUtils2.info(TAG, "start get userinfo");
	}
}
