/*
 * Handles the exit click. It first cancels pending UI work and guide dialogs, then exits through
 * the presenter and reports the action.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ExitClickListener implements View.OnClickListener {
	final VRHoriFragment fragment;

	ExitClickListener( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onClick(View v) {
		// The pending hide-bar task and the guide messages are removed first, so they do not fire
		// while the room is being left.
		fragment.handler.removeCallbacks(fragment.hideBarRunnable);
		fragment.cancelGuideMessages();
		fragment.floatingGuide.setCurrentDialogType(0);
		fragment.floatingGuide.dismissSpeakDialogs();
		fragment.getPresenter().exit();
		RemarkReporter.insertVRActionRemark(null, "200", "20004", fragment.roomId);
	}
}
