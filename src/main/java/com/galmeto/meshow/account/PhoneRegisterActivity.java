/*
 * Collects a phone number for registration and reports what the server says about it. register()
 * reads the input, shows a progress dialog and submits a PhoneRegisterRequest on TaskManager;
 * sendRegisterCode() submits an SmsCodeRequest instead. Replies come back through MessageCenter:
 * onMsg always closes the progress dialog, and for type 10001022 chooses by result code between
 * doing nothing, a dialog or a toast. The activity listens to MessageCenter only between onResume
 * and onPause, while its CallbackRegistry entry lasts from onCreate to onDestroy.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.request.PhoneRegisterRequest;
import com.galmeto.meshow.room.sns.request.SmsCodeRequest;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;

public class PhoneRegisterActivity extends BaseActivity implements MessageListener2, TaskCallback<BaseParser> {

    /**
     * Reset from the input field each time register() or sendRegisterCode() runs, so it holds the
     * last submitted text rather than what is typed now.
     */
    String phoneNumber;
    private long roomId;
    /**
     * Token from MessageCenter.addListener; null means not subscribed, which onResume, onPause and
     * the handler check to avoid adding or removing the listener twice.
     */
    private String msgToken;
    Button nextButton;
    EditText phoneInput;
    private ImageButton deleteButton;
    /**
     * Key returned by CallbackRegistry.register(this), kept so onDestroy removes exactly this
     * entry.
     */
    String registerKey;
    /**
     * Set by showProgress and nulled by dismissProgress, so dismissProgress does nothing when
     * called again.
     */
    private LoadingDialog progressDialog;
    private final int maxCount = 5;

    private SnsManager snsManager = new SnsManager();
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_phone_register_layout);
        // Falls back to 0 when the starting intent carries no "roomId" extra.
        roomId = getIntent().getLongExtra("roomId", 0);

        registerKey = CallbackRegistry.getInstance().register(this);
        initViews();
    }

    /**
     * Wires the title, the close button, the next button, the phone field with its clear button
     * and text watcher, and the agreement link; the right title button is hidden.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.kkplugin.R.string.user_register_title);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new PhoneRegisterCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new PhoneSubmitClickListener(this));
        phoneInput = findViewById(com.galmeto.bangim.R.id.edt_input);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(R.string.enter_phone);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
        deleteButton = findViewById(com.galmeto.bangim.R.id.btn_delete);
        deleteButton.setOnClickListener(new ClearPhoneClickListener(this));
        phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));

        TextView agreement = findViewById(R.id.agreement);

        agreement.setOnClickListener(agreementListener);
    }
    /**
     * A field initializer runs when the activity object is built, before onCreate, so this
     * listener already exists when initViews attaches it.
     */
    private View.OnClickListener agreementListener = new PhoneAgreementClickListener(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();

        snsManager.release();
        CallbackRegistry.getInstance().unregister(registerKey);
    }

    @Override
    protected void onPause() {
        // Unsubscribing here and re-adding in onResume means MessageCenter messages sent while the
        // screen is paused do not reach onMsg.
        if (null != msgToken) {
            MessageCenter.getInstance().removeListener(msgToken);
            msgToken = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume(), so anything the base class reads during resume already
        // sees "25".
        BaseActivityCallback.pendingPage = "25";
        super.onResume();
        if (null == msgToken) {
            msgToken = MessageCenter.getInstance().addListener(this);
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Runs for every message type, not only 10001022, so any delivered message closes the
        // spinner.
        dismissProgress();

        switch (msg.getMessageType()) {
            case 10001022:
                int rc = msg.getResultCode();
                if (rc == 0) {
                    // nothing to do on success
                } else if (rc == 1220009) { // verification code request limit reached
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setTitle(R.string.forget_phone_failed);
                    builder.setMessage(R.string.forget_phone_count_limit);
                    builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, new DismissDialogListener(this));
                    builder.setCancelable(Boolean.valueOf(false));
                    builder.create().show();
                } else if(rc == 1220011) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessage(R.string.kk_need_thunder_regist);
                    builder.setPositiveButton(R.string.kk_thunder_regist, new PhoneExitDialogClickListener(this));
                    builder.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time, new PhoneDismissDialogClickListener(this));
                    builder.setCancelable(Boolean.valueOf(false));
                    builder.create().show();
                } else {
                    // Every other non-zero code becomes a short toast with the text ErrorMessages
                    // maps to that code.
                    CommonUtils.showShortToast(PhoneRegisterActivity.this, ErrorMessages.getErrorMessage(rc));
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog shown here stays open until onMsg calls dismissProgress; the input is sent as
     * typed, with no empty check, and a page event "25"/"2503" is reported.
     */
    protected void register() {
        showProgress(getString(com.galmeto.kkplugin.R.string.registering));
        phoneNumber = phoneInput.getText().toString();

        TaskManager.getInstance()
                .submit(new PhoneRegisterRequest(this, phoneNumber, new PhoneRegisterSmsCallback(this)));

        CommonUtils.hideKeyboard(this, phoneInput);
        RemarkReporter.insertNormalPage((Context) null, "25", "2503");
    }

    public void showProgress(String msg) {
        progressDialog = CommonUtils.showProgressDialog(this, null, msg, false, true);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only an extra code of -65528 closes the screen; any other parser result is ignored here.
     */
    @Override
    public void onResult(BaseParser parser) {
        if (parser.getExtraCode() == -65528) {
            this.finish();
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity alive; once it is collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<PhoneRegisterActivity> activityRef;
        public ActivityHandler(PhoneRegisterActivity activity) {
            activityRef = new WeakReference<PhoneRegisterActivity>(activity);
        }

        /**
         * Overriding dispatchMessage instead of handleMessage means a Runnable or Callback
         * attached to a message is not run; only msg.what is looked at.
         */
        @Override
        public void dispatchMessage(Message msg) {
            PhoneRegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // what == 2 unsubscribes from MessageCenter the same way onPause does, leaving
                // msgToken null so onResume can subscribe again.
                case 2:
                    if (null != activity.msgToken) {
                        MessageCenter.getInstance().removeListener(activity.msgToken);
                        activity.msgToken = null;
                    }
                    break;
            }
        }
    }

    /**
     * Builds a non-cancelable dialog whose positive button goes to LoginRedirectListener with the
     * origin flag; the "next time" button is added only when the screen was not opened from
     * StartKKLogin.
     */
    final void showPhoneUsedDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle((CharSequence) null)
                .setMessage(getResources().getString(com.tencent.tmgp.meshow.R.string.register_phone_used));
        String backClass = getIntent().getStringExtra("backClass");
        boolean isFromStartKKlogin = false;
        // For example, a backClass extra of "StartKKLogin" gives true and a single-button dialog,
        // while a missing, empty or any other value gives false and two buttons.
        if (!TextUtils.isEmpty(backClass) && backClass.equals("StartKKLogin")) {
            isFromStartKKlogin = true;
        }
        builder.setPositiveButton(com.galmeto.kkplugin.R.string.kk_login_rightnow, new LoginRedirectListener(this, isFromStartKKlogin));

        if (!isFromStartKKlogin) {
            builder.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time, new FinishActivityListener(this));
        }
        builder.setCancelable(Boolean.valueOf(false));
        builder.create().show();
    }

    /**
     * Empty input sends nothing; otherwise an SmsCodeRequest is queued with the literal 8, the
     * same number PhoneRegisterVerify passes when it asks for a code.
     */
    final void sendRegisterCode() {
        phoneNumber = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)) {
            TaskManager.getInstance().submit(
                    new SmsCodeRequest(new PhoneForgetSmsCallback(this), phoneNumber, 8));
        }
    }
}
