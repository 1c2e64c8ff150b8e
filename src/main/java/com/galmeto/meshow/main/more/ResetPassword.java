/*
 * Changes the account password and has two modes. In normal mode, submit checks the old and new
 * passwords locally, encrypts the old one with the user id, and sends both through
 * createNicknameCheckRequest. When needShowContinuousLoginWindow is true, the old-password field
 * is hidden and only the new password is sent, through createSmsCodeRequest. Replies come back
 * asynchronously through MessageCenter to onMsg, which dismisses the loading dialog and then
 * either stores the encrypted new password and finishes, or shows an error. The listener key
 * obtained in onCreate is what onDestroy uses to unregister.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.widget.StrengthLayout;
import com.tencent.tmgp.meshow.R;

public class ResetPassword extends BaseActivity implements MessageCenter.MessageListener2 {
    EditText oldPasswordEdit;
    ImageView oldDeleteButton;
    EditText newPasswordEdit;
    ImageView newDeleteButton;
    TextView confirmText;

    private EditInputLayout oldPasswordLayout;
    private EditInputLayout newPasswordLayout;
    private View showPasswordToggle;
    StrengthLayout strengthLayout;
    private LoadingDialog loadingDialog;
    /**
     * True while both fields are masked, which is the starting state. togglePasswordVisible
     * reveals the text when it finds this true and flips the flag.
     */
    private boolean passwordVisible = true;
    /**
     * Key returned by addListener; without it onDestroy could not remove this listener.
     */
    private String callbackKey;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_reset_pwd);

        // Registered before any request can be sent, so no reply can arrive before the listener is
        // in place.
        callbackKey = MessageCenter.getInstance().addListener(this);

        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.more_setting_reset_pwd);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(
                new ResetPasswordCloseListener(this));
        confirmText = (TextView) findViewById(com.galmeto.bangim.R.id.right_bt_text);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setClickable(true);
        // The confirm text starts disabled; only the text watchers attached below can enable it.
        confirmText.setEnabled(false);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.kk_title_right_text_seletor);
        confirmText.setTextColor(colorStateList);
        confirmText.setText(com.galmeto.bangim.R.string.kk_confirm);
        confirmText.setOnClickListener(new ResetPasswordSubmitListener(this));

        strengthLayout = (StrengthLayout) findViewById(R.id.strength_layout);
        oldPasswordLayout = (EditInputLayout) findViewById(R.id.reset_password_old);
        newPasswordLayout = (EditInputLayout) findViewById(R.id.reset_password_new);

        // Both EditInputLayouts contain children with the same ids (edt_input, btn_delete), so
        // each lookup is scoped to its own layout rather than the whole activity.
        newPasswordEdit = (EditText) newPasswordLayout.findViewById(com.galmeto.bangim.R.id.edt_input);
        oldPasswordEdit = (EditText) oldPasswordLayout.findViewById(com.galmeto.bangim.R.id.edt_input);
        oldPasswordEdit.setHint(com.galmeto.kkplugin.R.string.reset_pwd_oldpwd);
        newPasswordEdit.setHint(R.string.tips_new_password);
        oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        oldPasswordEdit.addTextChangedListener(new ResetPasswordTextWatcher(this));
        newPasswordEdit.addTextChangedListener(new ResetPasswordStrengthWatcher(this));
        newDeleteButton = (ImageView) newPasswordLayout.findViewById(com.galmeto.bangim.R.id.btn_delete);
        newDeleteButton.setOnClickListener(new ResetPasswordClearFirstListener(this));
        oldDeleteButton = (ImageView) oldPasswordLayout.findViewById(com.galmeto.bangim.R.id.btn_delete);
        oldDeleteButton.setOnClickListener(new ResetPasswordClearSecondListener(this));
        oldPasswordEdit.setOnFocusChangeListener(new ResetPasswordFirstFocusListener(this));
        newPasswordEdit.setOnFocusChangeListener(new ResetPasswordSecondFocusListener(this));
        showPasswordToggle = findViewById(R.id.kk_show_psw);
        // Unselected matches the masked input type just applied to both fields.
        showPasswordToggle.setSelected(false);
        showPasswordToggle.setOnClickListener(new ResetPasswordConfirmListener(this));

        // A network type of 0 is treated as no connection. Here it only warns, and submit repeats
        // the check before sending anything.
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(ResetPassword.this, R.string.kk_error_no_network);
        }

        // In this mode the old field gets filler text and is hidden, and submit never reads it on
        // this branch.
        if (AppSettings.getInstance().needShowContinuousLoginWindow()) {
            // 隐藏旧密码输入框
            oldPasswordEdit.setText("xxxxxx");
            oldPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(ResetPassword.this, "161", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(ResetPassword.this, "161", "97");
    }

    /**
     * Switches both fields between the masked and visible password variants together. Changing the
     * input type can reset the cursor, so the focused field's cursor is moved back to the end. The
     * other field's delete button is hidden.
     */
    final void togglePasswordVisible() {
        if (passwordVisible) {
            passwordVisible = false;
            showPasswordToggle.setSelected(true);
            newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordVisible = true;
            showPasswordToggle.setSelected(false);
            newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (newPasswordEdit.hasFocus()) {
            if (newPasswordEdit.getText() != null) newPasswordEdit.setSelection(newPasswordEdit.getText().length());
            oldDeleteButton.setVisibility(View.GONE);
        }
        if (oldPasswordEdit.hasFocus()) {
            if (oldPasswordEdit.getText() != null) oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
            newDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: network, then login token, then mode. In normal mode an old password
     * shorter than 6 characters is rejected first; for example "abc12" focuses the old field and
     * shows the length tip. Next a new password shorter than 6 is rejected, then one equal to the
     * old password ignoring case, so old "Secret1" with new "secret1" is refused. Last comes the
     * strength check.
     */
    final void submit() {
        if (oldPasswordEdit != null) {
            CommonUtils.hideKeyboard(ResetPassword.this, oldPasswordEdit);
        }
        if (CommonUtils.getNetworkType(ResetPassword.this) == 0) {
            CommonUtils.showShortToastRes(ResetPassword.this, R.string.kk_error_no_network);
        } else if (TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
            CommonUtils.showShortToastRes(ResetPassword.this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
        } else if (AppSettings.getInstance().needShowContinuousLoginWindow()) {
            String newPassword = newPasswordEdit.getText().toString();
            if (CommonUtils.checkPasswordStrength(newPassword, this)) {
                showLoading(getString(R.string.verify_code_submit));
                HttpManager.getInstance().createSmsCodeRequest(newPassword);
            }
        } else {
            String oldPwd = oldPasswordEdit.getText().toString();
            if (oldPwd == null || oldPwd.length() < 6) {
                oldPasswordEdit.requestFocus();
                CommonUtils.showShortToast(ResetPassword.this,
                        getString(com.galmeto.kkplugin.R.string.pwd_length_tip, 6));
                return;
            }
            String originPwd = "";
            // Only the old password is encrypted, keyed by the user id as a string; the new
            // password is passed as plain text.
            originPwd = CommonUtils.encryptCredentials(String.valueOf(AppSettings.getInstance().getUserId()), oldPwd);
            String newPwd = newPasswordEdit.getText().toString();
            if (newPwd == null || newPwd.length() < 6) {
                newPasswordEdit.requestFocus();
                CommonUtils.showShortToast(ResetPassword.this,
                        getString(com.galmeto.kkplugin.R.string.pwd_length_tip, 6));
                return;
            }
            if (newPwd.equalsIgnoreCase(oldPwd)) {
                newPasswordEdit.requestFocus();
                CommonUtils.showShortToastRes(ResetPassword.this, R.string.new_old_password_same);
                return;
            }

            // The loading dialog is shown before the request and is dismissed only in onMsg, once
            // a reply arrives.
            if (CommonUtils.checkPasswordStrength(newPwd, this)) {
                showLoading(getString(R.string.verify_code_submit));
                HttpManager.getInstance().createNicknameCheckRequest(originPwd, newPwd);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the saved key stops replies from reaching this destroyed activity;
        // the cleared fields are not used again.
        MessageCenter.getInstance().removeListener(callbackKey);
        callbackKey = null;
        newPasswordEdit = null;
        oldPasswordEdit = null;
    }

    @Override
    public void onMsg(AppMessage message) {
        switch (message.getMessageType()) {
            case 10001005:
                hideLoading();
                if (message.getResultCode() == 0) {
                    LoginDbHelper loginDbHelper =
                            LoginDbHelper.getInstance(getApplicationContext());
                    String encryptPass = CommonUtils.encryptCredentials("" + AppSettings.getInstance().getUserId(),
                            message.getStringHParam());
                    AppSettings.getInstance().setPassword(encryptPass);
                    loginDbHelper.enqueueOperation(null, encryptPass, 0,
                            3);
                    finish();
                } else {
                    CommonUtils.showShortToast(ResetPassword.this,
                            ErrorMessages.getErrorMessage(message.getResultCode()));
                }
                break;
            case 40000012:
                hideLoading();
                if (message.getResultCode() == 0) {
                    CommonUtils.showShortToastRes(ResetPassword.this, com.galmeto.bangim.R.string.kk_set_password_ok);
                    finish();
                } else {
                    CommonUtils.showShortToastRes(ResetPassword.this, com.galmeto.bangim.R.string.kk_set_password_failed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message only takes effect when the dialog is first created; later calls reuse the
     * existing dialog with its first message.
     */
    public void showLoading(String message) {
        createLoadingDialog(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void createLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(message);
            // The dialog cannot be cancelled by touch or back, so hideLoading is the only way it
            // closes.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }
}
