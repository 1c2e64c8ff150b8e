/*
 * Keeps the money input formatted and capped. Before each change it remembers the old text. On a
 * change it enables the send button only when both inputs are filled, then clamps the amount to
 * the configured maximum, rewrites the field as a formatted number, and refreshes the required
 * total.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class MoneyTextWatcher implements TextWatcher
{
	final RedPacketActivity activity;

	MoneyTextWatcher(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (s != null) {
			// The old text is kept so onTextChanged can tell a user edit from the watcher's own
			// rewrite.
			activity.message = s.toString();
		} else {
			activity.message = "";
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Nothing is updated until the activity's config is loaded.
		if (activity.config != null) {
			if (TextUtils.isEmpty(activity.moneyInput.getText().toString()) || TextUtils.isEmpty(activity.numInput.getText().toString())) {
				activity.sendButton.setEnabled(false);
			} else {
				activity.sendButton.setEnabled(true);
			}
			// The setText calls below re-enter this watcher; the second pass sees the same
			// formatted text as the stored one and stops here.
			if (s != null && !s.toString().equals(activity.message)) {
				// 进行重新的排列点
				long money = 0;
				try {
					// Commas are stripped before parsing, e.g. "12,3456" gives 123456. Empty or
					// unparsable text leaves money at 0, which empties the field.
					money = Long.valueOf(!TextUtils.isEmpty(s) ? (s.toString().contains(",") ? s.toString().replace(",","") : s.toString()) : "");
				} catch (Exception e) {

				}
				// Example: with maxMoney 100000, typing 250000 rewrites the field to the formatted
				// maximum and shows a toast.
				if (money > activity.config.maxMoney) {
					activity.moneyInput.setText(CommonUtils.formatNumber(activity.config.maxMoney));
					CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.kk_redpacket_max_money, CommonUtils.formatNumber(activity.config.maxMoney)));
				} else if (money == 0) {
					/* 输入框为空 */
					activity.moneyInput.setText("");
				}else {
					activity.moneyInput.setText(CommonUtils.formatNumber(money));
				}
				if(activity.moneyInput.getText() != null) {
					// Puts the cursor at the end after the rewrite.
					activity.moneyInput.setSelection(activity.moneyInput.getText().length());
				}
				activity.needMoneyText.setText(CommonUtils.formatNumber(activity.getTotalAmount()));
				RemarkReporter.insertNormalPage(activity, "18", "1802");// 通知打点
			}
		}
	}

}
