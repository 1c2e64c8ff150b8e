/*
 * Handles a tap on a gift-rank row by reading the position stored on the tapped view. If that
 * position is a valid type-0 row with a MediaInfo, it opens the gift detail screen with that
 * MediaInfo.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.meshow.struct.MediaInfo;

class GiftItemClickListener2 implements View.OnClickListener{
	final GiftRankAdapter adapter;
	GiftItemClickListener2(GiftRankAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag(R.string.kk_rank_idx_tag);
		// Stale or out-of-range positions are ignored, and so are rows typed by the base adapter.
		if (index >= 0 && index < adapter.items.size() && adapter.getItemViewType(index) == 0) {

			RankItem rankItem = adapter.items.get(index);
			if (rankItem != null) {
				MediaInfo info = (MediaInfo) rankItem.value;
				if (info != null) {
					try {
						// The activity class is looked up by name at run time; if it cannot be
						// found, the tap only prints a stack trace.
						Intent intent = new Intent(adapter.context8, Class
								.forName("com.galmeto.meshow.main.rank.RankGiftDetailActivity"));
						intent.putExtra("GiftRankInfo", info);
						adapter.context8.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
