/*
 * Guards a tap on the detail image. With no network it only shows a toast, a logged-out user gets
 * the room dialog, and a logged-in user triggers launchAction.
 */
package com.galmeto.meshow.news;

import android.view.View;
import android.widget.Toast;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class DetailImageClickListener implements View.OnClickListener {
	
	final DetailImageShow imageShow;
	
	DetailImageClickListener(DetailImageShow imageShow) {
		this.imageShow = imageShow;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.getNetworkType(this.imageShow) == 0) {
			Toast.makeText(this.imageShow, R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
		} else {
			if (AppSettings.getInstance().isLoggedIn()) {
				// launchAction is skipped while the request queue reports showing, so repeated
				// taps start no second action.
				if(!this.imageShow.requestQueue.isShowing()) {
					this.imageShow.launchAction();
				}
			} else {
				this.imageShow.showRoomDialog();
			}
		}
	}
}
