/*
 * Collects a phone number and asks the server to start phone verification in one of three modes,
 * chosen by the phoneSmsType extra. submitPhone sends a request through SnsManager. onMsg handles
 * AppMessage type 10001022 by opening VerifyCodeActivity on success, or by showing a limit dialog,
 * a registration prompt or an error toast. The MessageCenter listener is added in onResume and
 * removed in onPause or soon after VerifyCodeActivity is launched, while the CallbackRegistry
 * registration used by onResult lasts from onCreate to onDestroy. A successful result from
 * VerifyCodeActivity finishes this screen.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.request.SmsCodeRequest;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;

public class ForgotPassWordActivity extends FromWhereActivity implements MessageCenter.MessageListener2, TaskCallback<BaseParser> {
    String requestListenerId;
    /**
     * Null whenever no MessageCenter listener is registered; the null checks in onResume, onPause
     * and MessageHandler rely on this to avoid adding twice or removing twice.
     */
    private String msgListenerId;
    EditText phoneInput;
    /**
     * Last phone number read from the input, refreshed by both requestSmsCode and submitPhone.
     */
    String phoneText;
    Button nextButton;
    ImageButton deleteButton;
    private View qqServiceView;
    private View wechatServiceView;
    private View phoneServiceView;
    /**
     * Mode from the phoneSmsType extra, 0 if absent; 40000010 and 40000019 get their own titles,
     * request types and dialogs, and every other value falls into the shared last branch.
     */
    private int smsType;
    private ProgressDialog progressDialog;
    /**
     * Matches the literal 5 used with startActivityForResult and checked in onActivityResult.
     */
    private final int requestCode = 5;
    private SnsManager requestManager = new SnsManager();
    /**
     * Holds the activity only weakly; see MessageHandler.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_user_forgetpw);
        this.smsType = getIntent().getIntExtra("phoneSmsType", 0);
        // This id is unregistered in onDestroy.
        this.requestListenerId = CallbackRegistry.getInstance().register(this);
        initViews();
    }

    @SuppressLint({"WrongViewCast"})
    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.kk_title_text);
        TextView textView2 = (TextView) findViewById(R.id.forgetHelpView);
        View findViewById = findViewById(R.id.song_service);
        // For 40000019 and the default mode the song_service view is hidden; only 40000010 keeps
        // it visible.
        if (this.smsType == 40000010) {
            textView.setText(R.string.phone_num_verify);
            textView2.setText(R.string.forget_help);
        } else if (this.smsType == 40000019) {
            textView.setText(R.string.kk_phone_identify);
            textView2.setText(com.galmeto.bangim.R.string.bind_phone_help);
            findViewById.setVisibility(View.GONE);
        } else {
            textView.setText(com.galmeto.bangim.R.string.more_count_bind_phone);
            textView2.setText(com.galmeto.bangim.R.string.bind_phone_help);
            findViewById.setVisibility(View.GONE);
        }
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ForgotPassWordBackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        this.nextButton = (Button) findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(new ForgotPassWordSubmitClickListener(this));
        this.phoneInput = (EditText) findViewById(com.galmeto.bangim.R.id.edt_input);
        // Input type 3 is TYPE_CLASS_PHONE, which gives a phone-number keypad.
        this.phoneInput.setInputType(3);
        this.phoneInput.setHint(R.string.enter_phone);
        this.deleteButton = (ImageButton) findViewById(com.galmeto.bangim.R.id.btn_delete);
        this.deleteButton.setOnClickListener(new ForgotPassWordClearClickListener(this));
        this.phoneInput.addTextChangedListener(new ForgotPassWordPhoneTextWatcher(this));
        this.qqServiceView = findViewById(R.id.qq_service);
        this.qqServiceView.setOnClickListener(new ForgotPassWordQqServiceClickListener(this));
        this.wechatServiceView = findViewById(R.id.wechat_service);
        this.wechatServiceView.setOnClickListener(new ForgotPassWordWechatServiceClickListener(this));
        this.phoneServiceView = findViewById(R.id.phone_service);
        this.phoneServiceView.setOnClickListener(new ForgotPassWordPhoneServiceClickListener(this));
    }

    final void requestSmsCode() {
        this.phoneText = this.phoneInput.getText().toString();
        // An empty field sends nothing; otherwise an SmsCodeRequest with type 8 is submitted to
        // TaskManager and answered through ForgotPassWordSmsCodeCallback.
        if (!TextUtils.isEmpty(this.phoneText)) {
            TaskManager.getInstance().submit(new SmsCodeRequest(new ForgotPassWordSmsCodeCallback(this), this.phoneText, 8));
        }
    }

    protected void submitPhone() {
        // The progress dialog is shown before the request is built, and onMsg dismisses it when
        // any message arrives.
        showProgress(getString(R.string.verify_code_submit));
        this.phoneText = this.phoneInput.getText().toString();
        PageResult createUserInfoRequest;
        // Request type per mode: 40000010 sends 2, 40000019 sends 20, and anything else sends 4,
        // so smsType 0 gives createUserInfoRequest(phone, 4).
        if (this.smsType == 40000010) {
            createUserInfoRequest = HttpManager.getInstance().createUserInfoRequest(this.phoneText, 2);
        } else if (this.smsType == 40000019) {
            createUserInfoRequest = HttpManager.getInstance().createUserInfoRequest(this.phoneText, 20);
        } else {
            createUserInfoRequest = HttpManager.getInstance().createUserInfoRequest(this.phoneText, 4);
        }
        // A null request is not sent, but the keyboard is still hidden, the page event is still
        // reported, and the progress dialog stays up until some message arrives.
        if (createUserInfoRequest != null) {
            this.requestManager.sendRequest(createUserInfoRequest);
        }
        CommonUtils.hideKeyboard(this, this.phoneInput);
        RemarkReporter.insertNormalPage((Context) null, "26", "2603");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending SnsManager requests are cancelled before the callback registration is dropped.
        this.requestManager.cancelAll();
        CallbackRegistry.getInstance().unregister(this.requestListenerId);
    }

    @Override
    protected void onPause() {
        // While the activity is paused, no AppMessage reaches onMsg; onResume registers the
        // listener again.
        if (this.msgListenerId != null) {
            MessageCenter.getInstance().removeListener(this.msgListenerId);
            this.msgListenerId = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "26";
        super.onResume();
        if (this.msgListenerId == null) {
            this.msgListenerId = MessageCenter.getInstance().addListener(this);
        }
    }

    @Override
    public void onMsg(AppMessage appMessage) {
        // The progress dialog is closed for every incoming message, whatever its type; only type
        // 10001022 is handled further.
        dismissProgress();
        if (appMessage.getMessageType() == 10001022) {
            int resultCode = appMessage.getResultCode();
            if (resultCode == 0) {
                // Success forwards the phone from the message's string parameter, together with
                // the mode and the roomId (default -1), backclass and applyStatus (default 0)
                // extras taken from this activity's own intent.
                Intent intent2 = new Intent(this, VerifyCodeActivity.class);
                intent2.putExtra("phone", appMessage.getStringHParam());
                intent2.putExtra("phoneSmsType", this.smsType);
                intent2.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
                intent2.putExtra("backclass", getIntent().getStringExtra("backclass"));
                intent2.putExtra("applyStatus", getIntent().getIntExtra("applyStatus", 0));
                startActivityForResult(intent2, 5);
                // Message what=2 makes MessageHandler remove the MessageCenter listener when the
                // handler runs, after VerifyCodeActivity has been started.
                Message message = new Message();
                message.what = 2;
                this.messageHandler.sendMessage(message);
            } else if (resultCode == 1220009) {
                // Code 1220009 shows a dialog that cannot be cancelled by back or by an outside
                // touch; its title and message depend on the mode, and its single button uses
                // ForgotPassWordCloseDialogListener.
                CustomDialog.AlertDialogBuilder alertDialogBuilder = new CustomDialog.AlertDialogBuilder(this);
                alertDialogBuilder.setCancelable(false);
                if (this.smsType == 40000010) {
                    alertDialogBuilder.setTitle(R.string.forget_phone_failed);
                    alertDialogBuilder.setMessage(R.string.forget_phone_count_limit);
                } else if (this.smsType == 40000019) {
                    alertDialogBuilder.setTitle(R.string.kk_phone_identify_failed);
                    alertDialogBuilder.setMessage(R.string.identify_phone_count_limit);
                } else {
                    alertDialogBuilder.setTitle(R.string.bind_phone_failed);
                    alertDialogBuilder.setMessage(R.string.bind_phone_count_limit);
                }
                alertDialogBuilder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, new ForgotPassWordCloseDialogListener(this));
                alertDialogBuilder.setCanceledOnTouchOutside(false);
                alertDialogBuilder.create().show();
            } else if (resultCode == 1220011) {
                // Code 1220011 shows a two-button dialog only in mode 40000010; in the other modes
                // the code produces no visible response.
                if (this.smsType == 40000010) {
                    CustomDialog.AlertDialogBuilder alertDialogBuilder2 = new CustomDialog.AlertDialogBuilder(this);
                    alertDialogBuilder2.setCancelable(false);
                    alertDialogBuilder2.setMessage(R.string.kk_need_thunder_regist);
                    alertDialogBuilder2.setPositiveButton(R.string.kk_thunder_regist, new ForgotPassWordRetryDialogListener(this));
                    alertDialogBuilder2.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time, new ForgotPassWordDialogDismissListener(this));
                    alertDialogBuilder2.setCanceledOnTouchOutside(false);
                    alertDialogBuilder2.create().show();
                }
            } else {
                // Any other result code becomes a toast with the text from ErrorMessages.
                CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(resultCode));
            }
        }
    }

    /**
     * Handler that reaches the activity through a WeakReference, so queued messages do not keep a
     * destroyed activity alive; once the activity has been collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<ForgotPassWordActivity> activityRef;

        public MessageHandler(ForgotPassWordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message message) {
            ForgotPassWordActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 2:
                        if (activity.msgListenerId != null) {
                            MessageCenter.getInstance().removeListener(activity.msgListenerId);
                            activity.msgListenerId = null;
                            break;
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only RESULT_OK (-1) for request code 5 finishes this screen, whatever the backclass
        // extra holds.
        if (i2 == -1 && i == 5) {
            String stringExtra = getIntent().getStringExtra("backclass");
            if (TextUtils.isEmpty(stringExtra) || !TextUtils.equals(stringExtra, "ApplyLiveHelper")) {
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Opens a VIEW intent on a tel: URI built from AppStorage.servicePhone, which lets the dialer
     * show the number.
     */
    public void callService() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + AppStorage.servicePhone)));
    }

    /**
     * Opens a chat deep link through a VIEW intent only if the checked package is installed;
     * otherwise a not-installed toast is shown.
     */
    public void openQq() {
        if (RoomUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://www.videoapp.example")));
            return;
        }
        CommonUtils.showShortToastRes(this, R.string.kk_qq_not_install);
    }

    public void onVerifyDone() {
    }

    public void showProgress(String str) {
        prepareProgress(str);
        this.progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void prepareProgress(String str) {
        // The dialog is created only once; later calls reuse it without changing its message, so
        // the text from the first call stays.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(str);
            this.progressDialog.setTitle(R.string.app_name);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onResult(BaseParser baseParser) {
        // Finishes the activity when a task result carries extra code -65528; other results are
        // ignored.
        if (baseParser.getExtraCode() == -65528) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
