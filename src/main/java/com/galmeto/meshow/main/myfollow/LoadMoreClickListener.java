/*
 * Handles a tap on the load-more row. While the adapter's loading flag is already set, the tap is
 * logged and ignored; otherwise the flag is set and the list is redrawn.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class LoadMoreClickListener implements View.OnClickListener {
	final FansOrFollows.FollowsAdapter adapter;
	LoadMoreClickListener(FansOrFollows.FollowsAdapter adapter) {
		this.adapter = adapter;
	}
            
	public void onClick(View v) {
		LogUtils2.info("FansOrFollows", "load more click");
		
		if (adapter.loading) {
			LogUtils2.error("FansOrFollows",
					"has add task to load more");
			return;
		}
		adapter.loading = true;
		adapter.notifyDataSetChanged();
	}
}
