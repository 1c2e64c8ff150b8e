/*
 * Activity where the user enters a new password. Separate listener classes handle the clear
 * button, focus, masking toggle, strength display and submission, while this class waits on
 * MessageCenter for a message of type 40000012 that carries the result. On success it updates the
 * password flags in AppSettings, opens RegisterSuccess if the activity was launched with
 * "is_from_regist", and finishes. On failure it only shows a toast. Leaving with back runs
 * handleExit instead. The MessageCenter listener is added in onCreate and removed in onDestroy
 * using the key it returned.
 */
package com.galmeto.meshow.main.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.RegisterSuccess;
import com.galmeto.meshow.widget.StrengthLayout;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class SetPassword extends BaseActivity implements MessageCenter.MessageListener2 {

    ProgressDialog progressDialog;
    StrengthLayout strengthLayout;
    EditText passwordInput;
    Button commitButton;
    ImageButton deleteButton;
    boolean passwordFlag;
    ImageView showPasswordToggle;
    /**
     * Starts true, which matches the masked password input type that initViews sets.
     */
    boolean isMasked = true;
    private String listenerKey;
    boolean isFromForget;
    boolean isFromRegist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key returned here is the only way to unregister this activity in onDestroy.
        listenerKey = MessageCenter.getInstance().addListener(this);
        setContentView(R.layout.kk_set_pwd);
        initViews();
        // The launch flags are read after the views are built. They are used only later, by
        // handleExit.
        isFromForget = getIntent().getBooleanExtra("is_from_forget", false);
        isFromRegist = getIntent().getBooleanExtra("is_from_regist", false);
    }

    private void initViews() {
        TextView title;
        title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(com.galmeto.kkplugin.R.string.kk_main_set_pwd_dialog_title);
        final ImageView done = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        done.setOnClickListener(new SetPasswordDoneListener(this));

        strengthLayout = (StrengthLayout) findViewById(R.id.strength_layout);
        passwordInput = (EditText) findViewById(R.id.edit_input_pwd);
        passwordInput.setHint(getString(com.galmeto.kkplugin.R.string.pwd_hint));
        // Combining the text class with the password variation makes the field mask the characters
        // as they are typed.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete_pwd);
        deleteButton.setOnClickListener(new SetPasswordClearListener(this));
        passwordInput.setOnFocusChangeListener(new SetPasswordFocusListener(this));

        showPasswordToggle = (ImageView) findViewById(R.id.is_show_password);
        showPasswordToggle.setOnClickListener(new SetPasswordVisibilityListener(this));

        passwordInput.addTextChangedListener(new SetPasswordStrengthWatcher(this));

        commitButton = (Button) findViewById(R.id.commit_button);
        // Commit starts disabled. Nothing in this class enables it again, so enabling it is up to
        // the listeners attached above.
        commitButton.setEnabled(false);

        commitButton.setOnClickListener(new SetPasswordSubmitListener(this));
    }

    /**
     * The registration flag takes precedence over the forgot-password flag. With neither flag set,
     * leaving the screen does nothing extra.
     */
    final void handleExit() {
        if (isFromRegist) {
            startRegisterSuccess();
        } else if (isFromForget) {
            // Only a signed-in, non-guest user coming from the forgot-password flow has their
            // stored user info cleared and a message of type 10001025 posted. SettingActivity
            // handles messages of that type as its logout reply.
            if (!AppSettings.getInstance().isGuest()) {
                AppSettings.getInstance().clearUserInfo();
                AppMessage appMessage = new AppMessage(10001025, 0, 0, null, null, null);
                MessageCenter.getInstance().postMessage(appMessage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, so handleExit does its work while the activity is
        // already on its way out.
        super.onBackPressed();
        handleExit();
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
        case 40000012:
            // Checked first because the dialog field may be null or already closed when the reply
            // arrives.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (msg.getResultCode() == 0) {
                CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_set_password_ok);

                // All three password flags are updated together, so other screens stop offering
                // the set-password prompt.
                AppSettings.getInstance().setHasPassword(true);
                AppSettings.getInstance().setNeedSetPassword(false);
                AppSettings.getInstance().setShowSetPasswordTip(false);
                // Reads the launch extra again rather than isFromRegist. Both hold the same value.
                if (getIntent().getBooleanExtra("is_from_regist", false)) {
                    startRegisterSuccess();
                }

                finish();
            }
            else {
                // On failure the screen stays open so the user can submit again.
                CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_set_password_failed);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Builds the RegisterSuccess intent by forwarding the registration extras that this activity
     * received.
     */
    private void startRegisterSuccess() {
        Intent intent = new Intent(SetPassword.this, RegisterSuccess.class);
        Intent intent2 = getIntent();
        ArrayList rooms = (ArrayList) intent2.getSerializableExtra("rooms");
        // The room list is forwarded only if it is non-null and has at least one entry.
        if (rooms != null && rooms.size() > 0) {
            intent.putExtra("rooms", rooms);
        }
        // A missing "canInvite" extra is forwarded as -1.
        intent.putExtra("canInvite", intent2.getLongExtra("canInvite", -1));
        intent.putExtra("RegisterSuccess.udpd", intent2.getStringExtra("RegisterSuccess.udpd"));
        intent.putExtra("phoneNum", intent2.getStringExtra("phoneNum"));
        String backClass = getIntent().getStringExtra("backClass");
        // backClass and roomId are forwarded only when a roomId was supplied (anything other than
        // -1). backClass itself can still be null.
        if (intent2.getLongExtra("roomId", -1) != -1) {
            intent.putExtra("backClass", backClass);
            intent.putExtra("roomId", intent2.getLongExtra("roomId", -1));
        }
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips removal when no listener key was stored.
        if (!TextUtils.isEmpty(listenerKey))
            MessageCenter.getInstance().removeListener(listenerKey);
    }
}
