/*
 * Handles the copy button of CopyTextPopup: it copies the popup's text and then also calls the
 * popup's reply listener.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 复制文本并回调点击事件
 */
class CopyTextClickListener implements View.OnClickListener {

	final CopyTextPopup popup;

	CopyTextClickListener(CopyTextPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {

		// Both fields are read at click time, so later calls to setText or setClickListener on the
		// popup still take effect.
		CommonUtils.copyToClipboard(popup.text);

		if (popup.clickListener != null) {
			popup.clickListener.onClick(view);
		}
	}
}
