/*
 * Screen for entering the code that confirms unbinding a phone number. It shows the number with
 * its middle digits masked, subscribes to MessageCenter from onCreate to onDestroy, and starts a
 * 1-second countdown on open. requestCode() asks for a code with request type 18, and verifyCode()
 * sends the typed code in an unbind request through SnsManager. onMsg handles type 10001022 for
 * code requests and type 10001042 for the unbind, where success just closes the screen.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneUnregisterVerify extends BaseActivity implements MessageListener2 {
    private static final String TAG = PhoneUnregisterVerify.class.getSimpleName();
    private String msgToken;
    private String phoneNumber;

    Button nextButton;
    EditText codeInput;
    private LoadingDialog progressDialog;

    Button getCodeButton;
    Timer countdownTimer;
    private TimerTask countdownTask;
    int countdown;
    /**
     * Built with this activity, like the countdown task; onDestroy nulls it.
     */
    Handler handler = new PhoneUnregisterCountdownHandler(this);
    Dialog limitDialog;

    private SnsManager snsManager = new SnsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_unregister_phone_number_verify);
        msgToken = MessageCenter.getInstance().addListener(this);
        // Read before initViews, because initViews puts this number into the message text.
        phoneNumber = getIntent().getStringExtra("com.galmeto.meshow.account.PhoneUnregisterVerify.phonenumber");
        initViews();
        // The opening countdown is 1 second; a successful code request in onMsg later sets it to
        // 60.
        startCountdown(1);
    }

    private void startCountdown(int sec) {
        countdown = sec;
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
    }

    private TimerTask createCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask =new PhoneUnregisterCountdownTask(this);

        return countdownTask;
    }

    /**
     * A null or empty number is shown as "", otherwise maskMiddleDigits is applied; Html.fromHtml
     * renders markup in the resulting message string. The code field allows at most 6 digits.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.not_bind_phone_title2);
        ((TextView) findViewById(R.id.unbind_phone_msg)).setText(Html.fromHtml(getString(com.galmeto.bangim.R.string.not_bind_phone_msg,
                !TextUtils.isEmpty(phoneNumber) ? CommonUtils.maskMiddleDigits(phoneNumber) : "")));

        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new PhoneUnregisterCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new PhoneUnregisterResendListener(this));
        codeInput =  findViewById(com.galmeto.bangim.R.id.edt_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verify_code6);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.addTextChangedListener(new PhoneVerifyCodeWatcher(this));
        getCodeButton = findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new PhoneVerifyClickListener(this));
        // Focus goes to the edit_layout container, not the code field itself; onResume does this
        // again each time the screen returns.
        final View focusLayout = findViewById(com.tencent.tmgp.meshow.R.id.edit_layout);
        focusLayout.requestFocus();
    }

    final void requestCode(){
        progressDialog = CommonUtils.showProgressDialog(PhoneUnregisterVerify.this,
                null, getString(com.galmeto.kkplugin.R.string.kk_phone_registering), false, true);
        // Same code request as in registration, but with request type 18; only a non-null
        // PageResult is queued.
        PageResult result = HttpManager.getInstance().createUserInfoRequest(phoneNumber, 18);
        if (result != null) {
            snsManager.addRequest(result);
        }
    }

    /**
     * Sends the phone number and the typed code in an unbind request, then hides the keyboard.
     */
    final void verifyCode() {
        progressDialog = CommonUtils.showProgressDialog(this,
                null, getString(com.galmeto.kkplugin.R.string.kk_phone_registering), false, true);
        PageResult result = HttpManager.getInstance().createUnbindPhoneRequest(phoneNumber,
                codeInput.getText().toString());
        if (result != null) {
            snsManager.addRequest(result);
        }

        CommonUtils.hideKeyboard(PhoneUnregisterVerify.this, codeInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets focus to the container on every resume, not only on the first.
        findViewById(com.tencent.tmgp.meshow.R.id.edit_layout).requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != msgToken) {
            MessageCenter.getInstance().removeListener(msgToken);
            msgToken = null;
        }
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        if (null != countdownTask) {
            countdownTask = null;
        }
        if (null != handler) {
            handler = null;
        }

        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
            limitDialog = null;
        }

        snsManager.release();
    }

    /**
     * If dismiss() throws, the exception is printed and swallowed and the reference is not
     * cleared.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onmsg type=" + msg.getMessageType() + ",rc=" + msg.getResultCode());
        switch (msg.getMessageType()) {
            case 10001022:
                dismissProgress();
                if (msg.getResultCode() == 0) {
                    // Each successful code request restarts the countdown at 60 seconds.
                    startCountdown(60);
                } else if (1220009 == msg.getResultCode()) {
                    // Same lazy single-dialog pattern as in PhoneRegisterVerify, but the body text
                    // is not_bind_phone_failed_limit_count.
                    if (limitDialog == null) {
                        limitDialog = new Dialog(this, com.galmeto.bangim.R.style.Theme_KKDialog);
                        limitDialog.setCanceledOnTouchOutside(false);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view = inflater.inflate(R.layout.kk_layout_dialog, null);

                        Button okButton = view.findViewById(R.id.dialog_button_ok);
                        Button cancelButton = view.findViewById(R.id.dialog_button_cancel);
                        okButton.setText(com.galmeto.bangim.R.string.kk_know);
                        cancelButton.setVisibility(View.GONE);
                        TextView title = (TextView) view.findViewById(com.galmeto.kkplugin.R.id.message);
                        TextView text = (TextView) view.findViewById(com.galmeto.bangim.R.id.text);
                        title.setText(com.galmeto.kkplugin.R.string.kk_register_failed_title);
                        text.setText(com.galmeto.bangim.R.string.not_bind_phone_failed_limit_count);

                        limitDialog.setContentView(view);

                        limitDialog.show();
                        okButton.setOnClickListener(new DismissDialogClickListener(this));
                    } else if (!limitDialog.isShowing()) {
                        limitDialog.show();
                    }
                }else if (1220014 == msg.getResultCode()) {
                    // There is no 1220012 branch here, so that code and every other non-zero code
                    // fall through to the not_bind_phone_failed toast.
                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_phone_verify_minute_error);
                } else {
                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.not_bind_phone_failed);
                }
                break;

            // Reply to the unbind request: success closes the screen without setting a result, and
            // failure shows the ErrorMessages text.
            case 10001042:
                dismissProgress();

                if (msg.getResultCode() == 0) {
                   this.finish();
                } else {
                    CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                }

                break;

            default:
                break;

        }
    }
}
