/*
 * Dialog button listener that closes the dialog and opens the forgot-password screen from the
 * fragment's activity, passing 40000019 as the phoneSmsType extra.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;

class ForgotPasswordListener implements DialogInterface.OnClickListener {
	final MeFragment fragment;

	ForgotPasswordListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.getActivity(), ForgotPassWordActivity.class);
		intent.putExtra("phoneSmsType", 40000019);
		fragment.startActivity(intent);
	}
}
