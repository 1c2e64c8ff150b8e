/*
 * Hides the ScreenFrontCameraView it was built with each time the view it is attached to is
 * clicked.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class FrontCameraClickListener implements android.view.View.OnClickListener {
	final ScreenFrontCameraView cameraView;

	FrontCameraClickListener(ScreenFrontCameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onClick(View v) {
		cameraView.hide();
	}
}
