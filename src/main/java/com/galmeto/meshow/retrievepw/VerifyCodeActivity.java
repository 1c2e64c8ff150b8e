/*
 * Screen that takes a 6-digit SMS code, lets the user ask for a new code after a 60-second wait,
 * and turns server answers into navigation. Text input gates the next button; verifyCode and
 * requestCode build requests through HttpManager and send them through one SnsManager, and the
 * answers come back asynchronously to onMsg, which onCreate registers with MessageCenter. The
 * countdown runnable reposts itself every second on the activity handler until it reaches zero.
 * onDestroy stops the countdown, unregisters the listener and cancels the requests, so ticks and
 * message callbacks end with the screen.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

/**
 * SMS code step after ForgotPassWordActivity. The code goes to the request of the flow that
 * phoneSmsType names: 40000010 password recovery (the code logs the user in, then
 * ResetPassWordActivity takes the new password), 40000019 phone identification, anything else
 * phone binding. A done step returns RESULT_OK to the phone entry screen.
 */
public class VerifyCodeActivity extends BaseActivity implements MessageCenter.MessageListener2 {
    private static final String TAG = VerifyCodeActivity.class.getSimpleName();

    /**
     * Key returned by MessageCenter.addListener and needed to unregister in onDestroy; it is null
     * after that.
     */
    private String listenerId;
    private String phone;
    /**
     * Flow selector from the phoneSmsType extra; it is 0 when the extra is absent, which falls
     * into the binding branch everywhere.
     */
    private int smsType;
    EditText codeInput;
    Button nextButton;
    ImageButton deleteButton;
    Button getCodeButton;
    /**
     * Seconds left before a new code may be requested; only countdownTick and startCountdown
     * change it, both on the main thread.
     */
    int countdown;
    private final Handler handler = new Handler();
    /**
     * One manager for every request of this screen, so onDestroy can cancel them all at once.
     */
    private final SnsManager requestManager = new SnsManager();

    /**
     * Each run first decrements, then either re-enables the button at zero or shows the remaining
     * seconds and reposts itself one second later. Starting from 61, the first run shows 60, and
     * the 61st run, 60 seconds later, restores the button.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            // Using <= 0 also covers a start value of 1 or less, which re-enables the button on
            // the first run.
            if (countdown <= 0) {
                getCodeButton.setText(R.string.get_verify_code_ret);
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(countdown + getString(R.string.again_verify_code));
                getCodeButton.setEnabled(false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_register_phone_number_verify);
        phone = getIntent().getStringExtra("phone");
        smsType = getIntent().getIntExtra("phoneSmsType", 0);
        listenerId = MessageCenter.getInstance().addListener(this);
        initViews();
        // The phone entry screen has just asked for a code.
        startCountdown(60);
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        // The same smsType checks decide the title, the code request mode, the verify request and
        // the handling of answers, so a new flow must be added in all four places.
        if (smsType == 40000010) {
            title.setText(R.string.phone_num_verify);
        } else if (smsType == 40000019) {
            title.setText(R.string.kk_phone_identify);
        } else {
            title.setText(com.galmeto.bangim.R.string.more_count_bind_phone);
        }
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so that it does not stay open over the
                // previous screen.
                CommonUtils.hideKeyboard(VerifyCodeActivity.this, codeInput);
                finish();
            }
        });
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        nextButton = (Button) findViewById(R.id.nextButton);
        // Starts disabled; the watcher enables it only at exactly 6 characters.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        codeInput = (EditText) findViewById(com.galmeto.bangim.R.id.edt_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verify_code6);
        // The length filter caps the field at 6 characters, the exact length that enables next.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        deleteButton = (ImageButton) findViewById(com.galmeto.bangim.R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exact match: 5 digits keep next disabled, and the filter prevents a 7th.
                nextButton.setEnabled(s.length() == 6);
                deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        getCodeButton = (Button) findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        codeInput.requestFocus();
    }

    private void startCountdown(int seconds) {
        // Removing any pending tick first keeps two countdowns from running side by side when a
        // new code is confirmed mid-count.
        handler.removeCallbacks(countdownTick);
        // One more than seconds, because countdownTick decrements before it displays: 60 becomes
        // 61, and the first tick shows 60.
        countdown = seconds + 1;
        // The first tick runs synchronously, so the button is already disabled when this method
        // returns.
        countdownTick.run();
    }

    /** Asks for a new code for the same number and flow. */
    final void requestCode() {
        // The countdown is not started here; it restarts only when the 10001022 answer reports
        // success, so a failed request leaves the button enabled.
        int mode = smsType == 40000010 ? 2 : (smsType == 40000019 ? 20 : 4);
        PageResult request = HttpManager.getInstance().createUserInfoRequest(phone, mode);
        // A null request sends nothing and shows nothing.
        if (request != null) {
            requestManager.sendRequest(request);
        }
    }

    /** Sends the typed code to the request of this flow. */
    final void verifyCode() {
        String code = codeInput.getText().toString();
        PageResult request;
        // smsType 40000019 is paired with createAppealRequest and 40000010 with
        // createBindPhoneRequest; onMsg handles the answers of all three branches in one case.
        if (smsType == 40000019) {
            request = HttpManager.getInstance().createAppealRequest(phone, code);
        } else if (smsType == 40000010) {
            request = HttpManager.getInstance().createBindPhoneRequest(phone, code);
        } else {
            // Binds the phone to the signed-in user (request 10001018).
            request = HttpManager.getInstance().createFollowRequest(phone, code, getIntent().getLongExtra("roomId", -1));
        }
        if (request != null) {
            requestManager.sendRequest(request);
        }
        CommonUtils.hideKeyboard(this, codeInput);
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onMsg type=" + msg.getMessageType() + " rc=" + msg.getResultCode());
        switch (msg.getMessageType()) {
            // Success restarts the 60-second wait; a failure shows the error and leaves the button
            // as it was.
            case 10001022:
                if (msg.getResultCode() == 0) {
                    startCountdown(60);
                } else {
                    CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
                break;
            // All verify answers share one branch; the flow is told apart by smsType, not by the
            // message type.
            case 40000019:
            case 40001011:
            case 10001018:
                if (msg.getResultCode() == 0 && smsType == 40000010) {
                    // The code check logged the phone's user in, who now sets a new password.
                    Intent intent = new Intent(this, ResetPassWordActivity.class);
                    // roomId is passed on unchanged, and it is -1 when the extra was absent.
                    intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
                    // The reset screen is started before this one finishes, so it takes this
                    // screen's place on the stack.
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else if (msg.getResultCode() == 0) {
                    if (msg.getMessageType() == 40000019) {
                        // Only the identification answer stores the phone as the identify number;
                        // binding just closes the screen.
                        AppSettings.getInstance().setIdentifyNumber(phone);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Failures keep the screen open so the code can be typed again.
                    CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps ticks from touching the views of a destroyed screen.
        handler.removeCallbacks(countdownTick);
        if (listenerId != null) {
            MessageCenter.getInstance().removeListener(listenerId);
            // listenerId is cleared so that a second call does nothing.
            listenerId = null;
        }
        requestManager.cancelAll();
    }
}
