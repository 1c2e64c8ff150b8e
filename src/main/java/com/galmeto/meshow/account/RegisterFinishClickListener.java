/*
 * Closes the registration screen: sets the back-press flag on the activity callback, hides the
 * keyboard from the account field, finishes, then plays the slide-out animation.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.CommonUtils;

class RegisterFinishClickListener implements View.OnClickListener {
    final UserRegister owner;

    RegisterFinishClickListener(UserRegister userRegister) {
        owner = userRegister;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivityCallback) owner.callback).backPressed.set(true);
        CommonUtils.hideKeyboard(owner, owner.mAccountInput);
        owner.finish();
        // Must follow finish directly for the transition to apply to this exit.
        owner.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }
}
