/*
 * Handles a tap on a star-rank row by reading the position tagged on the view. It then either
 * opens the user's name card or enters the user's room. Before a room is entered, the RoomNode's
 * enterFrom is set to a label chosen from the adapter's source and period.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

class StarItemClickListener implements View.OnClickListener {

	final StarRankAdapter adapter;

	StarItemClickListener(StarRankAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag(R.string.kk_rank_idx_tag);
		if (index >= 0 && index < adapter.items.size()) {
			RoomNode roomNode = adapter.items.get(index);
			if (roomNode != null) {
				long userId = roomNode.userId;
				// For example, a rank-type-4 row whose playState is 1 enters the room, while any
				// rank-type-5 row opens the name card.
				if (roomNode.playState == 0 || adapter.rankType == 5) {
					CommonUtils.openNameCard(adapter.context, userId, false, false);
				} else {
					// Period 1 picks the last-week label and any other period the this-week one. A
					// source other than 1 or 2 leaves enterFrom unchanged.
					if (adapter.source == 2) {
						switch (adapter.period) {
							case 0:
								roomNode.enterFrom = "kktv.Home.Star.More.Pop.ThisWeek";
								break;
							case 1:
								roomNode.enterFrom = "kktv.Home.Star.More.Pop.LastWeek";
								break;
							default:
								roomNode.enterFrom = "kktv.Home.Star.More.Pop.ThisWeek";
								break;
						}
					} else if (adapter.source == 1) {
						switch (adapter.period) {
							case 0:
								roomNode.enterFrom = "kktv.Find.Ranklist.Pop.ThisWeek";
								break;
							case 1:
								roomNode.enterFrom = "kktv.Find.Ranklist.Pop.LastWeek";
								break;
							default:
								roomNode.enterFrom = "kktv.Find.Ranklist.Pop.ThisWeek";
								break;
						}
					}
					CommonUtils.enterRoomFromInfo(adapter.context, roomNode);
				}
			}
		}
	}
}
