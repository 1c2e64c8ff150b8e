/*
 * Closes the owning photo dialog when a photo is tapped, but only if that dialog exists and is
 * showing.
 */
package com.galmeto.meshow.main;

import android.view.View;

class PhotoClickDismissListener implements View.OnClickListener {
	final PhotoDialog.PhotoPagerAdapter adapter;

	PhotoClickDismissListener(PhotoDialog.PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.photoDialog.dialog != null && adapter.photoDialog.dialog.isShowing()) {
			adapter.photoDialog.dialog.dismiss();
		}
	}

}
