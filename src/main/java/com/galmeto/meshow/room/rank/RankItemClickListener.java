/*
 * Click handler on a rank row. It turns the row position stored in the view's tag into that row's
 * user id and passes the id to the adapter's listener.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;
import com.tencent.tmgp.meshow.R;

class RankItemClickListener implements View.OnClickListener {
	final RankListAdapter adapter;
	RankItemClickListener(RankListAdapter rankListAdapter) {
		adapter = rankListAdapter;
	}
	@Override
	public void onClick(View v) {
		final int idx = (Integer) v.getTag(R.string.kk_rank_idx_tag);
		// An index outside the current list is ignored.
		if (idx >= 0 && idx < adapter.rankItems.size()) {
			final RoomNode item = adapter.rankItems.get(idx);
			if (item != null) {
				final long userId = item.userId;
				adapter.listener.onUserClick(userId);
			}
		}
	}
}
