/*
 * Hosts the app's main tabbed screen. onCreate sets up the platform and push SDK, reads the push
 * payload from the launch intent, builds the tabs and fires the startup requests. The results of
 * those requests come back through onMsg, the MessageCenter listener registered in onCreate. onMsg
 * checks a few result codes first and then switches on message type, updating tab badges, login
 * state, the task list, the coin balance, the stealth label and the password flags kept in
 * AppSettings. The task data in taskInfo and taskBonus is shared between the task-list and reward
 * branches, and delayed work goes to mainHandler and uiHandler. onNewIntent reruns the same extras
 * parsing and push routing, and onDestroy undoes the listener, timer, service, receiver and caches
 * set up at creation.
 */
package com.galmeto.meshow.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.FromWhereFragmentActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.struct.SelectionState;
import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ThreadPoolManager;
import com.galmeto.kkcommon.util.cache.CacheManager;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.CrashHandler;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.ActivityResultHandler;
import com.galmeto.meshow.dynamic.DynamicDetail;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.news.NewsFragment;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.refreshmoney.RefreshMoneyDbHelper;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.FirstRechargeDialog;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.tab.NavigationTabBar;
import com.galmeto.meshow.tab.NavigationTabController;
import com.galmeto.meshow.util.AppStatusBroadcastReceiver;
import com.galmeto.meshow.util.AppStatusService;
import com.galmeto.meshow.util.SignInDialog;
import com.galmeto.meshow.util.RegisterTaskDialog;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.Serializable;

