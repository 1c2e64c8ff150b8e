/*
 * Opens the share popup for the current page. The target URL appends "?userId=" and the stored
 * user id to currentUrl; for example, "/act/page" with id 42 becomes "/act/page?userId=42". The
 * popup gets the app name, share content and thumbnail, and its cancel is routed through
 * ShareCloseListener.
 */
package com.galmeto.game.main;

import android.view.Gravity;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

class WebviewShareClickListener implements View.OnClickListener {
	final ActionWebview webview;

	WebviewShareClickListener(ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.verbose(ActionWebview.TAG, "onShareclick");
		String targetUrl = webview.currentUrl + "?userId=" + GamePreferences.getInstance().getUserId();
		SharePopupWindow pop = new SharePopupWindow(webview, ResourceUtils.getAppName(), webview.shareContent, targetUrl, webview.thumbUrl);
		pop.setCancelListener(new ShareCloseListener(this));
		webview.sharePanel.setContent(pop);
		// The panel is shown with Gravity.BOTTOM even though the method is named showAtTop.
		webview.sharePanel.showAtTop(Gravity.BOTTOM);
	}
}
