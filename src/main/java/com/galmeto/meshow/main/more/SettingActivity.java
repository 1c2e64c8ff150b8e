/*
 * Settings screen whose rows are shown or hidden according to the guest and password state in
 * AppSettings, checked in initViews, onCreate and again on every onResume. It listens on
 * MessageCenter for password-set (40000012), logout (10001025), bind (10001013) and version-check
 * (10007002) results. Logout is a chain of steps. logoutWithConfirm either posts message 2 to
 * uiHandler when no token is stored, or shows a loading dialog and sends a logout request. The
 * 10001025 reply to that request dismisses the dialog and posts message 1. logout itself tears
 * down the session, then either exits the app and opens the login screen, or returns to
 * MainActivity and starts a guest login. The running cache-size task and the listener are released
 * in onDestroy.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.StartUserLogin;
import com.galmeto.meshow.main.GexinSdkMsgReceiver;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.PasswordSetDialog;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.statistics.StatService;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class SettingActivity extends BaseActivity implements MessageCenter.MessageListener2 {
    private final String logTag = SettingActivity.class.getSimpleName();
    /**
     * When a password-set result arrives, this dialog is switched back to its content, and on
     * success it is dismissed and cleared to null.
     */
    private PasswordSetDialog pendingRequest = null;
    private TextView currentVersionText;
    private LoadingDialog loadingDialog;

    private View countBindView;
    private View setPwdView;
    private View resetPwdView;
    private View roomAnimView;
    private View uni3gnetView;
    private ImageView uni3gnetNewIcon;
    private TextView uni3gnetStateText;
    /**
     * When true, a successful password-set result goes straight on to the logout request. The flag
     * is reset as soon as it is used.
     */
    private boolean logoutRequested = false;
    private String listenerKey;
    private Button logoutButton;
    private ImageView newVersionImage;

    /**
     * Package-visible so a listener can set it before asking for a version check. The 10007002
     * case forwards a result only while it is true and then clears it, so each check forwards at
     * most one result.
     */
    boolean versionCheckPending = false;

    @SuppressLint("HandlerLeak")
	private Handler uiHandler = new SettingHandler(this);
    final void logout()
    {
        AppSettings.getInstance().setCachedList((List) null);
        // Request 10000007 is cancelled before the session state is torn down.
        HttpManager.getInstance().cancelRequest(10000007);

        // A broadcast with the "clear" extra goes to GexinSdkMsgReceiver as part of logging out.
        Intent i = new Intent(this, GexinSdkMsgReceiver.class);
        i.putExtra("clear", true);
        this.sendBroadcast(i);

        AppMessage appMessage = new AppMessage(2007, 0, 0, null, null, null);
        MessageCenter.getInstance().postMessage(appMessage);
        AppMessage msg1 = new AppMessage(2035, 0, 0, null, null, null);
        MessageCenter.getInstance().postMessage(msg1);

        // Two ways out. The first exits the whole app and starts the login screen. The other
        // clears the stack back to MainActivity and logs in as a guest.
        if (RoomUtils.isAvailable()) {
            KKCommonApplication app = KKCommonApplication.getInstance();
            app.exitApp();

            Intent intent = new Intent(SettingActivity.this, StartUserLogin.class);
            SettingActivity.this.startActivity(intent);
        } else {

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            // The listener is removed here, so later messages, such as the guest login reply, no
            // longer reach this screen. Nulling the key also stops onDestroy from removing it a
            // second time.
            if (null != listenerKey) {
                MessageCenter.getInstance().removeListener(listenerKey);
                listenerKey = null;
            }
            HttpManager.getInstance().createGuestLoginRequest();
            StatService.getInstance().sendDataOnLogout();

        }
    }
    /**
     * Each call replaces the loadingDialog field, so dismissLoadingDialog can only close the most
     * recent dialog.
     */
    final void showLoadingDialog(String msg) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_more_setting);
        initViews();

        listenerKey = MessageCenter.getInstance().addListener(this);

        // Users without a password cannot reset one, so that row is hidden.
        if (!AppSettings.getInstance().hasPassword())
            resetPwdView.setVisibility(View.GONE);

        String ver;
        // With an update available, the label shows the new version name and the marker image.
        // Otherwise it shows the installed version and keeps the image's space as INVISIBLE.
        if (AppSettings.getInstance().hasNewVersion()) {
            newVersionImage.setVisibility(View.VISIBLE);
            ver = getString(com.galmeto.bangim.R.string.more_setting_new_version) + AppSettings.getInstance().getNewVersionName();
        } else {
            newVersionImage.setVisibility(View.INVISIBLE);
            ver = getString(com.galmeto.bangim.R.string.more_setting_cur_version) + UpdateManager.getVersionName(this);
        }
        currentVersionText.setText(ver);
    }

    private void initViews() {
        initTitleBar(getString(com.galmeto.bangim.R.string.menu_setting_text), new FinishClickListener(this),
                null);

        resetPwdView = findViewById(R.id.reset_pwd);
        resetPwdView.setOnClickListener(new ResetPasswordClickListener(this));

        setPwdView = findViewById(R.id.set_pwd);
        // The set-password row shows for a signed-in user without a password of his own.
        setPwdView.setVisibility(View.GONE);
        if (!AppSettings.getInstance().hasPassword() && !AppSettings.getInstance().isGuest()) {
            setPwdView.setVisibility(View.VISIBLE);
        }
        setPwdView.setOnClickListener(new SetPasswordClickListener(this));

        currentVersionText = (TextView) findViewById(R.id.cur_version);
        newVersionImage = (ImageView) findViewById(R.id.new_version_image);

        countBindView = findViewById(R.id.count_bind);
        countBindView.setOnClickListener(new BindClickListener2(this));
        // Guests have no account to bind and no password to reset.
        if (AppSettings.getInstance().isGuest()) {
            countBindView.setVisibility(View.GONE);
            resetPwdView.setVisibility(View.GONE);
        }

        uni3gnetView = findViewById(R.id.uni_3gnet);
        uni3gnetNewIcon = (ImageView) findViewById(R.id.uni_3gnet_new);
        uni3gnetStateText = (TextView) findViewById(R.id.uni_3gnet_state);
        uni3gnetView.setOnClickListener(new WirelessPlansClickListener(this));

        roomAnimView = findViewById(R.id.room_anim);
        roomAnimView.setOnClickListener(new RoomAnimationClickListener(this));

        findViewById(R.id.feedback).setOnClickListener(new FeedBackClickListener(this));
        findViewById(R.id.notify_setting).setOnClickListener(new NotifySettingClickListener(this));
        // The version-check row stays clickable only outside the special room mode and on API
        // level 14 or higher. In every other case it is removed.
        if (!RoomUtils.isSpecialRoom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            findViewById(R.id.check_version).setOnClickListener(new SettingCheckUpdateListener(this));
        } else {
            findViewById(R.id.check_version).setVisibility(View.GONE);
        }

        findViewById(R.id.about_view).setOnClickListener(new SettingAboutListener(this));
        logoutButton = (Button) findViewById(R.id.logout_view);
        clearCacheProgress = (ProgressBar) findViewById(R.id.clear_cache_progress_bar);
        clearCacheSizeText = (TextView) findViewById(R.id.clear_cache_size);
        // The cache size is recomputed in a background task only once the stored value has
        // expired. Otherwise the stored size is shown and the progress bar is hidden.
        if (AppSettings.getInstance().isCacheSizeExpired()) {
            cacheTask = new SettingCacheSizeTask(this)
                    .execute();
        } else {
            clearCacheProgress.setVisibility(View.GONE);
            clearCacheSizeText.setText(AppSettings.getInstance().getCacheSize());
        }
    }
    /**
     * Confirm dialog for clearing the cache. The positive button runs
     * SettingClearCacheConfirmListener and the negative button runs CancelDialogListener.
     */
    public void clearCacheDialog(View v){
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setMessage(com.galmeto.bangim.R.string.clear_cache_dlg_text);
        builder.setPositiveButton(com.galmeto.bangim.R.string.more_setting_clear_cach, new SettingClearCacheConfirmListener(this));
        builder.setPositiveButtonTextColor(com.galmeto.bangim.R.color.kk_ff8400);
        builder.setNegativeButton(R.string.kk_cancel, new CancelDialogListener(this));
        Dialog dlg = builder.create();
        dlg.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button's label and click handler are rebuilt on every resume, so a login or logout
        // done on another screen shows up here.
        if (AppSettings.getInstance().isGuest()) {
            logoutButton.setText(getString(com.galmeto.kkplugin.R.string.login));
            logoutButton.setOnClickListener(new LoginClickListener(this));
        } else {
            logoutButton.setText(getString(com.galmeto.bangim.R.string.more_setting_logout));
            logoutButton.setOnClickListener(new ClearCacheClickListener(this));
        }

        if (!AppSettings.getInstance().isGuest()) {
            countBindView.setVisibility(View.VISIBLE);
            LogUtils2.info(logTag, "godeye !!hasPassWord="
                    + AppSettings.getInstance().hasPassword());
            // With no password, or when one still has to be set, the reset row is hidden.
            // Otherwise the set row is hidden. Neither row is made visible again here.
            if (!AppSettings.getInstance().hasPassword()
                    || AppSettings.getInstance().needSetPassword())
                resetPwdView.setVisibility(View.GONE);
            else
                setPwdView.setVisibility(View.GONE);
        }
        updateNetworkPlanViews();

        RemarkReporter.insertNormalPage(this, "160", "99");
    }

    final void logoutWithConfirm() {
        if (TextUtils.isEmpty(AppSettings.getInstance().getToken())) { // 没有登录凭证，直接退出
            Message msg = uiHandler.obtainMessage(2);
            uiHandler.sendMessage(msg);
        } else {
            // A stored token means the server is told about the logout. The reply comes back as
            // message 10001025 in onMsg.
            loadingDialog = new LoadingDialog(SettingActivity.this);
            loadingDialog.setMessage(SettingActivity.this.getString(com.galmeto.bangim.R.string.more_setting_logout_ing));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            HttpManager.getInstance().createLogoutRequest2();
        }
    }

    /**
     * The network-plan row is shown when free traffic is on or the setting is enabled, but it is
     * always hidden without a China Mobile SIM. For the status text, status 1 from either source
     * wins over 2, and anything else shows the ordered label. For example, a plan status of 0 with
     * a settings status of 2 shows the effective label.
     */
    private void updateNetworkPlanViews() {
        if (AppSettings.getInstance().isUni3gnetNew()) {
            uni3gnetNewIcon.setVisibility(View.VISIBLE);
        } else
            uni3gnetNewIcon.setVisibility(View.GONE);
        WirelessPlanManager m = WirelessPlanManager.getInstance(SettingActivity.this);
        if (!m.getFreeTrafficOn()
                && !AppSettings.getInstance().isUni3gnetEnabled())
            uni3gnetView.setVisibility(View.GONE);
        else
        uni3gnetView.setVisibility(View.VISIBLE);
        if (!CommonUtils.isChinaMobileSim(this))
            uni3gnetView.setVisibility(View.GONE);

        if (m.getPlanStatus() == 1
                || AppSettings.getInstance().getUni3gnetStatus() == 1)
            uni3gnetStateText.setText(com.galmeto.bangim.R.string.uni3gnet_unsubscribe);
        else if (m.getPlanStatus() == 2
                || AppSettings.getInstance().getUni3gnetStatus() == 2)
            uni3gnetStateText.setText(com.galmeto.bangim.R.string.uni3gnet_effective);
        else
            uni3gnetStateText.setText(com.galmeto.bangim.R.string.uni3gnet_ordered);
    }
    
    AsyncTask cacheTask;
    TextView clearCacheSizeText;
    ProgressBar clearCacheProgress;

    @Override
    public void onDestroy() {
        // An unfinished cache task is cancelled before the activity is torn down, so it does not
        // report back to a destroyed screen.
        if (cacheTask != null && cacheTask.getStatus() != AsyncTask.Status.FINISHED) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
        super.onDestroy();
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Plays a slide-out-to-right animation while this screen stays in place.
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here,  com.galmeto.bangim.R.anim.kk_out_to_right);

        RemarkReporter.insertNormalPage(this, "160", "97");
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
        case 40000012:
            // The pending dialog is switched back to its content whatever the result was.
            if (pendingRequest != null)
                pendingRequest.showContent();

            if (msg.getResultCode() == 0) {

                if (pendingRequest != null) {
                    pendingRequest.dismiss();
                    pendingRequest = null;
                }

                if (logoutRequested) {
                    logoutRequested = false;

                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_set_password_ok);

                    loadingDialog = new LoadingDialog(SettingActivity.this);
                    loadingDialog.setMessage(SettingActivity.this.getString(com.galmeto.bangim.R.string.more_setting_logout_ing));
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    HttpManager.getInstance().createLogoutRequest2();
                }

            } else if (msg.getResultCode() != 0 && msg.getIntParam() <= 0) {
                CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_set_password_failed);
            }
            break;
        case 10001025:
            LogUtils2.info(logTag, "HTTP_LOGOUT rc = " + msg.getResultCode());

            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (msg.getResultCode() == 0) {
                // On a successful logout the handler gets message 1, and the guest-only rows are
                // hidden once AppSettings reports guest.
                Message mes = uiHandler.obtainMessage(1);
                uiHandler.sendMessage(mes);
                if (AppSettings.getInstance().isGuest()) {
                    countBindView.setVisibility(View.GONE);
                    resetPwdView.setVisibility(View.GONE);
                }

                AppSettings.getInstance().setLoggedOut(true);

                RemarkReporter.insertNormalPage(this, "160","16009");
            }
            break;
        case 10001013:
            if  (msg.getResultCode() == 0)  {
                // A successful bind reveals the bind row again.
                countBindView.setVisibility(View.VISIBLE);
            }

            break;
        case 10007002:
            if (versionCheckPending) {
                versionCheckPending = false;
                LogUtils2.info(logTag, "check version rc=" + msg.getResultCode());
                // The parsed result travels as the message data and is cast to VersionCheckParser.
                UpdateManager.getInstance().onVersionCheckResult(this,
                        msg.getResultCode(),
                        (VersionCheckParser) msg.getData());
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Shows a loading dialog and then, on a background thread, resets the room mode and clears the
     * user info and data. It then sends message 3 to uiHandler. The dialog is dismissed in
     * onPostExecute.
     */
    class LogoutTask extends AsyncTask<Void, Void, Integer>{
    	private Context context;
    	LogoutTask(Context context) {
    		this.context = context;
    	}
    	@Override
		protected void onPreExecute() {
    		showLoadingDialog(getString(com.galmeto.bangim.R.string.more_setting_logout_ing));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			LogUtils2.debug(logTag, "==============logout_111111");
    		RoomModeManager.getInstance().reset();
        	AppSettings.getInstance().clearUserInfo();
            AppSettings.getInstance().resetUserData();
            // sendToTarget is called from the background thread. The handler delivers message 3 on
            // its own looper, possibly before the dialog is dismissed.
            uiHandler.obtainMessage(3).sendToTarget();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissLoadingDialog();
		}
    	
    }
}
