/*
 * Switches RankActivity's screen according to the message code in what, passing arg1 on to the
 * progress view. Code 1 hides the pager and shows loading. Codes 2 and 3 hide the pager and show a
 * retry view whose tap loads the current tab again. Any other code is only logged.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class RankMessageHandler extends Handler {
	final RankActivity activity;
	RankMessageHandler(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.rankViewPager.setVisibility(View.GONE);
				activity.progressBar.setLoadingView(msg.arg1);
				break;
			case 2:
				// Code 2 also makes the progress view itself invisible before the retry view is
				// set.
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.rankViewPager.setVisibility(View.GONE);
				activity.progressBar.setRetryView(msg.arg1);
				activity.progressBar.setRetryClickListener(new RetryClickListener(this));
				break;
			case 3:
				activity.rankViewPager.setVisibility(View.GONE);
				activity.progressBar.setRetryView(msg.arg1);
				activity.progressBar.setRetryClickListener(new ReloadClickListener(this));
				break;
			default:
				LogUtils2.error("RankActivity", "undefine msg type");
				break;
		}
	}
}
