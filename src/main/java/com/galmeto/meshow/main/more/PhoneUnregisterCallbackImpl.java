package com.galmeto.meshow.main.more;

import android.content.Intent;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.PhoneUnregisterVerify;

/**
 * Goes to the unregister verify page only if a phone is bound and the user has a password of his
 * own (he could not log in otherwise). Otherwise it shows a warning.
 */
class PhoneUnregisterCallbackImpl implements UnbindPopup.PhoneUnbindCallback {
	final BindActivity activity;

	PhoneUnregisterCallbackImpl(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnbind() {
		if (AppSettings.getInstance().isPhoneBound()
				&& !AppSettings.getInstance().needShowContinuousLogin()) {
			// 进到注销页面
			Intent intent = new Intent(activity, PhoneUnregisterVerify.class);
			// The bound phone number is passed to the verify screen under this extra key.
			intent.putExtra("com.galmeto.meshow.account.PhoneUnregisterVerify.phonenumber",
					AppSettings.getInstance().getPhoneNumber());
			activity.startActivity(intent);
			RemarkReporter
					.insertNormalPage(activity, "162", "16205");
		} else {
			// 注销提醒
			activity.showUnbindPhoneWarn();
		}
	}
}
