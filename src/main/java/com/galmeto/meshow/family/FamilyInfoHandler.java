/*
 * Main-thread handler that switches the family info screen between loading, list and retry states
 * by setting the activity's views directly from message codes. The codes match the activity's
 * msgLoading, msgShowList, msgError and msgHideEntrance values 1, 2, 3 and 19; any other code
 * changes nothing.
 */
package com.galmeto.meshow.family;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.tmgp.meshow.R;

class FamilyInfoHandler extends Handler {
	final FamilyInfoActivity activity;

	FamilyInfoHandler(FamilyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.topBar.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.loadingProgress.setLoadingView(msg.arg1);
				break;
			case 2:
				activity.topBar.setVisibility(View.VISIBLE);
				activity.loadingProgress.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// Visibility 4 is View.INVISIBLE, the state that case 19 sets, so the entrance
				// slides in only after it was hidden and only when the family reports a positive
				// roomCount.
				if (activity.familyEntrance.getVisibility() == 4 && activity.roomCount > 0) {
					Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.kk_danma_down_in);
					activity.familyEntrance.setVisibility(View.VISIBLE);
					activity.familyEntrance.startAnimation(animIn);
				}
				break;
			case 3:
				activity.topBar.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.loadingProgress.setVisibility(View.VISIBLE);
				activity.loadingProgress.setRetryView((String) msg.obj);
				// A new retry listener is attached each time the error view is shown; it reloads
				// the detail, the rooms and the user's own state.
				activity.loadingProgress.setRetryClickListener(new RetryClickListener(this));
				break;
			case 19:
				activity.familyEntrance.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}
}
