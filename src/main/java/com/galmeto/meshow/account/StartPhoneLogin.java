/*
 * Activity that logs in with a phone number and an SMS code. The phone field is prefilled from the
 * newest saved login of type -5, or from a "phoneNum" extra, which also triggers a code request by
 * clicking the get-code button. The login button is enabled only when the phone has 11 characters
 * and the code has 6, matching the input length filters. submitLogin remembers the number, shows a
 * loading dialog and asks HttpManager for a bind-phone request; onMsg handles message 40001011,
 * saving a credential built from the phone number and the returned password before opening
 * MainActivity. A Timer with PhoneCountdownTask and PhoneCountdownHandler drives the code-resend
 * countdown.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.request.SmsCodeRequest;
import com.galmeto.meshow.struct.StringTriple;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartPhoneLogin extends BaseActivity implements MessageListener2 {

    public EditText phoneEdit;

    EditText codeEdit;

    private LoadingDialog loadingDialog;

    /**
     * Captured at submit time, so onMsg pairs the returned password with the number that was sent
     * even if the field changes later.
     */
    private String phoneNumber;

    private Button loginButton;

    LoginDbHelper accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kk_start_phone_login_layout);
        listenerId = MessageCenter.getInstance().addListener(this);

        accountManager = LoginDbHelper.getInstance(this);

        // Read before bindViews, which uses it to prefill the field and request a code.
        presetPhone = getIntent().getStringExtra("phoneNum");

        bindViews();

        // Sets the initial enabled state, since the prefill alone may not meet the 11 and 6 length
        // rule.
        updateLoginButton();

    }


    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    public void fillPhone(String phoneNum) {
        if (phoneEdit != null) {
            phoneEdit.setText(phoneNum);
        }
        if (getCodeButton != null) {
            getCodeButton.callOnClick();
        }
    }

    private String presetPhone;

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "30";
        super.onResume();
    }

    private String listenerId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;
        hideLoading();
        loadingDialog = null;
        if (dropdownPopup != null) {
            dropdownPopup.dismiss();
            dropdownPopup = null;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private View editLayout;
    private View usernameLayout;

    /**
     * The views are found before loadSavedAccount, which hides deletePhoneButton and enables or
     * disables getCodeButton; loginButton must also exist before onCreate calls updateLoginButton.
     */
    private void bindViews() {

        editLayout = findViewById(R.id.phone_edit_layout);
        usernameLayout = findViewById(R.id.login_username_layout);

        phoneEdit =  (EditText) findViewById(R.id.edit_phone);
        deletePhoneButton = findViewById(R.id.delete_phonenum_button);
        deletePhoneButton.setVisibility(View.GONE);
        deletePhoneButton.setOnClickListener(new PhoneClearTextListener(this));

        getCodeButton = (Button) findViewById(R.id.get_verify_code);
        getCodeButton.setOnClickListener(new PhoneGetCodeListener(this));

        // The 11-character limit matches the length updateLoginButton requires.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.addTextChangedListener(new PhoneInputWatcher2(this));
        phoneEdit.setOnTouchListener(new PhoneAccountTouchListener(this));
        codeEdit = (EditText) findViewById(R.id.edit_verify_code);
        // Caps the code at 6 characters, the exact length updateLoginButton requires.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.addTextChangedListener(new PhoneLoginCodeWatcher(this));

        loginButton = (Button) findViewById(R.id.login_btn);

        loginButton.setOnClickListener(new PhoneLoginClickListener(this));

        final ImageView backButton = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);

        if (backButton != null) {
            backButton.setOnClickListener(new PhoneCancelListener(this));
        }
        // The saved account is applied first, so a non-empty presetPhone overrides it. Both
        // setText calls fire the watchers already attached above.
        loadSavedAccount();
        if (!TextUtils.isEmpty(presetPhone)) {
            fillPhone(presetPhone);
        }
    }

    Button getCodeButton;

    View deletePhoneButton;

    /**
     * Holds the saved phone logins; it is refilled only when the query returns entries.
     */
    List<StringTriple> savedAccounts = new ArrayList<StringTriple>();

    ImageView arrowIcon;

    /**
     * Type -5 is the same type onMsg passes to enqueueOperation, so numbers saved after a phone
     * login show up here.
     */
    private void loadSavedAccount() {

        List<StringTriple> list = accountManager.getRecentLogins(-5);
        if (list != null && list.size() > 0) {
            savedAccounts.clear();
            savedAccounts.addAll(list);
        }
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        if (savedAccounts.size() > 0) {
            // The arrow is the dropdown trigger only when history exists; otherwise it is hidden
            // and requesting a code is disabled.
            arrowIcon.setOnClickListener(new PhoneLoginSubmitListener(this));
            StringTriple st = savedAccounts.get(0);
            String phone = st.first;
            phoneEdit.setText(phone);
            phoneEdit.setCursorVisible(false);
            deletePhoneButton.setVisibility(View.GONE);
            getCodeButton.setEnabled(true);
        } else {
            arrowIcon.setVisibility(View.GONE);
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * Enables login only for an exact 11-character phone and 6-character code; for example 11
     * digits with a 5-character code leaves it disabled.
     */
    public void updateLoginButton() {
        if (phoneEdit.getText().length() == 11 && codeEdit.getText().length() == 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }

    }

    /**
     * Submits nothing for an empty field; otherwise an SmsCodeRequest for the number goes to
     * TaskManager with PhoneSmsCodeCallback as the receiver.
     */
    final void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            TaskManager.getInstance().submit(new SmsCodeRequest(new PhoneSmsCodeCallback(this), phone, 8));
        }
    }

    /**
     * Seconds remaining, the timer driving the ticks, and whether a countdown is running.
     */
    int countdown;
    Timer countdownTimer;
    boolean countingDown;

    /**
     * Ticks start immediately and repeat every 1000 ms on a daemon Timer, so the timer thread does
     * not keep the process alive.
     */
    void startCountdown(int secs) {
        countdown = secs;
        countdownTimer = new Timer(true);
        TimerTask timerTask = createCountdownTask();
        countdownTimer.schedule(timerTask, 0, 1000);
        countingDown = true;
    }

    /**
     * Cancels any earlier task before creating the new one, so two tasks never decrement countdown
     * at once.
     */
    private TimerTask createCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new PhoneCountdownTask(this);
        return countdownTask;
    }

    private TimerTask countdownTask;

    /**
     * Handler for the countdown, given to PhoneCountdownHandler together with this activity.
     */
    Handler handler = new PhoneCountdownHandler(this);
    PopupWindow dropdownPopup;

    boolean dropdownShowing = false;
    /**
     * 弹出下拉页
     */
    final void toggleDropdown() {
        if (savedAccounts == null || !(savedAccounts.size() >= 0))
            return;
        if (dropdownPopup != null) {//dropdownPopup已创建，直接显示或关闭下拉表
            if (!dropdownShowing) {
                dropdownPopup.showAsDropDown(usernameLayout);
                deletePhoneButton.setVisibility(View.GONE);
                phoneEdit.setCursorVisible(false);
                arrowIcon.setImageResource(R.drawable.kk_active_arrow_up);
                dropdownShowing = true;
            } else {//下拉表已显示，则删除，并将dropdownPoup赋值为null
                dropdownShowing = false;
                dropdownPopup.dismiss();
                dropdownPopup = null;
                arrowIcon.setImageResource(R.drawable.kk_active_arrow_down);
            }
        } else {//否则需要先获取数据显示下拉表
            // buildDropdown sets dropdownShowing to false, so this path shows the new popup.
            buildDropdown();
            if (!dropdownShowing) {
                dropdownShowing = true;
                dropdownPopup.showAsDropDown(usernameLayout);
                arrowIcon.setImageResource(R.drawable.kk_active_arrow_up);
            } else {
                dropdownShowing = false;
                dropdownPopup.dismiss();
                dropdownPopup = null;
                arrowIcon.setImageResource(R.drawable.kk_active_arrow_down);
            }

        }
    }

    /**
     * A fresh adapter and list are made on each build. The popup takes editLayout's current width,
     * which is 0 before layout.
     */
    private void buildDropdown() {
        PhoneAccountDropdownAdapter accountDropdownAdapter = new PhoneAccountDropdownAdapter(this);
        ListView dropdownList = new ListView(this);
        dropdownList.setAdapter(accountDropdownAdapter);
        dropdownList.setDivider(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_eeeeee)));
        dropdownList.setDividerHeight(CommonUtils.dpToPx(this, 1));
        CommonUtils.dpToPx(this, 10);
        dropdownPopup = new PopupWindow(dropdownList, editLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setBackgroundDrawable(getResources().getDrawable(com.galmeto.bangim.R.color.kk_f7f7f7));
        dropdownPopup.setFocusable(true);
        dropdownPopup.setOnDismissListener(dismissListener);
        dropdownShowing = false;
    }

    /**
     * Attached to every popup built by buildDropdown.
     */
    private PopupWindow.OnDismissListener dismissListener = new PhoneDropdownDismissListener(this);

    /**
     * 点击登陆
     */
    public void submitLogin() {
        String phone, veriCode;
        phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone))
            return;
        veriCode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(veriCode))
            return;
        // Saved for onMsg, which stores the returned credential under this number.
        phoneNumber = phone;
        showLoading();
        // The loading dialog shown above is hidden in onMsg when a message of type 40001011
        // arrives.
        HttpManager.getInstance().createBindPhoneRequest(phone, veriCode);
        RemarkReporter.insertNormalPage(null, "30", "3003");
    }

    private void showLoading() {
        ensureLoadingDialog();
        loadingDialog.show();
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(StartPhoneLogin.this);
            loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_logining));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        int message = msg.getMessageType();
        if (40001011 == message) {
            hideLoading();
            int rc = msg.getResultCode();
            if (rc == 0) {
                String data = msg.getStringHParam();
                // An empty parameter is only logged, and the flow still goes on to open
                // MainActivity.
                if(TextUtils.isEmpty(data)){
                    LogUtils2.error(TAG, "not phoneregister or other register");
                }else{
                    // The only success path that returns without opening MainActivity.
                    if(TextUtils.isEmpty(phoneNumber)){
                        LogUtils2.error(TAG, "mPhoneNum is null !!!");
                        return;
                    }else {
                        try {
                            // The password from the server is re-encrypted together with the phone
                            // number; that credential is saved in AppSettings with key-login mode
                            // 2 and queued in LoginDbHelper as type -5.
                            JSONObject obj= CommonUtils.decodeCredentials(data);
                            if(obj!=null&&obj.has("password")){
                                String password=obj.getString("password");
                                String cred= CommonUtils.encryptCredentials(phoneNumber,password);
                                AppSettings.getInstance().setPassword(cred);
                                AppSettings.getInstance().setKeyLoginMode(2);
                                LoginDbHelper.getInstance(this).enqueueOperation(phoneNumber,cred, -5,2);
                            }else {
                                LogUtils2.error(TAG, "server error:quick register has no phoneNumber1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils2.error(TAG, "server error:quick register has no phoneNumber2");
                        }
                    }
                }

                // Reached for every result code 0 except an empty phoneNumber, including when the
                // credential could not be decoded or stored.
                startActivity(new Intent(this, MainActivity.class));
                finish();

            } else {
                // The loading dialog was already hidden above, so the user can retry after the
                // toast.
                CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                LogUtils2.error(TAG, "phone login failed rc == " + msg.getResultCode());
            }

        }
    }

    /**
     * Row holder with a view and its text label.
     */
    static class PhoneHolder {
        View view;
        TextView textView;
    }


}
