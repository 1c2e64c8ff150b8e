package com.galmeto.kkcommon.room.redpackage;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.AwardInfo;

/**
 * Opens the detail screen for the record stored in the clicked row's tag. A row with no tag passes
 * null, and openDetail ignores that.
 */
class HistoryItemClickListener implements View.OnClickListener
{
	final RedPacketAdapter redPacketAdapter;

	HistoryItemClickListener(RedPacketAdapter redPacketAdapter) {
		this.redPacketAdapter = redPacketAdapter;
	}

	@Override
	public void onClick(View v)
	{
		AwardInfo info = (AwardInfo) v.getTag(R.string.kk_redpacket_history_item_info);
		redPacketAdapter.openDetail(info);
	}
}
