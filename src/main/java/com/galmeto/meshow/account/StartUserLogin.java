/*
 * Runs a login screen that starts WeChat and QQ logins through YSDKApi, opens the phone and KK
 * login screens, and reacts to results that arrive as AppMessage objects from MessageCenter. A
 * platform button checks that the app is installed and recent enough, resets both platform
 * holders, sets loginType and calls YSDKApi.login. The YSDK result comes back as message 2120,
 * which copies tokens into the WeChat or QQ holder and then either fetches user info or hands off
 * to LoginResultHandler. The final outcome arrives as message 10001013: success opens
 * MainActivity, while result code 1070103 after a QQ or WeChat attempt opens OpenPlatformRegiste
 * with the matching holder. The activity forwards onCreate, onActivityResult, onResume, onPause,
 * onRestart, onStop and onDestroy to YSDKApi, and onDestroy removes the listeners that onCreate
 * registers.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.login.YsdkUserListener;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.contact.cache.MessageDbHelper;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.openplatform.LoginResultHandler;
import com.galmeto.meshow.account.openplatform.OpenPlatformRegiste;
import com.galmeto.meshow.account.openplatform.QqLoginHandler;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.UserInfoStruct;
import com.galmeto.meshow.struct.StringTriple;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;

/**
 * Registering with MessageCenter and CallbackRegistry in onCreate is what makes onMsg and
 * onResult(BaseParser) reachable; LoginDbHelper.UserIdCallback supplies onResult(long).
 */
public class StartUserLogin extends BaseActivity implements View.OnClickListener, MessageCenter.MessageListener2, TaskCallback<BaseParser>, LoginDbHelper.UserIdCallback {

    private static final String TAG = "StartUserLogin";
    /**
     * Starts at 0, so the first back press is always at least 2000 ms later and always shows the
     * quit toast.
     */
    private long lastBackPressTime;
    /**
     * Read only in onMsg. When loginType is 0 and this is ACCOUNT, the stored login mode becomes
     * 1.
     */
    private LoginMode currentMode = LoginMode.ACCOUNT;
    private LoginDbHelper accountStore;
    /**
     * Static handle to the live instance. It is set in onCreate and set back to null in onDestroy,
     * so it is null before creation and after destruction.
     */
    public static Activity activity;

