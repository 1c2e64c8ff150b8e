/*
 * Builds the user's own page as a support Fragment. The page has a header with avatar, name,
 * wealth level, family medal, balance and task coins, and a body that lists rooms under four tabs:
 * follows (recommendations for guests), guard, managed and history. List and profile requests are
 * sent through listAdapter. Their replies come back to onMsg, which fills the list for each tab
 * and then posts numbered messages to MeHandler, so every change to the body list runs on one
 * handler queue. currentTab decides which reply may redraw the body, and paused drops list replies
 * between onPause and the next load or onResume. Listeners, the handler and the lists are set up
 * in onActivityCreated and released in onDestroy.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.data.SimpleInfo;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserAccount;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.family.FamilyActivity;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.main.more.ServiceCenter;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.myfollow.GuardCarDialog;
import com.galmeto.meshow.main.myfollow.ManageAdminDialog;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.FamilyInfo;
import com.galmeto.meshow.task.TaskActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The "me" page: user info, balance, tasks and the follow / guard / manage / history lists.
 */
public class MeFragment extends Fragment
        implements View.OnClickListener, MessageCenter.MessageListener2, TaskCallback<BaseParser> {

    private static final String TAG = MeFragment.class.getSimpleName();
    /**
     * Pixel heights, each a base value multiplied by AppStorage.scaleFactor: one list row, the
     * "more" footer, the follow header, and the minimum body height for the empty and error
     * states. With a factor of 2, a row is 138 and five rows plus the footer come to 5 * 138 + 180
     * = 870.
     */
    private static final float ITEM_HEIGHT = AppStorage.scaleFactor * 69;
    private static final float MORE_HEIGHT = AppStorage.scaleFactor * 90;
    private static final float HEADER_HEIGHT = AppStorage.scaleFactor * 44;
    private static final float EMPTY_HEIGHT = AppStorage.scaleFactor * 240;
    private static final float ERROR_HEIGHT = AppStorage.scaleFactor * 240;
    private View rootView;
    private LinearLayout chargeLayout;
    private LinearLayout taskLayoutContainer;
    private CircleImageView headImage;
    private TextView loginRegisterView;
    private TextView chargeView;
    private TextView taskTextView;
    private ImageView taskArrow;
    private ImageView chargeArrow;
    private TextView stealthSwitch;
    private ImageView stealthIcon;
    private ImageView settingsIcon;
    private ImageView helpIcon;
    private LinearLayout bodyList;
    private TextView recommendTitle;
    private LinearLayout tabLayout;
    TextView fansTab;
    TextView manageTab;
    TextView myLoveTab;
    TextView historyTab;
    View tabIndicator;
    private LinearLayout userInfoLayout;
    private TextView nameView;
    private ImageView richImage;
    private ProgressBar richProgress;
    private TextView richText;
    private RelativeLayout topView;
    private RelativeLayout familyLayout;
    private RelativeLayout moneyLayout;

    private TextView moneyView;
    private TextView fillMoneyView;
    private RelativeLayout fillMoneyLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout taskLayout;
    private TextView taskMoneyView;
    private LinearLayout taskMoneyLayout;
    Animation taskMoneyAnim;
    /**
     * Reset to 0 each time this class starts the task coin animation, in onResume and
     * refreshMoneyLayout.
     */
    int moneyAnimState = 0;

    /**
     * Index of the selected tab: 0 follows or recommendations, 1 guard, 2 managed, 3 history. It
     * picks what onViewCreated reloads, which list reply may redraw the body, and which statistics
     * codes statCode and getStatPage return.
     */
    int currentTab = 0;
    private UserProfile userInfo;
    private UserMedal userMedal;
    private FamilyInfo familyInfo;
    private TextView familyMedalView;
    /**
     * User id saved by startLoginFor before the login screen opens. onResume uses it once the user
     * is no longer a guest, then sets it back to 0 so the request is sent only once.
     */
    private long pendingUserId;
    /**
     * Both tokens are null while unregistered, so onViewCreated registers only once per instance.
     * onDestroy unregisters them and nulls them again.
     */
    private String eventToken;
    private String listenerToken;
    private TextView applyStatusView;
    private View applyStatusLayout;
    /**
     * Set when onCreateView reuses the existing rootView. onViewCreated then returns before
     * binding views and listeners a second time.
     */
    private boolean viewRecreated;
    MeHandler handler;
    private View errorItemView;
    private AnimProgressBar errorProgress;
    LoadingDialog loadingDialog;
    /**
     * Comma-separated history ids last read by loadHistoryList. hasHistoryChanged compares it with
     * the stored value to decide whether onResume reloads tab 3.
     */
    private String historyIds;
    View currentTabView;

    private final String recommendUrl = "http://www.livestream.example/m/recommend/android.php";
    /**
     * Carries every list and profile request built by HttpManager. A null request is skipped
     * before send, and the adapter is released in onDestroy.
     */
    SnsManager listAdapter = new SnsManager();
    /**
     * Per-tab data filled by list replies in onMsg. The lists are created in onViewCreated,
     * cleared on logout and set to null in onDestroy. Methods that read them without a null check
     * therefore depend on onViewCreated having run first.
     */
    private ArrayList<RoomNode> recFollowList = null;
    private ArrayList<RoomNode> followList = null;
    private ArrayList<RoomNode> manageList = null;
    private ArrayList<RoomNode> guardList = null;
    private ArrayList<RoomNode> historyList = null;

    /**
     * True between onPause and the next load call or onResume. While it is set, the follow,
     * managed, guard and history list replies in onMsg are dropped.
     */
    private boolean paused = false;
    /**
     * Height last computed by the show methods. It is applied to the body only when the body is
     * currently shorter, so it can grow the list but never shrink it.
     */
    private float listHeight = 0f;
    private GuardCarDialog roomMenu = null;
    private ManageAdminDialog roomActionPopup = null ;

    private int spareCountA = 0;
    private int spareCountB = 0;
    private int spareCountC = 0;

    private final int tabZero = 0;
    private final int tabOne = 1;
    private int lastTabIndex = -1;

    public MeFragment() {
        super();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null rootView with a parent means the fragment's view was torn down while this
        // instance survived.
        if (rootView != null && rootView.getParent() != null) {
            // because of the rootView is not being destroyed and recreated,
            // we need to remove the rootView from its parent, otherwise, it
            // will cause a exception for the rootView is reused by both its new parent and the old one.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewRecreated = true;
        } else {
            // First creation inflates the layout without attaching it. The container attaches the
            // returned view.
            rootView = inflater
                    .inflate(com.tencent.tmgp.meshow.R.layout.kk_activity_me, container, false);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The private onViewCreated below takes only a Bundle, so it is not the framework callback
        // of that name. It runs here, once getActivity() is available, which bindViews needs for
        // the dialog and the animation.
        onViewCreated(savedInstanceState);
    }

    /**
     * Runs on every activity creation, including when the view is reused. It registers listeners
     * and creates the handler and empty lists only when they are missing, then reloads the current
     * tab. Binding views and reading user state happen only when the view is new.
     */
    private void onViewCreated(Bundle savedInstanceState) {
        // message
        if (eventToken == null) {
            eventToken = MessageCenter.getInstance().addListener(this);
        }

        // http callback
        if (listenerToken == null) {
            listenerToken = CallbackRegistry.getInstance().register(this);
        }
        if (handler == null) {
            handler = new MeHandler(this);
        }
        if (null == recFollowList) {
            recFollowList = new ArrayList<>();
        }
        if (null == followList) {
            followList = new ArrayList<>();
        }
        if (null == manageList) {
            manageList = new ArrayList<>();
        }
        if (null == guardList) {
            guardList = new ArrayList<>();
        }
        if (null == historyList) {
            historyList = new ArrayList<>();
        }

        // A signed-in user reloads the data for tab 0, 2 or 3 and also sends the admin request;
        // tab 1 has no branch here. A guest only reloads recommendations, and only on tab 0.
        if (!AppSettings.getInstance().isGuest()) {
            if (currentTab == 0) {
                loadMyFollows();
            } else if (currentTab == 2) {
                loadMyManages();
            } else if (currentTab == 3) {
                loadHistoryList();
            }
            refreshUserFeed();
        } else {
            if (currentTab == 0){
                loadRecommendedList();
            }
        }
        // A reused view still holds its bound views and click listeners, so the rest of the setup
        // is skipped.
        if (viewRecreated) {
            return;
        }
        bindViews(rootView);
        refreshUserState();
        // Reads the flag from the kkcommon AppSettings class, not the meshow AppSettings used
        // everywhere else in this file.
        if (com.galmeto.kkcommon.config.AppSettings.isEnabled) {
            ApplyLiveManager.getInstance().refreshNow();
        }
    }

    /**
     * Builds an admin-room request for the current user id and sends it through listAdapter. A
     * null request from HttpManager sends nothing.
     */
    private void refreshUserFeed() {
        PageResult request = HttpManager.getInstance().createRoomAdminRequest(
                AppSettings.getInstance().getUserId());
        if (request != null) {
            listAdapter.send(request);
        }
    }

    /**
     * Looks up every view of the page, creates the loading dialog and the task coin animation,
     * moves the indicator to tab 0, and sets this fragment as the click listener. It must run
     * before refreshUserState, which writes to these views without null checks.
     */
    private void bindViews(View rootView) {
        applyStatusLayout = rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_apply_status_layout);
        applyStatusView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_apply_status);
        nameView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.name_tv);
        applyStatusView.setOnClickListener(new ApplyCloseListener(this));
        chargeLayout = (LinearLayout) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_chargeview);
        taskLayoutContainer = (LinearLayout) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_taskview);

        // When RoomUtils reports an unknown serial, the task entry row is hidden. Its click
        // listener is still set below.
        if (RoomUtils.isSerialUnknown()) {
            taskLayoutContainer.setVisibility(View.GONE);
        }

        headImage = (CircleImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_img_head);
        loginRegisterView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_tv_login_register);
        chargeView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_tv_charge);
        taskTextView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_tv_task);
        taskArrow = (ImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_task_arrow);
        chargeArrow = (ImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_charge_arrow);
        stealthSwitch = (TextView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_stealth_switch);
        stealthIcon = (ImageView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_stealth_icon);
        // Shown during the stealth switch request in onClick. It is dismissed by messages 10005057
        // and 10003001 and in onDestroy; touches outside it do not close it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);

        settingsIcon = (ImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_set_iv);
        helpIcon = (ImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_help_iv);
        bodyList = (LinearLayout) rootView.findViewById(com.tencent.tmgp.meshow.R.id.body_list);
        recommendTitle = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.recommend_title);
        tabLayout = (LinearLayout) rootView.findViewById(com.galmeto.bangim.R.id.tab_layout);
        fansTab = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_follows);
        manageTab = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_manages);
        myLoveTab = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_guard);
        historyTab = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_histories);
        tabIndicator = rootView.findViewById(com.tencent.tmgp.meshow.R.id.tab_idx_view);
        userInfoLayout = (LinearLayout) rootView.findViewById(com.tencent.tmgp.meshow.R.id.userinfo_layout);
        familyMedalView = (TextView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.family_medal_icon);
        richImage = (ImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.rich_image_start);
        richProgress = (ProgressBar)rootView.findViewById(com.tencent.tmgp.meshow.R.id.rich_progress);
        richText = (TextView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.rich_tv);
        topView = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_top_view);
        familyLayout = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.family_layout);
        moneyLayout = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_money_layout);

        moneyView = (TextView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_money);
        fillMoneyView = (TextView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_fill_money);
        fillMoneyLayout = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_fill_money_layout);
        shopLayout = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_shop);
        taskLayout = (RelativeLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_task);
        taskMoneyView = (TextView)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_task_money);
        taskMoneyLayout = (LinearLayout)rootView.findViewById(com.tencent.tmgp.meshow.R.id.me_task_money_layout);

        // Started from onResume, refreshMoneyLayout and handler message 10. The listener added on
        // the next line receives its start, end and repeat events.
        taskMoneyAnim = AnimationUtils.loadAnimation(getActivity(), com.tencent.tmgp.meshow.R.anim.kk_me_task_anim);
        taskMoneyAnim.setAnimationListener(new BlinkAnimationListener(this));

        // The indicator move to tab 0 is posted 100 ms later through postTabSwitch rather than run
        // inline.
        postTabSwitch(tabZero);

        chargeLayout.setOnClickListener(this);
        taskLayoutContainer.setOnClickListener(this);
        headImage.setOnClickListener(this);
        stealthSwitch.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        fansTab.setOnClickListener(this);
        manageTab.setOnClickListener(this);
        myLoveTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        fillMoneyLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        loginRegisterView.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
    }

    /**
     * Sends the request built by createRoomCloseRequest for the current user id. It is called from
     * onResume for signed-in users, and from message 10008021 when the current room id is 3.
     */
    private void loadAttentionFeed() {
        PageResult request = HttpManager.getInstance().createRoomCloseRequest(AppSettings.getInstance().getUserId());
        if (request != null) {
            listAdapter.send(request);
        }
    }

    /**
     * True only when a profile is loaded, its fans count is exactly 1 and no medal has been
     * parsed. Every caller skips the medal (9) and add-family (8) messages in that case. Example:
     * fans count 1 with userMedal null gives true; fans count 2 gives false.
     */
    private boolean isFamilyMedalMissing() {
        return userInfo != null && userInfo.getFansCount() == 1 && userMedal == null;
    }

    /**
     * Sends the request built by createCoinRequest for the family id. Message 10008002 accepts a
     * family reply only when its int param equals the stored family id.
     */
    private void loadFamilyInfo(int familyId) {
        LogUtils2.verbose(TAG, "getFamilyInfo");
        PageResult request = HttpManager.getInstance().createCoinRequest(familyId);
        if (request != null) {
            listAdapter.send(request);
        }
    }

    /**
     * 加载关注推荐数据
     */
    final void loadRecommendedList() {
        LogUtils2.verbose(TAG, "getFollowRecommendedList");
        // Passes 5 to createRoomDetailRequest. The recommendations handled by message 10002003
        // also draw at most 5 rows.
        PageResult request = HttpManager.getInstance().createRoomDetailRequest(5);

        if (request != null) {
            listAdapter.send(request);
        }
        // Message 3 puts the loading row in the body. The hasMessages check keeps several quick
        // load calls from queueing more than one. arg1 carries the loading text id, but case 3
        // does not read it.
        if (handler != null && !handler.hasMessages(3)) {
            Message ui_loading = handler.obtainMessage(3);
            ui_loading.arg1 = com.galmeto.bangim.R.string.kk_loading;
            handler.sendMessage(ui_loading);
        }

    }

    /**
     * 加载我关注的数据
     */
    final void loadMyFollows() {
        LogUtils2.verbose(TAG, "getMyFocusData");
        // Clearing paused lets the coming reply draw even when this load runs before onResume, for
        // example from a tab click or a login message.
        paused = false;
        PageResult request = HttpManager.getInstance().createRoomOpenRequest(AppSettings.getInstance().getUserId(), 1, true);
        if (request != null) {
            listAdapter.send(request);
        }
        if (handler != null && !handler.hasMessages(3)) {
            LogUtils2.verbose(TAG, "UI_LOADING");
            Message ui_loading = handler.obtainMessage(3);
            ui_loading.arg1 = com.galmeto.bangim.R.string.kk_loading;
            handler.sendMessage(ui_loading);
        }
    }

    /**
     * 加载我管理的列表
     */
    final void loadMyManages() {
        LogUtils2.verbose(TAG, "getMyManageData");
        paused = false;
        // Sent with page 1 for the current user. Its reply is message 10003012, which draws only
        // while tab 2 is selected.
        PageResult request = HttpManager.getInstance().createRoomMuteRequest(AppSettings.getInstance().getUserId(), 1);
        if (request != null) {
            listAdapter.send(request);
        }
        if (handler != null && !handler.hasMessages(3)) {
            Message ui_loading = handler.obtainMessage(3);
            ui_loading.arg1 = com.galmeto.bangim.R.string.kk_loading;
            handler.sendMessage(ui_loading);
        }
    }

    /**
     * 加载最近看过的列表
     */
    final void loadHistoryList() {
        // historyIds is stored before the request so hasHistoryChanged compares against what was
        // asked for. Example: "12,34" splits into 2 ids, and the whole string goes into one
        // request. An empty or null string skips the request.
        historyIds = AppSettings.getInstance().getHistoryIds();
        int historyIdLen = 0;
        if (!TextUtils.isEmpty(historyIds)) {
            String histroyIds[] = historyIds.split(",");
            if (null != histroyIds) {
                historyIdLen = histroyIds.length;
            }
        }
        if (historyIdLen > 0) {
            LogUtils2.verbose(TAG, "getHistoryList");
            paused = false;
            PageResult request = HttpManager.getInstance().createSearchRequest2(historyIds);
            if (request != null) {
                listAdapter.send(request);
            }
            if (handler != null && !handler.hasMessages(3)) {
                Message ui_loading = handler.obtainMessage(3);
                ui_loading.arg1 = com.galmeto.bangim.R.string.kk_loading;
                handler.sendMessage(ui_loading);
            }
        } else {
            // With no ids there is nothing to fetch, so the list is emptied and message 7 shows
            // the empty history text directly.
            historyList.clear();
            if (handler != null && !handler.hasMessages(7)) {
                Message ui_history_list = handler.obtainMessage(7);
                ui_history_list.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_history_empty;
                handler.sendMessage(ui_history_list);
            }
        }
    }

    /**
     * UI messages: 1 add an item, 2 error with retry, 3 loading, 4 stop loading,
     * 5 follow list header, 6 "more" footer, 7 and 12 empty hint, 8 family entry,
     * 9 family medal, 10 task money animation, 11 clear the list.
     */
    static class MeHandler extends Handler {
        /**
         * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive.
         * Messages that arrive after it has been collected are ignored.
         */
        WeakReference<MeFragment> activityRef;

        public MeHandler(MeFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        /**
         * Overrides dispatchMessage without calling super, so only the switch on what below
         * handles anything sent to this handler.
         */
        @Override
        public void dispatchMessage(Message msg) {
            MeFragment activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Stops the loading spinner, then appends one row built by
                    // createFollowItemView: arg1 == 1 shows the follow button and arg2 == 1 the
                    // more button. Rows are added in queue order, which is why senders queue
                    // message 11 to clear the body before the rows.
                    case 1:
                        if (activity.errorItemView != null && activity.errorProgress != null) {
                            activity.errorProgress.stopLoading();
                        }
                        RoomNode roomNode = (RoomNode) msg.obj;
                        boolean follow = msg.arg1 == 1 ? true : false;
                        boolean next = msg.arg2 == 1 ? true : false;
                        if (null != roomNode && null != activity.bodyList) {
                            LinearLayout item = activity.createFollowItemView(roomNode, follow, next);
                            activity.bodyList.addView(item);
                        }
                        break;
                    // Replaces the body with the error row and its retry action. arg1 is the error
                    // text id and arg2 the tab value handed to TabSwitchClickListener. For a
                    // signed-in user with arg2 0, the follow header goes above the error row.
                    case 2:
                        if (null != activity.bodyList) {
                            int tabIndex = msg.arg2;
                            int height = activity.bodyList.getHeight();
                            activity.bodyList.removeAllViews();

                            if (!AppSettings.getInstance().isGuest() && tabIndex == 0) {
                                View bodyHead = LinearLayout.inflate(activity.getActivity(),
                                        com.tencent.tmgp.meshow.R.layout.kk_activity_me_body_item_head, null);
                                activity.bodyList.addView(bodyHead);
                            }
                            // The error view is inflated once and reused by cases 2 and 3. The
                            // parent check keeps it from being added to the body twice.
                            if (null == activity.errorItemView) {
                                activity.errorItemView = LinearLayout.inflate(activity.getActivity(),
                                        com.tencent.tmgp.meshow.R.layout.kk_activity_me_error_item, null);
                                activity.errorProgress = (AnimProgressBar) activity.errorItemView.findViewById(com.galmeto.bangim.R.id.progress);
                            }

                            if (activity.errorItemView.getParent() == null) {
                                activity.bodyList.addView(activity.errorItemView);
                            }

                            // The body is raised to at least ERROR_HEIGHT so the error row is
                            // visible. A body that is already taller keeps its height.
                            if (ERROR_HEIGHT > height) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.bodyList
                                        .getLayoutParams();
                                params.height = (int) ERROR_HEIGHT;
                                activity.bodyList.setLayoutParams(params);
                            }

                            activity.errorProgress.setRetryView(msg.arg1);
                            activity.errorProgress.setRetryClickListener(new TabSwitchClickListener(this, tabIndex, activity));
                        }
                        break;
                    // Shows the spinner inside the shared error row. When the row is first
                    // inflated, the body is rebuilt only if the new bar already reports loading.
                    case 3:
                        if (null != activity.bodyList) {
                            if (null == activity.errorItemView) {
                                activity.errorItemView = LinearLayout.inflate(activity.getActivity(),
                                        com.tencent.tmgp.meshow.R.layout.kk_activity_me_error_item, null);
                                activity.errorProgress = (AnimProgressBar) activity.errorItemView.findViewById(com.galmeto.bangim.R.id.progress);

                                if (activity.errorProgress.isLoading()) {
                                    int height = activity.bodyList.getHeight();
                                    activity.bodyList.removeAllViews();
                                    if (activity.errorItemView.getParent() == null) {
                                        activity.bodyList.addView(activity.errorItemView);
                                    }

                                    if (ERROR_HEIGHT > height) {
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.bodyList
                                                .getLayoutParams();
                                        params.height = (int) ERROR_HEIGHT;
                                        activity.bodyList.setLayoutParams(params);
                                    }
                                }
                            }
                            // A bar that is not loading gets a cleared body, the row re-added and
                            // loading started. A bar that is already loading is left untouched, so
                            // repeated loads do not restart it.
                            if (!activity.errorProgress.isLoading()) {
                                int height = activity.bodyList.getHeight();
                                activity.bodyList.removeAllViews();
                                if (activity.errorItemView.getParent() == null) {
                                    activity.bodyList.addView(activity.errorItemView);
                                }
                                activity.errorProgress.startLoading();

                                if (ERROR_HEIGHT > height) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.bodyList
                                            .getLayoutParams();
                                    params.height = (int) ERROR_HEIGHT;
                                    activity.bodyList.setLayoutParams(params);
                                }
                            }

                        }
                        break;
                    // Only stops the spinner and leaves the body as it is. List replies send this
                    // before clearing and redrawing.
                    case 4:
                        if (activity.errorItemView != null && activity.errorProgress != null) {
                            activity.errorProgress.stopLoading();
                        }
                        break;
                    // Header above the recommendations, telling guests to log in or telling users
                    // they follow nobody. Message 10002003 sends it only while the tab bar is
                    // visible on tab 0.
                    case 5:
                        if (null != activity.bodyList) {
                            View bodyHead = LinearLayout.inflate(activity.getActivity(),
                                    com.tencent.tmgp.meshow.R.layout.kk_activity_me_body_item_head, null);
                            TextView headTV = (TextView) bodyHead.findViewById(com.tencent.tmgp.meshow.R.id.head_tv);
                            if (AppSettings.getInstance().isGuest()) {
                                headTV.setText(activity.getString(com.tencent.tmgp.meshow.R.string.kk_me_no_login));
                            } else {
                                headTV.setText(activity.getString(com.tencent.tmgp.meshow.R.string.kk_me_no_follows));
                            }
                            activity.bodyList.addView(bodyHead);
                        }
                        break;
                    // Appends the "more" footer. arg1 goes to MyLoveTabClickListener; the show
                    // methods send 1 for follows, 4 for guard, 2 for managed and 3 for history.
                    case 6:
                        if (null != activity.bodyList) {
                            int tabIndex = msg.arg1;
                            View bodyFoot = LinearLayout.inflate(activity.getActivity(),
                                    com.tencent.tmgp.meshow.R.layout.kk_activity_me_body_item_foot, null);
                            TextView moreTV = (TextView) bodyFoot.findViewById(com.tencent.tmgp.meshow.R.id.more_tv);
                            moreTV.setOnClickListener(new MyLoveTabClickListener(this, tabIndex, activity));

                            activity.bodyList.addView(bodyFoot);
                        }
                        break;
                    // Replaces the body with one text row whose string id comes from arg1, and
                    // raises the body to at least EMPTY_HEIGHT. Case 12 below runs the same steps
                    // and is used for the guard tab.
                    case 7:
                        if (null != activity.bodyList) {
                            int height = activity.bodyList.getHeight();
                            activity.bodyList.removeAllViews();
                            View bodyEmpty = LinearLayout.inflate(activity.getActivity(),
                                    com.tencent.tmgp.meshow.R.layout.kk_activity_me_manage_item, null);
                            TextView empty_tv = (TextView) bodyEmpty.findViewById(com.galmeto.kkplugin.R.id.content);
                            empty_tv.setText(activity.getString(msg.arg1));
                            activity.bodyList.addView(bodyEmpty);

                            if (EMPTY_HEIGHT > height) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.bodyList
                                        .getLayoutParams();
                                params.height = (int) EMPTY_HEIGHT;
                                activity.bodyList.setLayoutParams(params);
                            }
                        }
                        break;
                    // Shows the add-family image with no text in place of a medal. A tap goes to
                    // FamilyEntryClickListener.
                    case 8:
                        if (activity.familyMedalView != null) {
                            activity.familyMedalView.setText("");
                            activity.familyMedalView.setVisibility(View.VISIBLE);
                            activity.familyMedalView.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_me_add_family_img);
                            activity.familyMedalView.setOnClickListener(new FamilyEntryClickListener(this, activity));
                        }
                        break;
                    // Needs either familyInfo or userMedal, and the bound view. familyInfo wins:
                    // its extra text and family id are used. Otherwise the medal's name and level
                    // are used, and the level is stored as the tag.
                    case 9:
                        if ((activity.familyInfo == null && activity.userMedal == null)
                                || activity.familyMedalView == null) {
                            break;
                        }
                        String familyName = "";
                        int familyId = 0;
                        if (activity.familyInfo != null) {
                            familyName = activity.familyInfo.getExtra();
                            familyId = activity.familyInfo.getFamilyId();
                        } else if (activity.userMedal != null) {
                            familyName = activity.userMedal.getName();
                            familyId = activity.userMedal.getLevel();
                        } else {
                            break;
                        }

                        activity.familyMedalView.setVisibility(View.VISIBLE);
                        // With a name, the view gets the text, the id tag and a click listener. An
                        // empty name clears both the text and the listener but leaves the view
                        // visible.
                        if (!TextUtils.isEmpty(familyName)) {
                            activity.familyMedalView.setText(familyName);
                            activity.familyMedalView.setTag(familyId);
                            activity.familyMedalView.setOnClickListener(new FamilyInfoClickListener(this, activity));
                        } else {
                            activity.familyMedalView.setOnClickListener(null);
                            activity.familyMedalView.setText("");
                        }

                        // The expiry comes only from userMedal. With familyInfo alone it stays 0,
                        // which takes the grey expired style below unless pending game id is 2 or
                        // room status is 1.
                        long expiredTime = 0;
                        if (activity.userMedal != null) {
                            expiredTime = activity.userMedal.getExpireTime();
                        }

                        // A negative expiry, pending game id 2 or room status 1 gives the normal
                        // colour and medal without any day check.
                        if (expiredTime < 0 || AppSettings.getInstance().getPendingGameId() == 2
                                || AppSettings.getInstance().getRoomStatus() == 1) {
                            activity.familyMedalView.setTextColor(activity.getActivity().getResources()
                                    .getColor(com.galmeto.bangim.R.color.kk_medal));
                            activity.familyMedalView.setBackgroundDrawable(activity.getResources()
                                    .getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_family_medal_1));
                        } else {
                            long expirationTs = expiredTime;
                            long expirationDays = CommonUtils.getDayCount(expirationTs);
                            Drawable drawable = activity.getResources().getDrawable(
                                    com.tencent.tmgp.meshow.R.drawable.kk_family_medal_1);
                            if (null != drawable) {
                                // A zero expiry or a day count of 0 from CommonUtils.getDayCount
                                // greys the drawable and the text. Any other count shows the
                                // normal look.
                                if (expirationTs == 0 || expirationDays == 0) {
                                    // 联盟勋章已过期的样式
                                    CommonUtils.applyGrayFilter(drawable);
                                    activity.familyMedalView.setBackgroundDrawable(drawable);
                                    activity.familyMedalView.setTextColor(activity.getActivity().getResources()
                                            .getColor(com.galmeto.bangim.R.color.kk_medal_grey));
                                } else {
                                    activity.familyMedalView.setBackgroundDrawable(drawable);
                                    activity.familyMedalView.setTextColor(activity.getActivity().getResources()
                                            .getColor(com.galmeto.bangim.R.color.kk_medal));
                                }
                            }
                        }
                        break;
                    // Restarts the coin animation only when the previous run has ended and there
                    // are task coins. A running animation is not restarted.
                    case 10:
                        if (activity.taskMoneyLayout != null && activity.taskMoneyAnim != null) {
                            if (activity.taskMoneyAnim.hasEnded() && AppSettings.getInstance().getTaskCoins() > 0) {
                                activity.taskMoneyLayout.startAnimation(activity.taskMoneyAnim);
                            }
                        }
                        break;
                    // Empties the body before a redraw. The show methods queue it ahead of their
                    // row messages so the old rows go first.
                    case 11:
                        if (null != activity.bodyList) {
                            activity.bodyList.removeAllViews();
                        }
                        break;
                    case 12:
                        if (null != activity.bodyList) {
                            int height = activity.bodyList.getHeight();
                            activity.bodyList.removeAllViews();

                            View bodyEmpty = LinearLayout.inflate(activity.getActivity(),
                                    com.tencent.tmgp.meshow.R.layout.kk_activity_me_manage_item, null);
                            TextView empty_tv = (TextView) bodyEmpty.findViewById(com.galmeto.kkplugin.R.id.content);
                            empty_tv.setText(activity.getString(msg.arg1));
                            activity.bodyList.addView(bodyEmpty);

                            if (EMPTY_HEIGHT > height) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.bodyList
                                        .getLayoutParams();
                                params.height = (int) EMPTY_HEIGHT;
                                activity.bodyList.setLayoutParams(params);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Inflates one room row and wires its row, avatar, follow and more views to listeners holding
     * the node. Returns null for a null node; case 1 checks the node before calling.
     */
    private LinearLayout createFollowItemView(RoomNode roomNode, boolean follow, boolean next) {
        if (null == roomNode) {
            return null;
        }
        LinearLayout ll = (LinearLayout) LinearLayout.inflate(getActivity(),
                com.tencent.tmgp.meshow.R.layout.kk_activity_me_body_item, null);
        CircleImageView head = (CircleImageView) ll.findViewById(com.galmeto.kkplugin.R.id.head);
        head.setDrawBackground(false);
        ImageView level = (ImageView) ll.findViewById(com.galmeto.kkplugin.R.id.a_lv);
        TextView name = (TextView) ll.findViewById(com.galmeto.bangim.R.id.name);
        TextView online = (TextView) ll.findViewById(com.tencent.tmgp.meshow.R.id.online_tv);
        ImageView onlineIcon = (ImageView) ll.findViewById(com.tencent.tmgp.meshow.R.id.online_img);
        LinearLayout onlineLL = (LinearLayout) ll.findViewById(com.tencent.tmgp.meshow.R.id.online_layout);
        TextView follow_tv = (TextView) ll.findViewById(com.galmeto.bangim.R.id.follow_tv);
        // The follow button shows only when the caller asked for it (recommendations pass true)
        // and the anchor's userId is not already followed.
        if (!AppSettings.getInstance().isFollowing(roomNode.userId) && follow) {
            follow_tv.setVisibility(View.VISIBLE);
        } else {
            follow_tv.setVisibility(View.GONE);
        }
        ImageView more = (ImageView) ll.findViewById(com.tencent.tmgp.meshow.R.id.btn_more);
        more.setVisibility(next ? View.VISIBLE : View.GONE);
        TextView timetv = (TextView) ll.findViewById(com.tencent.tmgp.meshow.R.id.time_tv);

        ll.setOnClickListener(new ItemClickListener(this, roomNode));
        head.setOnClickListener(new ShareClickListener(this, roomNode));
        follow_tv.setOnClickListener(new FollowClickListener(this, roomNode));
        more.setOnClickListener(new ProfileClickListener(this, roomNode));

        // An empty avatar URL shows a default chosen by sex: 1 gives the men image, any other
        // value the women image. Otherwise Glide loads a square bitmap of 50 * scaleFactor pixels,
        // with that default as placeholder and error image.
        String url = roomNode.avatar;
        int defHead = roomNode.sex == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men
                : com.galmeto.bangim.R.drawable.kk_head_avatar_women;
        if (TextUtils.isEmpty(url)) {
            head.setImageResource(defHead);
        } else {
            Glide.with(getActivity()).load(url).asBitmap().placeholder(defHead)
                    .override((int) (50 * AppStorage.scaleFactor), (int) (50 * AppStorage.scaleFactor))
                    .error(defHead).into(head);
        }
        // The value from CommonUtils.spToPxInt on the actor level is used as an image resource id;
        // -1 hides the level icon.
        int sexResId = CommonUtils.spToPxInt(roomNode.actorLevel);
        if (sexResId != -1) {
            level.setVisibility(View.VISIBLE);
            level.setImageResource(sexResId);
        } else {
            level.setVisibility(View.GONE);
        }
        name.setText(roomNode.roomName);
        // playState 0 shows the rest text in grey with the not-playing icon. Any other state shows
        // the member count in orange.
        if (roomNode.playState == 0) {
            online.setText(com.tencent.tmgp.meshow.R.string.kk_rest);
            online.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_props_text_gray));
            onlineIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_not_play_gray_icon);
        } else {
            int personInRoom = roomNode.curMembers;
            online.setText(String.valueOf(personInRoom));
            online.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff9b19));
            // The member icon switches at 10000: 9999 members shows the count icon, 10000 shows
            // the flame icon.
            if (personInRoom < 10000) {
                onlineIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_room_mem_count_left);
            } else {
                onlineIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_flame_count_left);

            }
        }
        long onlineTime = roomNode.liveStartTime;
        long offlineTime = roomNode.liveEndTime;
        int status = roomNode.playState;
        // A room that is not playing shows the time since it ended; a playing room shows its live
        // time from the start. A time of 0 or less leaves the layout's default text.
        if (status == 0) {
            if(Long.compare(offlineTime, 0L) > 0){
                timetv.setText(RoomUtils.formatTimeSince(offlineTime));
            }

        } else {
            if(Long.compare(onlineTime, 0L) > 0 ){
                timetv.setText(RoomUtils.formatLiveTime(onlineTime));
            }
        }

        return ll;

    }
    /**
     * Moves the tab indicator to the given tab after a short delay.
     */
    private void postTabSwitch(int currentTab) {
        // The parameter shadows the currentTab field. TabHighlighter receives the value passed in,
        // which bindViews gives as tabZero.
        tabIndicator.postDelayed(new TabHighlighter(this, currentTab), 100);
    }

    /**
     * Opens the row menu for a room id. On tab 1 it opens a GuardCarDialog with the matching guard
     * node; on tab 2 a ManageAdminDialog for the room id with FollowCallbackAdapter as callback.
     * The search takes the first match, and no match or any other tab opens nothing.
     */
    void showItemMenu(long roomId) {
        if(currentTab == 1){
            RoomNode value = null;
            for(int i = 0; i<guardList.size(); i++)
            {
                if(roomId == guardList.get(i).roomId)
                {
                    value = guardList.get(i);
                    break;
                }
            }
            if(value == null) return ;

            if (roomMenu != null)
                roomMenu = null;
            roomMenu = new GuardCarDialog(getActivity(), value);
            roomMenu.show();return;
        }

        if(currentTab == 2){
            RoomNode value = null;
            for(int i = 0; i<manageList.size(); i++)
            {
                if(roomId == manageList.get(i).roomId)
                {
                    value = manageList.get(i);
                    break;
                }
            }

            if(value != null) {
                if (roomActionPopup != null)
                    roomActionPopup = null;
                roomActionPopup = new ManageAdminDialog(getActivity(), roomId);
                roomActionPopup.setCallback(new FollowCallbackAdapter(this));
                roomActionPopup.show();
            }
        }
    }

    /**
     * Confirmation dialog for removing an admin. The positive button passes the user id to
     * ConfirmUserListener, the negative button uses EmptyDialogClickListener, and back cancels it.
     */
    void showCancelAdminDialog(long userId) {
        AlertDialogBuilder dlg = new AlertDialogBuilder(getActivity());
        String title =  getResources().getString(com.tencent.tmgp.meshow.R.string.me_manage_cancel_admin_notice);
        dlg.setMessage(title);
        dlg.setCancelable(true);
        dlg.setPositiveButton(com.tencent.tmgp.meshow.R.string.me_manage_cancel_admin_accept, new ConfirmUserListener(this, userId));
        dlg.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, new EmptyDialogClickListener(this));
        dlg.create().show();
    }

    /**
     * 加载我守护的列表
     */
    final void loadGuardList() {
        LogUtils2.verbose(TAG, "getMyGuardData");
        paused = false;
        // Sent with arguments 0 and 6 for the current user. Its reply is message 20031010, which
        // draws only while tab 1 is selected.
        PageResult request = HttpManager.getInstance().createRoomFollowRequest(
                AppSettings.getInstance().getUserId(), 0, 6);
        if (request != null) {
            listAdapter.send(request);
        }
        if (handler != null && !handler.hasMessages(3)) {
            Message ui_loading = handler.obtainMessage(3);
            ui_loading.arg1 = com.galmeto.bangim.R.string.kk_loading;
            handler.sendMessage(ui_loading);
        }
    }

    /**
     * Switches the header between guest and signed-in. Guests get default visuals and a login
     * button. The body height is reset to wrap content so a tall list from a previous user does
     * not stay. Guests also get recommendations on tab 0. Signed-in users send the admin request
     * and fill the header through refreshUserInfo.
     */
    private void refreshUserState() {
        LogUtils2.info(TAG, "this is Visitor or not ===========" + AppSettings.getInstance().isGuest());
        if (AppSettings.getInstance().isGuest()) {
            applyStatusLayout.setVisibility(View.GONE);
            nameView.setCompoundDrawables(null, null, null, null);
            headImage.setDrawBackground(true);
            headImage.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex);
            familyMedalView.setVisibility(View.GONE);
            loginRegisterView.setText(com.galmeto.bangim.R.string.kk_login_register);
            loginRegisterView.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            recommendTitle.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            moneyView.setText(getActivity().getString(com.galmeto.bangim.R.string.kk_unlogin_payment_str));
            if (bodyList != null) {
                LinearLayout.LayoutParams bodyListLp = (LinearLayout.LayoutParams) bodyList.getLayoutParams();
                bodyListLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                bodyList.setLayoutParams(bodyListLp);
            }
            refreshMoneyLayout();
            if (currentTab == 0) {
                loadRecommendedList();
            }
        } else {
            refreshUserFeed();
            refreshUserInfo();
        }
    }

    /**
     * Does nothing when index is already selected. Otherwise it greys the old tab, colours the new
     * one pink, starts its load and slides the indicator. currentTab changes only at the end, but
     * replies and queued messages are handled later, so they see the new value.
     */
    private void selectTab(int index) {
        if (currentTab == index) {
            return;
        }
        switch (currentTab) {
            case 0:
                fansTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.bangim.R.color.kk_text_black));
                break;
            case 1:
                myLoveTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.bangim.R.color.kk_text_black));
                break;
            case 2:
                manageTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.bangim.R.color.kk_text_black));
                break;
            case 3:
                historyTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.bangim.R.color.kk_text_black));
                break;
        }
        switch (index) {
            case 0:
                fansTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.kkplugin.R.color.kk_standard_pink));
                currentTabView = fansTab;
                if (!AppSettings.getInstance().isGuest()) {
                    loadMyFollows();
                } else {
                    loadRecommendedList();
                }
                break;
            case 1:
                myLoveTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.kkplugin.R.color.kk_standard_pink));
                currentTabView = myLoveTab;
                loadGuardList();
                break;
            case 2:
                manageTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.kkplugin.R.color.kk_standard_pink));
                currentTabView = manageTab;
                loadMyManages();
                break;
            case 3:
                historyTab.setTextColor(getActivity().getResources().getColor(
                        com.galmeto.kkplugin.R.color.kk_standard_pink));
                currentTabView = historyTab;
                loadHistoryList();
                break;
        }

        // left is the indicator's margin and right is the screen x that centres it under the tab:
        // tab x + (tab width - indicator width) / 2. Example: a tab at x 270, width 180, with an
        // indicator of width 60 gives right 330; with margin 30 the indicator slides 300.
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        int left = fl.leftMargin;
        int[] originXY = new int[2];
        currentTabView.getLocationOnScreen(originXY);//坐标位置,原标签位置
        int right = originXY[0] + (currentTabView.getWidth() - tabIndicator.getWidth()) / 2;//要动画的左偏移量
        TranslateAnimation shiftAnim = new TranslateAnimation(0, right - left, 0, 0);
        shiftAnim.setDuration(250);
        // Fill-after keeps the indicator at its end position once the animation stops.
        // SlideEndListener is given right for its end event.
        shiftAnim.setFillAfter(true);
        tabIndicator.startAnimation(shiftAnim);
        shiftAnim.setAnimationListener(new SlideEndListener(this, right));

        currentTab = index;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets list replies draw again after onPause had set paused.
        paused = false;
        // Runs the request saved by startLoginFor only once the user has logged in, then clears
        // the id.
        if (pendingUserId > 0 && !AppSettings.getInstance().isGuest()) {
            HttpManager.getInstance().createRoomPasswordRequest(pendingUserId, "kktv.My.RecFollow");
            pendingUserId = 0;
        }

        if(!AppSettings.getInstance().isGuest()){
            loadAttentionFeed();
            // The phone verification prompt needs an unverified phone and
            // CommonUtils.isForcedUpdateNeeded. promptPhoneVerification then checks its own
            // interval.
            boolean unchecked = !AppSettings.getInstance().isPhoneVerified();
            if (unchecked && CommonUtils.isForcedUpdateNeeded()) {
                promptPhoneVerification();
            }
        }
        refreshStealthSwitch();
        refreshBalance(AppSettings.getInstance().getMoney());
        // History is reloaded only on tab 3, for a signed-in user, and only when the stored ids
        // differ from the last request.
        if(hasHistoryChanged() && !AppSettings.getInstance().isGuest() && currentTab == 3){
            loadHistoryList();
        }
        // With the auto flag on and coins above 0, the coin animation restarts from state 0. With
        // the flag off, the coin area is hidden and its animation cleared.
        if(AppSettings.getInstance().getAutoFlag()){
            if (taskMoneyLayout != null && taskMoneyAnim != null){
                if(AppSettings.getInstance().getTaskCoins() > 0){
                    moneyAnimState = 0;
                    taskMoneyLayout.startAnimation(taskMoneyAnim);
                }
            }
        }else{
            if (taskMoneyLayout != null){
                taskMoneyLayout.clearAnimation();
                taskMoneyLayout.setVisibility(View.GONE);
            }
        }
        RemarkReporter.insertNormalPage(getActivity(), "100", "99");
    }

    /**
     * Shows the dialog only when isPhoneCheckDue allows it. The notify time is written first so
     * the next interval counts from now. The dialog cannot be cancelled with back: the positive
     * button goes to ForgotPasswordListener and the negative to DismissDialogListener.
     */
    private void promptPhoneVerification() {
        if (isPhoneCheckDue()) {
            LoginDbHelper.getInstance(getActivity().getApplicationContext()).updateBindNotifyTime();
            AlertDialogBuilder loginDialog = new AlertDialogBuilder(getActivity());
            loginDialog.setTitle((CharSequence) null).setMessage(getResources().getString(com.tencent.tmgp.meshow.R.string.kk_ask_check_phone));
            loginDialog.setPositiveButton(com.galmeto.bangim.R.string.kk_more_count_check, new ForgotPasswordListener(this));
            loginDialog.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time, new DismissDialogListener(this));
            loginDialog.setCancelable(false);
            loginDialog.create().show();
        }
    }

    /**
     * A stored time of 0 never prompts, -1 always prompts, and any other value prompts once the
     * configured number of days has passed; an interval of -1 turns prompting off.
     */
    private boolean isPhoneCheckDue() {
        LoginDbHelper dbHelper = LoginDbHelper.getInstance(getActivity().getApplicationContext());
        long lastBindNotifyTime = dbHelper.getBindNotifyTime();
        if (lastBindNotifyTime == 0) {
            return false;
        }
        if (lastBindNotifyTime != -1) {
            int interval = ConfigManager.getInstance().getMeshowConfig().getCheckIntervalDays();
            if (interval == -1) {
                return false;
            }
            // 24L makes the product long, so long intervals do not overflow int: 30 days is
            // 2,592,000,000 ms. Example: last time 1,000,000,000 with interval 3 is due from
            // 1,259,200,000 ms on, including that exact ms, since before() is false when the times
            // are equal.
            Date lastBindNotifyDate = new Date(lastBindNotifyTime + interval * 24L * 3600 * 1000);
            return !new Date(System.currentTimeMillis()).before(lastBindNotifyDate);
        }
        return true;
    }

    private boolean hasHistoryChanged() {
        // True when exactly one of the two strings is null, or both are set and differ. Two nulls
        // or equal strings give false.
        if ((historyIds == null && AppSettings.getInstance().getHistoryIds() != null)
                || (historyIds != null && AppSettings.getInstance().getHistoryIds() == null)
                || (historyIds != null && AppSettings.getInstance().getHistoryIds() != null
                && !(historyIds.equals(AppSettings.getInstance().getHistoryIds())))) {
            return true;
        }
        return false;
    }

    /**
     * Null views before bindViews are skipped. With the stored stealth flag on, the switch shows
     * with the kk_me_uninvisible text and the icon stays hidden. With it off, both are hidden.
     */
    private void refreshStealthSwitch(){
        if(stealthSwitch != null && stealthIcon != null){
            if(AppSettings.getInstance().isStealth()){
                stealthSwitch.setVisibility(View.VISIBLE);
                if (AppSettings.getInstance().isStealth()) {
                    stealthIcon.setVisibility(View.GONE);
                    stealthSwitch.setText(getActivity().getString(com.tencent.tmgp.meshow.R.string.kk_me_uninvisible));
                } else {
                    stealthIcon.setVisibility(View.GONE);
                    stealthSwitch.setText(getActivity().getString(com.tencent.tmgp.meshow.R.string.kk_me_invisible));
                }
            }else{
                stealthSwitch.setVisibility(View.GONE);
                stealthIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, list replies in onMsg are dropped until a load call or onResume clears the
        // flag.
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * With the auto flag on and a bound coin view: coins above 0 show the formatted count and
     * start the animation if it has ended. Coins of 0 or less hide the area and clear its
     * animation when the text view is bound. With the flag off, the area is always hidden.
     */
    private void refreshMoneyLayout(){
        if(AppSettings.getInstance().getAutoFlag()){
            if(taskMoneyLayout != null){
                if(AppSettings.getInstance().getTaskCoins() > 0){
                    taskMoneyLayout.setVisibility(View.VISIBLE);
                    if(taskMoneyView != null){
                        if(AppSettings.getInstance().isGuest()){
                            taskMoneyView.setText(getResources().getString(com.tencent.tmgp.meshow.R.string.kk_me_much_money, CommonUtils.formatNumber(AppSettings.getInstance().getTaskCoins())));
                        }else{
                            taskMoneyView.setText(getResources().getString(com.tencent.tmgp.meshow.R.string.kk_me_much_money, CommonUtils.formatNumber(AppSettings.getInstance().getTaskCoins())));
                        }
                    }

                    if (taskMoneyLayout != null && taskMoneyAnim != null){
                        if(taskMoneyAnim.hasEnded() && AppSettings.getInstance().getTaskCoins() > 0){
                            moneyAnimState = 0;
                            taskMoneyLayout.startAnimation(taskMoneyAnim);
                        }
                    }
                }else if(AppSettings.getInstance().getTaskCoins() == 0){
                    taskMoneyLayout.setVisibility(View.VISIBLE);
                    if(taskMoneyView != null){
                        taskMoneyLayout.clearAnimation();
                        taskMoneyLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(taskMoneyView != null){
                        taskMoneyLayout.clearAnimation();
                        taskMoneyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            if(taskMoneyLayout != null){
                taskMoneyLayout.clearAnimation();
                taskMoneyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshUserInfo(){
        // Balance and coin area are refreshed before the avatar and level, using the values
        // already stored in AppSettings.
        refreshBalance(AppSettings.getInstance().getMoney());
        refreshMoneyLayout();

        LogUtils2.verbose(TAG, "setUserInfo");
        String avatarUrl = AppSettings.getInstance().getAvatarUrl();
        // Without an avatar URL or a mounted SD card, the head shows a default image: status 1 the
        // men image, other statuses the women image, and no profile the no-sex image.
        if (TextUtils.isEmpty(avatarUrl) || !CommonUtils.isSdCardMounted()) {
            UserAccount user = AppSettings.getInstance().getProfile();
            if (null != user) {
                headImage.setDrawBackground(true);
                if (user.getStatus() == 1) {
                    headImage.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_men);
                } else {
                    headImage.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_women);
                }
            } else {
                headImage.setDrawBackground(true);
                headImage.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex);
            }

        } else {
            // The cache file is named by the URL's hashCode in AppStorage.avatarDir. The same name
            // is rebuilt in messages 202 and 10005001, so a finished download or a later profile
            // can fill the head.
            String name = AppStorage.avatarDir + avatarUrl.hashCode();
            File file = new File(name);
            if (file.exists()) {
                headImage.setDrawBackground(true);
                headImage.setImageURI(Uri.parse(name));
            } else {
                // A missing file is queued for download, and the no-sex image shows until message
                // 202 reports the file for the same URL.
                ImageDownloadTask task = new ImageDownloadTask(avatarUrl, file.getAbsolutePath());
                ImageDownloader.getInstance().enqueue(task);
                headImage.setDrawBackground(true);
                headImage.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex);
            }

        }

        recommendTitle.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        userInfo = AppSettings.getInstance().getProfile();
        loginRegisterView.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        nameView.setText(userInfo.getThumbnail());
        // The value from CommonUtils.dpToPxInt on the auth level is used as an image resource id;
        // -1 hides the wealth icon.
        int richLevel = CommonUtils.dpToPxInt(userInfo.getAuthLevel());
        if(richLevel != -1){
            richImage.setVisibility(View.VISIBLE);
            richImage.setImageResource(richLevel);
        }else{
            richImage.setVisibility(View.GONE);
        }
        Long live = userInfo.getCurrentExp();
        Long now = userInfo.getMinExp();
        Long next = userInfo.getMaxExp();
        int percent = 0;
        // The guard skips the division when the level span is zero. The offset is multiplied by
        // 100 first. Example: min 1000, max 3000, current 1500 gives 50000 / 2000 = 25 percent.
        if(next - now != 0){
            percent = (int)((live-now)*100/(next-now));
        }
        richProgress.setProgress(percent);
        // The text shows what is left to the next level, max - current. Example: max 3000 with
        // current 1500 shows 1500 formatted.
        richText.setText(getString(com.tencent.tmgp.meshow.R.string.kk_me_rich_next,CommonUtils.formatNumber(next-live)));
        // Looks for the medal of type 1 in the profile. Without one, a current room id of 3 with a
        // positive family id fetches the family, except for family id 11222. Other cases queue
        // message 8 for the add-family entry, unless isFamilyMedalMissing is true. With a medal,
        // message 9 draws it.
        userMedal = UserMedal.fromMedals(userInfo.getMedals(), 1);
        if(userMedal == null){
            if(AppSettings.getInstance().getCurrentRoomId() == 3 &&
                    AppSettings.getInstance().getFamilyId() > 0){
                if(AppSettings.getInstance().getFamilyId() != 11222){
                    loadFamilyInfo(AppSettings.getInstance().getFamilyId());
                }
            }else if(!isFamilyMedalMissing()){
                if (handler != null && !handler.hasMessages(8)) {
                    handler.sendEmptyMessage(8);
                }
            }
        }else{
            if (!isFamilyMedalMissing()) {
                if (handler != null) {
                    handler.sendEmptyMessage(9);
                }
            }
        }

    }
    /**
     * Positive money shows the formatted amount with the currency suffix in dark grey. Zero or
     * less shows the login-to-pay text in orange for guests and the zero-balance text for users.
     * Nothing happens before moneyView is bound.
     */
    private void refreshBalance(long money) {
        if (moneyView != null) {
            if (money > 0) {
                String oldMonStr = CommonUtils.formatNumber(money);
                moneyView.setText( oldMonStr+ getActivity().getString(com.tencent.tmgp.meshow.R.string.kk_sun_money));
                moneyView.setTextColor(getResources().getColor(com.tencent.tmgp.meshow.R.color.kk_color_474747));
            } else {
                if (AppSettings.getInstance().isGuest()) {
                    moneyView.setText(getActivity().getString(com.galmeto.bangim.R.string.kk_unlogin_payment_str));
                    moneyView.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));
                } else {
                    if (AppSettings.getInstance().getFirstRechargeStatus() != 0) {
                        moneyView.setText(getActivity().getString(com.galmeto.bangim.R.string.kk_login_payment_zero));
                        moneyView.setTextColor(getResources().getColor(com.tencent.tmgp.meshow.R.color.kk_color_474747));
                    } else {
                        moneyView.setText(getActivity().getString(com.galmeto.bangim.R.string.kk_login_payment_zero));
                        moneyView.setTextColor(getResources().getColor(com.tencent.tmgp.meshow.R.color.kk_color_474747));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Routes clicks by view id. Guests are sent to login for the avatar, name, payment, guard
        // and managed entries, while the follows and history tabs work for everyone. Each handled
        // click records a statistic for page "100" with a code per entry.
        switch (v.getId()) {
            case com.tencent.tmgp.meshow.R.id.me_set_iv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                RemarkReporter.insertNormalPage(getActivity(), "100", "10025");
                break;
            case com.tencent.tmgp.meshow.R.id.me_help_iv:
                startActivity(new Intent(getActivity(), ServiceCenter.class));
                RemarkReporter.insertNormalPage(getActivity(), "100", "10024");
                break;
            case com.tencent.tmgp.meshow.R.id.me_tv_login_register:
            case com.tencent.tmgp.meshow.R.id.me_img_head:
                if (AppSettings.getInstance().isGuest()) {
                    startLoginFor(0);
                } else {
                    CommonUtils.openNameCard(getActivity(), AppSettings.getInstance().getUserId(),false, false);
                    RemarkReporter.insertProfileRemark(getActivity(), "100", "10021", AppSettings.getInstance().getUserId());
                }
                break;
            case com.tencent.tmgp.meshow.R.id.me_chargeview:
            case com.tencent.tmgp.meshow.R.id.me_money_layout:
            case com.tencent.tmgp.meshow.R.id.me_fill_money_layout:
                if (AppSettings.getInstance().isGuest()) {
                    startLoginFor(0);
                } else {
                    startActivity(new Intent(getActivity(), PaymentMethods.class));
                    RemarkReporter.insertNormalPage(getActivity(), "100", "10020");
                }
                break;
            case com.tencent.tmgp.meshow.R.id.me_taskview:
            case com.tencent.tmgp.meshow.R.id.me_task:
                // Opening tasks clears the auto flag for signed-in users. refreshMoneyLayout and
                // onResume then hide the coin area.
                if (!AppSettings.getInstance().isGuest()) {
                    AppSettings.getInstance().setAutoFlag(false);
                }
                startActivity(new Intent(getActivity(), TaskActivity.class));
                RemarkReporter.insertNormalPage(getActivity(), "100", "10018");
                break;
            case com.tencent.tmgp.meshow.R.id.family_layout:
                startActivity(new Intent(getActivity(), FamilyActivity.class));
                RemarkReporter.insertNormalPage(getActivity(), "100", "10023");
                break;
            case com.tencent.tmgp.meshow.R.id.me_shop:
                Intent intent = new Intent(getActivity(), ActionWebview.class);
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl());
                intent.putExtra("ActionWebview.title", getString(com.galmeto.bangim.R.string.kk_kktv_shop_title));
                startActivity(intent);
                RemarkReporter.insertNormalPage(getActivity(), "100", "10019");
                break;
            case com.tencent.tmgp.meshow.R.id.me_follows:
                selectTab(0);
                RemarkReporter.insertNormalPage(getActivity(), "100", "10002");
                break;
            case com.tencent.tmgp.meshow.R.id.me_guard:
                if (!AppSettings.getInstance().isGuest()) {
                    selectTab(1);
                    RemarkReporter.insertNormalPage(getActivity(), "100", "10003");
                } else {
                    startLoginFor(0);
                }
                break;
            case com.tencent.tmgp.meshow.R.id.me_manages:
                if (!AppSettings.getInstance().isGuest()) {
                    selectTab(2);
                    RemarkReporter.insertNormalPage(getActivity(), "100", "10004");
                } else {
                    startLoginFor(0);
                }
                break;
            case com.tencent.tmgp.meshow.R.id.me_histories:
                selectTab(3);
                RemarkReporter.insertNormalPage(getActivity(), "100", "10005");
                break;
            case com.tencent.tmgp.meshow.R.id.me_stealth_switch:
                // Shows the loading dialog while the status request runs. Message 10005057
                // dismisses it and refreshes the switch.
                loadingDialog.setMessage(getString(com.tencent.tmgp.meshow.R.string.kk_stealth_switch));
                loadingDialog.show();
                HttpManager.getInstance().createStatusRequest();
                break;
            default:
                break;
        }

    }

    void startLoginFor(long userId) {
        // The id is saved for onResume, which sends a request for it once login has finished.
        pendingUserId = userId;
        startActivity(new Intent(getActivity(), UserLogin.class));
    }

    /**
     * 加载我关注的数据成功
     */
    private void showRecommendList() {
        // Draws signed-in users only. It clears the body with message 11. Empty follows on tab 0
        // fall back to recommendations; otherwise the body is sized and up to 5 rows are posted
        // without follow or more buttons.
        if ((null != bodyList) && !AppSettings.getInstance().isGuest()) {
            int height = bodyList.getHeight();
            if (handler != null && !handler.hasMessages(11)) {
                handler.sendEmptyMessage(11);
            }
            if ((followList != null) && (followList.size() == 0) && (currentTab == 0)) {
                loadRecommendedList();
            } else if ((null != followList) && (followList.size() > 0)) {
                // Example at scale 1: 7 follows give 5 * 69 + 90 = 435 and 3 follows give 3 * 69 =
                // 207. The body is raised only when it is shorter than that.
                if (followList.size() > 5) {
                    listHeight = (ITEM_HEIGHT * 5) + MORE_HEIGHT;
                } else {
                    listHeight = ITEM_HEIGHT * followList.size();
                }
                if (height < listHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyList
                            .getLayoutParams();
                    params.height = (int) listHeight;
                    bodyList.setLayoutParams(params);
                }

                for (int index = 0; index < followList.size(); index++) {
                    if (index == 5)
                        break;
                    RoomNode roomNode = followList.get(index);
                    if (roomNode != null) {
                        // The enterFrom tag travels with the node into
                        // CommonUtils.enterRoomFromInfo when a row opens the room.
                        roomNode.enterFrom = "kktv.My.Follow";//follow
                    }
                    Message msg = handler.obtainMessage(1);
                    msg.what = 1;
                    msg.obj = roomNode;
                    msg.arg1 = 0; // notfollow
                    msg.arg2 = 0; // no more button
                    handler.sendMessage(msg);
                }

                // More than 5 follows add a footer whose tap passes 1 to MyLoveTabClickListener.
                // The hasMessages check keeps it to one queued footer.
                if (followList.size() > 5) {
                    if(!handler.hasMessages(6)){
                        Message msg = handler.obtainMessage(6);
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 加载我守护的数据成功
     */
    private void showGuardList() {
        // Same steps as showRecommendList for the guard tab, with three differences: an empty list
        // shows the guard empty text through message 12, rows carry the more button, and the nodes
        // get no enterFrom tag.
        if ((null != bodyList) && !AppSettings.getInstance().isGuest()) {
            int height = bodyList.getHeight();
            if (handler != null && !handler.hasMessages(11)) {
                handler.sendEmptyMessage(11);
            }
            if ((guardList != null) && (guardList.size() == 0)) {
                Message noGuard = handler.obtainMessage(12);
                noGuard.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_guard_empty;
                handler.sendMessage(noGuard);
            } else if ((null != guardList) && (guardList.size() > 0)) {
                if (guardList.size() > 5) {
                    listHeight = (ITEM_HEIGHT * 5) + MORE_HEIGHT;
                } else {
                    listHeight = ITEM_HEIGHT * guardList.size();
                }
                if (height < listHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyList
                            .getLayoutParams();
                    params.height = (int) listHeight;
                    bodyList.setLayoutParams(params);
                }
                for (int index = 0; index < guardList.size(); index++) {
                    if (index == 5)
                        break;
                    RoomNode roomNode = guardList.get(index);

                    Message msg = handler.obtainMessage(1);
                    msg.what = 1;
                    msg.obj = roomNode;
                    msg.arg1 = 0; // notfollow
                    msg.arg2 = 1; // more button
                    handler.sendMessage(msg);
                }

                // More than 5 guard rooms add a footer whose tap passes 4.
                if (guardList.size() > 5) {
                    if(!handler.hasMessages(6)){
                        Message msg = handler.obtainMessage(6);
                        msg.arg1 = 4;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 加载我管理的数据成功
     */
    private void showManageList() {
        // Same steps as showGuardList, but an empty list uses message 7 with the managed empty
        // text, nodes are tagged for the managed entry, and the footer passes 2.
        if ((null != bodyList) && !AppSettings.getInstance().isGuest()) {
            int height = bodyList.getHeight();
            if (handler != null && !handler.hasMessages(11)) {
                handler.sendEmptyMessage(11);
            }
            if ((manageList != null) && (manageList.size() == 0)) {
                Message noManage = handler.obtainMessage(7);
                noManage.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_manage_empty;
                handler.sendMessage(noManage);
            } else if ((null != manageList) && (manageList.size() > 0)) {
                if (manageList.size() > 5) {
                    listHeight = (ITEM_HEIGHT * 5) + MORE_HEIGHT;
                } else {
                    listHeight = ITEM_HEIGHT * manageList.size();
                }
                if (height < listHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyList
                            .getLayoutParams();
                    params.height = (int) listHeight;
                    bodyList.setLayoutParams(params);
                }
                for (int index = 0; index < manageList.size(); index++) {
                    if (index == 5)
                        break;
                    RoomNode roomNode = manageList.get(index);
                    if (roomNode != null) {
                        roomNode.enterFrom = "kktv.My.Manage";//manage
                    }
                    Message msg = handler.obtainMessage(1);
                    msg.what = 1;
                    msg.obj = roomNode;
                    msg.arg1 = 0; // notfollow
                    msg.arg2 = 1; // more button
                    handler.sendMessage(msg);
                }

                if (manageList.size() > 5) {
                    if(!handler.hasMessages(6)){
                        Message msg = handler.obtainMessage(6);
                        msg.arg1 = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 加载最近看过的列表成功
     */
    private void showHistoryList() {
        // Unlike the other show methods it has no guest check. Rows have no more button, nodes are
        // tagged for the history entry, and more than 5 rooms add a footer that passes 3.
        if (null != bodyList) {
            int height = bodyList.getHeight();
            if (handler != null && !handler.hasMessages(11)) {
                handler.sendEmptyMessage(11);
            }
            if ((historyList != null) && (historyList.size() == 0)) {
                Message noHistory = handler.obtainMessage(7);
                noHistory.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_history_empty;
                handler.sendMessage(noHistory);
            } else if ((null != historyList) && (historyList.size() > 0)) {
                if (historyList.size() > 5) {
                    listHeight = (ITEM_HEIGHT * 5) + MORE_HEIGHT;
                } else {
                    listHeight = ITEM_HEIGHT * historyList.size();
                }

                if (height < listHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyList
                            .getLayoutParams();
                    params.height = (int) listHeight;
                    bodyList.setLayoutParams(params);
                }

                for (int index = 0; index < historyList.size(); index++) {
                    if (index == 5)
                        break;
                    RoomNode roomNode = historyList.get(index);
                    if (roomNode != null) {
                        roomNode.enterFrom = "kktv.My.History";//history
                    }
                    Message msg = handler.obtainMessage(1);
                    msg.what = 1;
                    msg.obj = roomNode;
                    msg.arg1 = 0; // notfollow
                    msg.arg2 = 0; // no more button
                    handler.sendMessage(msg);
                }

                if (historyList.size() > 5) {
                    if(!handler.hasMessages(6)){
                        Message msg = handler.obtainMessage(6);
                        msg.arg1 = 3;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 获取统计码
     *
     * @param itemClick 点击的模块
     */
    String statCode(int itemClick) {
        // Looks up the code by current tab and by item: 0, 1 or 2. openRoom uses 1 for a name card
        // and 2 for entering a room. Any other tab or item falls back to "10010"; for example, tab
        // 2 with item 1 gives "10028".
        switch (currentTab) {
            case 0:
                if (itemClick == 0) {
                    return "10010";
                } else if (itemClick == 1) {
                    return "10026";
                } else if (itemClick == 2) {
                    return "10014";
                }
                break;
            case 1:
                if (itemClick == 0) {
                    return "10011";
                } else if (itemClick == 1) {
                    return "10027";
                } else if (itemClick == 2) {
                    return "10015";
                }
                break;
            case 2:
                if (itemClick == 0) {
                    return "10012";
                } else if (itemClick == 1) {
                    return "10028";
                } else if (itemClick == 2) {
                    return "10016";
                }
                break;
            case 3:
                if (itemClick == 0) {
                    return "10013";
                } else if (itemClick == 1) {
                    return "10029";
                } else if (itemClick == 2) {
                    return "10017";
                }
                break;
        }
        return "10010";
    }

    /**
     * 获取统计页面
     *
     * @return 当前标签对应的统计页面
     */
    final String getStatPage() {
        // Tabs 0 to 3 map to "101", "102", "103" and "44"; any other value keeps "101".
        String statPage = "101";
        switch (currentTab) {
            case 0:
                statPage = "101";
                break;
            case 1:
                statPage = "102";
                break;
            case 2:
                statPage = "103";
                break;
            case 3:
                statPage = "44";
                break;
        }
        return statPage;
    }

    void openRoom(RoomNode roomNode) {
        // A null node or a room id of 0 or less opens nothing.
        if (null == roomNode || roomNode.roomId <= 0) {
            return;
        }
        // 主播进自己直播间提示申请
        if (roomNode.userId == AppSettings.getInstance().getUserId() &&
                AppSettings.getInstance().getRoomStatus() <= 0) {
            Intent intent = new Intent(getActivity(), ActionWebview.class);
            intent.putExtra("ActionWebview.url", SnsUrlBuilder.getApplyActorUrl());
            intent.putExtra("ActionWebview.title", getActivity().getString(com.galmeto.bangim.R.string.my_liveroom_request));
            intent.putExtra("roomSource", roomNode.roomSource);
            getActivity().startActivity(intent);
            return;
        }
        // A room that is not playing opens the anchor's name card. A playing room is entered after
        // AppStorage.retryCount is set to currentTab + 15, which is 15 to 18 for the four tabs.
        // Each path records its own statistic.
        if (roomNode.playState == 0) {
            CommonUtils.openNameCard(getActivity(), roomNode.userId, false, false);
            RemarkReporter.insertProfileRemark(getActivity(), getStatPage(), statCode(1), roomNode.userId);
        } else {
            AppStorage.retryCount = currentTab + 15;
            CommonUtils.enterRoomFromInfo(getActivity(), roomNode);
            RemarkReporter.insert2RoomRemark(getActivity(), getStatPage(), statCode(2), roomNode.roomId, null, null);
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Checked before the type switch, so a 30001005 result on any other type shows the relogin
        // dialog and never reaches its case. The logout type is left out so its cleanup still runs
        // for that code.
        if (msg.getMessageType() != 10001025 &&
                msg.getResultCode() == 30001005) {// token过期
            if (!getActivity().isFinishing() && msg.getMessageType() != 10001025) {
                RoomUtils.showReloginDialog(getActivity(), getString(com.tencent.tmgp.meshow.R.string.app_name),
                        getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
            }
        } else {
            switch (msg.getMessageType()) {
                // A finished download is applied only for a signed-in user whose current avatar
                // URL equals the task URL. The file name is rebuilt the same way refreshUserInfo
                // builds it.
                case 202:
                    LogUtils2.verbose(TAG, "onMsg->FILE_DOWNLOAD_COMPLETE");
                    if (msg.getResultCode() == 0) {
                        ImageDownloadTask task = (ImageDownloadTask) msg.getData();
                        String user = AppSettings.getInstance().getAvatarUrl();
                        if (!AppSettings.getInstance().isGuest() && !TextUtils.isEmpty(user) &&
                                user.equals(task.getUrl())) {
                            String name = AppStorage.avatarDir + user.hashCode();
                            File file = new File(name);
                            if (file.exists() && headImage != null) {
                                LogUtils2.verbose(TAG, "FILE_DOWNLOAD_COMPLETE---setImageURI----" + name);
                                headImage.setDrawBackground(true);
                                headImage.setImageURI(Uri.parse(name));
                            }
                        }
                    }
                    break;
                case 2036:
                    LogUtils2.info(TAG, "onMsg->REFRESH_PERSON_INFO");
                    refreshUserState();
                    break;
                // Both types only redraw the balance from stored money. The getActivity check
                // covers messages that arrive while the fragment is detached.
                case 10091:
                case 20010013:
                    LogUtils2.info(TAG, "onMsg->NATIVE_REFRESH_MONEY/HTTP_GET_USER_FIRST_RECHARGE_INFO");
                    if (getActivity() != null) {
                        refreshBalance(AppSettings.getInstance().getMoney());
                    }
                    break;
                case 10001005:
                    if (msg.getResultCode() == 0) {
                        refreshUserState();
                    }
                    break;
                // A successful login redraws the header, then shows tab 0. If another tab was
                // selected, selectTab loads it; if tab 0 was already selected, selectTab would
                // return at once, so the load is called here instead.
                case 10001006:
                case 10001013:
                case 40000010:
                case 40001011:
                    LogUtils2.info(TAG, "onMsg->HTTP_LOGIN");
                    if (msg.getResultCode() == 0) {
                        refreshUserState();
                        if (currentTab != 0) {
                            selectTab(0);
                        } else if (!AppSettings.getInstance().isGuest()) {
                            loadMyFollows();
                        } else {
                            loadRecommendedList();
                        }
                    }
                    break;
                // Saves the returned sex unless it is -1, along with the nickname and follow ids,
                // before refreshUserState reads them back. It then reloads the follows. A failure
                // shows the server error only while the fragment is added.
                case 10001008:
                case 10005002:
                    if (msg.getResultCode() == 0) {
                        UserAccount user = (UserAccount) msg.getData();
                        if (user.getStatus() != -1) {
                            AppSettings.getInstance().setSex(user.getStatus());
                        }
                        // The thumbnail is the saved nickname (as the profile editor and the name
                        // card read it), kept here before the refresh shows it.
                        String name = user.getThumbnail();
                        if (null != name) {
                            AppSettings.getInstance().setNickname(name);
                        }
                        if (user.getFollowIdBuffer() != null) {
                            AppSettings.getInstance().setFollowIds(user.getFollowIdBuffer());
                        }
                        refreshUserState();
                        paused = false;
                        loadMyFollows();
                    } else {
                        if (isAdded()) {
                            CommonUtils.showShortToast(getActivity(),
                                    ErrorMessages.getErrorMessage(msg.getResultCode()));
                        }
                    }
                    break;
                // On logout, every list is emptied, the page returns to tab 0 and the medal and
                // family are forgotten. Queued animation messages are removed and a running coin
                // animation is cancelled before the header switches to the guest look.
                case 10001025:
                    LogUtils2.info(TAG, "onMsg->HTTP_LOGOUT");
                    if (msg.getResultCode() == 0 ||
                            msg.getResultCode() == 30001005) {
                        if (recFollowList != null) {
                            recFollowList.clear();

                        }
                        if (followList != null) {
                            followList.clear();
                        }
                        if (manageList != null) {
                            manageList.clear();
                        }
                        if (guardList != null) {
                            guardList.clear();
                        }
                        if (historyList != null) {
                            historyList.clear();
                        }
                        if (currentTab != 0) {
                            selectTab(0);
                        }
                        userMedal = null;
                        familyInfo = null;
                        if (handler != null && handler.hasMessages(10)) {
                            handler.removeMessages(10);
                        }
                        if (taskMoneyAnim != null) {
                            if (!taskMoneyAnim.hasEnded()) {
                                taskMoneyAnim.cancel();
                            }
                        }
                        refreshUserState();
                        refreshStealthSwitch();
                    }
                    break;
                case 10001043:
                    if (msg.getResultCode() == 0 && CommonUtils.isForcedUpdateNeeded()) {
                        promptPhoneVerification();
                    }
                    break;
                // Recommendations are stored on success but drawn only for guests, or for a
                // signed-in user on tab 0 with no follows. The queued order is: 4 stops the
                // spinner, 11 clears the body, 5 adds the header if the tab bar is visible, then
                // up to 5 rows with the follow button.
                case 10002003:
                    if (msg.getResultCode() == 0) {
                        recFollowList.clear();
                        recFollowList.addAll((ArrayList<RoomNode>) msg.getData());
                        if (bodyList != null && (AppSettings.getInstance().isGuest()
                                || followList.size() == 0 && currentTab == 0)) {
                            if (handler != null && !handler.hasMessages(4)) {
                                Message clear = handler.obtainMessage(4);
                                handler.sendMessage(clear);
                            }
                            int height = bodyList.getHeight();
                            if (handler != null && !handler.hasMessages(11)) {
                                handler.sendEmptyMessage(11);
                            }
                            if ((followList.size() == 0 || AppSettings.getInstance().isGuest())
                                    && !handler.hasMessages(5) && tabLayout != null
                                    && tabLayout.getVisibility() == View.VISIBLE && currentTab == 0) {
                                handler.sendEmptyMessage(5);
                            }
                            if (recFollowList != null && recFollowList.size() > 0) {
                                // Example at scale 1 with 5 rooms: 5 * 69 + 44 = 389, so a shorter
                                // body is raised to 389.
                                listHeight = ITEM_HEIGHT * recFollowList.size() + HEADER_HEIGHT;
                                if (height < listHeight) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyList
                                            .getLayoutParams();
                                    params.height = (int) listHeight;
                                    bodyList.setLayoutParams(params);
                                }
                                for (int index = 0; index < recFollowList.size(); index++) {
                                    if (index == 5)
                                        break;
                                    RoomNode roomNode = recFollowList.get(index);
                                    if (roomNode != null) {
                                        roomNode.enterFrom = "kktv.My.RecFollow";
                                    }
                                    Message item = handler.obtainMessage(1);
                                    item.what = 1;
                                    item.obj = roomNode;
                                    item.arg1 = 1; // show follow button
                                    item.arg2 = 0; // no more button
                                    handler.sendMessage(item);
                                }
                            }
                        }
                    } else {
                        // On failure, under the same conditions, the spinner stops and the error
                        // row offers a retry with tab value 0.
                        if (bodyList != null && (AppSettings.getInstance().isGuest()
                                || followList.size() == 0 && currentTab == 0) && handler != null) {
                            if (!handler.hasMessages(4)) {
                                Message clear = handler.obtainMessage(4);
                                handler.sendMessage(clear);
                            }
                            if (!handler.hasMessages(2)) {
                                Message error = handler.obtainMessage(2);
                                error.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_get_follow_recommended_list_error;
                                error.arg2 = 0;
                                handler.sendMessage(error);
                            }
                        }
                    }
                    break;
                case 10002033:
                    // The history reply draws only when not paused, with the tab bar visible and
                    // tab 3 selected. A failure shows the history error with retry value 3.
                    LogUtils2.verbose(TAG, "HTTP_GET_VIEWED_ROOM_LIST" + "---isPause" + paused);
                    if (!paused) {
                        if (msg.getResultCode() == 0) {
                            historyList.clear();
                            historyList.addAll((ArrayList<RoomNode>) msg.getData());

                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 3) {
                                if (handler != null && !handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                showHistoryList();
                            }
                        } else {
                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 3 && handler != null) {
                                if (!handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                if (!handler.hasMessages(2)) {
                                    Message error = handler.obtainMessage(2);
                                    error.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_get_history_list_error;
                                    error.arg2 = 3;
                                    handler.sendMessage(error);
                                }
                            }
                        }
                    }
                    break;
                // Dismisses any loading dialog first. On tab 0, success shows a toast and reloads
                // the follows, while failure sets the load-failed flag and shows the server error.
                case 10003001: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    int resultCode = msg.getResultCode();
                    if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                            && currentTab == 0) {
                        if (resultCode == 0) {
                            paused = false;
                            CommonUtils.showShortToastRes(getActivity(),
                                    com.tencent.tmgp.meshow.R.string.kk_dynamic_attention_success);
                            loadMyFollows();
                        } else {
                            AppSettings.getInstance().setLoadFailed(true);
                            CommonUtils.showShortToast(getActivity(),
                                    ErrorMessages.getErrorMessage(resultCode));
                        }
                    }
                    break;
                }
                // Same handling as 10003001, but without dismissing the dialog and without a
                // success toast.
                case 10003002: {
                    int resultCode = msg.getResultCode();
                    if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                            && currentTab == 0) {
                        if (resultCode == 0) {
                            paused = false;
                            loadMyFollows();
                        } else {
                            AppSettings.getInstance().setLoadFailed(true);
                            CommonUtils.showShortToast(getActivity(),
                                    ErrorMessages.getErrorMessage(resultCode));
                        }
                    }
                    break;
                }
                // The follows reply replaces followList even when another tab is selected, so a
                // later return to tab 0 reloads anyway. Only tab 0 redraws; a failure retries with
                // value 1.
                case 10003003:
                    if (!paused) {
                        if (msg.getResultCode() == 0) {
                            followList.clear();
                            followList.addAll((ArrayList<RoomNode>) msg.getData());

                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 0) {
                                if (handler != null && !handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                showRecommendList();
                            }
                        } else {
                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 0 && handler != null) {
                                if (!handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                if (!handler.hasMessages(2)) {
                                    Message error = handler.obtainMessage(2);
                                    error.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_get_follows_error;
                                    error.arg2 = 1;
                                    handler.sendMessage(error);
                                }
                            }

                        }
                    }
                    break;
                // The managed reply follows the same pattern for tab 2, with retry value 2 on
                // failure.
                case 10003012:
                    if (!paused) {
                        if (msg.getResultCode() == 0) {
                            manageList.clear();
                            manageList.addAll((ArrayList<RoomNode>) msg.getData());

                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 2) {
                                if (handler != null && !handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                showManageList();
                            }
                        } else {
                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 2 && handler != null) {
                                if (!handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                if (!handler.hasMessages(2)) {
                                    Message error = handler.obtainMessage(2);
                                    error.arg1 = com.tencent.tmgp.meshow.R.string.kk_me_get_user_managed_room_list_error;
                                    error.arg2 = 2;
                                    handler.sendMessage(error);
                                }
                            }

                        }
                    }
                    break;
                // Removes the first managed room whose id equals the int param, then redraws right
                // away. showManageList does not check currentTab.
                case 10003020:
                    if (msg.getResultCode() == 0) {
                        long roomId = msg.getIntParam();
                        for (int i = 0; i <manageList.size();i++){
                            if(roomId == manageList.get(i).roomId){
                                manageList.remove(i);
                                break;
                            }
                        }
                        showManageList();
                    }
                    break;
                // Only the profile of the current user is used; any other user's profile is
                // ignored. It refreshes the medal, the cached avatar, the wealth icon, the
                // progress and the stealth switch. The medal message is sent only when the current
                // room id is 3.
                case 10005001:
                    if (msg.getResultCode() == 0) {// 获取成功
                        UserProfile action = ((UserProfile) msg.getData()).getProfile();
                        if (null == action || action.getUserId() != AppSettings.getInstance().getUserId()) {
                            break;
                        }
                        userMedal = UserMedal.fromMedals(action.getMedals(), 1);
                        if (!isFamilyMedalMissing() && AppSettings.getInstance().getCurrentRoomId() == 3) {
                            if (handler != null) {
                                handler.sendEmptyMessage(9);
                            }
                        }

                        String avatar = action.getAvatar();
                        LogUtils2.verbose(TAG, "avatar---" + avatar);
                        if (!AppSettings.getInstance().isGuest() && !TextUtils.isEmpty(avatar)) {
                            String name = AppStorage.avatarDir + avatar.hashCode();
                            File file = new File(name);
                            if (file.exists() && headImage != null) {
                                headImage.setDrawBackground(true);
                                LogUtils2.verbose(TAG, "HTTP_VIEW_NAMECARD---setImageURI---" + name);
                                headImage.setImageURI(Uri.parse(name));
                            }
                        }
                        int richLevel = CommonUtils.dpToPxInt(action.getAuthLevel());
                        if(richLevel != -1){
                            richImage.setVisibility(View.VISIBLE);
                            richImage.setImageResource(richLevel);
                        }else{
                            richImage.setVisibility(View.GONE);
                        }
                        Long live = action.getCurrentExp();
                        Long now = action.getMinExp();
                        Long next = action.getMaxExp();
                        int percent = 0;
                        // Same progress rule as refreshUserInfo: percent = (current - min) * 100 /
                        // (max - min) in long math, truncated. Example: min 0, max 1000, current
                        // 999 gives 99900 / 1000 = 99.
                        if(next - now != 0){
                            percent = (int)((live-now)*100/(next-now));
                        }
                        richProgress.setProgress(percent);
                        richText.setText(getString(com.tencent.tmgp.meshow.R.string.kk_me_rich_next,CommonUtils.formatNumber(next-live)));
                        refreshStealthSwitch();
                    } else {    // 发生错误
                        LogUtils2.error(TAG, "view namecard failed ->" + msg.getResultCode());
                        // A failed profile load shows a retry dialog with the server's error text.
                        CommonUtils.showRetryDialogMessage(getActivity(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                    }
                    break;
                // A successful task list redraws the coin area, and 10005022 also redraws the
                // balance. A failure hides the coin area and clears its animation.
                case 10005020:
                case 10005022:
                    LogUtils2.info(TAG, "onMsg->HTTP_GET_TASK_lIST");
                    if (msg.getResultCode() == 0) {
                        refreshMoneyLayout();
                        if(msg.getMessageType() == 10005022){
                            refreshBalance(AppSettings.getInstance().getMoney());
                        }
                    }else{
                        if(taskMoneyLayout != null){
                            taskMoneyLayout.clearAnimation();
                            taskMoneyLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10005030:
                    LogUtils2.info(TAG, "onMsg->HTTP_REFRESH_MONEY");
                    if (msg.getResultCode() == 0) {
                        if (getActivity() != null) {
                            try {
                                // The new amount comes as a string param, and the display only
                                // moves up. Example: stored 100 with new 150 shows 150; new 80
                                // leaves the display alone. A string that is not a number is
                                // caught and logged.
                                long newMon = Long.parseLong(msg.getStringHParam());
                                if (AppSettings.getInstance().getMoney() < newMon) {
                                    refreshBalance(newMon);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // On failure the stored money is shown again, but only when chargeView is
                        // bound.
                        if (chargeView != null) {
                            refreshBalance(AppSettings.getInstance().getMoney());
                        }
                    }
                    break;
                case 10005044:
                    if (msg.getResultCode() == 0) {
                        refreshStealthSwitch();
                    }
                    break;
                case 10005057:
                    // Ends the loading dialog opened by the stealth switch click whether or not
                    // the request succeeded.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (msg.getResultCode() == 0) {
                        refreshStealthSwitch();
                    }
                    break;
                case 10008002:
                    if (msg.getResultCode() == 0) {
                        // Replies for any family other than the stored one are dropped. A matching
                        // reply is stored in a fresh FamilyInfo and then drawn through message 9.
                        int fId = msg.getIntParam();
                        if (fId != AppSettings.getInstance().getFamilyId()) {
                            break;
                        }
                        familyInfo = new FamilyInfo();
                        familyInfo.copyFrom((FamilyInfo) msg.getData());
                        if (familyInfo != null && !isFamilyMedalMissing()) {
                            if (handler != null) {
                                handler.sendEmptyMessage(9);
                            }
                        }
                    } else {
                        LogUtils2.error(TAG, "get family info error->" + msg.getResultCode());
                        CommonUtils.showShortToast(getActivity(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                    }
                    break;
                // Stores the family id, the room code and the current room id. With room id 3, the
                // pending game id is parsed from the L param, and the family is fetched when there
                // is no medal, except for family id 11222. Any other room id shows the add-family
                // entry.
                case 10008006:
                    if(msg.getResultCode() == 0){
                        int familyId = (Integer)msg.getData();
                        AppSettings.getInstance().setFamilyId(familyId);
                        AppSettings.getInstance().setPendingRoomCode(msg.getStringHParam());
                        AppSettings.getInstance().setCurrentRoomId(msg.getIntParam());
                        if(AppSettings.getInstance().getCurrentRoomId() == 3){
                            AppSettings.getInstance().setPendingGameId(Integer.parseInt(msg.getStringLParam()));
                            if(userMedal == null && AppSettings.getInstance().getFamilyId() != 11222){
                                loadFamilyInfo(familyId);
                            }
                        }else{
                            if(!isFamilyMedalMissing()){
                                if (handler != null && !handler.hasMessages(8)) {
                                    handler.sendEmptyMessage(8);
                                }
                            }
                        }
                    }
                    break;
                // Leaving a family forgets the medal and family info. Message 8 then replaces the
                // medal with the add-family entry.
                case 10008007:
                    if (msg.getResultCode() == 0) {
                        LogUtils2.info(TAG, "apply quit family >>> ok ");
                        userMedal = null;
                        familyInfo = null;
                        if(!isFamilyMedalMissing() && handler != null && !handler.hasMessages(8)){
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        LogUtils2.info(TAG,"apply join family >>> error ");
                    }
                    break;
                case 10008021:
                    if (msg.getResultCode() == 0 && AppSettings.getInstance().getCurrentRoomId() == 3) {
                        loadAttentionFeed();
                    }
                    break;
                // Flips the checked flag of the first guard room whose id equals the int param.
                // The visible rows are not redrawn here.
                case 20031009:
                    if (msg.getResultCode() == 0) {
                        int roomId = msg.getIntParam();
                        for (int i = 0; i < guardList.size(); i++) {
                            RoomNode roomNode = guardList.get(i);
                            if (roomNode.roomId == roomId) {
                                roomNode.checked = !roomNode.checked;
                                break;
                            }
                        }
                    }
                    break;
                // The guard reply follows the same pattern as the other list replies, for tab 1.
                case 20031010:
                    if (!paused) {
                        if (msg.getResultCode() == 0) {
                            guardList.clear();
                            guardList.addAll((ArrayList<RoomNode>) msg.getData());

                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 1) {
                                if (handler != null && !handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                showGuardList();
                            }
                        } else {
                            if ((tabLayout != null) && (tabLayout.getVisibility() == View.VISIBLE)
                                    && currentTab == 1 && handler != null) {
                                if (!handler.hasMessages(4)) {
                                    Message clear = handler.obtainMessage(4);
                                    handler.sendMessage(clear);
                                }
                                if (!handler.hasMessages(2)) {
                                    Message error = handler.obtainMessage(2);
                                    // The guard list error shows the plain load-failed text, with
                                    // retry action 4 so tapping retry reloads the guard tab.
                                    error.arg1 = com.galmeto.bangim.R.string.kk_load_failed;
                                    error.arg2 = 4;
                                    handler.sendMessage(error);
                                }
                            }
                        }
                    }
                    break;
                // A successful result redraws the recharge entry text from the stored gift items.
                case 50010014:
                    if (msg.getResultCode() == 0) {
                        refreshFirstRechargeHint();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scans the stored gift items for any with kind 0, held in a local named guardList that hides
     * the field of that name. A match shows the first-recharge text; a null or empty list, or no
     * match, shows the plain fill-money text.
     */
    private void refreshFirstRechargeHint() {
        boolean first = false;
        List<SimpleInfo> guardList = AppSettings.getInstance().getGiftItems();
        if (null != guardList && guardList.size() > 0) {
            for (int index = 0; index < guardList.size(); index++) {
                SimpleInfo info = guardList.get(index);
                if (info.kind == 0) {
                    first = true;
                    break;
                }
            }
        }
        if (fillMoneyView != null) {
            if (first) {
                fillMoneyView.setText(getActivity().getString(com.tencent.tmgp.meshow.R.string.kk_me_first_recharge));
            } else {
                fillMoneyView.setText(getActivity().getString(com.tencent.tmgp.meshow.R.string.kk_me_fill_money));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering first stops new messages and results from reaching a fragment whose lists
        // are about to become null.
        MessageCenter.getInstance().removeListener(eventToken);
        eventToken = null;
        CallbackRegistry.getInstance().unregister(listenerToken);
        listenerToken = null;

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        // The handler is nulled last. Load methods check handler != null, so later calls send no
        // UI messages, and queued messages are removed before that.
        listAdapter.release();
        recFollowList = null;
        followList = null;
        manageList = null;
        guardList = null;
        historyList = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResult(BaseParser result) {
        if (result instanceof ResultHolder) {
            switch (result.getExtraCode()) {
                default:
                    break;
            }
        }
    }

}
