/*
 * Lets the user enter and submit a new password, then routes back to a room or to the main screen.
 * One MessageCenter listener is registered for the activity's whole life, from onCreate to
 * onDestroy. submitPassword sends the request through SnsManager, and onMsg handles message type
 * 10001005 as well as a separate client-id refresh message. Pressing back opens MainActivity, may
 * clear the login and closes this screen.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.widget.StrengthLayout;
import com.tencent.tmgp.meshow.R;

public class ResetPassWordActivity extends BaseActivity implements MessageCenter.MessageListener2 {
    private String listenerId;
    Button submitButton;
    ImageButton deleteButton;
    EditText passwordInput;
    ImageView showPasswordView;
    StrengthLayout strengthLayout;
    private ProgressDialog progressDialog;
    boolean passwordVisible = true;
    private SnsManager requestManager = new SnsManager();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_user_resetpw);
        this.listenerId = MessageCenter.getInstance().addListener(this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the back key (code 4) is acted on; every path returns false and super.onKeyDown is
        // never called.
        if (i != 4) {
            return false;
        }
        // MainActivity is started before notifyLogout runs and before this screen finishes.
        startActivity(new Intent(this, MainActivity.class));
        notifyLogout();
        finish();
        return false;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.kkplugin.R.string.kk_main_set_pwd_dialog_title);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ResetPassWordCloseClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        this.strengthLayout = (StrengthLayout) findViewById(R.id.strength_layout);
        this.submitButton = (Button) findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new ResetPassWordSubmitClickListener(this));
        this.passwordInput = (EditText) findViewById(R.id.edit_input_pwd);
        this.passwordInput.requestFocus();
        this.passwordInput.setHint(R.string.tips_new_password);
        this.deleteButton = (ImageButton) findViewById(R.id.btn_delete_pwd);
        this.deleteButton.setOnClickListener(new ResetPassWordClearClickListener(this));
        // Input type 129 is text with the password variation, so the typed characters are masked.
        this.passwordInput.setInputType(129);
        this.passwordInput.addTextChangedListener(new ResetPassWordTextWatcher(this));
        this.showPasswordView = (ImageView) findViewById(R.id.is_show_password);
        this.showPasswordView.setOnClickListener(new ResetPassWordVisibilityClickListener(this));
    }

    final void notifyLogout() {
        // Clears login state and posts message 10001025 with zero codes only when AppSettings
        // reports no login; a logged-in user is left unchanged.
        if (!AppSettings.getInstance().isLoggedIn()) {
            AppSettings.getInstance().clearLogin();
            MessageCenter.getInstance().postMessage(new AppMessage(10001025, 0, 0, null, null, null));
        }
    }

    protected void submitPassword() {
        CommonUtils.hideKeyboard(this, this.passwordInput);
        // A password that fails checkPasswordStrength sends nothing and shows no progress,
        // although the keyboard has already been hidden.
        if (CommonUtils.checkPasswordStrength(this.passwordInput.getText().toString(), this)) {
            showProgress(getString(R.string.verify_code_submit));
            // The new password goes in as the second argument with null as the first; a null
            // request is not sent, which leaves the progress dialog up until some message arrives.
            PageResult createNicknameCheckRequest = HttpManager.getInstance().createNicknameCheckRequest(null, this.passwordInput.getText().toString());
            if (createNicknameCheckRequest != null) {
                this.requestManager.sendRequest(createNicknameCheckRequest);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed after super.onDestroy, and pending requests are cancelled last.
        MessageCenter.getInstance().removeListener(this.listenerId);
        this.listenerId = null;
        this.requestManager.cancelAll();
    }

    @Override
    public void onMsg(AppMessage appMessage) {
        // Every incoming message closes the progress dialog before its type is checked.
        dismissProgress();
        if (appMessage.getMessageType() == 10001005) {
            if (appMessage.getResultCode() == 0) {
                long longExtra = getIntent().getLongExtra("roomId", -1);
                // A positive room id returns to that room; otherwise the main screen opens.
                if (longExtra > 0) {
                    try {
                        // The room activity is looked up by name; if the class cannot be found,
                        // the stack trace is printed and the callback, toast and finish below
                        // still run.
                        Intent intent = new Intent(this, Class.forName("com.galmeto.kkcommon.activity.KKRoomActivity"));
                        intent.putExtra("roomId", longExtra);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CommonUtils.startIntent(this, intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
                // A ResetPassWordRequestTask is registered with CallbackRegistry, and the id that
                // register returns is not kept.
                addMsgCallback();
                CommonUtils.showShortToastRes(this, R.string.reset_password_suc);
                finish();
                return;
            }
            // Any non-zero result for this type only shows the mapped error toast, and the screen
            // stays open.
            CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(appMessage.getResultCode()));
        } else if (appMessage.getMessageType() != 21212121 || appMessage.getResultCode() != 0) {
        } else {
            // Type 21212121 with result 0 refreshes the client id and queues the current token in
            // LoginDbHelper with arguments 0 and 3; all other messages are ignored.
            AppSettings.getInstance().refreshClientId();
            String loginToken = AppSettings.getInstance().getToken();
            LoginDbHelper.getInstance(getApplicationContext()).enqueueOperation(null, loginToken, 0, 3);
        }
    }

    private void addMsgCallback() {
        CallbackRegistry.getInstance().register(new ResetPassWordRequestTask(this));
    }

    public void showProgress(String str) {
        prepareProgress(str);
        this.progressDialog.show();
    }

    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void prepareProgress(String str) {
        // Built only once; later calls keep the message text from the first call.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(str);
            this.progressDialog.setTitle(R.string.app_name);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
