/*
 * Validates the nickname typed into an edit box when it is clicked and, if it passes, submits a
 * profile-change request. The checks run in order: empty, fewer than 3 characters after trimming,
 * same as the stored nickname, sensitive words or the activity's filter pattern, then a digit
 * check. The first check that fails shows a toast and stops. When all pass, the activity's shared
 * loading dialog is shown and the request page goes to the activity's data helper, and nothing
 * here dismisses the dialog.
 */
package com.galmeto.meshow.task;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import java.io.IOException;

import filter.sensitive.word.SensitiveWordFilter;

class NickNameClickListener implements View.OnClickListener {
	final EditText nameInput;
	final TaskActivity.TaskListAdapter holder;

	NickNameClickListener(TaskActivity.TaskListAdapter holder, EditText edit) {
		this.holder = holder;
		this.nameInput = edit;
	}

	@Override
	public void onClick(View v) {
		String nick = nameInput.getText().toString();
		LogUtils2.info(TaskActivity.TAG, "change to ->" + nick);
		if (null == nick || "".equals(nick.trim())) {
			CommonUtils.showShortToastRes(holder.activity, R.string.kk_name_cant_null);
		} else if (nick.trim().length() < 3) {
			CommonUtils.showShortToast(holder.activity,
					holder.activity.getString(R.string.kk_nick_name_length_min_tip, 3));
		} else if (nick.trim().equals(AppSettings.getInstance().getNickname())) {
			CommonUtils.showShortToastRes(holder.activity, R.string.task_name_diferent);
		} else {
			// The word dictionary is loaded from the app's assets on first use; if opening it
			// fails, the error is only printed and the filter is still called.
			if (!SensitiveWordFilter.isLoaded()) {
				try {
					SensitiveWordFilter.load(holder.activity.getAssets().open("kktv/words.dict"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Both the word filter and the pattern check run on the untrimmed text, while the
			// request below sends the trimmed text.
			String stop_word = SensitiveWordFilter.filter(nick,'*').getMatchedWords();
			if (holder.activity.filterPattern.matcher(nick).find() || (stop_word != null && stop_word.length() > 0)) {
				CommonUtils.showShortToastRes(holder.activity, R.string.kk_user_register_account_has_sensitive_sre);
			} else if (CommonUtils.hasEnoughDigits(nick)) {
				CommonUtils.showShortToast(holder.activity, holder.activity.getString(R.string.kk_name_series_number));
			} else {
				// The dialog is created once on the activity and reused by later clicks, so only
				// its message changes here.
				if (holder.activity.loadingDialog == null)
					holder.activity.loadingDialog = new ProgressDialog(holder.activity);
				holder.activity.loadingDialog.setMessage(holder.activity
						.getString(R.string.kk_modifying_nickname));
				holder.activity.loadingDialog.show();
				UserProfile profile = new UserProfile();
				// The trimmed nick is the nickname the request sends; room logo and rank are copied
				// from current settings into the same profile.
				profile.setNickName(nick.trim());
				profile.setRoomLogo(AppSettings.getInstance().getRoomLogo());
				profile.setRank(AppSettings.getInstance().getRank());
				PageResult page = HttpManager.getInstance()
						.createRoomRequest(profile);
				if (null != page)
					holder.activity.dataHelper.submit(page);
			}
		}
	}
}
