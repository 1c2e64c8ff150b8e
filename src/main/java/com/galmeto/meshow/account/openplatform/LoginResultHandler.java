/*
 * Turns the result of a YSDK user login into app-side effects. On success it saves the QQ open id,
 * access token and token expiration to UserSettings. It then either syncs through the share helper
 * and posts an app message, or shows a progress dialog and calls cancel on the login callback.
 * Errors map the result flag to a toast, and both errors and cancels close the dialog if it is
 * showing.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.openplatform.share.DefaultSharePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginResultHandler {
	
	private Context context;
	private OpenPlatformLoginer loginCallback;
	private ProgressDialog loadingDialog;
	private static final String tag = LoginResultHandler.class.getSimpleName();
	private DefaultSharePlatform	shareHelper;
    
    public LoginResultHandler(Context con, OpenPlatformLoginer loginer) {
        // Both arguments are required; rejecting null here lets every callback use context and
        // loginCallback without further checks.
        if (con == null || loginer == null) {
            throw new NullPointerException("init fail.");
        }
        
		this.context = con;
        this.loginCallback = loginer;
	}
    
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(context.getString(R.string.kk_logining));
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingDialog build a fresh dialog instead
            // of reusing a dismissed one.
            loadingDialog = null;
        }
    }
	
	public void onLoginSuccess(final UserLoginRet ret) {
		// An empty or null open id counts as a failed login: nothing is saved and only a toast is
		// shown.
		if(TextUtils.isEmpty( ret.open_id) ) {
			CommonUtils.showShortToastRes(context,R.string.kk_login_qq_openid_failed);
		}else {
			// The expiration of the type-1 token is divided by 1000 and narrowed to int before
			// saving, so 7200000 is stored as 7200.
			UserSettings.getInstance().saveQqLogin(ret.open_id,ret.getAccessToken(),(int) (ret.getTokenByType(1).expiration/1000L));
			
			if(null != shareHelper){
				shareHelper.syncUserInfo(context);
				MessageCenter.getInstance().postMessage(new AppMessage(10096, 0, -1, null, null, null));
			}else {
				// Without a share helper the login dialog is shown and loginCallback.cancel()
				// runs, which for QqLoginHandler sends a bind request.
				showLoadingDialog();
                loginCallback.cancel();
			}
		}
	}

    public void onLoginError(UserLoginRet ret) {
        hideLoadingDialog();
        // Three flags get their own message; every other flag, including unknown ones, falls to
        // the general failure text.
        switch (ret.flag) {
        case 3100:
            CommonUtils.showShortToastRes(context, R.string.kk_login_expire_msg);
            break;
        case 3101:
            CommonUtils.showShortToastRes(context, R.string.kk_login_realname_auth_msg);
            break;
        case 1003:
            CommonUtils.showShortToastRes(context, R.string.kk_error_server_rc);
            break;
        default:
            CommonUtils.showShortToastRes(context, R.string.kk_login_fail_msg);
            break;
        }
    }
    
    public void onLoginCancel() {
        LogUtils2.info(tag,"oncancel");
        hideLoadingDialog();
    }
    
}
