/*
 * Registration screen where a user picks an account name and a password. onSubmitClick checks the
 * account length, its allowed characters, sensitive words and all-digit names, then the password
 * length and strength and the network, and stops at the first failure with a toast and focus on
 * the field at fault. Only after all checks pass does it show a loading dialog and submit a
 * request through SnsManager. The result comes back through MessageCenter as message type
 * 10001002, which onMsg turns into saved settings and a switch to RegisterSuccess, or into an
 * error toast. The listener added in onCreate is removed in onDestroy.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.widget.StrengthLayout;
import com.tencent.tmgp.meshow.R;
import text.filter.sensitive.SensitiveWordFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UserRegister extends BaseActivity implements MessageCenter.MessageListener2 {
    private static final String LOG_TAG = UserRegister.class.getSimpleName();

    /**
     * Built from LOG_TAG, so its from value is this class's simple name.
     */
    public static final String WEIBO_BACK_URL = "meshow://WeiboBackActivity?from=" + LOG_TAG;

    EditText mAccountInput;
    EditText mPasswordInput;
    StrengthLayout mStrengthLayout;
    Button mSubmitButton;
    ImageView mShowPasswordButton;
    ImageButton mDeleteAccountButton;
    ImageButton mDeletePasswordButton;

    boolean mPasswordVisible = true;

    /**
     * Room id from the launching intent, 0 when absent; it is sent with the register request and
     * may be passed on to RegisterSuccess.
     */
    private long mRoomId;
    /**
     * Runs the register request; onDestroy releases it.
     */
    private final SnsManager mRegisterTask = new SnsManager();
    private LoginDbHelper mDataManager;
    private Dialog mDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Id returned by MessageCenter.addListener, which onDestroy needs to unregister.
     */
    private String listenerId;
    private View.OnClickListener mAgreementClickListener = new RegisterAgreementClickListener(this);
    /**
     * Alternation built from the comma separated sensitive words resource by initSensitiveWords
     * during onCreate.
     */
    private Pattern mSensitivePattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_register);

        // From here on onMsg can receive app messages until onDestroy removes the listener with
        // this id.
        listenerId = MessageCenter.getInstance().addListener(this);
        // Built from the application context, which outlives this activity.
        mDataManager = LoginDbHelper.getInstance(getApplicationContext());

        initViews();

        // onSubmitClick uses mSensitivePattern without a null check, so this has to run during
        // creation, before any submit.
        initSensitiveWords();

        mRoomId = getIntent().getLongExtra("roomId", 0);

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume runs, so anything the base class does there already sees this
        // value.
        BaseActivityCallback.pendingPage = "25";

        super.onResume();
    }

    /**
     * Turns a resource such as "a,b,c" into the regex "(a|b|c)": each word gets a trailing bar and
     * the last bar becomes the closing parenthesis. Words are inserted unquoted, so regex
     * characters in them keep their regex meaning.
     */
    private void initSensitiveWords() {
        String sensitiveWords = getString(com.galmeto.kkplugin.R.string.kk_register_sensitive_words);
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String sensitiveWord : sensitiveWords.split(",")) {
            sb.append(sensitiveWord + "|");
        }
        sb.replace(sb.length() - 1, sb.length(), ")");
        mSensitivePattern = Pattern.compile(sb.toString());
    }

    /**
     * Removes every character that is not allowed in an account name.
     */
    public static String filterInvalidChars(String character) throws PatternSyntaxException {
        // Keeps dots, ASCII letters and digits, underscore, hyphen and CJK ideographs in U+4E00 to
        // U+9FA5 and U+F900 to U+FA2D, and removes everything else including spaces; "ab c!"
        // becomes "abc".
        String regEx = "[^\\.a-zA-Z0-9\u4e00-\u9fa5\uf900-\ufa2d_-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(character);
        return m.replaceAll("").trim();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.kkplugin.R.string.user_register_title);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new RegisterFinishClickListener(this));
        // INVISIBLE hides the right title button but keeps its space in the title bar.
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        initInputViews();

    }

    @SuppressLint("WrongViewCast")
    private void initInputViews() {
        mAccountInput = (EditText) findViewById(com.galmeto.bangim.R.id.edt_input);
        mPasswordInput = (EditText) findViewById(R.id.edit_input_pwd);

        mAccountInput.setBackgroundResource(com.galmeto.bangim.R.color.transparent);
        mPasswordInput.setBackgroundResource(com.galmeto.bangim.R.color.transparent);

        mStrengthLayout = (StrengthLayout) findViewById(R.id.strength_layout);

        mAccountInput.setHint(com.galmeto.kkplugin.R.string.register_account_hint);
        mAccountInput.setHintTextColor(Color.parseColor("#FFBBBBBB"));
        mPasswordInput.setHint(com.galmeto.kkplugin.R.string.register_pwd_hint);
        mPasswordInput.setHintTextColor(Color.parseColor("#FFBBBBBB"));
        // The password field starts masked.
        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mDeleteAccountButton = (ImageButton) findViewById(com.galmeto.bangim.R.id.btn_delete);
        mDeleteAccountButton.setOnClickListener(new ClearAccountClickListener2(this));

        mDeletePasswordButton = (ImageButton) findViewById(R.id.btn_delete_pwd);
        mDeletePasswordButton.setOnClickListener(new ClearPasswordClickListener2(this));

        mAccountInput.setOnFocusChangeListener(new AccountFocusChangeListener(this));
        mPasswordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        mShowPasswordButton = (ImageView) findViewById(R.id.is_show_password);
        mShowPasswordButton.setOnClickListener(new TogglePasswordVisibilityListener2(this));
        mSubmitButton = (Button) findViewById(R.id.submit_btn);
        // Submit starts disabled while both fields are empty.
        mSubmitButton.setEnabled(false);
        mAccountInput.addTextChangedListener(new AccountTextWatcher(this));
        mPasswordInput.addTextChangedListener(new PasswordTextWatcher(this));

        ((TextView) findViewById(R.id.agreement)).setOnClickListener(mAgreementClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops onMsg from being called on this destroyed activity.
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;

        mAccountInput = null;
        mPasswordInput = null;

        // The register dialog is dismissed only while it is showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Releases the SnsManager that ran the register request.
        mRegisterTask.release();
    }

    public void onSubmitClick(View v) {

        // The account is cut to trimmed lower case and written back to the field, so what the user
        // sees is what gets checked and sent; " Abc " becomes "abc".
        String account = mAccountInput.getText().toString().trim().toLowerCase(Locale.US);
        mAccountInput.setText(account);

        CommonUtils.hideKeyboard(UserRegister.this, mAccountInput);

        // The accepted account length is 3 to 16 characters after trimming; "ab" stops here and 17
        // characters stop at the next check.
        if (account == null || account.length() < 3) {
            mAccountInput.requestFocus();
            CommonUtils.showShortToast(UserRegister.this, getString(com.galmeto.kkplugin.R.string.account_length_min_tip, 3));
            return;
        }

        if (account.length() > 16) {
            mAccountInput.requestFocus();
            CommonUtils.showShortToast(UserRegister.this, getString(com.galmeto.kkplugin.R.string.pwd_length_tip_max, 16));
            return;
        }

        // Any character outside the allowed set fails the account, because filtering changes the
        // string: "a.b" passes, "a b" fails.
        String fileterchar = filterInvalidChars(account);
        if (!account.equals(fileterchar)) {
            mAccountInput.requestFocus();
            CommonUtils.showShortToastRes(UserRegister.this, com.galmeto.bangim.R.string.kk_user_register_account_has_sensitive_sre);
            return;
        }


        // The dictionary is loaded from assets on first use; a read failure is only printed and
        // the filter call below still runs.
        if (!SensitiveWordFilter.isLoaded()) {
            try {
                SensitiveWordFilter.load(getAssets().open("kktv/words.dict"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The account is refused when the resource pattern finds a listed word anywhere in it, or
        // when the dictionary filter returns a non-empty result.
        String accountAfterSensitiveFilter = SensitiveWordFilter.filter(account, '*').getResult();
        if (mSensitivePattern.matcher(account).find()
                || (accountAfterSensitiveFilter != null && accountAfterSensitiveFilter.length() > 0)) {
            mAccountInput.requestFocus();
            CommonUtils.showShortToastRes(UserRegister.this, com.galmeto.bangim.R.string.kk_user_register_account_has_sensitive_sre);
            return;
        }

        // An account that CommonUtils.isNumeric accepts is refused as well.
        if(CommonUtils.isNumeric(account)){
            mAccountInput.requestFocus();
            CommonUtils.showShortToastRes(UserRegister.this, com.galmeto.bangim.R.string.kk_user_register_account_all_number);
            return;
        }

        // The password is not trimmed, so leading and trailing spaces count toward its 6 to 16
        // character range.
        String pwd = mPasswordInput.getText().toString();

        if (pwd == null || pwd.length() < 6) {

            mPasswordInput.requestFocus();
            CommonUtils.showShortToast(UserRegister.this, getString(com.galmeto.kkplugin.R.string.pwd_length_tip, 6));
            return;
        }

        if (pwd.length() > 16) {
            mPasswordInput.requestFocus();
            CommonUtils.showShortToast(UserRegister.this, getString(com.galmeto.kkplugin.R.string.pwd_length_tip_max, 16));
            return;
        }

        // On a false result this method returns without a toast or focus change of its own.
        if (!CommonUtils.checkPasswordStrength(pwd, this)) {
            return;
        }

        // A network type of 0 stops the submit before any dialog appears.
        int networktype = CommonUtils.getNetworkType(UserRegister.this);
        if (networktype == 0) {
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
            return;
        }
        // onMsg dismisses this loading dialog through dismissLoading when the result message
        // arrives.
        mLoadingDialog = CommonUtils.showProgressDialog(this, null, getString(com.galmeto.kkplugin.R.string.registering), false, false);
        PageResult req = HttpManager.getInstance().createLoginRequest(account, pwd, mRoomId);
        // Nothing is submitted when createLoginRequest returns null.
        if (req != null)
            mRegisterTask.submit(req);

    }

    /**
     * The field is cleared after dismissing, so a second call does nothing; any exception from
     * dismiss is only printed.
     */
    private void dismissLoading() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils2.info(LOG_TAG, "resultCode=" + requestCode);

        // Request code 256 with RESULT_OK hides the keyboard and closes this screen; every other
        // result goes to the base class.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            CommonUtils.hideKeyboard(UserRegister.this, mAccountInput);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, then sets the exit animation, which has to follow finish
        // to take effect.
        finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onMsg(AppMessage msg) {
        LogUtils2.info(LOG_TAG, "onMsg->type=" + msg.getMessageType() + ",rc="
                + msg.getResultCode());
        // Only message type 10001002 is handled; all other types fall through and are ignored.
        switch (msg.getMessageType()) {
            case 10001002:
                dismissLoading();
                int rs = msg.getResultCode();
                // Result code 0 means success; any other code takes the error branch below.
                if (rs == 0) {
                    AppSettings.getInstance().refreshClientId();

                    LogUtils2.verbose(LOG_TAG, "register success");
                    String account = msg.getStringHParam();
                    String p = msg.getStringLParam();
                    int canInvite = msg.getIntParam();
                    AppSettings.getInstance().setUserAccount(account);
                    AppSettings.getInstance().setLoginType(-2);
                    // The token comes from encryptCredentials over the returned account and
                    // string, is saved as the current token with login type -2, and is passed to
                    // mDataManager.enqueueOperation with the same account.
                    String token = CommonUtils.encryptCredentials(account, p);
                    AppSettings.getInstance().setToken(token);
                    mDataManager.enqueueOperation(account, token, -2, 2);
                    CommonUtils.hideKeyboard(getApplicationContext(), mAccountInput);
                    Intent intent = new Intent(UserRegister.this, RegisterSuccess.class);
                    // roomId is forwarded only when the caller supplied backClass; otherwise
                    // RegisterSuccess gets no roomId.
                    String backClass = getIntent().getStringExtra("backClass");
                    if (backClass != null) {
                        intent.putExtra("backClass", backClass);
                        intent.putExtra("roomId", mRoomId);
                    }

                    if (msg.getData() != null) {
                        // The rooms are copied before the message's own list is cleared, so the
                        // intent keeps them; clearing first would send an empty list.
                        ArrayList rooms = new ArrayList<>((ArrayList) msg.getData());
                        LogUtils2.info(LOG_TAG, "roomList->" + rooms.size());
                        intent.putExtra("rooms", rooms);
                        ((ArrayList) msg.getData()).clear();
                    }

                    intent.putExtra("canInvite", canInvite);
                    // RegisterSuccess is started before this activity finishes, so it follows this
                    // screen rather than the one that opened registration.
                    startActivity(intent);
                    finish();
                    CommonUtils.showShortToastRes(this, com.galmeto.kkplugin.R.string.kk_register_success);
                } else {
                    LogUtils2.error(LOG_TAG, "register failed->" + rs);
                    // Code 1020001 gets its own message about disallowed characters; every other
                    // code is mapped through ErrorMessages.getErrorMessage.
                    if (rs == 1020001) {
                        CommonUtils.showShortToastRes(UserRegister.this, com.tencent.tmgp.meshow.R.string.kk_username_contains_not_allow_character);
                    } else {
                        CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(rs));
                    }
                }
                break;
            default:
                break;
        }
    }

}
