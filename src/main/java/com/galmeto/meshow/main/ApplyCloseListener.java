/*
 * Click listener that, on any click, asks the apply-live singleton whether going live is allowed
 * from its cached state.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkplugin.apply.ApplyLiveManager;

class ApplyCloseListener implements View.OnClickListener {
	final MeFragment fragment;

	ApplyCloseListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ApplyLiveManager.getInstance().canGoLiveFromCache();
	}
}
