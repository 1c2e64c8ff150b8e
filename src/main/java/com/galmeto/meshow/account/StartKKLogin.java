/*
 * Activity that logs in with an account name and password, prefilled from the most recent stored
 * login for accountType and offering a dropdown popup of earlier accounts. submitLogin checks
 * field lengths, shows a non-cancelable loading dialog and hands SnsManager either a password
 * request built from the typed text or an auto-login request built from the stored credential. The
 * outcome comes back through MessageCenter in onMsg: result code 0 closes the screen, while most
 * other codes open an error dialog with retry and cancel. The listener registered in onCreate is
 * removed in onDestroy, which also drops the dialog and popup. Helper listener classes receive
 * this activity and read or change its fields, such as dropdownPopup, dropdownShowing and
 * savedAccounts.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper.UserIdCallback;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.struct.StringTriple;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onClick serves the dropdown arrow, which loadSavedAccounts registers with this; MessageListener2
 * delivers login results to onMsg; the UserIdCallback method is empty.
 */
public class StartKKLogin extends BaseActivity implements View.OnClickListener, MessageListener2, UserIdCallback {

    ImageButton dropdownButton;

    ImageButton deletePhoneButton;

    ImageButton deletePwdButton;

    TextView forgetPwdLink;

    EditText phoneEdit;

    EditText verifyCodeEdit;

    Button loginButton;

    RelativeLayout.LayoutParams layoutParams;
    PopupWindow dropdownPopup;

    private TextView registerButton;

    private String listenerId;

    private LoadingDialog progressDialog;

    /**
     * Sends the login requests built in submitLogin and is cleared in onDestroy.
     */
    private SnsManager loginRequester = new SnsManager();

    ImageView showPasswordIcon;
    /**
     * Recent logins from accountManager; for each entry, first holds the account name shown in the
     * field and dropdown, and third holds the stored credential.
     */
    ArrayList<StringTriple> savedAccounts = new ArrayList<StringTriple>();
    /**
     * When true, submitLogin sends the typed account and password; when false it sends
     * savedPassword as an auto-login request unless savedPassword is null or empty.
     * loadSavedAccounts resets it to false.
     */
    boolean useSavedAccount = false;
    /**
     * Credential taken from the first saved account; a non-empty value makes submitLogin ignore
     * the password field. It is set to "" in onDestroy.
     */
    String savedPassword;

    LoginDbHelper accountManager;

    /**
     * O开登陆账户类型
     */
    int accountType = -2;
    private View editLayout;
    private View usernameLayout;
    /**
     * Rows for the dropdown, each a map with "name" and "drawable" keys, rebuilt by showDropdown;
     * LoginHandler treats a null or empty list as no saved accounts left.
     */
    List<HashMap<String, Object>> dropdownData;

    DropdownAdapter dropdownAdapter;

    /**
     * One listener instance is attached to every popup that showDropdown builds.
     */
    private PopupWindow.OnDismissListener dismissListener = new LoginPopupDismissListener(this);
    /**
     * Holds the activity weakly; message 48 refreshes or tears down the dropdown.
     */
    LoginHandler handler = new LoginHandler(this);

    ListView dropdownList;

    boolean passwordHidden = true;

    private TextWatcher phoneWatcher = new PhoneInputWatcher(this);
    private TextWatcher codeWatcher = new PasswordInputWatcher(this);