/**
 * The lint suppression covers the two Handler fields, which are built from separate handler
 * classes given this activity; onDestroy empties mainHandler's queue. The class implements
 * MessageListener2 through onMsg and DismissCallback through an empty onDismiss.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends FromWhereFragmentActivity implements MessageCenter.MessageListener2,
        FirstRechargeDialog.DismissCallback {

    /**
     * Root layout of kk_main2. The guide layer, the back-play tip and the CasualPlayPanel are all
     * placed on it, and tipView is removed from it in onResume.
     */
    RelativeLayout rootView;

    /**
     * Full-screen layer with a half-transparent black background, built lazily by
     * showGuideOverlay. If it already exists, its children are cleared and rebuilt instead of
     * adding a second layer.
     */
    RelativeLayout guideLayer;

    /**
     * Created once by showBackPlayTip and kept afterwards; each call adds a fresh background image
     * and text view to it.
     */
    RelativeLayout backPlayLayer;

    /**
     * Wraps the FragmentTabHost and tab bar. It is locked when state is saved and unlocked on
     * restore and on every resume, and onMsg uses it for badge counts and tab labels.
     */
    NavigationTabController tabManager;

    /**
     * Holds the password dialog from showPasswordPop while it is live. A successful 40000012
     * result and onDestroy dismiss it and reset it to null, which allows a new one to be built
     * later.
     */
    PasswordSetDialog passwordPop = null;

    /**
     * Latest task list received in case 10005020. Before it is replaced there, its items and
     * counts lists are cleared; it is also cleared on a successful 10001025 result and in
     * onDestroy.
     */
    SelectionState taskInfo = null;

    /**
     * Task item with id 10000005 taken from the task list. Its flags and width decide whether the
     * delayed sign-in reward message is scheduled after a task-list reply or after the password is
     * set.
     */
    SeatInfo taskBonus = null;

    /**
     * Push payload from the "mesObject" extra. It is null when the intent has no such extra or it
     * holds another type; handleNotifyIntent routes on its type.
     */
    private NotifyInfo notifyInfo;

    /**
     * Entry source from the "enterFrom" extra, passed on to createRoomIntent when a push opens a
     * live room.
     */
    private String enterFrom;

    /**
     * onResume removes this view from rootView once the startup tip has been marked shown.
     */
    private RelativeLayout tipView;

    /**
     * Read from the "networkTip" extra on every intent.
     */
    private boolean networkTip;

    /**
     * What code for mainHandler's delayed task-reward message; arg1 carries taskInfo.selectedIndex
     * and obj carries taskInfo.counts.
     */
    private final int modeOne = 1;

    private final int modeTwo = 2;

    /**
     * Sent to mainHandler 5000 ms after creation when the startup tip has not been shown yet.
     */
    private final int modeThree = 3;

    /**
     * Removed from mainHandler's queue in onDestroy.
     */
    private final int modeFour = 4;

    /**
     * Static flag, true from onCreate until onDestroy; it is set before super.onCreate runs.
     */
    public static boolean isActive;

    private long lastTimestamp = 0;

    /**
     * From the "loginNumberName" extra. When it is true, the next onResume shows the wrong
     * id/password toast, runs LogoutRunnable once and clears the flag.
     */
    private boolean hasLoginNumber = false;

    /**
     * Set in onPause and not cleared anywhere in this class. After the first pause, every onResume
     * goes on to check the back-play tip conditions.
     */
    private boolean wasPaused = false;

    /**
     * Panel created at the end of onCreate. It receives resume, pause and destroy calls, and its
     * isModeShowing result gates the back-play tip.
     */
    private CasualPlayPanel overlayManager;

    /**
     * Retry/cancel dialog for a failed login. It is kept so that another failure while it is still
     * showing does not open a second one.
     */
    private CustomDialog.AlertDialogBuilder loginDialog;
    /**
     * Id returned by MessageCenter.addListener in onCreate. onDestroy passes it to removeListener
     * and then sets it to null.
     */
    private String listenerId;

    /**
     * Time of the last back press that showed the quit toast. The next press exits only if it
     * comes less than 2000 ms later.
     */
    private long lastBackPressTime;

    /**
     * This class only dismisses it, when a 10001013 result arrives and it is showing.
     */
    LoadingDialog loadingDialog;

    /**
     * Nickname dialog from showSetupDialog. While it is non-null no second one opens; a successful
     * 10005002 result dismisses it and sets it back to null.
     */
    private NicknameDialog registerDialog = null;

    /**
     * From the LoginFailed extra. While it is true, onCreate skips the task-list request and
     * showPasswordPop does nothing. The login-success branches of onMsg set it back to false.
     */
    private boolean loginFailed;

    /**
     * Display width in pixels, read from the default display's metrics in onCreate.
     */
    private int screenWidth;
    /**
     * Coin amount (the width field) of task item 10000001 from a task list. It is shown in
     * RegisterTaskDialog and added to the balance when reward 10000001 succeeds. A later list
     * without that item leaves the old value in place.
     */
    private int pendingTaskCoins;

    /**
     * Created in onCreate; onDestroy unregisters it and sets it to null.
     */
    private AppStatusBroadcastReceiver appStatusReceiver;

    /**
     * uiHandler what code sent when the new-message count arrives for a guest user.
     */
    private final int msgVisitorCount = 10;

    /**
     * uiHandler what code whose arg1 carries the new-message count.
     */
    private final int msgNewCount = 11;

    /**
     * Receives the message-count codes and 10091 after a reward is credited.
     */
    private Handler uiHandler = new MainEventHandler(this);

    /**
     * Receives the delayed modeOne and modeThree messages. onDestroy removes all of its callbacks
     * and messages.
     */
    Handler mainHandler = new MainUiHandler(this);

    boolean pendingRefresh = false;

    private static final String TAG = "MainActivity";

    /**
     * Order matters here. Extras are parsed before the tabs are built, because the first tab
     * depends on the push type. The listener is registered before any request is sent, so every
     * reply reaches onMsg.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Platform setup and push initialisation both run before super.onCreate.
        if (!MeshowApp.getInstance().isTestMode()) {
            MeshowApp.getInstance().initExtras(MeshowApp.getInstance()); // 初始化平台环境
        }

        // 初始化个推
        if (AppSettings.getInstance().isPushEnabled()) {
            PushManager.getInstance().initialize(getApplicationContext());
        }

        // Set before super.onCreate, so the flag already reads true during the base class's setup.
        isActive = true;

        super.onCreate(savedInstanceState);
        // Registering at this point means onMsg receives replies to every request fired later in
        // this method. The returned id is needed to unregister in onDestroy.
        listenerId = MessageCenter.getInstance().addListener(this);
        // Both flags default to false when the extra is absent.
        loginFailed = getIntent().getBooleanExtra("com.galmeto.meshow.main.MainActivity.LoginFailed", false);
        hasLoginNumber = getIntent().getBooleanExtra("loginNumberName", false);
        // Fills a DisplayMetrics object from the default display to get the screen width in
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Sets notifyInfo, enterFrom and networkTip from the launch intent, and may request the
        // task list with 1.
        applyIntentExtras(getIntent());
        setContentView(R.layout.kk_main2);

        LogUtils2.info(TAG, "onCreate ...");

        rootView = (RelativeLayout) findViewById(R.id.main_activity_root_view);
        // The first tab is "live" unless the push type is "dynamic" or "topic", which open on
        // "dis". For example, a topic push starts on "dis" and handleNotifyIntent then opens the
        // topic page above it.
        String tabId = "live";
        if (notifyInfo != null && (notifyInfo.type.equals("dynamic") || notifyInfo.type.equals("topic"))) {
            tabId = "dis";
        }

        tabManager = new NavigationTabController(this, (FragmentTabHost) findViewById(android.R.id.tabhost),
                (NavigationTabBar) findViewById(R.id.tablayout), tabId);
        // MainTabChangeListener is given this activity and reacts to tab switches.
        tabManager.setOnTabChangeListener(new MainTabChangeListener(this));


        // Routing runs only after tabManager exists, because a "private" push switches to the
        // "news" tab.
        handleNotifyIntent();

        // After a failed login, the task list is not requested here. The login-success branches of
        // onMsg later request it with the same argument, 10000007.
        if (!loginFailed) {
            // 获取任务列表
            HttpManager.getInstance().requestTaskList(10000007);
        }

        AppSettings.getInstance().setAppStarted(true);
        AppSettings.getInstance().setHighlight(null);
        WirelessPlanManager.getInstance(getApplicationContext()).refreshPlan();

        // Starts a timer owned by RefreshMoneyDbHelper; onDestroy cancels it with
        // cancelTimer(true).
        RefreshMoneyDbHelper.getInstance(MainActivity.this).startTimer(MainActivity.this);

        // Restores the "news" tab badge from the count saved in settings.
        tabManager.setTabFlag("news", AppSettings.getInstance().getNewsTabFlag());

        appStatusReceiver = new AppStatusBroadcastReceiver(getApplicationContext());
        // The service runs for the lifetime of this activity; onDestroy stops it.
        startService(new Intent(this, AppStatusService.class));

        // Passes false, so requestMainTagList is not asked to refresh.
        requestHomeData(false);

        loadStartupData();

        HttpManager.getInstance().requestAppConfig();
        // 检查版本更新
        if (AppSettings.getInstance().isAutoCheckUpdate()) {
            // The version-check reply arrives in onMsg as 10007002 and is handed back to
            // UpdateManager.
            UpdateManager.getInstance().checkVersion(false, this);
        }

        // If the startup tip has never been shown, mainHandler gets modeThree after 5000 ms.
        // onDestroy removes it if the activity closes first.
        if (!AppSettings.getInstance().hasShownStartupTip()) {
            mainHandler.sendEmptyMessageDelayed(modeThree, 5000);
        }

        // Created last, once rootView is set, because the panel is given that layout.
        overlayManager = new CasualPlayPanel(MainActivity.this, rootView);
    }

    /**
     * Startup requests that depend on account state: anchor auth for actors who are not guests,
     * device info while it is not marked as sent, then pending crash reports.
     */
    private void loadStartupData() {
        if (AppSettings.getInstance().isActor() && !AppSettings.getInstance().isGuest()) {
            HttpManager.getInstance().requestAnchorAuth();
        }

        /** 上传设备信息 */
        if (!AppSettings.getInstance().isDeviceInfoSent())

        {

            // Device info needs a user id. Without one, a guest id is requested first; its reply
            // (40000016) in onMsg stores the id and then sends the device info.
            if (AppSettings.getInstance().getUserId() > 0) {
                HttpManager.getInstance().sendDeviceInfo(new DeviceInfo(this));
            } else {
                // 没有用户 id 时先申请游客 id
                HttpManager.getInstance().requestGuestUserId();
            }

        }

        CrashHandler.getInstance().startSendingReports();
    }

    /**
     * Requests the home list only when it is neither loaded nor cached. A selected category other
     * than -1 asks for that category's room list; otherwise the main tag list is requested with
     * the refresh flag.
     */
    void requestHomeData(boolean refresh) {
        if (!AppSettings.getInstance().isHomeDataLoaded() && AppSettings.getInstance().getCachedRoomList() == null) {
            if (AppSettings.getInstance().getSelectedCategory() != -1) {
                int clickPos = AppSettings.getInstance().getSelectedCategory();
                // Category 20 also sends the stored location. For example, category 20 calls
                // requestRoomList(20, sort, location), while category 5 calls requestRoomList(5,
                // sort).
                if (20 == clickPos) {
                    HttpManager.getInstance().requestRoomList(clickPos, AppSettings.getInstance().getCategorySort(),
                            AppSettings.getInstance().getLocation());
                } else {
                    HttpManager.getInstance().requestRoomList(clickPos, AppSettings.getInstance().getCategorySort());
                }
            }

            else {
                String mainTagId = AppSettings.getInstance().getMainTagId();
                HttpManager.getInstance().requestMainTagList(mainTagId, refresh);
            }
        }
    }

    /**
     * Called on every resume. It opens the nickname dialog only for a user who is not a guest and
     * has an empty nickname, and only when no dialog is held, so repeated resumes do not stack
     * dialogs.
     */
    private void showSetupDialog() {
        if (registerDialog == null) {
            if (!AppSettings.getInstance().isGuest()
                    && TextUtils.isEmpty(AppSettings.getInstance().getNickname())) {
                registerDialog = new NicknameDialog(this);
                registerDialog.show();
            }
        }
    }

    /**
     * Routes the current push payload by type. A null notifyInfo, an empty type or an unknown type
     * does nothing, and "resetPw" has an empty branch. "bindBack" and "resetPw" are matched
     * ignoring case; the other types must match exactly.
     */
    private void handleNotifyIntent() {
        if (notifyInfo != null) {
            String msType = notifyInfo.type;
            LogUtils2.debug(TAG, "gotoActivity , msType: " + msType);
            if (!TextUtils.isEmpty(msType)) {
                if (msType.equals("activity")) {
                    // The web page gets the push URL and a fixed activity title as extras.
                    Intent intent = new Intent(this, ActionWebview.class);
                    intent.putExtra("ActionWebview.url", notifyInfo.url);
                    intent.putExtra("ActionWebview.title", getString(R.string.activity_notify));
                    startActivity(intent);
                } // 私信跳转
                else if (msType.equals("private")) {
                    tabManager.setCurrentTab("news");
                } // 直播流通知，进入直播间
                else if (msType.equals("playing") || msType.equals("new") || msType.equals("star")
                        || msType.equals("peer")) {
                    gotoLiveRoom();
                }
                // 动态跳转
                else if (notifyInfo.type.equals("dynamic")) {
                    openDynamicPage();
                }
                // 话题跳转
                else if (notifyInfo.type.equals("topic")) {
                    openTopicPage();
                }
                // 私信点击
                else if (msType.equals("immsg")) {
                    // The chat screen gets the sender's id and nickname from the push.
                    Intent chatIntent = new Intent(this, MulChat.class);
                    chatIntent.putExtra("id", notifyInfo.imFrom);
                    chatIntent.putExtra("name", notifyInfo.imFromNick);
                    startActivity(chatIntent);
                } else if (msType.equalsIgnoreCase("bindBack")) {
                    startActivity(new Intent(this, SettingActivity.class));
                } else if (msType.equalsIgnoreCase("resetPw")) {

                }
            }
        }

    }

    /**
     * 进入话题页面
     */
    private void openTopicPage() {
        // A topic id of 0 opens nothing. The topic travels as a UserBrief under "key_data", with
        // the id in serverId and the name in nickName.
        if (notifyInfo != null && notifyInfo.topicId != 0) {
            Intent intent = new Intent(MainActivity.this, TopicActivity.class);
            UserBrief topic = new UserBrief();
            topic.serverId = notifyInfo.topicId;
            topic.nickName = notifyInfo.topicName;
            intent.putExtra("key_data", topic);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabManager != null) {
            tabManager.lock();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (tabManager != null) {
            tabManager.unlock();
        }
    }

    /**
     * 进入动态详情页
     */

    private void openDynamicPage() {
        // A dynamic id of 0 opens nothing. The id travels in PostDetail.timestamp under the
        // "usernews" extra.
        if (notifyInfo != null && notifyInfo.dynamicId != 0) {
            PostDetail userNew = new PostDetail();
            userNew.timestamp = notifyInfo.dynamicId;
            Intent intent = new Intent(MainActivity.this, DynamicDetail.class);
            intent.putExtra("usernews", userNew);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBackPressTime >= 2000) {
            CommonUtils.showToast(MainActivity.this,
                    getString(R.string.quit_again_toast));
            lastBackPressTime = nowTime;
            return;
        }
        KKCommonApplication.getInstance().exitApp();
        finish();
    }

    private void postUiTask() {
        // Runs LogoutRunnable on the shared thread pool rather than on the UI thread.
        ThreadPoolManager.getInstance().execute(new LogoutRunnable(this));
    }

    /**
     * 进入房间
     */
    private void gotoLiveRoom() {
        // A roomId of 0 or less only logs an error. The retry count is 1 for "playing" pushes and
        // 2 for "new", "star" and "peer".
        if (notifyInfo != null) {
            long roomId = notifyInfo.roomId;
            if (roomId <= 0) {
                // 当指定roomid 进入直播间时，参数错误
                LogUtils2.error(TAG, "push message has an error no roomid");
            } else {
                try {
                    AppStorage.retryCount = notifyInfo.type.equals("playing") ? 1 : 2;
                    Intent intent = CommonUtils.createRoomIntent(
                            MainActivity.this,
                            roomId,
                            notifyInfo.roomSource,
                            notifyInfo.roomMode,
                            enterFrom);
                    // AppStorage.startTime holds the last room id entered this way; at 0, no flag
                    // is added. The same id brings the existing room screen to the front with
                    // REORDER_TO_FRONT. A different id uses SINGLE_TOP and records the new id.
                    if (AppStorage.startTime != 0) {
                        if (AppStorage.startTime == roomId) {
                            AppStorage.startTime = roomId;
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        } else if (AppStorage.startTime != roomId) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            AppStorage.startTime = roomId;
                        }
                    }

                    CommonUtils.startIntent(MainActivity.this, intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils2.info(TAG, "onRestart ...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.info(TAG, "onResume ...");
        // Matches the lock taken in onSaveInstanceState, for the case where the restore callback
        // does not run.
        if (tabManager != null) {
            tabManager.unlock();
        }
        // The toast uses the wrong id/password string. The logout runs once because the flag is
        // cleared right after.
        if (hasLoginNumber) {
            CommonUtils.showLongToast(MainActivity.this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
            postUiTask();
            hasLoginNumber = false;
        }
        if (overlayManager != null) {
            overlayManager.onResume();
        }

        if (tabManager != null) {
            // Reports the current tab on every resume.
            tabManager.reportCurrentTab();
        }

        // Removes tipView once the startup tip has been marked as shown.
        if (tipView != null && AppSettings.getInstance().hasShownStartupTip()) {
            rootView.removeView(tipView);
        }

        // The tip needs all of these: a pause seen earlier, the tip not yet shown, back play
        // enabled in settings, and the panel's mode showing.
        if (wasPaused) {
            if (!AppSettings.getInstance().getHasShowBackPlay()) {
                if (AppSettings.getInstance().isBackPlayEnabled()) {
                    if (overlayManager.isModeShowing()) {
                        showBackPlayTip();
                    }
                }
            }
        }

        // Runs on every resume, so a user who still has no nickname is asked again.
        showSetupDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.info(TAG, "onPause ...");

        if (overlayManager != null) {
            overlayManager.onPause();
        }
        // Lets the next onResume check the back-play tip.
        wasPaused = true;
    }

    /**
     * Shows the password dialog only when the feature is enabled, login has not failed, the user
     * is not a guest and no dialog is held. bSetPassword ends up false only when the password is
     * both pending and modified; otherwise it is true and is passed to the dialog.
     */
    final void showPasswordPop() {
        if (AppSettings.getInstance().isPasswordPopEnabled() && loginFailed == false) {
            if (passwordPop == null && !AppSettings.getInstance().isGuest()) {
                LogUtils2.debug(TAG, "[godeye] PassWordPop create");
                boolean bSetPassword = true;
                if (AppSettings.getInstance().isPasswordPending()
                        && AppSettings.getInstance().isPasswordModified()) {
                    if (!AppSettings.getInstance().isPasswordPending()
                            || !AppSettings.getInstance().isPasswordModified()) {
                        bSetPassword = true;
                    } else {
                        bSetPassword = false;
                    }
                }

                passwordPop = new PasswordSetDialog(MainActivity.this,
                        bSetPassword);
                passwordPop.show();
            }
        }
    }

    /**
     * Reruns extras parsing and push routing when the activity is reused. Unlike onCreate, it does
     * not pick the "dis" tab for "dynamic" or "topic" pushes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.info(TAG, "onNewIntent ...");

        if (intent != null) {
            applyIntentExtras(intent);
            handleNotifyIntent();
        }
    }

    /**
     * Replaces notifyInfo on every call. An intent without a NotifyInfo extra clears the old
     * payload, and handleNotifyIntent then does nothing; the instanceof check also rejects null.
     */
    private void applyIntentExtras(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("mesObject");
        if (serializable != null && serializable instanceof NotifyInfo) {
            notifyInfo = (NotifyInfo) serializable;
        } else {
            notifyInfo = null;
        }
        enterFrom = intent.getStringExtra("enterFrom");
        networkTip = intent.getBooleanExtra("networkTip", false);
        // Only the value 1 requests the task list. A missing extra reads as 0 and requests
        // nothing.
        int loginType = intent.getIntExtra("register_get_task_list", 0);
        if (loginType == 1) {
            HttpManager.getInstance().requestTaskList(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils2.info(TAG, "onStop ...");
    }

    /**
     * Undoes what onCreate and later callbacks set up: the dialog, the tabs, the static flag, the
     * listener, the message database, handler queues, the money timer, the service, the receiver,
     * the panel, task data and caches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.info(TAG, "onDestroy ...");
        if (passwordPop != null) {
            passwordPop.dismiss();
            passwordPop = null;
        }
        if (tabManager != null) {
            tabManager.release();
        }
        isActive = false;
        MeshowApp.getInstance().exitApp();
        // Must run before listenerId is set to null, because the id is the only handle to the
        // registration.
        MessageCenter.getInstance().removeListener(listenerId);
        MessageSheetDb.release();
        listenerId = null;
        mainHandler.removeMessages(modeThree);
        mainHandler.removeMessages(modeFour);
        // A null token removes every pending message and callback, including modeThree and
        // modeFour, so no delayed task runs against the destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        RefreshMoneyDbHelper.getInstance(MainActivity.this).cancelTimer(true);

        stopService(new Intent(this, AppStatusService.class));
        if (appStatusReceiver != null) {
            appStatusReceiver.unregister();
            appStatusReceiver = null;
        }

        if (overlayManager != null) {
            overlayManager.onDestroy();
        }

        // 释放taskinfo
        if (taskInfo != null) {
            taskInfo.clearAll();
            taskInfo = null;
        }

        // Clears this app's cache manager and Glide's in-memory image cache when the main screen
        // goes away.
        CacheManager.getInstance(this).clear();
        Glide.get(this.getApplicationContext()).clearMemory();
    }

    /**
     * Every MessageCenter reply arrives here. A 30001005 result shows the logout dialog unless the
     * activity is finishing or the type is 10001025, and it skips the switch. A 20001006 result
     * skips the switch only when the activity is in the foreground, where it shows the bind-phone
     * dialog; otherwise it falls through to the type handling.
     */
    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.debug(TAG, "onMsg:" + msg);
        if (msg.getResultCode() == 30001005) {
            if (!isFinishing() && msg.getMessageType() != 10001025) {
                RoomUtils.showLogoutDialog(this, getString(R.string.app_name),
                        getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
            }
        } else if (msg.getResultCode() == 20001006 && CommonUtils.isActivityForeground(this)) {
            CommonUtils.showBindPhoneDialog(this);
        } else {
            switch (msg.getMessageType()) {
                // A successful download whose URL matches the update package goes to UpdateManager
                // and returns early; other downloads are ignored.
                case 202:
                    // 下载完成后检查是否为更新包
                    if (msg.getResultCode() == 0) {
                        ImageDownloadTask entity = (ImageDownloadTask) msg.getData();
                        UpdateManager um = UpdateManager.getInstance();
                        if (um.isDownloadUrl(entity.getUrl())) {
                            um.onApkDownloadComplete(this);
                            return;
                        }
                    }
                    break;
                case 204:
                    // After a successful type-4 upload, the local file at the task's path is
                    // deleted.
                    if (msg.getResultCode() == 0) {
                        UploadTask task = (UploadTask) msg.getData();
                        if (task != null && task.getType() == 4) {
                            // 类型 4 的文件上传成功后删除本地文件
                            new File(task.getFilePath()).delete();
                        }
                    }
                    break;
                // A count of -2 resets every tab flag to 0 instead of setting one tab. The
                // 10001025 branch below posts a 2017 message built with -2.
                case 2017: {
                    String tag = msg.getStringHParam();
                    int count = msg.getIntParam();
                    if (tabManager != null) {
                        if (count == -2) {
                            tabManager.resetTabFlags(0);
                            return;
                        }
                        tabManager.setTabFlag(tag, count);
                    }
                }
                break;
                // Sets the named tab's label from the int param.
                case 2018: {
                    String tab = msg.getStringHParam();
                    int tabIndex = msg.getIntParam();
                    if (tabManager != null) {
                        tabManager.setTabText(tab, tabIndex);
                    }
                }
                break;
                // Starts downloading the APK at the given URL with mode 2, then brings this
                // activity to the front with REORDER_TO_FRONT.
                case 2044: {
                    String apkUrl = msg.getStringHParam();
                    UpdateManager updateManager = UpdateManager.getInstance();
                    updateManager.downloadApk(this, apkUrl, 2);

                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mainIntent);
                    break;
                }
                // On success, the new password in the high string is encoded with a key chosen by
                // login type: the account by default, the user id for -3, the phone number for -4.
                // The result is stored in settings and queued to LoginDbHelper. The toast appears
                // only when the low string is not empty.
                case 10001005:
                    if (msg.getResultCode() == 0) {
                        String nickname = msg.getStringLParam();
                        if (!TextUtils.isEmpty(nickname)) {
                            CommonUtils.showToastRes(MainActivity.this,
                                    com.galmeto.kkplugin.R.string.reset_pwd_success);
                        }

                        String sOrginal = CommonUtils.encodePassword(AppSettings.getInstance()
                                .getAccount(), msg.getStringHParam());
                        if (AppSettings.getInstance().getLoginType() == -3) {
                            sOrginal = CommonUtils.encodePassword(AppSettings.getInstance()
                                    .getUserId() + "", msg.getStringHParam());
                        } else if (AppSettings.getInstance().getLoginType() == -4) {
                            sOrginal = CommonUtils.encodePassword(AppSettings.getInstance().getPhoneNumber(),
                                    msg.getStringHParam());
                        }
                        AppSettings.getInstance().setPassword(sOrginal);
                        LoginDbHelper.getInstance(getApplicationContext())
                                .enqueueOperation(null, sOrginal, 0, 3);
                    }
                    break;
                // These two types request system messages on success. With no break, they then
                // fall into the shared branch below and also start the room module and request the
                // task list.
                case 40000010:
                case 40001011:
                    if (msg.getResultCode() == 0) {
                        HttpManager.getInstance().requestSystemMessages();
                    }
                // Shared success path: initialise and start the room module, request anchor auth
                // for actors who are not guests, clear loginFailed, and request the task list with
                // 10000007.
                case 10001006:
                case 21212121:
                    if (msg.getResultCode() == 0) {
                        // 初始化房间模块
                        RoomModeManager.getInstance().init(this.getApplicationContext());
                        RoomModeManager.getInstance().start();
                        if (AppSettings.getInstance().isActor()
                                && AppSettings.getInstance().isGuest() == false) {
                            HttpManager.getInstance().requestAnchorAuth();
                        }
                        loginFailed = false;
                        HttpManager.getInstance().requestTaskList(10000007);
                    }
                    break;
                // Closes any loading dialog first. Result 0 refreshes user info, data, messages
                // and samples and starts the room module. 1070103 is only logged. 1030102 shows
                // the error and opens UserLogin. Any other code shows the retry/cancel dialog.
                case 10001013: {
                    int rc = msg.getResultCode();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (rc == 0) {
                        HttpManager.getInstance().requestUserInfo();
                        HttpManager.getInstance().refreshUserData(false);
                        HttpManager.getInstance().requestSystemMessages();
                        HttpManager.getInstance().sendActionSamples();

                        if (AppSettings.getInstance().isActor()
                                && AppSettings.getInstance().isGuest() == false) {
                            HttpManager.getInstance().requestAnchorAuth();
                        }

                        // 初始化房间模块
                        RoomModeManager.getInstance().init(this.getApplicationContext());
                        RoomModeManager.getInstance().start();

                        loginFailed = false;
                    } else if (rc == 1070103) {
                        LogUtils2.debug(TAG, "msg:LOGIN_OPENPLATFORM_UUID_NOT_REG  and ignore");
                    } else if (rc == 1030102) {
                        CommonUtils.showToast(MainActivity.this,
                                ErrorMessages.getErrorMessage(rc));
                        startActivity(new Intent(MainActivity.this, UserLogin.class));
                    } else {
                        // The dialog is shown only in the foreground and only to users who are not
                        // guests, and never while an earlier one is still showing.
                        if (CommonUtils.isActivityForeground(MainActivity.this)
                                && !AppSettings.getInstance().isGuest()) {
                            if (loginDialog == null || !loginDialog.isShowing()) {
                                loginDialog = new CustomDialog.AlertDialogBuilder(
                                        MainActivity.this);
                                loginDialog.setMessage(com.galmeto.kkplugin.R.string.kk_room_http_login_failed);
                                loginDialog.setCancelable(false);
                                loginDialog
                                        .setPositiveButton(com.galmeto.kkplugin.R.string.kk_live_retry,
                                                new LoginDialogClickListener(MainActivity.this));
                                loginDialog.setNegativeButton(R.string.cancel_login,
                                        new ExitDialogClickListener(MainActivity.this));
                                loginDialog
                                        .setOnDismissListener(new ExitDialogDismissListener(MainActivity.this));
                                loginDialog.create().show();
                            }
                        }
                    }
                    break;
                }
                case 10001025:
                    // Clears the held task lists, then posts the 2017 message with -2 so every tab
                    // badge resets.
                    if (msg.getResultCode() == 0) {
                        if (taskInfo != null) {
                            if (taskInfo.items != null) {
                                taskInfo.items.clear();
                            }
                            if (taskInfo.counts != null) {
                                taskInfo.counts.clear();
                            }
                            taskInfo = null;
                        }
                        MessageCenter.getInstance().postMessage(new AppMessage(2017, 0, -2, null, null, null));
                    }
                    break;
                case 10002046:
                    // Sets the "dis" badge to the count; a count of 0 or less sets 0.
                    if (msg.getResultCode() == 0) {
                        int allPms = msg.getIntParam();

                        if (allPms > 0) {
                            tabManager.setTabFlag("dis",
                                    allPms);
                        } else {
                            tabManager.setTabFlag("dis", 0);
                        }
                    }
                    break;
                case 10005002:
                    // The reply matters only while the nickname dialog is held. On success the
                    // dialog closes and is released; on failure it stays open for another try, and
                    // the error toast shows only in the foreground.
                    if (registerDialog != null) {
                        registerDialog.hideLoading();
                        if (msg.getResultCode() == 0) {
                            CommonUtils.showToast(MainActivity.this,
                                    getString(com.tencent.tmgp.meshow.R.string.kk_register_nickname_ok));
                            registerDialog.dismiss();
                            registerDialog = null;
                        } else {
                            if (CommonUtils.isActivityForeground(this)) {
                                CommonUtils.showToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                            }
                        }
                    }
                    break;
                case 10005030:
                    // Deletes the record named by the data string. With no break, it then runs the
                    // 10005017 code below.
                    if (msg.getResultCode() == 0 && msg.getData() != null) {
                        RefreshMoneyDbHelper.getInstance(MainActivity.this).deleteItemAsync((String) msg.getData());
                    }
                case 10005017:
                    // A success whose int param is 0 or less marks a password as pending. The
                    // foreground check below only logs.
                    if (msg.getResultCode() == 0 && msg.getIntParam() <= 0) {
                        if (!AppSettings.getInstance().isPasswordPending()) {
                            AppSettings.getInstance().setPasswordPending(true);
                        }
                    }

                    if (CommonUtils.isActivityForeground(this)) {
                        LogUtils2.debug(TAG,
                                "[godeye] onMsg ClassName same");
                    }
                    break;
                // Two kinds of task-list reply, told apart by the int param: 1 or 10000007. Both
                // first clear and drop the old taskInfo and take the new data.
                case 10005020:
                    if (msg.getIntParam() == 1 && msg.getResultCode() == 0) {
                        if (msg.getData() != null) {
                            if (taskInfo != null) {
                                if (taskInfo.items != null) {
                                    taskInfo.items.clear();
                                }
                                if (taskInfo.counts != null) {
                                    taskInfo.counts.clear();
                                }
                                taskInfo = null;
                            }

                            taskInfo = (SelectionState) msg.getData();
                            // Item 10000001 supplies the coin amount for the register dialog. For
                            // users who are not guests, item 10000007's flags become the
                            // bind-phone state, and the balance is set from taskInfo.money unless
                            // the flags are 2.
                            for (int i = 0; i < taskInfo.items.size(); i++) {
                                if (taskInfo.items.get(i).id == 10000001) {
                                    pendingTaskCoins = taskInfo.items.get(i).width;
                                } else if (taskInfo.items.get(i).id == 10000007) {
                                    if (!AppSettings.getInstance().isGuest()) {
                                        AppSettings.getInstance().setBindPhoneState(taskInfo.items.get(i).flags);
                                        if (taskInfo.items.get(i).flags != 2) {
                                            AppSettings.getInstance().setMoney(taskInfo.money);
                                        }
                                    }
                                }
                            }

                            // The dialog shows whenever pendingTaskCoins is positive, which may be
                            // a value left from an earlier list.
                            if (pendingTaskCoins > 0) {
                                new RegisterTaskDialog(MainActivity.this, pendingTaskCoins)
                                        .show();
                            }
                        }
                    } else if (msg.getIntParam() == 10000007
                            && msg.getResultCode() == 0
                            && msg.getData() != null) {
                        if (taskInfo != null) {
                            if (taskInfo.items != null) {
                                taskInfo.items.clear();
                            }
                            if (taskInfo.counts != null) {
                                taskInfo.counts.clear();
                            }
                            taskInfo = null;
                        }

                        taskInfo = (SelectionState) msg.getData();
                        // Besides the 10000007 handling, item 10000005 is remembered in taskBonus.
                        // A list without that item keeps the previous taskBonus.
                        for (int i = 0; i < taskInfo.items.size(); i++) {
                            if (taskInfo.items.get(i).id == 10000007) {
                                if (!AppSettings.getInstance().isGuest()) {
                                    AppSettings.getInstance().setBindPhoneState(taskInfo.items.get(i).flags);
                                    if (taskInfo.items.get(i).flags != 2) {
                                        AppSettings.getInstance().setMoney(taskInfo.money);
                                    }
                                }
                            } else if (taskInfo.items.get(i).id == 10000005) {
                                this.taskBonus = taskInfo.items.get(i);
                            }
                        }

                        // The reward is scheduled here only when the bonus item has flags 1, a
                        // positive width and selectedIndex above 0. The flags 0 case is handled
                        // after the password is set, in 40000012.
                        if (this.taskBonus != null && this.taskBonus.flags == 1
                                && this.taskBonus.width > 0 && taskInfo.selectedIndex > 0) {
                            // The phone-bound flag is set whenever a phone number is stored. The
                            // reward is queued only when the reward feature is enabled and at
                            // least one holds: guest user, reward already shown, no activity URL,
                            // or the time is outside the configured start/end period.
                            if (taskInfo != null && taskInfo.selectedIndex > 0) {
                                if (!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
                                    AppSettings.getInstance().setPhoneBound(true);
                                }
                                // Sets a 500 ms delayed modeOne message that carries the signed days in
                                // arg1 and the sign reward counts in obj.
                                if (AppSettings.getInstance().isTaskRewardEnabled()
                                        && (AppSettings.getInstance().isGuest()
                                        || AppSettings.getInstance().isTaskRewardShown()
                                        || TextUtils.isEmpty(ConfigManager.getInstance().getMeshowConfig().getActivityUrl())
                                        || CommonUtils.isInPeriod(ConfigManager.getInstance().getMeshowConfig().getStartTime(),
                                        ConfigManager.getInstance().getMeshowConfig().getEndTime()) == false)) {
                                    // 延时显示任务领奖图片
                                    Message message = mainHandler
                                            .obtainMessage(modeOne);
                                    message.arg1 = taskInfo.selectedIndex;
                                    message.obj = taskInfo.counts;
                                    mainHandler.sendMessageDelayed(message, 500);
                                }
                            }
                        }
                    }
                    break;
                // Reward claim reply, split by task id (int param) and the high string. The
                // 10000005 test comes before the "2" test, so id 10000005 with reward "2" takes
                // the 10000005 branch.
                case 10005022: {
                    String reward = msg.getStringHParam();
                    // Adds pendingTaskCoins to the balance. For example, a balance of 100 with 20
                    // pending becomes 120, and uiHandler then gets 10091.
                    if (msg.getIntParam() == 10000001
                            && reward != null && reward.equals("1")) {
                        if (msg.getResultCode() == 0) {
                            long realtask = AppSettings.getInstance().getMoney() + pendingTaskCoins;
                            AppSettings.getInstance().setMoney(realtask);
                            CommonUtils.showToastRes(MainActivity.this,
                                    com.galmeto.bangim.R.string.kk_task_getmoney_success);
                            uiHandler.sendEmptyMessage(10091);
                        } else {
                            CommonUtils.showToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                        }
                    } else if (msg.getIntParam() == 10000007
                            && reward != null && reward.equals("10000007")) {
                        if (msg.getResultCode() == 0) {
                            CommonUtils.showToastRes(MainActivity.this,
                                    com.galmeto.bangim.R.string.kk_task_getmoney_success);
                            AppSettings.getInstance().setBindPhoneState(2);

                            long question = 0;
                            try {
                                question = Long.parseLong(msg.getStringLParam());
                            } catch (Exception ex) {
                                LogUtils2.error(TAG, "get task money ==error");
                            }

                            if (question > 0) {
                                LogUtils2.error(TAG, "get task money ==" + question);
                                long realtask = question + AppSettings.getInstance().getMoney();
                                AppSettings.getInstance().setMoney(realtask);
                            }
                        } else {
                            CommonUtils.showToastRes(this,
                                    com.tencent.tmgp.meshow.R.string.kk_fill_first_get_present_error);
                        }
                    } else if (msg.getIntParam() == 10000005) {
                        // Only a successful reply changes the balance; a bad or missing amount
                        // leaves it at 0.
                        if (msg.getResultCode() == 0) {
                            long getmoney = 0;
                            try {
                                getmoney = Long.parseLong(msg.getStringLParam());
                            } catch (Exception ex) {
                                LogUtils2.error(TAG, "get task money ==error");
                            }
                            // A parsed 300 on a balance of 1000 stores 1300. 10091 is sent even
                            // when 0 was added, but the toast only appears when the amount is
                            // positive.
                            long realtask = AppSettings.getInstance().getMoney() + getmoney;
                            AppSettings.getInstance().setMoney(realtask);
                            uiHandler.sendEmptyMessage(10091);
                            if (getmoney > 0) {

                                CommonUtils.showToastRes(MainActivity.this,
                                        com.galmeto.bangim.R.string.kk_task_get_continuous_money);
                            }
                        }
                    } else if (reward != null && reward.equals("2")) {
                        if (msg.getResultCode() == 0) {
                            long redBalance = 0;
                            try {
                                redBalance = Long.parseLong(msg.getStringLParam());
                            } catch (Exception ex) {
                                LogUtils2.error(TAG, "get task money ==error");
                            }

                            long realtask = redBalance + AppSettings.getInstance().getMoney();
                            AppSettings.getInstance().setMoney(realtask);
                            CommonUtils.showToastRes(
                                    MainActivity.this,
                                    com.galmeto.bangim.R.string.kk_task_getmoney_success);
                            uiHandler.sendEmptyMessage(10091);
                        } else {
                            CommonUtils.showToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
                        }
                    }
                    break;
                }

                case 10005044:
                    // On success, the "me" tab shows the stealth label while stealth is on and the
                    // normal label otherwise.
                    if (msg.getResultCode() == 0) {
                        if (!AppSettings.getInstance().isStealth()) {
                            tabManager.setTabText("me",
                                    R.string.kk_navigation_tab_me);
                        } else {
                            tabManager.setTabText("me",
                                    com.tencent.tmgp.meshow.R.string.kk_stealth);
                        }
                    }
                    break;
                // On success, toasts show only in the foreground, and the first switch into
                // stealth also shows a one-time tip dialog. The "me" tab label is updated even in
                // the background. A failed switch always toasts.
                case 10005057:
                    if (msg.getResultCode() == 0) {
                        boolean isStealth = AppSettings.getInstance().isStealth();
                        if (CommonUtils.isActivityForeground(MainActivity.this)) {
                            if (isStealth) {
                                CommonUtils.showToastRes(MainActivity.this,
                                        R.string.kk_make_invisible_text);
                                if (AppSettings.getInstance().isFirstStealth()) {
                                    CustomDialog.AlertDialogBuilder aDialog = new CustomDialog.AlertDialogBuilder(
                                            MainActivity.this);
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(
                                            getString(R.string.kk_stealth_switch_tip));
                                    // Colours characters 10 to 13 of the tip (the end index 14 is
                                    // exclusive); the string must be at least 14 characters long,
                                    // or setSpan throws.
                                    ssb.setSpan(new ForegroundColorSpan(0xFF60B8EA), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    aDialog.setTitle(R.string.app_name);
                                    aDialog.setMessage(ssb);
                                    aDialog.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
                                    aDialog.create().show();
                                    AppSettings.getInstance().setFirstStealth(false);
                                }
                            } else {
                                CommonUtils.showToastRes(MainActivity.this,
                                        R.string.kk_make_visible_text);
                            }
                        }
                        if (!isStealth) {
                            tabManager.setTabText("me",
                                    R.string.kk_navigation_tab_me);
                        } else {
                            tabManager.setTabText("me",
                                    com.tencent.tmgp.meshow.R.string.kk_stealth);
                        }
                    } else {
                        CommonUtils.showToastRes(MainActivity.this,
                                R.string.kk_stealth_switch_faild);
                    }
                    break;
                case 10005902:
                    // Reports the item named by the data string with 0 and updates its local
                    // record with 2 and 1.
                    if (msg.getResultCode() == 0 && msg.getData() != null) {
                        String refreshmony = (String) msg.getData();

                        HttpManager.getInstance().reportRefreshMoney(0L, refreshmony);
                        RefreshMoneyDbHelper.getInstance(MainActivity.this).updateItemAsync(refreshmony, 2, 1);
                    }
                    break;
                case 10006106:
                    // Only failures are reported, with a settings-failed toast.
                    if (msg.getResultCode() != 0) {
                        CommonUtils.showToastRes(MainActivity.this, com.galmeto.bangim.R.string.more_str_setting_fail);
                    }
                    break;
                case 10007002:
                    LogUtils2.info(TAG, "check version rc=" + msg.getResultCode());
                    UpdateManager.getInstance().onVersionCheckResult(MainActivity.this, msg.getResultCode(),
                            (VersionCheckParser) msg.getData());
                    break;
                // Result 91 starts another guest login; other results are only logged.
                case 10007006:
                    LogUtils2.info(TAG, "GuestLogin rc=" + msg.getResultCode());
                    if (msg.getResultCode() == 91) {
                        LogUtils2.info(TAG, "GuestLogin time out ,retry");
                        HttpManager.getInstance().guestLogin();
                    }
                    break;
                case 10008006:
                    // Stores the int param as the current room id. When it equals 3, the low
                    // string is parsed with Integer.parseInt as the pending game id. The data
                    // object is cast and unboxed to an int for the family id.
                    if (msg.getResultCode() == 0) {
                        AppSettings.getInstance().setCurrentRoomId(msg.getIntParam());
                        if (AppSettings.getInstance().getCurrentRoomId() == 3) {
                            AppSettings.getInstance().setPendingGameId(Integer.parseInt(msg.getStringLParam()));
                        }
                        int intValue = (Integer) msg.getData();
                        AppSettings.getInstance().setFamilyId(intValue);
                        AppSettings.getInstance().setPendingRoomCode(msg.getStringHParam());
                    }
                    break;
                case 40000012:
                    // On success with no selected category (-1), the returned password is encoded
                    // with the user id and saved to settings and LoginDbHelper. The dialog then
                    // shows its content, is dismissed and released, the toast shows in the
                    // foreground, and the set/pending/expired flags are updated.
                    if (msg.getResultCode() == 0) {
                        if (AppSettings.getInstance().getSelectedCategory() == -1) {
                            String originalPwd = msg.getStringHParam();
                            if (originalPwd != null) {
                                String encodePwd = CommonUtils.encodePassword(
                                        AppSettings.getInstance().getUserId() + "",
                                        originalPwd);
                                AppSettings.getInstance().setPassword(encodePwd);
                                LoginDbHelper.getInstance(getApplicationContext())
                                        .updateToken(encodePwd);
                            }
                        }
                        if (passwordPop != null) {
                            passwordPop.showContent();
                        }

                        if (passwordPop != null) {
                            passwordPop.dismiss();
                            passwordPop = null;
                        }

                        if (CommonUtils.isActivityForeground(MainActivity.this)) {
                            CommonUtils.showToastRes(MainActivity.this, com.galmeto.bangim.R.string.kk_set_password_ok);
                        }

                        AppSettings.getInstance().setPasswordSet(true);
                        AppSettings.getInstance().setPasswordPending(false);
                        AppSettings.getInstance().setPasswordExpired(false);

                        // 当任务领金币存在时
                        if (this.taskBonus != null && this.taskBonus.flags == 0
                                && this.taskBonus.width > 0 && taskInfo != null && taskInfo.selectedIndex > 0) {
                            if (taskInfo != null && taskInfo.selectedIndex > 0) {
                                // 延时显示任务领奖图片
                                Message message = mainHandler
                                        .obtainMessage(modeOne);
                                message.arg1 = taskInfo.selectedIndex;
                                message.obj = taskInfo.counts;
                                mainHandler.sendMessageDelayed(message, 500);
                            }
                        }
                    } else if (msg.getResultCode() != 0 && msg.getIntParam() <= 0) {
                        if (passwordPop != null) {
                            passwordPop.showContent();
                        }
                        if (CommonUtils.isActivityForeground(MainActivity.this)) {
                            CommonUtils.showToastRes(MainActivity.this, com.galmeto.bangim.R.string.kk_set_password_failed);
                        }
                    }
                    break;
                // Completes the guest path started in loadStartupData. The high string is parsed
                // as a long (Long.parseLong throws on text that is not a number). A positive id is
                // stored, device info is sent if still pending, and a guest login follows.
                case 40000016:
                    if (msg.getResultCode() == 0) {
                        long userId = Long.parseLong(msg.getStringHParam());
                        if (userId > 0) {
                            LogUtils2.info(TAG, "get userId =" + userId);
                            AppSettings.getInstance().setUserId(userId);
                            if (!AppSettings.getInstance().isDeviceInfoSent()) {

                                // 上传设备信息
                                LogUtils2.info(TAG, "sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
                                HttpManager.getInstance().sendDeviceInfo(new DeviceInfo(MainActivity.this));
                            }
                            LogUtils2.info(TAG, "GuestLogin (AainActivity)");
                            HttpManager.getInstance().guestLogin();
                        } else {
                            LogUtils2.error(TAG, "get userId error=" + userId);
                        }
                    } else {
                        LogUtils2.error(TAG, "error tag=40000016,return =" + msg.getResultCode());
                    }
                    break;
                case 50006102:
                    if (msg.getResultCode() == 0) {
                        // Guests only get msgVisitorCount. Other users get 2008 when the high
                        // string parses as true (Boolean.valueOf accepts only "true", ignoring
                        // case), then msgNewCount with the count in arg1.
                        if (AppSettings.getInstance().isGuest()) {
                            LogUtils2.info(TAG, "hahaha HTTP_GET_NEW_MESSAGE_COUNT isVisitor");
                            uiHandler.sendEmptyMessage(msgVisitorCount);
                            return;
                        }
                        LogUtils2.info(TAG, "hahaha HTTP_GET_NEW_MESSAGE_COUNT " + msg.getStringHParam() + " setHttpCount " + msg.getIntParam());
                        if (Boolean.valueOf(msg.getStringHParam()))
                            uiHandler.sendEmptyMessage(2008);
                        Message newCountMsg = uiHandler.obtainMessage(msgNewCount);
                        newCountMsg.arg1 = msg.getIntParam();
                        newCountMsg.sendToTarget();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示引导蒙层
     */
    final void showGuideOverlay() {
        // The guide is marked shown before it is built, so later calls return at once.
        if (!AppSettings.getInstance().hasShownGuide()) {
            AppSettings.getInstance().setGuideShown(true);

            if (guideLayer == null) {
                guideLayer = new RelativeLayout(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                guideLayer.setLayoutParams(params);

                guideLayer.setBackgroundResource(com.galmeto.bangim.R.color.kk_black_50);

                rootView.addView(guideLayer);
            } else {
                guideLayer.removeAllViews();
            }

            // The finger guide sits in a 100 dp square frame, aligned right and 45 dp from the
            // top.
            int outerLayerDiameter = CommonUtils.dp2px(this, 100);

            // 第一层布局
            RelativeLayout firstLayer = new RelativeLayout(this);
            RelativeLayout.LayoutParams layer1Params = new RelativeLayout.LayoutParams(outerLayerDiameter, outerLayerDiameter);
            layer1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layer1Params.topMargin = CommonUtils.dp2px(this, 45);
            firstLayer.setLayoutParams(layer1Params);

            guideLayer.addView(firstLayer);

            ImageView guideCircle = new ImageView(this);
            guideCircle.setImageResource(R.drawable.kk_guide_circle_full);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The circle and both line images share params1, so they overlap. The second line
            // starts GONE, and the animation and click listeners get all three views.
            params1.leftMargin = CommonUtils.dp2px(this, 68);
            params1.topMargin = CommonUtils.dp2px(this, 18);
            guideCircle.setLayoutParams(params1);

            firstLayer.addView(guideCircle);

            ImageView splashImageView = new ImageView(this);
            splashImageView.setImageResource(R.drawable.kk_guide_circle_line);
            splashImageView.setLayoutParams(params1);

            firstLayer.addView(splashImageView);

            final ImageView splashImageView1 = new ImageView(this);
            splashImageView1.setImageResource(R.drawable.kk_guide_circle_line);
            splashImageView1.setLayoutParams(params1);

            firstLayer.addView(splashImageView1);
            splashImageView1.setVisibility(View.GONE);

            ImageView fingerMask = new ImageView(this);

            fingerMask.setImageResource(R.drawable.kk_finger_move_left);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fingerMask.setLayoutParams(params3);

            firstLayer.addView(fingerMask);

            // end is the 100 dp frame size minus 59 dp, so 41 dp in pixels. Animations.translate
            // gets 800, 0, end, 0 and -end. setFillAfter keeps the finger where the animation
            // ends.
            int end = outerLayerDiameter - CommonUtils.dp2px(this, 59);
            TranslateAnimation animation = Animations.translate(800, 0, end, 0, -end);
            animation.setFillAfter(true);
            animation.setStartOffset(1000);
            fingerMask.startAnimation(animation);

            // The listener is attached after startAnimation, but the 1000 ms start offset means it
            // is in place before the animation begins.
            animation.setAnimationListener(new SplashAnimationListener(this, guideCircle, splashImageView, splashImageView1));

            ImageView textView = new ImageView(this);
            textView.setImageResource(R.drawable.kk_indicate_guide_text);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The text's left margin uses a quarter of AppStorage.screenWidth, not this class's
            // screenWidth field.
            params4.leftMargin = AppStorage.screenWidth / 4;
            params4.topMargin = CommonUtils.dp2px(this, 90);
            textView.setLayoutParams(params4);

            guideLayer.addView(textView);

            // A tap on the layer goes to SplashSkipClickListener with the same three views.
            guideLayer.setOnClickListener(new SplashSkipClickListener(this, guideCircle, splashImageView, splashImageView1));
        }

    }

    // 显示回到前台提示
    private void showBackPlayTip() {
        // Shows once, gated by the back-play flag set here. The layer is reused, but each call
        // adds a new background and text view to it.
        if (!AppSettings.getInstance().getHasShowBackPlay()) {
            AppSettings.getInstance().setHasShowBackPlay(true);

            if (backPlayLayer == null) {
                backPlayLayer = new RelativeLayout(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                backPlayLayer.setLayoutParams(params);

                rootView.addView(backPlayLayer);
            }

            backPlayLayer.setVisibility(View.VISIBLE);

            ImageView bgView = new ImageView(this);
            // The fixed id lets the text view's ALIGN_TOP rule point at this background.
            bgView.setId(R.id.bg_id);
            bgView.setBackgroundResource(R.drawable.kk_back_play_tip_bg);
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bgParams.bottomMargin = CommonUtils.dp2px(this, 72);
            bgView.setLayoutParams(bgParams);

            backPlayLayer.addView(bgView);

            TextView tipText = new TextView(this);
            tipText.setText(com.tencent.tmgp.meshow.R.string.kk_back_play_tip);
            tipText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_text_white));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.ALIGN_TOP, bgView.getId());
            // The text sits 10 dp below the top edge of the background image, centred
            // horizontally.
            textParams.topMargin = CommonUtils.dp2px(this, 10);
            tipText.setLayoutParams(textParams);

            backPlayLayer.addView(tipText);

            // Tapping the layer goes to ViewRemoveClickListener.
            backPlayLayer.setOnClickListener(new ViewRemoveClickListener(this));

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(backPlayLayer, "alpha", 0f, 1f);
            anim1.setDuration(1000);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(backPlayLayer, "alpha", 1f, 0f);
            anim2.setDuration(2500);

            AnimatorSet animatorSet = new AnimatorSet();
            // Fades the layer in over 1000 ms, then out over 2500 ms.
            animatorSet.play(anim1).before(anim2);
            animatorSet.start();
        }
    }

    /**
     * Required by FirstRechargeDialog.DismissCallback; it does nothing.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Only logs, after the base class has handled the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG, "onActivityResult ...");
    }


    /**
     * Shows the sign-in dialog with the given int and coin counts. It uses the context passed in,
     * not necessarily this activity.
     */
    public void startSparseTask(int arg, SparseIntArray coins, Context context) {
        new SignInDialog(context, arg, coins).show();
    }

    /**
     * Gives the base activity an ActivityResultHandler bound to this activity as its callback.
     */
    @Override
    protected BaseActivityCallback initCallback() {
        return new ActivityResultHandler(this);
    }
}
