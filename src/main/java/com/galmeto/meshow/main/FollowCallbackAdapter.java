/*
 * Passes the manage-admin dialog's cancel-admin callback on to the fragment, which shows its
 * cancel-admin dialog for that user id.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.main.myfollow.ManageAdminDialog;

class FollowCallbackAdapter implements ManageAdminDialog.ManageAdminDialogCallback {
	final MeFragment fragment;

	FollowCallbackAdapter(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancelAdmin(long userId) {
		fragment.showCancelAdminDialog(userId);
	}
}
