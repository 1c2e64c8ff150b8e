/*
 * Screen for entering the verification code sent to a phone number during registration or password
 * recovery. onCreate subscribes to MessageCenter for the whole activity lifetime, reads the number
 * and two origin flags from the intent, and starts a 60-second countdown on a daemon Timer.
 * requestCode() asks for a new code and verifyCode() sends the typed code in a bind request; both
 * show a progress dialog and hand a non-null PageResult to SnsManager. Replies arrive in onMsg:
 * type 10001022 answers a code request, and type 40001011 answers verification, where success
 * opens SetPassword and closes this screen. onDestroy cancels the timer, drops the listener and
 * dialog and releases SnsManager.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.main.more.SetPassword;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneRegisterVerify extends BaseActivity implements MessageListener2 {
    private static final String TAG = PhoneRegisterVerify.class.getSimpleName();
    private String msgToken;
    private String phoneNumber;

    Button nextButton;
    EditText codeInput;
    private ImageButton deleteButton;
    private EditInputLayout verifyCodeLayout;
    private LoadingDialog progressDialog;

    /**
     * The countdown task and handler are built with this activity, and their shared value is
     * countdown, which startCountdown resets.
     */
    Button getCodeButton;
    Timer countdownTimer;
    private TimerTask countdownTask;
    int countdown;
    Handler handler = new PhoneRegisterCountdownHandler(this);
    /**
     * Built once on the first limit error and shown again on later ones.
     */
    Dialog limitDialog;

    /**
     * Both come from intent extras that default to false; they choose which page events are
     * reported and are passed on to SetPassword.
     */
    boolean isFromForget;
    boolean isFromRegister;

    private SnsManager snsManager = new SnsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_register_phone_number_verify);
        // Added here and removed only in onDestroy, so replies are still delivered while the
        // screen is paused.
        msgToken = MessageCenter.getInstance().addListener(this);
        initViews();
        // Read after initViews and stays null if the extra is absent; that null is then passed
        // unchanged into both requests.
        phoneNumber = getIntent().getStringExtra("com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber");
        isFromForget = getIntent().getBooleanExtra("is_from_forget", false);
        isFromRegister = getIntent().getBooleanExtra("is_from_regist", false);
        startCountdown(60);
    }

    /**
     * Each call makes a new daemon Timer and schedules a fresh task with no delay and a 1000 ms
     * period; for example startCountdown(60) sets countdown to 60 with ticks at 0, 1000, 2000 ms
     * and so on.
     */
    private void startCountdown(int sec) {
        countdown = sec;
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
    }

    /**
     * Cancels the previous task before replacing it, so only the newest task keeps running on its
     * timer.
     */
    private TimerTask createCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask =new PhoneRegisterCountdownTask(this);

        return countdownTask;
    }

    /**
     * The code field takes digits only and its LengthFilter caps it at 6 characters; focus goes to
     * the code field when the screen opens.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.kkplugin.R.string.kk_register_verify_code_title);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new CloseKeyboardFinishListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new ResendClickListener(this));
        codeInput = findViewById(com.galmeto.bangim.R.id.edt_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verify_code6);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        deleteButton = findViewById(com.galmeto.bangim.R.id.btn_delete);
        deleteButton.setOnClickListener(new ClearInputListener(this));
        codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
        getCodeButton = findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new SubmitClickListener(this));
        verifyCodeLayout = findViewById(R.id.verify_code_in);
        verifyCodeLayout.setFocusable(true);
        codeInput.setFocusable(true);
        codeInput.requestFocus();
    }

    /**
     * The result of createUserInfoRequest is queued only when it is non-null. Page events follow
     * the flags, so if both flags are set both "2506" and "2606" are reported.
     */
    final void requestCode(){
        progressDialog = CommonUtils.showProgressDialog(PhoneRegisterVerify.this,
                null, getString(com.galmeto.kkplugin.R.string.kk_phone_registering), false, true);
        PageResult result = HttpManager.getInstance().createUserInfoRequest(phoneNumber, 8);
        if (result != null) {
            snsManager.addRequest(result);
        }
        if (isFromRegister) {
            RemarkReporter.insertNormalPage((Context) null, "25", "2506");
        }

        if(isFromForget){
            RemarkReporter.insertNormalPage((Context) null, "26", "2606");
        }
    }

    /**
     * Sends the phone number and the current text of the code field, which holds at most 6 digits,
     * then hides the keyboard once the request is queued.
     */
    final void verifyCode() {
        progressDialog = CommonUtils.showProgressDialog(this,
                null, getString(com.galmeto.kkplugin.R.string.kk_phone_registering), false, true);
        PageResult result = HttpManager.getInstance().createBindPhoneRequest(phoneNumber,
                codeInput.getText().toString());
        if (result != null) {
            snsManager.addRequest(result);
        }

        CommonUtils.hideKeyboard(PhoneRegisterVerify.this, codeInput);

        if (isFromRegister) {
            RemarkReporter.insertNormalPage((Context) null, "25", "2505");
        }

        if(isFromForget){
            RemarkReporter.insertNormalPage((Context) null, "26", "2605");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancelling the Timer stops further ticks; the limit dialog is dismissed only if it is
     * showing at that moment.
     */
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
     * If dismiss() throws, the exception is printed and swallowed and progressDialog keeps its old
     * reference.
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

    /**
     * Progress is dismissed only for the two handled types, so other messages leave a running
     * spinner open.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onmsg type=" + msg.getMessageType() + ",rc=" + msg.getResultCode());
        switch (msg.getMessageType()) {
            case 10001022:
                dismissProgress();
                if (msg.getResultCode() == 0) {
                    // A successful code request restarts the countdown at 60 through a new timer
                    // and task.
                    startCountdown(60);
                } else if (1220009 == msg.getResultCode()) {
                    // First limit error: inflate kk_layout_dialog, hide its cancel button, fill in
                    // title and text, then show; later limit errors reuse the same dialog and show
                    // it only if it is hidden.
                    if (limitDialog == null) {
                        limitDialog = new Dialog(this, com.galmeto.bangim.R.style.Theme_KKDialog);
                        limitDialog.setCanceledOnTouchOutside(false);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view = inflater.inflate(R.layout.kk_layout_dialog, null);

                        Button okButton = view.findViewById(R.id.dialog_button_ok);
                        Button cancelButton = view.findViewById(R.id.dialog_button_cancel);
                        okButton.setText(com.galmeto.bangim.R.string.kk_know);
                        cancelButton.setVisibility(View.GONE);
                        TextView title = view.findViewById(com.galmeto.kkplugin.R.id.message);
                        TextView text = view.findViewById(com.galmeto.bangim.R.id.text);
                        title.setText(com.galmeto.kkplugin.R.string.kk_register_failed_title);
                        text.setText(com.galmeto.kkplugin.R.string.kk_register_failed_limit_count);

                        limitDialog.setContentView(view);

                        // The OK listener is attached right after show(), both on the same thread.
                        limitDialog.show();
                        okButton.setOnClickListener(new HideDialogListener(this));
                    } else if (!limitDialog.isShowing()) {
                        limitDialog.show();
                    }
                } else if (1220012 == msg.getResultCode()) {
                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_register_failed_used);
                } else if (1220014 == msg.getResultCode()) {
                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_phone_verify_minute_error);
	            } else {
                    CommonUtils.showShortToastRes(this, com.galmeto.kkplugin.R.string.kk_register_failed_other);
                }
                break;

            case 40001011:
                dismissProgress();

                // A successful verification builds the intent for SetPassword, carrying both
                // origin flags.
                if (msg.getResultCode() == 0) {
                    Intent intent = new Intent(this, SetPassword.class);
                    intent.putExtra("is_from_forget", isFromForget);
                    intent.putExtra("is_from_regist", isFromRegister);
                    if (msg.getData() != null) {
                        // Copies the list before clearing the message's own list, so the intent
                        // keeps the rooms; for example 3 rooms go in as "rooms" and the message's
                        // list is left empty.
                        ArrayList rooms = new ArrayList<>((ArrayList) msg.getData());
                        LogUtils2.info(TAG, "roomList->" + rooms.size());
                        intent.putExtra("rooms", rooms);
                        ((ArrayList) msg.getData()).clear();
                    }
                    // The int parameter and the H and L string parameters of the message go in as
                    // "canInvite", "RegisterSuccess.udpd" and "phoneNum".
                    intent.putExtra("canInvite", msg.getIntParam());
                    intent.putExtra("RegisterSuccess.udpd", msg.getStringHParam());
                    intent.putExtra("phoneNum", msg.getStringLParam());

                    String backClass = getIntent().getStringExtra("backClass");

                    // backClass and roomId are forwarded only when the incoming intent has a
                    // roomId; with no "roomId" extra the default -1 skips both, and backClass may
                    // still be null when forwarded.
                    if (getIntent().getLongExtra("roomId", -1) != -1) {
                        intent.putExtra("backClass", backClass);
                        intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
                    }
                    startActivity(intent);
                    // Finishing after startActivity takes this screen off the back stack, so Back
                    // from SetPassword does not return here.
                    finish();
                } else {
                    // Failed verification shows the text ErrorMessages maps to the result code and
                    // keeps the screen open for another try.
                    CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                }

                break;

            default:
                break;

        }
    }
}
