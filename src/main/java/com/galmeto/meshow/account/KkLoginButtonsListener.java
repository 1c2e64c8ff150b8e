/*
 * Routes clicks on the login option buttons of LoginOptionsDialog to the matching mListener
 * callback by view id, then closes the dialog.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.tencent.tmgp.meshow.R;

class KkLoginButtonsListener implements View.OnClickListener {
    final LoginOptionsDialog owner;

    KkLoginButtonsListener(LoginOptionsDialog owner) {this.owner = owner;}

    @Override
    public void onClick(View v) {
        // A click from any other view id calls no callback but still reaches dismiss.
        switch (v.getId()) {
            case R.id.weibo_login:
                if (owner.mListener != null)
                    owner.mListener.onWeiboLogin(v);
                break;
            case R.id.alipay_login:
                if (owner.mListener != null)
                    owner.mListener.onAlipayLogin(v);
                break;
            case R.id.login_kk:
                if (owner.mListener != null)
                    owner.mListener.onKkLogin(v);
                break;
        }
        // Dismiss runs even when mListener is null.
        owner.dismiss();
    }
}