    private SnsManager snsManager = new SnsManager();
    private LoginOptionsDialog moreLoginPopup;
    private PopupWindow popupWindow;
    private ImageView loadingImage;
    /**
     * Starts at -2. onMsg compares it with -3 and -4 when it picks the toast for a failed account
     * login.
     */
    private int lastErrorCode = -2;
    private String pendingAccount;
    private final String wechatPackage = "com.tencent.mm";
    /**
     * Opened by the positive button of the WeChat install or update dialog.
     */
    private final String wechatUrl = "http://weixin.qq.com/m";
    /**
     * Opened by the positive button of the QQ install or update dialog.
     */
    private final String qqUrl = "http://im.qq.com";
    private boolean touchActive = false;
    private LinearLayout bottomButtonLayout;
    private boolean loginPending = false;
    private String msgListenerId;
    private String kkListenerId;
    private ArrayList<StringTriple> firstItems = new ArrayList<>();
    private ArrayList<StringTriple> secondItems = new ArrayList<>();
    int selectedIndex = 0;
    private boolean firstShow = true;
    private boolean showSkip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_start_user_login_new);
        StartUserLogin.activity = this;
        // YSDK is initialised with this activity before its user listener is installed, and the
        // listener is also kept in userListener.
        YSDKApi.onCreate(this);
        userListener = new YsdkUserListener(this);
        YSDKApi.setUserListener(userListener);

        LogUtils2.info(TAG, "onCreate ...");
        // onDestroy passes these two ids back to remove exactly these registrations.
        msgListenerId = MessageCenter.getInstance().addListener(this);
        kkListenerId = CallbackRegistry.getInstance().register(this);

        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);

        // A shared helper built from the application context rather than the activity. onMsg
        // queues account operations on it after an account login.
        accountStore = LoginDbHelper.getInstance(getApplicationContext());

        initViews();
    }

    private void initViews() {
        // The dialog is created up front because the 2120 and 2110 branches of handleLoginEvent
        // change its message and show it only when it is not null.
        createLoadingDialog();
        TextView tvAgreement = (TextView) findViewById(R.id.agreement);
        tvAgreement.setOnClickListener(agreementClickListener);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        findViewById(R.id.btn_skip).setOnClickListener(new StartUserLoginToMainListener(this));
        // Posts DELAYED_MSG to the handler after 100 ms. UserLoginHandler acts on it once the
        // views are set up.
        handler.sendEmptyMessageDelayed(DELAYED_MSG, 100);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Plays a single zoom of loadingImage from scale 1 to 1.2, using the 15000 value passed to
     * Animations.scaleAnimation. A repeat count of 0 means it runs once, fillAfter keeps the
     * enlarged size when it ends, and onDestroy clears it.
     */
    final void startLoadingAnimation() {
        ScaleAnimation animation = Animations.scaleAnimation(15000, 1f, 1.2f, 1f, 1.2f);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        loadingImage.startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchActive = false;
        return super.onTouchEvent(event);
    }

    private LoadingDialog loadingDialog;

    /**
     * Creates the dialog if none exists yet, for example after onDestroy has cleared it, and then
     * shows it. Repeated calls reuse the same dialog.
     */
    public void showLoading() {
        createLoadingDialog();
        loadingDialog.show();
    }

    /**
     * The null and isShowing checks let this run at any point, including from onDestroy when the
     * dialog was never shown.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the dialog once per instance until onDestroy sets it to null. It cannot be cancelled
     * by the back key or by a touch outside, so only dismissLoading closes it.
     */
    private void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_logining));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Values assigned in this file are 1 for QQ, 2 from microbloggingButtonClick, 20 for WeChat
     * and 23 from alipayLoginButtonClick. onMsg handles a 10001013 result only for 0, 1, 2, 11, 20
     * or 23.
     */
    int loginType;
    QqLoginHandler qqLoginData;
    /**
     * Pairs this activity with the current QqLoginHandler. handleLoginEvent reports QQ success,
     * cancel or error to it, and onDestroy cancels it.
     */
    private LoginResultHandler qqLoginHandler;
    OpenPlatformUserInfoHolder wxLoginData;
    private boolean ready = true;
    /**
     * Set when a YSDK login starts. onResume turns it into a delayed message 64, and a 2120
     * message clears it.
     */
    private boolean awaitingLoginResult = false;
    private YsdkUserListener userListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to YSDKApi after the base class has handled it.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG, "onActivityResult ...");
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t shows the toast and stores t. A second press at t+1500 exits, but
        // one at t+2500 shows the toast again and stores t+2500.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) >= 2000) {
            CommonUtils.showShortToast(this, getString(R.string.quit_again_toast));
            lastBackPressTime = currentTime;
        } else {
            // Reports page "29"/"97", then closes every activity tracked by the application and
            // finally this one.
            RemarkReporter.insertNormalPage(this, "29", "97");
            KKCommonApplication.getInstance().finishAllActivities();
            this.finish();
        }
    }

    private enum LoginMode {
        ACCOUNT,
        PHONE,
    }

    /**
     * Called by LoginDbHelper with a user id. For that id it deletes the message database and
     * clears non-chat sheet entries, both asynchronously, and records a deadline in AppSettings.
     */
    @Override
    public void onResult(long userId) {
        new MessageDbHelper(getApplication(), userId).deleteUserDatabaseAsync(userId);
        MessageSheetDb.getInstance(getApplication()).clearNonChatAsync(null, userId);
        AppSettings.getInstance().setDeadline(userId);
    }

    /** Opens the dialer with the given number; nothing is dialled by itself. */
    void dial(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Does nothing unless checkWeChatAvailable passes. That check may show an install or update
     * dialog instead.
     */
    public void weChatLogin(View v) {
        if (checkWeChatAvailable()) {
            wxLoginData = null;
            qqLoginData = null;
            loginType = 20;
            LogUtils2.info(TAG, "weChatLogin YSDKApi.getLoginRecord...");
            // Reads YSDK's stored login record into a new UserLoginRet. Only its ret and flag
            // fields affect what happens next.
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            String sAccess_token = ret.getAccessToken();
            String sPay_token = ret.getPayToken();
            String sOpen_id = ret.open_id;
            int loginFlag = ret.flag;
            String loginMsg = ret.msg;
            String sPf = ret.pf;
            String sPf_Key = ret.pf_key;
            // If the record shows ret 0 and flag 0, the stored session is logged out before the
            // new WeChat login starts.
            if (ret.ret == 0 && ret.flag == 0) {
                LogUtils2.info(TAG, "YSDKApi.logout WX..");
                YSDKApi.logout();
            }
            // This new holder is the one that the 2120 branch fills with tokens when the result
            // has platform 2.
            wxLoginData = new OpenPlatformUserInfoHolder();
            LogUtils2.info(TAG, "YSDKApi.login WX..");
            YSDKApi.login(ePlatform.WX);
            // Makes the next onResume schedule message 64.
            awaitingLoginResult = true;
            RemarkReporter.insertNormalPage((Context)null, "29", "2904");
        }
    }

    /**
     * Makes no login call. It only clears the holders, sets loginType 23 so a later 10001013
     * message is processed under that type, and reports the click.
     */
    public void alipayLoginButtonClick(View v) {
        wxLoginData = null;
        qqLoginData = null;
        wxLoginData = null;
        loginType = 23;
        RemarkReporter.insertNormalPage((Context)null, "29", "2908");
    }

    public void phoneLoginButtonClick(View v) {
        startActivity(new Intent(this, StartPhoneLogin.class));
        RemarkReporter.insertNormalPage((Context)null, "29", "2902");
    }

    public void kkLoginButtonClick(View v) {
        startActivity(new Intent(this, StartKKLogin.class));
        RemarkReporter.insertNormalPage((Context)null, "29", "2909");
    }

    /**
     * Each call builds a new LoginOptionsDialog whose buttons go to a UserLoginButtonsListener
     * bound to this activity. The earlier reference is simply dropped.
     */
    public void moreLoginButtonClick(View v) {
        if (moreLoginPopup != null) {
            moreLoginPopup = null;
        }

        moreLoginPopup = new LoginOptionsDialog(this);
        moreLoginPopup.setListener(new UserLoginButtonsListener(this));
        moreLoginPopup.show();

        RemarkReporter.insertNormalPage((Context)null, "29", "2906");
    }

    /**
     * Makes no login call here. It sets loginType 2, clears both holders and reports the click.
     */
    public void microbloggingButtonClick(View v) {
        loginType = 2;

        qqLoginData = null;
        wxLoginData = null;
        RemarkReporter.insertNormalPage((Context)null, "29", "2907");
    }

    /**
     * Follows the same steps as weChatLogin, except that a LoginResultHandler is also built around
     * the new QqLoginHandler and receives the 2120 outcome.
     */
    public void qqLoginButtonClick(View v) {
        if (checkQqAvailable()) {
            qqLoginData = null;
            wxLoginData = null;
            loginType = 1;
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            String sAccess_token = ret.getAccessToken();
            String sPay_token = ret.getPayToken();
            String sOpen_id = ret.open_id;
            int loginFlag = ret.flag;
            String loginMsg = ret.msg;
            String sPf = ret.pf;
            String sPf_Key = ret.pf_key;
            if (ret.ret == 0 && ret.flag == 0) {
                LogUtils2.info(TAG, "YSDKApi.logout QQ..");
                YSDKApi.logout();
            }
            qqLoginData = new QqLoginHandler();
            qqLoginHandler = new LoginResultHandler(this, qqLoginData);
            LogUtils2.info(TAG, "YSDKApi.login QQ..");
            YSDKApi.login(ePlatform.QQ);
            awaitingLoginResult = true;
            RemarkReporter.insertNormalPage((Context)null, "29", "2903");
        }
    }

    /**
     * Parses the installed QQ version. The major part is the text before the first dot, and the
     * minor part is taken from the rest with the same length as that first dot's index. Example:
     * "5.3.1" gives 5, which passes because it is above 4. "4.2.0" gives 4 and 2, which passes
     * because 4 > 3 and 2 > 1. "4.1.0" fails and shows the update dialog.
     */
    private boolean checkQqAvailable() {
        boolean flag = true;
        if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
            showInstallDialog(this, R.string.qq_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, qqUrl);
            flag = false;
        } else {
            String debugversion = YSDKApi.getPlatformAppVersion(ePlatform.QQ);
            String debugmajor = debugversion.substring(0, debugversion.indexOf("."));
            String debugminor = null;
            if (debugmajor != null)
                debugminor = debugversion.substring(debugmajor.length() + 1).substring(0, debugversion.indexOf("."));
            boolean canenter = debugmajor != null && debugminor != null && (Integer.valueOf(debugmajor).intValue() > 4 || (Integer.valueOf(debugmajor).intValue() > 3 && Integer.valueOf(debugminor).intValue() > 1)) ? true : false;
            if (!canenter) {
                showInstallDialog(this, R.string.qq_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, qqUrl);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * The app counts as available only when installed and when the number before the first dot of
     * its version is above 3. Example: "8.0.1" passes, while "3.9" shows the update dialog and
     * returns false.
     */
    public boolean checkWeChatAvailable() {
        boolean flag = true;
        LogUtils2.info(TAG, "checkWeChat YSDKApi.isPlatformInstalled...");
        if (!YSDKApi.isPlatformInstalled(ePlatform.WX)) {
            showInstallDialog(this, com.galmeto.kkplugin.R.string.wechat_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, wechatUrl);
            flag = false;
        } else {
            LogUtils2.info(TAG, "checkWeChat YSDKApi.getPlatformAppVersion...");
            String version = YSDKApi.getPlatformAppVersion(ePlatform.WX);
            String major = version.substring(0, version.indexOf("."));
            boolean canenter = major != null && Integer.valueOf(major).intValue() > 3 ? true : false;
            if (!canenter) {
                showInstallDialog(this, com.galmeto.kkplugin.R.string.wechat_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, wechatUrl);
                flag = false;
            } else {
                LogUtils2.info(TAG, "checkWeChat out YSDKApi...");
            }
        }
        return flag;
    }

    /**
     * Shows a dialog that the back key cannot cancel. The positive button dismisses it and opens
     * url, and the negative button only dismisses. The QQ checks reuse the same title and button
     * strings as WeChat.
     */
    private void showInstallDialog(Context context, int contentId, int titleId, int okId, int cancelId, final String url) {
        CustomDialog.AlertDialogBuilder builder;
        builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(contentId);
        builder.setPositiveButton(okId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean result = dialog != null;
                dialog.dismiss();
                if (result) {
                    openUrl(url);
                }
            }
        });
        builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setCancelable(Boolean.valueOf(false));
        builder.create().show();
    }

    /**
     * Any exception from starting the view intent, such as no app able to open the URL, is printed
     * and ignored, so the screen stays as it was.
     */
    private void openUrl(String downLoadUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse(downLoadUrl);
            intent.setData(url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted by initViews 100 ms after creation.
     */
    private final int DELAYED_MSG = 10;

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onMsg->" + msg.getMessageType());
        // Only login results of type 10001013 under a handled loginType enter this branch.
        // Anything else goes to the 10090 check and then to handleLoginEvent.
        if (10001013 == msg.getMessageType()
                && (loginType == 0 || loginType == 2 || loginType == 11 || loginType == 1 || loginType == 20 || loginType == 23)) {
            int rc = msg.getResultCode();
            // Any nonzero loginType stores login mode 2. Type 0 stores mode 1 only in ACCOUNT
            // mode, otherwise the mode is left unchanged.
            if (loginType != 0) {
                AppSettings.getInstance().setKeyLoginMode(2);
            } else if (currentMode == LoginMode.ACCOUNT) {
                AppSettings.getInstance().setKeyLoginMode(1);
            }
            if (rc == 0) {
                HttpManager.getInstance().createPropsRequest(0);
                AppSettings.getInstance().refreshClientId();

                String guideCasualAccount = AppSettings.getInstance().getAccount();
                String userCasualAccount = msg.getStringHParam();
                int userIdInt = msg.getIntParam();
                // Applies to account login (type 0) when both accounts are known. If the stored
                // account equals the message's account ignoring case, for example "abc" against
                // "ABC", the name from getAccountName is used instead. Operation 2 is then queued
                // with the name, the stored account and the user id, and operation 3 with the
                // stored account only.
                if (loginType == 0
                        && guideCasualAccount != null
                        && userCasualAccount != null) {
                    if (guideCasualAccount.equalsIgnoreCase(userCasualAccount))
                        userCasualAccount = AppSettings.getInstance().getAccountName();
                    accountStore.enqueueOperation(userCasualAccount, guideCasualAccount, userIdInt, 2);
                    accountStore.enqueueOperation(null, guideCasualAccount, 0, 3);
                }
                dismissLoading();
                // Opens MainActivity on the "live" fragment and finishes this screen, so back does
                // not return here.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("Fragment", "live");
                startActivity(intent);
                this.finish();
            } else {
                LogUtils2.error(TAG, "login failed->" + rc);
                // For result code 1070103, only types 0, 1 and 20 have a response. Types 2, 11 and
                // 23 leave the screen unchanged, without even dismissing the loading dialog.
                if (rc == 1070103) {
                    // Every branch here shows the same wrong-credentials toast, whatever
                    // lastErrorCode holds.
                    if (loginType == 0) {
                        dismissLoading();
                        if (lastErrorCode == -3) {
                            CommonUtils.showShortToast(StartUserLogin.this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
                        } else if (lastErrorCode == -4) {
                            CommonUtils.showShortToast(StartUserLogin.this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
                        } else {
                            CommonUtils.showShortToast(StartUserLogin.this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
                        }
                    } else if (loginType == 1) {
                        LogUtils2.verbose(TAG, "==>not registed and registe this uid");
                        // The register screen gets the QQ holder under "loginer" plus a back
                        // target and fragment. finish runs even if startActivity throws.
                        Intent intent = new Intent(this, OpenPlatformRegiste.class);
                        intent.putExtra("backClass", "MainActivity");
                        intent.putExtra("Fragment", "live");
                        intent.putExtra("loginer", qqLoginData);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.finish();
                    } else if (loginType == 20) {
                        LogUtils2.verbose(TAG, "==>not registed and registe this uid");
                        // Same hand-off as the QQ branch, but passing the WeChat holder.
                        Intent intent = new Intent(this, OpenPlatformRegiste.class);
                        intent.putExtra("backClass", "MainActivity");
                        intent.putExtra("Fragment", "live");
                        intent.putExtra("loginer", wxLoginData);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.finish();
                    }
                } else {
                    dismissLoading();
                    // When no network is available the loading dialog is only dismissed and no
                    // message is shown.
                    if (CommonUtils.isNetworkAvailable(this)) {
                        String error = ErrorMessages.getErrorMessage(rc);
                        // A code that ErrorMessages maps to the generic unknown text is logged and
                        // shown with the server-code message instead.
                        if (getString(com.galmeto.bangim.R.string.kk_error_unknow).equals(error)) {
                            LogUtils2.error(TAG, "login error=" + rc);
                            error = getString(com.galmeto.bangim.R.string.kk_error_server_rc);
                        }
                        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(error);
                        // The retry and cancel listeners receive this activity.
                        // setCancelable(false) keeps the dialog open until one of them is pressed.
                        builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new StartUserLoginRetryListener(this));
                        builder.setNegativeButton(R.string.kk_cancel, new StartUserLoginCancelDialogListener(this));
                        builder.create();
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }

        } else if (msg.getMessageType() == 10090) {
            // Message 10090 only shows the loading dialog. It does not change loginType or the
            // holders.
            this.showLoading();
        } else {
            handleLoginEvent(msg);
        }
    }

    /**
     * Handles the remaining message types. 40001011 is the phone login result, 2120 the YSDK login
     * notice, 2110 a WeChat auth response, 2108 WeChat user data from HttpManager, and 2121 YSDK
     * person data. Other types are ignored.
     */
    @SuppressWarnings("fallthrough")
    private void handleLoginEvent(AppMessage msg) {
        switch (msg.getMessageType()) {
            case 40001011:
                dismissLoading();
                // On success this screen only finishes, and on failure it shows the mapped error
                // text and stays.
                if (msg.getResultCode() == 0) {
                    this.finish();
                } else {
                    CommonUtils.showShortToast(StartUserLogin.this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                    LogUtils2.error(TAG, "phone login failed rc == " + msg.getResultCode());
                }
                break;
            case 2120:
                LogUtils2.info(TAG, "TENCENT_LOGIN_NOTIFY " + msg.getData());
                // Clearing the flag and any pending message 64 stops that delayed message from
                // firing now that a result has arrived.
                awaitingLoginResult = false;
                handler.removeMessages(64);
                if (msg.getData() != null) {
                    UserLoginRet rp = (UserLoginRet) msg.getData();
                    LogUtils2.info(TAG, "WECHAT_REQUEST_TOKEN " + rp.toString());
                    // A WeChat result is used only while a holder from weChatLogin exists, and a
                    // QQ result only while qqLoginData exists. Otherwise the data is dropped.
                    if (rp.platform == 2 && wxLoginData != null) {
                        if (msg.getResultCode() == 0) {
                            wxLoginData.getUserInfo().openId = rp.open_id;
                            wxLoginData.getUserInfo().accessToken = rp.getAccessToken();
                            // The WeChat branch stores the refresh token as token, while the QQ
                            // branch stores the pay token.
                            wxLoginData.getUserInfo().token = rp.getRefreshToken();
                            wxLoginData.getUserInfo().pf = rp.pf;
                            wxLoginData.getUserInfo().pfKey = rp.pf_key;
                            wxLoginData.fetchUserInfo(this);
                            if (loadingDialog != null) {
                                loadingDialog.setMessage(getString(R.string.wechat_login_authorize_loading));
                                showLoading();
                            }
                        } else {
                            dismissLoading();
                            // Flags 2000 and 2001 show the update dialog and then fall through to
                            // the shared break of 2002 and 2003, which show nothing. 3100 and 3101
                            // have their own toasts, and every other flag gets the generic failure
                            // toast.
                            switch (rp.flag) {
                                case 2000:
                                case 2001:
                                    showInstallDialog(StartUserLogin.this, com.galmeto.kkplugin.R.string.wechat_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, wechatUrl);
                                case 2002:
                                case 2003:
                                    break;
                                case 3100:
                                    CommonUtils.showShortToastRes(StartUserLogin.this, R.string.kk_login_expire_msg);
                                    break;
                                case 3101:
                                    CommonUtils.showShortToastRes(StartUserLogin.this, R.string.kk_login_realname_auth_msg);
                                    break;
                                default:
                                    CommonUtils.showShortToastRes(StartUserLogin.this, R.string.kk_login_fail_msg);
                                    break;
                            }
                        }
                    } else if (rp.platform == 1 && qqLoginData != null) {
                        if (msg.getResultCode() == 0) {
                            qqLoginData.getUserInfo().openId = rp.open_id;
                            qqLoginData.getUserInfo().accessToken = rp.getAccessToken();
                            qqLoginData.getUserInfo().token = rp.getPayToken();
                            qqLoginData.getUserInfo().pf = rp.pf;
                            qqLoginData.getUserInfo().pfKey = rp.pf_key;
                            qqLoginHandler.onLoginSuccess(rp);
                        } else {
                            // Flag 1001 only cancels. Flags 1004 and 1005 cancel and also offer
                            // the QQ update. Any other flag passes the whole result to
                            // onLoginError.
                            if (rp.flag == 1001) {
                                qqLoginHandler.onLoginCancel();
                            } else if (rp.flag == 1004 || rp.flag == 1005) {
                                qqLoginHandler.onLoginCancel();
                                showInstallDialog(this, R.string.qq_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, qqUrl);
                            } else {
                                qqLoginHandler.onLoginError(rp);
                            }
                        }
                    }

                } else {
                    // With no data, a QQ attempt (type 1) reports an error with null, and every
                    // other type gets the authorize-failure toast.
                    if (loginType == 1) {
                        qqLoginHandler.onLoginError(null);
                    } else {
                        dismissLoading();
                        CommonUtils.showShortToastRes(StartUserLogin.this, R.string.wechat_login_authorize_failure);
                    }
                }
                break;
            case 2110:
                if (msg.getData() != null) {
                    SendAuth.Resp rp = (SendAuth.Resp) msg.getData();
                    // Only errCode 0 acts, by exchanging the auth code through
                    // HttpManager.weChatLogin. Other codes are ignored without a message.
                    switch (rp.errCode) {
                        case 0:
                            HttpManager.getInstance().weChatLogin(rp.code);
                            LogUtils2.debug(TAG, "===051818 WECHAT_REQUEST_TOKEN rp.code received");
                            if (loadingDialog != null) {
                                loadingDialog.setMessage(getString(R.string.wechat_login_authorize_loading));
                                showLoading();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2108:
                if (msg.getResultCode() == 0) {
                    if (msg.getData() != null) {
                        // Copies the server's openId and tokens into the WeChat holder and
                        // registers with them. If weChatLogin created no holder, the data is
                        // dropped.
                        if (wxLoginData != null && wxLoginData.getUserInfo() != null) {
                            UserInfoStruct user = (UserInfoStruct) msg.getData();
                            wxLoginData.getUserInfo().openId = user.openId;
                            wxLoginData.getUserInfo().accessToken = user.accessToken;
                            wxLoginData.getUserInfo().token = user.token;
                            wxLoginData.register(StartUserLogin.this);
                        }
                    }
                } else {
                    dismissLoading();
                    CommonUtils.showShortToastRes(StartUserLogin.this, R.string.wechat_login_authorize_failure);
                }
                break;
            case 2121:
                if (msg.getResultCode() == 0 && msg.getData() != null) {
                    UserRelationRet user = (UserRelationRet) msg.getData();
                    // Only the first person in the result is used.
                    PersonInfo person = user.persons.firstElement();
                    // Platform 2 fills the WeChat holder and registers. Any other platform fills
                    // the QQ holder, and this method makes no register call for it.
                    if (user.platform == 2) {
                        LogUtils2.info(TAG, "getAccess_token received");
                        LogUtils2.info(TAG, "getToken received");
                        BaseUserInfo info = wxLoginData.getUserInfo();
                        info.nickname = person.nickName;
                        // gender becomes 1 only when the platform string equals the compared
                        // literal. Anything else, including null, gives 0.
                        info.gender = "男".equals(person.gender) ? 1 : 0;
                        info.avatarUrl = person.pictureLarge;
                        info.openId = person.openId;
                        info.userId = person.userId;
                        wxLoginData.register(StartUserLogin.this);
                    } else {
                        LogUtils2.info(TAG, "getToken received");
                        BaseUserInfo info = qqLoginData.getUserInfo();
                        info.nickname = person.nickName;
                        info.gender = "男".equals(person.gender) ? 1 : 0;
                        info.avatarUrl = person.pictureLarge;
                        info.openId = person.openId;
                        info.userId = person.userId;
                    }
                } else {
                    dismissLoading();
                    CommonUtils.showShortToastRes(StartUserLogin.this, R.string.wechat_login_authorize_failure);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handler bound to this activity. It receives DELAYED_MSG from initViews and message 64 from
     * onResume.
     */
    private Handler handler = new UserLoginHandler(this);
    private View.OnClickListener agreementClickListener = new UserAgreementClickListener(this);

    @Override
    protected void onDestroy() {
        // After the base class, this stops the animation, tells YSDK, clears the static handle and
        // both holders, and removes both registrations. The QQ handler is cancelled so any QQ flow
        // still in progress ends, and snsManager is released last.
        super.onDestroy();
        loadingImage.clearAnimation();
        YSDKApi.onDestroy(this);
        StartUserLogin.activity = null;
        wxLoginData = null;
        qqLoginData = null;
        MessageCenter.getInstance().removeListener(msgListenerId);
        CallbackRegistry.getInstance().unregister(kkListenerId);
        msgListenerId = null;
        dismissLoading();
        loadingDialog = null;
        if (qqLoginHandler != null) {
            qqLoginHandler.onLoginCancel();
            qqLoginHandler = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (moreLoginPopup != null) {
            moreLoginPopup = null;
        }
        pendingAccount = "";
        ready = true;
        snsManager.release();
    }

    @Override
    public void onResume() {
        // The page id is set before super.onResume runs.
        BaseActivityCallback.pendingPage = "29";
        super.onResume();

        YSDKApi.onResume(this);
        // Example: a login started, the app left this screen, and on return the flag is reset and
        // message 64 is posted for 3000 ms later. Removing first keeps at most one message 64
        // pending.
        if (awaitingLoginResult){
            awaitingLoginResult = false;
            handler.removeMessages(64);
            handler.sendEmptyMessageDelayed(64, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
        // Pausing drops a pending message 64. It is not posted again on the next resume unless a
        // new login sets awaitingLoginResult.
        handler.removeMessages(64);
        LogUtils2.info(TAG, "onPause ...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
        LogUtils2.info(TAG, "onRestart ...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
        LogUtils2.info(TAG, "onStop ...");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.info(TAG, "onNewIntent ...");
    }

    @Override
    public void onResult(BaseParser parser) {
        // A parser with extra code -65528 closes this screen, and every other code is ignored.
        if (parser.getExtraCode() == -65528) {
            finish();
        }
    }

}