    /**
     * Tracks whether dropdownPopup is on screen; toggleDropdown uses it to choose between showing
     * and dismissing.
     */
    boolean dropdownShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kk_start_kk_login_layout);

        // The returned id is kept so onDestroy can unregister this activity.
        listenerId = MessageCenter.getInstance().addListener(this);
        accountManager = LoginDbHelper.getInstance(this.getApplicationContext());
        // Created here so the later showLoading reuses the same dialog instead of building one
        // during a click.
        ensureLoadingDialog();
        // Must run after accountManager is set, because loadSavedAccounts reads the login history
        // through it.
        bindViews();

    }

    boolean defaultState = true;

    @Override
    public void onResult(long userId) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        // Records "31" as the pending page id, the same page id passed to this screen's
        // RemarkReporter calls, before the base onResume runs.
        BaseActivityCallback.pendingPage = "31";
        super.onResume();
    }

    /**
     * Bitmask of RESULT_LOGINNAME (1) and RESULT_PASSWORD (2). Each bit is cleared once its remark
     * is sent, so a value of 3 with both fields filled reports 3102 and 3103 on one submit and is
     * 0 afterwards.
     */
    int reportFlags;

    /**
     * Views must be found before loadSavedAccounts runs, since it writes phoneEdit and
     * verifyCodeEdit and may disable loginButton.
     */
    private void bindViews() {
        editLayout = findViewById(R.id.login_edit_layout);
        usernameLayout = findViewById(R.id.login_username_layout);

        final ImageView backButton = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);

        if (backButton != null) {
            backButton.setOnClickListener(new StartKKLoginCancelListener(this));
        }
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.edit_verify_code);
        loginButton = (Button) findViewById(R.id.login_btn);
        registerButton = (TextView) findViewById(R.id.register_btn);

        loadSavedAccounts();

        // The watchers are attached after loadSavedAccounts has prefilled the fields, so that
        // prefill does not trigger them.
        phoneEdit.addTextChangedListener(phoneWatcher);
        verifyCodeEdit.addTextChangedListener(codeWatcher);
        dropdownShowing = false;
        phoneEdit.setOnFocusChangeListener(new KkAccountFocusListener(this));
        verifyCodeEdit.setOnFocusChangeListener(new KkPasswordFocusListener(this));
        loginButton.setOnClickListener(new KkLoginClickListener(this));
        phoneEdit.setOnTouchListener(new KkAccountTouchListener(this));

        registerButton.setOnClickListener(new LoginMoreClickListener(this));

        forgetBar = findViewById(R.id.register_forget_bar);
    }

    private View forgetBar;

    /**
     * Requires at least 3 characters of account and 6 of password. Only the first failing field
     * gets focus and a toast; for example "ab" with "123456" shows the account tip and returns
     * false.
     */
    private boolean validateInput() {

        String password = "";

        String phone = phoneEdit.getText().toString();
        password = verifyCodeEdit.getText().toString();
        boolean legalPhone = phone != null && phone.length() >= 3;
        boolean legalPassword = password != null && password.length() >= 6;
        if (!legalPhone) {
            CommonUtils.showShortToast(this, getString(com.galmeto.kkplugin.R.string.account_length_min_tip, 3));
            phoneEdit.requestFocus();
        } else if (!legalPassword) {
            verifyCodeEdit.requestFocus();
            CommonUtils.showShortToast(this, getString(com.galmeto.kkplugin.R.string.pwd_length_tip, 6));
        }
        return legalPhone && legalPassword;
    }

    /**
     * Does nothing unless validateInput passes. It then shows the loading dialog, hides the
     * keyboard and submits one request, and a null request from HttpManager is not submitted.
     */
    public void submitLogin() {
        String rsp;
        if (validateInput()) {
            this.showLoading();
            // 隐藏软键盘
            CommonUtils.hideKeyboard(this, verifyCodeEdit);

            PageResult req;
            // Chooses between sending the typed password and sending the stored credential; the
            // credential path reads neither text field.
            if (useSavedAccount) {
                String password = phoneEdit.getText().toString();
                rsp = verifyCodeEdit.getText().toString();
                req = HttpManager.getInstance().createPasswordLoginRequest(password, rsp, accountType, true);
                if (req != null)
                    loginRequester.submitRequest(req);
            } else {
                // use savedPassword
                if (null == savedPassword || savedPassword.equalsIgnoreCase("")) {
                    String password = phoneEdit.getText().toString();
                    rsp = verifyCodeEdit.getText().toString();
                    req = HttpManager.getInstance().createPasswordLoginRequest(password, rsp, accountType, true);
                    if (req != null)
                        loginRequester.submitRequest(req);
                } else {
                    // The masked text that loadSavedAccounts put in the password field is not sent
                    // here, only the stored credential.
                    req = HttpManager.getInstance().createAutoLoginRequest(savedPassword, true);
                    if (req != null)
                        loginRequester.submitRequest(req);
                }
            }

            // Each remark is sent at most once per set bit, and only if the matching field has
            // text at submit time.
            if ((reportFlags & RESULT_LOGINNAME) > 0 && phoneEdit.getText().length() > 0) {
                reportFlags &= ~RESULT_LOGINNAME;
                RemarkReporter.insertLoginNameRemark("31", "3102", phoneEdit.getText().toString());
            }

            if ((reportFlags & RESULT_PASSWORD) > 0 && verifyCodeEdit.getText().length() > 0) {
                reportFlags &= ~RESULT_PASSWORD;
                RemarkReporter.insertNormalPage(this, "31", "3103");
            }

            // Reported on every submit that passes validation.
            RemarkReporter.insertNormalPage(this, "31", "3105");
        }

    }

    public void showLoading() {
        ensureLoadingDialog();
        progressDialog.show();
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Built lazily and made non-cancelable, so it stays up until onMsg or onDestroy hides it.
     */
    private void ensureLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(StartKKLogin.this);
            progressDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_logining));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Bit values for reportFlags.
     */
    private final static int RESULT_LOGINNAME = 1;
    private final static int RESULT_PASSWORD = 2;

    /**
     * 初始化用户点击选择网名
     */
    private void loadSavedAccounts() {
        // Finds the remaining form views and wires their listeners before reading the history.
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        deletePwdButton = (ImageButton) findViewById(R.id.delete_pwd_button);
        forgetPwdLink = (TextView) findViewById(R.id.login_forget_layout);
        forgetPwdLink.setOnClickListener(new LoginClickListener(this));
        deletePhoneButton = (ImageButton) findViewById(R.id.delete_phonenum_button);
        showPasswordIcon = (ImageView) findViewById(R.id.is_show_account_password);
        /**
         * 获取登陆历史记录
         */
        savedAccounts = accountManager.getRecentLogins(accountType);
        dropdownButton.setOnClickListener(this);
        // With history, the newest entry fills the account field; the arrow stays hidden and login
        // is disabled when there is none.
        if (savedAccounts.size() > 0) {
            dropdownButton.setVisibility(View.VISIBLE);
            StringTriple stringTripe = savedAccounts.get(0);
            phoneEdit.setText(stringTripe.first);
            savedPassword = stringTripe.third;
            if (savedPassword != null && !savedPassword.equalsIgnoreCase("")) {
                // Fixed mask text shown in place of the stored credential, which stays in
                // savedPassword; input type 0x81 and the hide icon go with it.
                verifyCodeEdit.setText("************");
                passwordHidden = true;
                showPasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setBackgroundResource(R.drawable.kk_pwd_hide);
                verifyCodeEdit.setInputType(0x81);
            }
            AppSettings.getInstance().setAccountType(accountType);
        } else {
            dropdownButton.setVisibility(View.GONE);
            showPasswordIcon.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        }
        deletePhoneButton.setOnClickListener(new ClearAccountClickListener(this));
        deletePwdButton.setOnClickListener(new ClearPasswordClickListener(this));
        // The clear button sits 5px from the right edge, or 30dp when the arrow is visible so the
        // two don't overlap.
        layoutParams = (RelativeLayout.LayoutParams) deletePhoneButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 5, 0);
        if (dropdownButton.getVisibility() != View.GONE) {
            layoutParams = (RelativeLayout.LayoutParams) deletePhoneButton.getLayoutParams();
            layoutParams.setMargins(0, 0, CommonUtils.dpToPx(this, 30), 0);
            deletePhoneButton.setLayoutParams(layoutParams);
        }

        phoneEdit.setCursorVisible(false);
        // Starts in stored-credential mode; the clear button stays hidden until other listeners
        // show it.
        useSavedAccount = false;
        deletePhoneButton.setVisibility(View.GONE);
        showPasswordIcon.setOnClickListener(new TogglePasswordVisibilityListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before progressDialog is set to null so the dialog does not stay on screen.
        hideLoading();
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;
        progressDialog = null;
        if (dropdownPopup != null) {
            dropdownPopup.dismiss();
            dropdownPopup = null;
        }
        savedPassword = "";
        defaultState = true;
        loginRequester.clear();
    }

    /**
     * Binds its own rows in getView instead of using SimpleAdapter's from/to mapping, so only the
     * "name" value of each map is displayed.
     */
    class DropdownAdapter extends SimpleAdapter {
        final StartKKLogin login = StartKKLogin.this;
        private List<HashMap<String, Object>> mItemArray;

        public DropdownAdapter(Context context, List<HashMap<String, Object>> itemsArray, int resource, String[] from,
                               int[] to) {
            super(context, itemsArray, resource, from, to);
            mItemArray = itemsArray;

        }

        @Override
        public int getCount() {
            return mItemArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println(position);
            DropdownHolder holder = null;
            // Reuses a recycled row and its holder when given one, inflating a new row only when
            // convertView is null.
            if (convertView == null) {
                holder = new DropdownHolder();
                convertView = LayoutInflater.from(StartKKLogin.this).inflate(R.layout.kk_start_user_login_dropdown,
                        parent, false);
                holder.deleteButton = (ImageButton) convertView.findViewById(com.galmeto.kkplugin.R.id.delete);
                holder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (DropdownHolder) convertView.getTag();
            }
            holder.textView.setText(mItemArray.get(position).get("name").toString());

            // New listeners are set on every bind with the current position, so a recycled row
            // acts on its present index.
            holder.textView.setOnClickListener(new KkAccountDropdownItemListener(this, position));

            holder.deleteButton.setOnClickListener(new KkAccountArrowListener(this, position));
            return convertView;
        }
    }

    class DropdownHolder {
        private ImageButton deleteButton;
        private TextView textView;
    }

    /**
     * Keeps only a weak reference, so messages still queued do not keep a destroyed activity
     * alive; once it is collected, messages are ignored.
     */
    static class LoginHandler extends Handler {
        private WeakReference<StartKKLogin> activityRef;

        public LoginHandler(StartKKLogin activity) {
            activityRef = new WeakReference<StartKKLogin>(activity);
        }

        @Override
        public void dispatchMessage(android.os.Message msg) {
            StartKKLogin activity = activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Refreshes the list after it changes. When no rows remain it closes the
                    // popup, empties both fields, hides the arrow and restores the 5px margin.
                    case 48:
                        activity.dropdownAdapter.notifyDataSetChanged();
                        activity.dropdownPopup.update();
                        if (activity.dropdownData == null || activity.dropdownData.size() == 0) {
                            if (activity.dropdownPopup != null) {
                                activity.dropdownShowing = false;
                                activity.dropdownPopup.dismiss();
                                activity.dropdownPopup = null;
                            }
                            activity.phoneEdit.setText("");
                            activity.verifyCodeEdit.setText("");
                            activity.dropdownButton.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.deletePhoneButton.getLayoutParams();
                            layoutParams.setMargins(0, 0, 5, 0);
                            activity.deletePhoneButton.setLayoutParams(layoutParams);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens phone registration, passing "StartKKLogin" as backClass, finishes this screen and
     * reports remark 3106.
     */
    public void openRegister() {
        Intent i = new Intent(this, PhoneRegisterActivity.class);
        i.putExtra("backClass", "StartKKLogin");
        startActivity(i);

        this.finish();
        RemarkReporter.insertNormalPage(null, "31", "3106");
    }

    @Override
    public void onClick(View v) {
        toggleDropdown(v);
    }

    /**
     * 弹出下拉页
     * @param v
     */
    private void toggleDropdown(View v) {
        if (savedAccounts == null || !(savedAccounts.size() >= 0))
            return;
        if (dropdownPopup != null) {//dropdownPopup已创建，直接显示或关闭下拉表
            if (!dropdownShowing) {
                dropdownPopup.showAsDropDown(usernameLayout);
                deletePhoneButton.setVisibility(View.GONE);
                phoneEdit.setCursorVisible(false);
                dropdownButton.setImageResource(R.drawable.kk_active_arrow_up);
                dropdownShowing = true;
            } else {//下拉表已显示，则删除，并将dropdownPoup赋值为null
                dropdownShowing = false;
                dropdownPopup.dismiss();
                // The popup is dropped after dismissal, so the next toggle rebuilds it from
                // savedAccounts.
                dropdownPopup = null;
                dropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
            }
        } else {//否则需要先获取数据显示下拉表

            // showDropdown sets dropdownShowing to false, so this path opens the newly built
            // popup.
            showDropdown(savedAccounts);
            if (!dropdownShowing) {
                dropdownShowing = true;
                dropdownPopup.showAsDropDown(usernameLayout);
                deletePhoneButton.setVisibility(View.GONE);
                phoneEdit.setCursorVisible(false);
                dropdownButton.setImageResource(R.drawable.kk_active_arrow_up);
            } else {
                dropdownShowing = false;
                dropdownPopup.dismiss();
                dropdownPopup = null;
                dropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
            }
        }
    }

    /**
     * 用历史登录账户创建下拉表
     * @param similarAccounts 由 accountManager.getRecentLogins(accountType) 获得
     */
    private void showDropdown(ArrayList<StringTriple> similarAccounts) {
        // Builds one row per saved account. The popup width is editLayout's current width, so this
        // has to run after layout; before layout getWidth() returns 0.
        dropdownData = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < similarAccounts.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", similarAccounts.get(i).first);
            map.put("drawable", com.galmeto.kkplugin.R.drawable.kk_kecked_dialog_close_normal);
            dropdownData.add(map);
        }
        dropdownAdapter = new DropdownAdapter(this, dropdownData, R.layout.kk_start_user_login_dropdown, new String[]{
                "name", "drawable"}, new int[]{R.id.textview, com.galmeto.kkplugin.R.id.delete});
        dropdownList = new ListView(this);
        dropdownList.setAdapter(dropdownAdapter);
        dropdownList.setDivider(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_eeeeee)));
        dropdownList.setDividerHeight(CommonUtils.dpToPx(this, 1));
        CommonUtils.dpToPx(this, 10);
        // A focusable, outside-touchable popup takes touches, and a touch outside it dismisses it
        // and runs dismissListener.
        dropdownPopup = new PopupWindow(dropdownList, editLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setBackgroundDrawable(getResources().getDrawable(com.galmeto.bangim.R.color.kk_f7f7f7));
        dropdownPopup.setFocusable(true);
        dropdownPopup.setOnDismissListener(dismissListener);
        dropdownShowing = false;

    }

    @Override
    public void onMsg(AppMessage msg) {
        int message = msg.getMessageType();
        if (10001013 == message) {
            hideLoading();
            int rc = msg.getResultCode();
            if (rc == 0) {
                finish();
            } else {
                switch (rc) {
                    case 1070103:

                        break;
                    default:
                        hideLoading();
                        String error = ErrorMessages.getErrorMessage(rc);
                        // An error code that maps to the generic unknown text is logged and shown
                        // with the server-code text instead.
                        if (getString(com.galmeto.bangim.R.string.kk_error_unknow).equals(error)) {
                            LogUtils2.error(TAG, "login error=" + rc);
                            error = getString(com.galmeto.bangim.R.string.kk_error_server_rc);
                        }
                        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                        dialog.setTitle(R.string.app_name);
                        dialog.setMessage(error);
                        // Both buttons get listener classes that receive this activity; the dialog
                        // can be left only through them.
                        dialog.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new ConfirmDialogClickListener(this));
                        dialog.setNegativeButton(R.string.kk_cancel, new CancelDialogClickListener(this));
                        dialog.create();
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                }
            }
        }
    }

    /**
     * Opens the forgot-password screen with phoneSmsType 40000010 and reports remark 3104 without
     * closing this screen.
     */
    final void openForgotPassword() {
        Intent intent = new Intent(this, ForgotPassWordActivity.class);
        intent.putExtra("phoneSmsType", 40000010);
        startActivity(intent);
        RemarkReporter.insertNormalPage(null, "31", "3104");
    }

    @SuppressLint("ResourceAsColor")
    public void confirmDeleteAccount(final ArrayList<StringTriple> similarAccounts, final int position) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setButtonTextColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color);
        dialog.setHeader(com.galmeto.kkplugin.R.string.delete_account_info);//删除账号
        dialog.setRichMessage(true, " " + getString(com.galmeto.kkplugin.R.string.delete_account_chat_msg));
        dialog.setPositiveButton(com.galmeto.kkcommon.R.string.kk_delete, new LoginHistoryDeleteListener(this, similarAccounts, position, dialog));

        dialog.setButtonTextColor(com.galmeto.bangim.R.color.kk_ff8400);
        dialog.setNegativeButton(R.string.kk_cancel, null);
        dialog.create().show();
    }
}
