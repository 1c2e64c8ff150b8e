/*
 * Clickable retry text for the room rank layout. On tap it puts the layout back into its loading
 * state and sends a fresh rank request for the layout's room and current rank type through
 * rankLoader.
 */
package com.galmeto.meshow.room.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class RetrySpan extends ClickableSpan {
	final RoomRankLayout.RankHandler adapter;
	final RoomRankLayout layout;

	RetrySpan(RoomRankLayout.RankHandler rankHandler, RoomRankLayout rankLayout) {
		adapter = rankHandler;
		layout = rankLayout;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.info(RoomRankLayout.TAG, "txt onClick");
		layout.listView.setVisibility(View.GONE);
		layout.progressBar.setVisibility(View.VISIBLE);
		layout.errorInfo.setVisibility(View.VISIBLE);
		layout.errorInfo.setText(R.string.kk_loading);
		PageResult request = HttpManager.getInstance().createRankRequest(layout.roomId,
				layout.currentRankType);
		// If no request is built, nothing is sent and the loading text stays.
		if (request != null) {
			layout.rankLoader.sendRequest(request);
		}
	}
}
