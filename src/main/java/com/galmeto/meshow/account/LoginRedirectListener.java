/*
 * Dialog button listener for PhoneRegisterActivity that closes the dialog and moves on to a login
 * screen, carrying along the number typed so far.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the user to phone login or to the normal login with the entered number.
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {

	final PhoneRegisterActivity activity;
	/**
	 * Fixed at construction: true opens StartPhoneLogin and false opens UserLogin; both branches
	 * pass phoneNumber under the phoneNum extra.
	 */
	final boolean startPhoneLogin;
	
	LoginRedirectListener(PhoneRegisterActivity activity, boolean startPhoneLogin) {
		this.activity = activity;
		this.startPhoneLogin = startPhoneLogin;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (startPhoneLogin) {
            Intent phoneLogin = new Intent(activity, StartPhoneLogin.class);
            phoneLogin.putExtra("phoneNum", activity.phoneNumber);
            activity.startActivity(phoneLogin);
            // Finishing right after startActivity takes the register screen off the back stack.
            activity.finish();
        } else {
            Intent userLogin = new Intent(activity, UserLogin.class);
            userLogin.putExtra("phoneNum", activity.phoneNumber);
            activity.startActivity(userLogin);
            activity.finish();
        }
    }

}
