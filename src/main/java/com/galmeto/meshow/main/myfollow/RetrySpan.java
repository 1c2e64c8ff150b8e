package com.galmeto.meshow.main.myfollow;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.HttpManager;

/**
 * Clickable text span that retries a failed FansOrFollows load. It hides the list and error image
 * and shows the progress bar with a loading message. It then requests the page after the adapter's
 * current page index, from the fans list or the follow list depending on functionTag. A non-null
 * PageResult is appended to the shared followListCache; any other tag value only changes the
 * views.
 */
class RetrySpan extends ClickableSpan {
	final FansOrFollows.MessageHandler holder;
	final FansOrFollows activity;
	RetrySpan(FansOrFollows.MessageHandler holder, FansOrFollows activity) {
		this.holder = holder;
		this.activity = activity;
	}
	
	public void onClick(View widget) {
		LogUtils2.info("FansOrFollows", "txt onClick and retry");
		
		activity.listView.setVisibility(View.GONE);
		activity.errorImage.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.errorText.setVisibility(View.VISIBLE);
		activity.errorText.setText(R.string.kk_loading);
		
		// try to execute request
		if (FansOrFollows.functionTag == 10003004) {
			PageResult pageResult = HttpManager
					.getInstance()
					.getFansList(FansOrFollows.userId,activity.adapter.getPageIndex()+1);
			if (pageResult != null) {
				FansOrFollows.followListCache.add(pageResult);
			}
		} else if (FansOrFollows.functionTag == 10003003) {
			PageResult pageResult = HttpManager
					.getInstance().getFollowRooms(FansOrFollows.userId, activity.adapter.getPageIndex()+1, false);
			if (pageResult != null) {
				FansOrFollows.followListCache.add(pageResult);
			}
		}
		
	}
}
