package com.galmeto.meshow.main.mainfrag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.ActionWebview;
import com.tencent.tmgp.meshow.R;

/**
 * Banner click handler for the room list. A view tagged with a BannerInfo opens the in-app web
 * page for the banner's url, passing its share fields. The page slides in from the right, and an
 * activity remark is recorded with that url.
 */
class HotBannerClickListener implements View.OnClickListener {
	final RoomListHost owner;

	HotBannerClickListener(RoomListHost owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A view whose tag is not a BannerInfo does nothing.
		if(v.getTag() != null && v.getTag() instanceof BannerInfo){
			BannerInfo bannerInfo = (BannerInfo) v.getTag();
			
			Intent it = new Intent(owner.context, ActionWebview.class);
			it.putExtra("ActionWebview.url", bannerInfo.url);
			it.putExtra("ActionWebview.title", owner.context.getString(R.string.activity_notify));
			it.putExtra("com.galmeto.meshow.ActionWebview.shareContent", bannerInfo.shareContent);
			it.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", bannerInfo.shareImageUrl);
			it.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", bannerInfo.shareUrl);
			it.putExtra("inActivityFrom", 0);
			
			// owner.context must be an Activity, because the transition call right after this
			// casts it.
			owner.context.startActivity(it);
			((Activity) owner.context).overridePendingTransition(com.galmeto.kkplugin.R.anim.kk_in_from_right,
					com.galmeto.bangim.R.anim.kk_stay_here);
			
			if (v.getTag(R.string.room_acty_tag) != null && !v.getTag(R.string.room_acty_tag).equals(" ")) {
				((Integer) v.getTag(R.string.room_acty_tag)).intValue();
			}
			
			RemarkReporter.insertActivityRemark(owner.context, "54", "4205", -1, bannerInfo.url);
		}
	}
}
