/*
 * Shows a dialog with weibo, alipay and kk login buttons plus a cancel button, closable by
 * touching outside it. show builds a new Dialog on each call, inflates the layout, finds the four
 * buttons and routes their clicks, and clicks on the content view itself, through one shared
 * KkLoginButtonsListener that holds this object. setListener stores the caller's
 * LoginOptionsListener in a package-visible field, and dismiss closes the dialog that show created
 * most recently.
 */
package com.galmeto.meshow.account;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galmeto.bangim.R;

public class LoginOptionsDialog {

    private final Context mContext;
    private Dialog mDialog;
    /**
     * Package visible, so classes in this package such as the shared click listener can read it;
     * it is null until setListener is called.
     */
    LoginOptionsListener mListener;

    Button weiboLoginButton;
    Button alipayLoginButton;
    Button kkLoginButton;
    Button cancelButton;

    /**
     * Created together with this object, so the one instance handles every view wired up in show.
     */
    private View.OnClickListener mClickListener = new KkLoginButtonsListener(this);

    public interface LoginOptionsListener {
        void onWeiboLogin(View v);

        void onAlipayLogin(View v);

        void onKkLogin(View v);
    }

    public void setListener(LoginOptionsListener l) {
        mListener = l;
    }

    public LoginOptionsDialog(Context context) {
        mContext = context;
    }

    public void show() {
        // Each call builds a fresh Dialog and overwrites mDialog, so dismiss can only reach the
        // dialog from the latest call.
        mDialog = new Dialog(mContext, R.style.Theme_PublishDialog);
        mDialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_morelogin_pop, null);
        mDialog.setContentView(contentView);

        weiboLoginButton = (Button) contentView.findViewById(com.tencent.tmgp.meshow.R.id.weibo_login);
        alipayLoginButton = (Button) contentView.findViewById(com.tencent.tmgp.meshow.R.id.alipay_login);
        kkLoginButton = (Button) contentView.findViewById(com.tencent.tmgp.meshow.R.id.login_kk);
        cancelButton = (Button) contentView.findViewById(com.tencent.tmgp.meshow.R.id.btn_cancel);

        weiboLoginButton.setOnClickListener(mClickListener);
        alipayLoginButton.setOnClickListener(mClickListener);
        kkLoginButton.setOnClickListener(mClickListener);
        cancelButton.setOnClickListener(mClickListener);
        // The root view gets the same listener, so taps on empty parts of the layout reach it too.
        contentView.setOnClickListener(mClickListener);

        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
