/*
 * Watches the packet-count input. It enables the send button only when both money and count are
 * filled, and clears the count when it parses to zero.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.kkcommon.util.RemarkReporter;

class NumberTextWatcher implements TextWatcher
{
	final RedPacketActivity activity;

	NumberTextWatcher(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (TextUtils.isEmpty(activity.moneyInput.getText().toString()) || TextUtils.isEmpty(activity.numInput.getText().toString())) {
			activity.sendButton.setEnabled(false);
		} else {
			activity.sendButton.setEnabled(true);
		}
		if (s != null && !TextUtils.isEmpty(s)) {
			long num = 0;
			try {
				// Text that fails to parse leaves num at 0, so the field is cleared too; "0" and
				// "00" are also emptied.
				num = Long.valueOf(s.toString());
			} catch (Exception e) {

			}
			if (num == 0) {
				// Clearing re-enters this watcher with empty text, which the check above skips.
				activity.numInput.setText("");
			}
			RemarkReporter.insertNormalPage(activity, "18", "1803");// 通知打点
		}
	}

}
