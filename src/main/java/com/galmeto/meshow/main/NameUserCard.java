/*
 * Activity that shows one user's profile card: a list header with avatar, badges, ID line, live
 * status, photo strip and counts, above a feed list that swaps between two adapters while keeping
 * each one's scroll position. The user id comes from the launching intent. loadCachedCard and the
 * other request methods queue work on snsManager, TaskManager or the group manager, and the
 * replies come back later through onMsg, the two onResult methods, onImEvent or request-specific
 * callbacks. Replies that change the header go through CardHandler, which runs bindUserInfo and
 * updateFansCount on the main looper. A photo upload runs showAvatarPicker, then takePhoto or
 * pickFromGallery, then onActivityResult and uploadPhoto, and ends in the upload message handled
 * by onMsg. onNewIntent clears all per-user state and repeats the onCreate load sequence, and
 * onDestroy unregisters listeners and releases views, dialogs and the avatar bitmap.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.ItemState;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.BitmapThumbUtils;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.ActivityResultHandler;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.galmeto.meshow.main.myfollow.FansOrFollows;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.request.UserNewsRequest;
import com.galmeto.meshow.room.struct.LuckIdInfo;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.PropsGridView;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.galmeto.meshow.widget.AddCommentPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs on the main thread. The interfaces it implements let MessageCenter, the callback registry,
 * the IM dispatcher, the group manager and the publish manager deliver results here. The fields
 * below are shared by those callbacks, so most handlers check activityPaused, null views or a null
 * userInfo before touching the UI.
 */
public class NameUserCard extends FromWhereActivity implements MessageCenter.MessageListener2,
        TaskCallback<BaseParser>, ImEventListener, GroupManager.GroupCallback,
        DynamicPublishManager.PublishListener {
    final String TAG = NameUserCard.class.getSimpleName();

    private View rootView;

    private ImageView avatarView;
    private ImageView avatarBgView;
    private TextView sexIcon;
    private TextView familyMedalIcon;
    private ImageView rechargeIcon;
    private ImageView vipIcon;
    private TextView nameText;
    private TextView cityText;
    private TextView idText;
    private ImageView actorImageStart;
    private ImageView richImageStart;
    private TextView roomPlayStartText;
    private ImageView roomPlayIcon;
    View photoView;
    private View photoLayout;
    PhotoScroller photoScroller;

    private TextView fansCountText;
    private TextView followsCountText;
    TextView groupCountText;
    private View topView;

    private TextView attentionText;

    private TextView chatText;
    private LinearLayout attentionChatLayout;
    // 编辑按钮
    private TextView editButton;

    private ImageView propsArrow;
    private TextView propsDoText;
    private RelativeLayout propRelativeLayout;
    private TextView propTitleText;
    private TextView propCountText;

    /**
     * Live state copied from userInfo in bindUserInfo. Values 1 and 2 both show the live-now
     * label; 0 falls back to the next and last play times. onNewIntent resets it to 0.
     */
    private int liveStatus;
    /**
     * Play timestamps in epoch milliseconds, compared with System.currentTimeMillis in
     * bindUserInfo; 0 means not set.
     */
    private long nextPlayTime;
    private long lastPlayTime;

    /**
     * Card data for userId. It stays null until the card reply in onMsg sets it, and onNewIntent
     * and onDestroy clear it again, so several handlers check it for null first.
     */
    UserProfile userInfo;
    /**
     * Id whose card is shown, read from the intent extra userId. -1 means the extra was missing,
     * and onCreate then starts no load.
     */
    long userId;
    PullToRefresh refreshLayout;
    PinnedSectionListView listView;
    TextView topGuideText;
    /**
     * Holds the result code last returned by a child activity, or 15 when a card result arrived
     * while paused. 15 means the card data must be reloaded on the next onResume; 16 means
     * nothing is pending.
     */
    int resumeCode = 16;

    boolean isRoomIn;

    /**
     * Set from the isTask extra. When true, the first successful follow reply queues a props-use
     * request and clears the flag, so that request goes out once.
     */
    private boolean isTask;

    /**
     * Set by loadCachedCard and cleared when the props reply arrives while the activity is not
     * paused.
     */
    private boolean propsLoading = false;

    /**
     * Created in onCreate and used to run header updates on the main looper. It is null before
     * onCreate's load branch and after onDestroy, so senders check it.
     */
    CardHandler cardHandler;
    private LoadingDialog loadingDialog;
    LoadingDialog progressDialog;
    /**
     * Created in initViews; the news-delete result in onResult dismisses it if it is showing.
     */
    PhotoDialog helper;

    /**
     * Target of the last camera capture; onActivityResult uploads it under requestCamera.
     */
    private File cameraFile;
    private File cameraDir;
    /**
     * Keys returned when registering with MessageCenter, CallbackRegistry and ImDispatcher;
     * onDestroy passes them back to unregister.
     */
    private String callbackKey;
    private String registryKey;
    private String uploadKey;
    /**
     * True from onPause or onStop until the next onResume. Reply handlers skip toasts and view
     * updates while it is set, and the card reply instead sets resumeCode to 15.
     */
    boolean activityPaused;

    LoadingDialog uploadDialog;
    private View headerView;
    View anchorView;
    TextView photoCountText;
    AddCommentPopup shareDialog;
    /**
     * Chooses which adapter the list shows: true for mainAdapter, false for otherAdapter.
     * updateListAdapter reads it.
     */
    boolean showMainList = true;
    /**
     * Saved first visible row and that row's top offset in pixels for each adapter, restored by
     * updateListAdapter when the adapters are switched.
     */
    int mainPosition = 0, otherPosition = 0;
    int mainOffset = 0, otherOffset = 0;
    long mainStamp = 0, otherStamp = 0;
    NameCardDynamicAdapter mainAdapter;
    UserCardDynamicAdapter otherAdapter;
    /**
     * Feed items for this card; the news-delete result removes entries by newsId, and onNewIntent
     * sets it to null.
     */
    ArrayList<ItemState> newsList;
    /**
     * Start offset for the paged feed request; refreshAll resets it to 0 before asking for the
     * first page.
     */
    public int pageStart;
    /**
     * Number shown in photoCountText. bindUserInfo sets it from the photo list, and each upload or
     * delete reply changes it by one.
     */
    int photoCount = 0;
    /**
     * Running total shown in propCountText by updateFansCount. loadCachedCard resets it to 0, then
     * the card, props, ticket, lucky-number and medal counts are added to it.
     */
    private int fansCount = 0;
    ImageView rightButton, rightButtonText, leftButton;
    TextView titleText;
    private BitmapDrawable avatarDrawable;
    private Bitmap avatarBitmap;

    /**
     * True when userId equals the signed-in user's id. It chooses the own-card layout in the
     * header and both adapters, and it gates the own-card branches of the reply handlers.
     */
    boolean isSelfFlag = false;

    private List<ItemState> photoList;

    /**
     * Upload types. showAvatarPicker puts secondaryMode into pickSource, uploadPhoto passes it to
     * UploadTask, and the upload reply matches it again before adding the photo to the strip.
     */
    private final int defaultMode = 0;

    private final int secondaryMode = 2;

    /**
     * onActivityResult uploads a picked or captured image only when this equals secondaryMode.
     */
    private int pickSource = defaultMode;

    /**
     * Request codes that tell camera and gallery results apart in onActivityResult; the edit page
     * uses request code 1.
     */
    private final int requestCamera = 3023;
    private final int requestGallery = 3021;
    /**
     * Default ID text color and the gray used when no badge applies; Color.parseColor turns the
     * hex strings into ARGB ints.
     */
    private int colorOrange = Color.parseColor("#e67200");
    private int colorGray = Color.parseColor("#898888");
    /**
     * Queue for the card, props, order and delete requests built by HttpManager; onDestroy cancels
     * whatever is left in it.
     */
    SnsManager snsManager = new SnsManager();

    private View.OnClickListener taskClickListener = new ShowHideClickListener(this);

    private View.OnClickListener avatarClickListener = new PhotoPreviewClickListener(this);

    private View.OnClickListener propClickListener = new UserCardPropsClickListener(this);

    private PropsGridView.OnTouchBlankPositionListener propsItemListener = new UserCardPropsLongClickListener(this);

    private View.OnClickListener headerClickListener = new UserCardItemClickListener(this);

    private View.OnClickListener footerClickListener = new UserCardPublishClickListener(this);

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new UserCardNodeHandler(this);

    @Override
    public void onProgress(Long id, Long progress, Long max) {
    }

    @Override
    public void onItemDone(Long id) {
        // When an item reports done, both feed lists are cleared and loaded again from the start.
        refreshAll();
    }

    @Override
    public void onItemFailed(Long id) {

    }

    @Override
    public void onError(Throwable error, JSONObject json) {

    }

    @Override
    public void onUploadSuccess(JSONObject json) {

    }

    /**
     * Reads userId, isTask and isRoomIn from the intent. With a valid id and a network it sets
     * isSelfFlag, prepares the camera folder, builds the views, registers listeners, shows the
     * loading dialog and starts the card and feed loads; otherwise it only shows a retry dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tencent.tmgp.meshow.R.layout.kk_meshow_nameusercard);
        rootView = findViewById(com.galmeto.bangim.R.id.root_view);
        // Registers with the publish manager before any branch, which pairs with the unbind and
        // removeListener calls in onDestroy.
        DynamicPublishManager.getInstance().pushContext(this)
                .addListener(this);
        // The -1 default marks a missing id. The branches below show a retry dialog for it or for
        // no network, and only the last branch loads anything.
        userId = this.getIntent().getLongExtra("userId", -1);
        isTask = getIntent().getBooleanExtra("isTask", false);
        isRoomIn = getIntent().getBooleanExtra("isRoomIn", false);
        LogUtils2.info(TAG, "onCreate,userId=" + userId);
        if (userId == -1) {
            CommonUtils.showRetryDialogRes(this, com.galmeto.bangim.R.string.kk_no_this_user);
        } else if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showRetryDialogRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
        } else {
            // isSelfFlag must be set before initViews, because the header and both adapters read
            // it when they are built.
            if(userId == AppSettings.getInstance().getUserId()){
                isSelfFlag = true;
            }
            // Camera captures go under DCIM/Camera on external storage. mkdirs creates the folder
            // if it is absent, and its return value is not checked.
            cameraDir = new File(Environment.getExternalStorageDirectory()
                    + "/DCIM/Camera");
            cameraDir.mkdirs();
            // initViews runs after the handler exists and before refreshAll, which needs the
            // adapters that initViews creates.
            cardHandler = new CardHandler(this);
            initViews();
            callbackKey = MessageCenter.getInstance().addListener(this);
            registryKey = CallbackRegistry.getInstance().register(this);
            uploadKey = ImDispatcher.getInstance().register(this);
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);

            // loadingDialog is created inside initViews, so it can only be used after that call;
            // the card reply in onMsg dismisses it.
            loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_loading));
            loadingDialog.show();
            loadCachedCard();
            refreshAll();
            subscribeUserStatus();
        }

    }

    /**
     * Resets the prop total, then queues two requests for userId. Each HttpManager factory may
     * return null, and that request is then skipped. The replies arrive later through onMsg, and
     * the counts are added onto fansCount again there.
     */
    final void loadCachedCard() {
        fansCount = 0;
        PageResult page = HttpManager.getInstance().createRoomCloseRequest(userId);
        if (page != null) {
            snsManager.addTask(page);
        }
        page = HttpManager.getInstance().createOrderRequest(userId);
        if (page != null) {
            snsManager.addTask(page);
        }
        propsLoading = true;
    }

    /**
     * Requests the card again; with show set the feed is reloaded as well.
     */
    final void refreshCard(boolean show) {
        loadCachedCard();
        if (show) {
            refreshAll();
        }
    }

    /**
     * Retries a failed load: requests the card again and reloads the feed.
     */
    final void refreshRetry() {
        loadCachedCard();
        refreshAll();
    }

    /**
     * Asks the group manager for the groups userId has joined, only when group chat is logged in.
     * The answer comes back to onResult(GroupAction, ...) with this activity as the callback and
     * updates groupCountText. It also runs again when a group-modified IM event arrives.
     */
    final void subscribeUserStatus() {
        //如果注册了群聊模块，则获取用户群列表来显示有多少群
        if(GroupChatManager.getInstance().isLogined()){
            GroupChatManager.getInstance().getGroupManager().getUserJoinedGroups(userId, this);
        }
    }

    /**
     * Passes false, so enterRoom always receives isLiving as false from here.
     */
    public void goCharRoom(View v) {
        enterRoomChecked(false);
    }
    
    /**
     * With no network it only shows a toast. When getBalance equals the signed-in id in
     * UserSettings, the actor tag is 1 and the apply-live config is on, the live plugin starts if
     * ApplyLiveManager allows it. Every other case goes to enterRoom.
     */
    private void enterRoomChecked(boolean isLiving) {
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
            return;
        } else if(userInfo.getBalance() == UserSettings.getInstance().getUserId()  && userInfo.getActorTag() == 1 && ConfigManager.getInstance().getConfig().isApplyLiveEnabled()) {
            if (ApplyLiveManager.getInstance().canGoLive(this)) {
                RoomUtils.startChatRoomPlugin(this);
            }
        }else
            enterRoom(isLiving);
    }
    /**
     * Builds a room intent with the getBalance value as the room id and the age and user type as
     * further arguments. It returns early when that id is the signed-in user and AppSettings
     * reports no remaining count. Afterwards AppStorage.startTime holds the same id, unless it was
     * 0 before, in which case it stays 0.
     */
    private void enterRoom(boolean isLiving) {
        long toRoomId = 0;
        Intent intent = null;
        if(userInfo.getBalance() == AppSettings.getInstance().getUserId() && AppSettings.getInstance().getRemainingCount() <= 0)
        {
            return;
        }
        else {
        	if (AppStorage.startTime == 0)
        	{
        		toRoomId = userInfo.getBalance();
        	}
        	else if (AppStorage.startTime == userInfo.getBalance())
        	{
        		toRoomId = userInfo.getBalance();
        		AppStorage.startTime = userInfo.getBalance();	
        	}
        	else if (AppStorage.startTime != userInfo.getBalance()) {
        		toRoomId = userInfo.getBalance();
        		AppStorage.startTime = userInfo.getBalance();
        	}
        	
        	// createRoomIntent can throw ClassNotFoundException. It is only printed, so no room
        	// opens. startIntentWithNetCheck checks the network before starting and is given
        	// UserCardFinishListener.
        	try {
                intent = CommonUtils.createRoomIntent(this, toRoomId, userInfo.getAge(), userInfo.getUserType(),null);
                intent.putExtra("enterFrom","kktv.File");
                CommonUtils.startIntentWithNetCheck(this, intent, new UserCardFinishListener(this));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
        }
     }
    /**
     * Reuses this instance for another user id. It clears play state, photos, userInfo, both
     * adapters, both lists and the list header, then runs initViews and the same load sequence as
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        liveStatus = 0;// 未开播状态
        activityPaused = false;
        userId = intent.getLongExtra("userId", -1);
        LogUtils2.info(TAG, "onNewIntent,userid=" + userId);
        if (userId == -1) {
            CommonUtils.showRetryDialogRes(this, com.galmeto.bangim.R.string.kk_no_this_user);
        }
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showRetryDialogRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
        } else {
            if(userId == AppSettings.getInstance().getUserId()){
                isSelfFlag = true;
            }else{
                isSelfFlag = false;
            }
            // The photo strip is scrolled back to its start and emptied before the new user's
            // photos arrive.
            photoScroller.smoothScrollTo(0, 0);
            nextPlayTime = 0;
            lastPlayTime = 0;
            photoScroller.clearPhotos();
            if (userInfo != null) {
                userInfo.reset();
            }
            userInfo = null;
            // Adapters are set to null so that updateListAdapter rebuilds them with the new
            // isSelfFlag.
            if (mainAdapter != null) {
                mainAdapter.clearItems();
                mainAdapter = null;
            }
            if (otherAdapter != null) {
                otherAdapter.clearItems();
                otherAdapter = null;
            }
            if (photoList != null) {
                photoList.clear();
                photoList = null;
            }
            if (newsList != null) {
                newsList.clear();
                newsList = null;
            }
            // The old header is removed so initViews can add a freshly inflated one; otherwise
            // addHeaderView would leave two headers in the list.
            if (listView != null && headerView != null) {
                listView.removeHeaderView(headerView);
                listView = null;
                headerView = null;
            }

            // initViews also creates a new loadingDialog, which replaces the one from onCreate.
            initViews();
            loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_loading));
            loadingDialog.show();
            loadCachedCard();
            refreshAll();
            subscribeUserStatus();
        }
    }

    /**
     * Looks up the top bar, list and header views and attaches their listeners. The header is
     * added with addHeaderView before updateListAdapter sets an adapter, which makes it row 0 and
     * keeps older platforms working, since they need headers added first. The loading dialog is
     * built last, with CancelFinishListener as its cancel listener.
     */
    private void initViews() {
        bindTopBar();
        anchorView = findViewById(com.tencent.tmgp.meshow.R.id.anchor);
        topGuideText = (TextView) findViewById(com.tencent.tmgp.meshow.R.id.top_guide);
        topGuideText.setVisibility(View.GONE);
        helper = new PhotoDialog(this);
        refreshLayout = (PullToRefresh) findViewById(com.tencent.tmgp.meshow.R.id.refresh_root);
        refreshLayout.setUpdateHandle(new UserCardRefreshListener(this));
        listView = (PinnedSectionListView) findViewById(com.tencent.tmgp.meshow.R.id.body_list);
        listView.addHeaderView(createHeaderView());
        listView.setOnScrollListener(new UserCardScrollListener(this));
        updateListAdapter();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new CancelFinishListener(this));

    }

    /**
     * Builds each adapter once, then shows the one chosen by showMainList and restores its saved
     * row. Row 0 is the header, so row 0 with a nonzero offset means the header is partly
     * scrolled. The rules below move that shared header scroll from one list to the other.
     */
    final void updateListAdapter() {
        if (listView != null) {
            if (mainAdapter == null) {
                mainAdapter = new NameCardDynamicAdapter(this, this.isSelfFlag);
				mainAdapter.setAddClickListener(footerClickListener);
                mainAdapter.setAddCommentListener(new CommentShowListener(this));
                mainAdapter.setListener(new CardFollowStateListener(this));
                mainAdapter.setLoadMoreListener(new CardDynamicListener(this));
            }
            if (otherAdapter == null) {
                otherAdapter = new UserCardDynamicAdapter(this, isSelfFlag);
                otherAdapter.setItemClickListener(headerClickListener);
                otherAdapter.setAddClickListener(footerClickListener);
                otherAdapter.setLoadMoreListener(new CardRelationListener(this));
                otherAdapter.setLoadMoreListener(new CardPageChangeListener(this));

            }
            if (showMainList) {
                listView.setAdapter(mainAdapter);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later: if both lists sit at row 0, this list takes the
                    // other's offset. If only the other sits at row 0, this one moves there with
                    // the same offset. If only this one sits at row 0 and the list has more than
                    // two rows, it goes to row 1 at 40dp. Example: mainPosition 5, otherPosition
                    // 0, otherOffset -120 gives row 0 at -120.
                    if (mainPosition == otherPosition && mainPosition == 0) {
                        mainOffset = otherOffset;
                    } else if (otherPosition == 0) {
                        mainPosition = otherPosition;
                        mainOffset = otherOffset;
                    } else if (mainPosition == 0 && listView.getCount() > 2) {
                        mainPosition = 1;
                        mainOffset = CommonUtils.dpToPx(this, 40.0F);
                    }
                    listView.setSelectionFromTop(mainPosition, mainOffset);
                } else {
                    // Before Lollipop only setSelection is used, so offsets are lost. When both
                    // lists are at row 0 with the header scrolled and more than two rows exist,
                    // both move to row 1. Example: main 0, other 4, ten rows gives main row 1.
                    if (mainPosition == otherPosition && mainPosition == 0 && otherOffset != 0) {
                        if (listView.getCount() > 2) {
                            mainPosition = 1;
                            otherPosition = 1;
                        }
                    } else if (mainPosition == 0 && otherPosition != mainPosition && listView.getCount() > 2) {
                        mainPosition = 1;
                    }
                    listView.setSelection(mainPosition);
                }
            } else {
                listView.setAdapter(otherAdapter);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Mirror of the main branch with the two adapters swapped. In the pre-Lollipop
                    // part, otherPosition moves to row 1 without a row-count check.
                    if (mainPosition == otherPosition && mainPosition == 0) {
                        otherOffset = mainOffset;
                    } else if (mainPosition == 0) {
                        otherPosition = mainPosition;
                        otherOffset = mainOffset;
                    } else if (otherPosition == 0 && listView.getCount() > 2) {
                        otherPosition = 1;
                        otherOffset = CommonUtils.dpToPx(this, 40.0F);
                    }
                    listView.setSelectionFromTop(otherPosition, otherOffset);
                } else {
                    if (mainPosition == otherPosition && mainPosition == 0 && mainOffset != 0) {
                        if (listView.getCount() > 2) {
                            mainPosition = 1;
                            otherPosition = 1;
                        }
                    } else if (otherPosition == 0 && otherPosition != mainPosition) {
                        otherPosition = 1;
                    }
                    listView.setSelection(otherPosition);
                }
            }
        }
    }
    
    /**
     * Wires the four top-bar controls. updateTitle then sets the title and hides the right text
     * button on one's own card; bindUserInfo later replaces that button's listener for the own
     * card.
     */
    private void bindTopBar() {
        rightButtonText = (ImageView) findViewById(com.galmeto.bangim.R.id.right_bt_text);
        rightButtonText.setOnClickListener(new UserInfoOpenListener(this));
        leftButton = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        leftButton.setOnClickListener(new DoubleTapScrollListener(this));
        titleText = (TextView) findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text);
        titleText.setOnClickListener(new NameCardRefreshClickListener(this));
        rightButton = (ImageView) findViewById(com.tencent.tmgp.meshow.R.id.right_bt);
        rightButton.setOnClickListener(new ReportMenuClickListener(this));
        updateTitle();
    }
    
    /**
     * Inflates the header with no parent and stores each child view in a field for bindUserInfo to
     * fill. The visibility choices here depend on isSelfFlag, so a change of user needs a new
     * header, which onNewIntent builds.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_nameusercard_head, null);
        avatarView = (ImageView) headerView.findViewById(com.galmeto.bangim.R.id.avatar);
        avatarBgView = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.avatar_bg);
        photoLayout = headerView.findViewById(com.tencent.tmgp.meshow.R.id.pthto_layout);
        propRelativeLayout = (RelativeLayout) headerView.findViewById(com.tencent.tmgp.meshow.R.id.prop_rl);
        propTitleText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.prop_title);
        propCountText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.prop_count);
        
        if (isSelfFlag) {
            propTitleText.setText(com.tencent.tmgp.meshow.R.string.kk_prop_me);
        } else {
            propTitleText.setText(com.tencent.tmgp.meshow.R.string.kk_prop_ta);
        }
        propRelativeLayout.setOnClickListener(propClickListener);
        sexIcon = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.sex_icon);
        familyMedalIcon = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.family_medal_icon);
        rechargeIcon = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.recharge);
        vipIcon = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.vip);
        // 编辑按钮
        editButton = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.edit_tv);
        editButton.setOnClickListener(new CardActionClickListener(this));
        attentionChatLayout = (LinearLayout) headerView.findViewById(com.tencent.tmgp.meshow.R.id.attention_chat);
        // INVISIBLE rather than GONE keeps the hidden control's space, so the header keeps the
        // same layout on own and other cards.
        if (isSelfFlag) {
            attentionChatLayout.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            attentionChatLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        }
        attentionText = (TextView) headerView.findViewById(com.galmeto.kkplugin.R.id.attention);
        chatText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.chat);
        chatText.setOnClickListener(new ImChatClickListener(this));
        cityText = (TextView) headerView.findViewById(com.galmeto.kkplugin.R.id.city);
        idText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.id);
        nameText = (TextView) headerView.findViewById(com.galmeto.bangim.R.id.name);
        actorImageStart = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.actor_image_start);
        richImageStart = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.rich_image_start);
        photoView = headerView.findViewById(com.tencent.tmgp.meshow.R.id.photo_view);
        // The photo strip stays hidden until bindUserInfo or a successful upload shows it.
        photoView.setVisibility(View.GONE);
        roomPlayStartText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.room_play_start);
        roomPlayIcon = (ImageView) headerView.findViewById(com.galmeto.bangim.R.id.room_play_icon);
        // findViewById checks the view itself first, so looking up photo_view inside photoView
        // returns photoView when it carries that id; photo_list is then found inside it.
        photoScroller = (PhotoScroller) (photoView.findViewById(com.tencent.tmgp.meshow.R.id.photo_view)
                .findViewById(com.tencent.tmgp.meshow.R.id.photo_list));
        photoCountText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.photo_count);

        fansCountText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.fans_count);
        followsCountText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.follows_count);
        groupCountText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.group_count);
        // Starts at 0 until the joined-groups callback reports a count.
        groupCountText.setText("0");
        propsArrow = (ImageView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.props_arrow);
        propsDoText = (TextView) headerView.findViewById(com.tencent.tmgp.meshow.R.id.props_do);
        topView = headerView.findViewById(com.galmeto.bangim.R.id.top_view);
        return headerView;
    }
    
    /**
     * Clears both adapters and asks for two first pages: 10 items through DynamicLoadCallback
     * and 20 through DynamicRefreshCallback. pageStart is reset to 0 for later paging.
     */
    public void refreshAll() {
        otherAdapter.clearItems();
        mainAdapter.clearItems();
        loadFeed(0, 10, false);
        pageStart = 0;
        loadFeedPage(pageStart, 20, false);
    }
    
    /**
     * Submits a news request for userId with start and step passed through unchanged.
     * DynamicLoadCallback receives the result together with the show flag.
     */
    public void loadFeed(int start, int step, boolean show) {
        TaskManager.getInstance().submit(
                new UserNewsRequest(this, userId, start, step, new DynamicLoadCallback(this, show)));

    }
    /**
     * Same request, but DynamicRefreshCallback gets the result; refreshAll calls it with pageStart
     * for the paged list.
     */
    public void loadFeedPage(int start, int step, boolean show) {
        TaskManager.getInstance().submit(
                new UserNewsRequest(this, userId, start,
                		step, new DynamicRefreshCallback(this, show)));
    }
    /**
     * Returns a new list with the items whose selected flag is set left out; the input list is not
     * changed. It walks backward, so removing index i never shifts an index not yet visited. Null
     * or empty input gives an empty list. Example: [a, b(selected), null, c] gives [a, null, c],
     * because null entries are kept.
     */
    ArrayList<ItemState> copyVisible(ArrayList<ItemState> list) {
        ArrayList<ItemState> copy = new ArrayList<ItemState>();
        if (list == null || list.size() == 0) {
            return copy;
        }
        copy.addAll(list);
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (copy.get(i) != null && copy.get(i).selected) {
                copy.remove(i);
            }
        }
        return copy;
    }

    /**
     * Turns an index into the full list into the matching index once selected items are dropped,
     * by subtracting one for each selected item before off. A negative off or a null or empty list
     * gives 0. Example: [a, b(selected), c, d(selected)] with off 3 checks indices 0 to 2, finds b
     * and returns 2; an off past the end counts the whole list.
     */
    int offsetAfterHidden(ArrayList<ItemState> list, int off) {
        if (off < 0 || list == null || list.size() == 0) {
            return 0;
        }
        int res = off;
        for (int i = 0; i < list.size() && i < off; i++) {
            if (list.get(i) != null && list.get(i).selected) {
                res--;
            }
        }
        return res;
    }

    /**
     * Chooses the title by comparing userId with the signed-in id, then replaces it with
     * getThumbnail once userInfo is loaded; nameText shows the same value. The right text button
     * is hidden on one's own card.
     */
    private void updateTitle() {
        if (userId == AppSettings.getInstance().getUserId()) {
            titleText.setText(com.galmeto.kkplugin.R.string.kk_personal_namecard);
            rightButtonText.setVisibility(View.GONE);
        } else {
            titleText.setText(com.tencent.tmgp.meshow.R.string.kk_room_info_str);
            rightButtonText.setVisibility(View.VISIBLE);
        }
        if (userInfo != null) {
            titleText.setText(userInfo.getThumbnail());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
        if (photoScroller != null) {
            photoScroller.onActivityResume();
        }
        // A pending reload is used up once: the request is queued and the code reset, so the next
        // resume does not repeat it.
        if (resumeCode == 15) {
            loadCachedCard();
            resumeCode = 16;
        }
        StatUtils.sendDataFlag(this, "130", "99");

    }

    /**
     * Marks the activity paused and pauses the photo strip. onPause has already set the flag, and
     * onResume clears it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityPaused = true;
        if (photoScroller != null) {
            photoScroller.onActivityPaused();
        }
    }

    /**
     * Writes fansCount into propCountText in parentheses, for example (7). It runs through
     * CardHandler message 5 after a reply adds to the total.
     */
    private void updateFansCount() {
        if (propCountText != null) {
            propCountText.setText("(" + fansCount + ")");
        }
    }

    /**
     * Copies the card in userInfo onto the header views. It must run on the main thread with
     * userInfo non-null; CardHandler message 4 calls it after the card reply has set userInfo.
     */
    private void bindUserInfo() {
        nextPlayTime = userInfo.getNextPlayTime();
        lastPlayTime = userInfo.getLastPlayTime();
        liveStatus = userInfo.getLiveStatus();
        String avatarUrl = userInfo.getAvatar();
        LogUtils2.info(TAG, "avatarUrl=" + avatarUrl);
        LogUtils2.info(TAG, "avatar=" + avatarView);
        // getStatus picks the gender placeholder: 1 gives the men drawable, any other value the
        // women one. A blurred copy fills the background behind the avatar.
        int sex = userInfo.getStatus();
        int resId;
        if (sex == 1) {
            resId = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
        } else {
            resId = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
        }
        avatarView.setImageResource(resId);
        Bitmap oriBitmap = BitmapFactory.decodeResource(getResources(), resId);
        avatarBgView.setImageBitmap(BitmapThumbUtils.blurBitmap(oriBitmap));

        // 头像
        if (avatarUrl != null && !"".equals(avatarUrl) && avatarUrl.startsWith("http://")
                && CommonUtils.isSdCardMounted()) {
            // For one's own card the URL is also saved in AppSettings.
            if (isSelfFlag) {
                AppSettings.getInstance().setAvatarUrl(avatarUrl);
                LogUtils2.verbose(TAG, "avatarUrl---" + avatarUrl);
            }
            String photoPath = AppStorage.avatarDir
                    + avatarUrl.hashCode();
            LogUtils2.info(TAG, "avatar path = " + photoPath);
            // A cached file is shown at once; otherwise a download is queued and the avatar
            // updates when onMsg receives the finished task.
            if (new File(photoPath).exists()) {
                avatarView.setImageURI(Uri.parse(photoPath));
                avatarBgView.setImageBitmap(BitmapThumbUtils.blurBitmap(BitmapThumbUtils.decodeSmallBitmap(photoPath)));
            } else {
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(
                        avatarUrl, photoPath);
                ImageDownloader.getInstance().download(imageDownloadTask);
            }
        }

        nameText.setText(userInfo.getThumbnail());
        updateTitle();
        int resID = (sex == 1 ? ResourceUtils
                .getDrawableResId("kk_sex_icon_man")
                : ResourceUtils.getDrawableResId("kk_sex_icon_women"));
        Drawable drawable = ResourceUtils.getDrawable3(resID);
        // setCompoundDrawables draws nothing until bounds are set, so the drawable's minimum size
        // is applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        sexIcon.setCompoundDrawables(drawable, null, null, null);
        
        // Medal type 1 drives the family label, whose tag stores the family id for its click
        // listener; type 2 drives the recharge icon, loaded with Glide. Other medal types are
        // counted in countMedalFans instead.
        UserMedal nobleMedal = UserMedal.findMedal(userInfo.getMedals(), 1);
		if (nobleMedal != null) {
			familyMedalIcon.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(nobleMedal.getName())) {
				familyMedalIcon.setText(nobleMedal.getName());
			}
			familyMedalIcon.setTag(nobleMedal.getFamilyId());
			familyMedalIcon.setOnClickListener(new FamilyOpenClickListener(this));
		} else {
			familyMedalIcon.setVisibility(View.GONE);
		}
		
		UserMedal richLevelMedal = UserMedal.findMedal(userInfo.getMedals(), 2);
        if (richLevelMedal != null) {
        	rechargeIcon.setVisibility(View.VISIBLE);
        	Glide.with(this).load(richLevelMedal.getIconUrl()).asBitmap().into(rechargeIcon);
		} else {
			rechargeIcon.setVisibility(View.GONE);
		}

        // getRank is passed as the city id to getCityNameById; 0 clears the text.
        int rank = userInfo.getRank();
        if(rank != 0) {
        	cityText.setText(CommonUtils.getCityNameById(this,
    		        rank,false));
        }else {
			cityText.setText("");
		}
        
        // VIP
        int vipType = userInfo.getVipType();
        // 100004 selects the super VIP drawable and 100001 the normal one; any other value hides
        // the icon.
        if(vipType == 100004){
        	vipIcon.setVisibility(View.VISIBLE);
        	vipIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_super_vip_icon);
        }
        else if(vipType == 100001){
        	vipIcon.setVisibility(View.VISIBLE);
        	vipIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_nomal_vip_icon);
        }else{
        	vipIcon.setVisibility(View.GONE);
        }


        bindIdAndBadge();

        // The actor icon needs both a level icon other than -1 and actor tag 1, and it becomes
        // INVISIBLE otherwise, keeping its space; a missing rich-level icon is made GONE.
        int actorWealthRes = CommonUtils.getActorLevelIcon(userInfo.gender);
        int userLevelRes = CommonUtils.getRichLevelIcon(userInfo.getAuthLevel());
        if (actorWealthRes != -1 && userInfo.getActorTag() == 1) {
            actorImageStart.setImageResource(actorWealthRes);
        } else {
            actorImageStart.setVisibility(View.INVISIBLE);
        }
        if (userLevelRes != -1) {
            richImageStart.setImageResource(userLevelRes);
        } else {
            richImageStart.setVisibility(View.GONE);
        }

        // fansCountText shows getRatingLevel and followsCountText shows getFollowCount. The follow
        // and unfollow replies later rewrite fansCountText with a label in front.
        fansCountText.setText("" + userInfo.getRatingLevel());
        followsCountText.setText("" + userInfo.getFollowCount());

        ArrayList<PhotoItem> photos = userInfo.getPhotos();
        if (photos == null) {
            photos = new ArrayList<PhotoItem>();
        }
        // For one's own card the strip stays visible even with no photos, so photos can be added.
        // A missing list is treated as an empty one.
        if (photos.size() == 0) {
            if (isSelfFlag) {
                photoLayout.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.VISIBLE);
                photoScroller.setPhotoList(photos, isSelfFlag);
                photoCount = photos.size();
                photoCountText.setText("(" + photoCount + ")");
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
        // The strip is filled and counted for every card, including the empty own card handled
        // above, and its click and long-click listeners are set again on each bind.
        photoScroller.setPhotoCilckListener(new PhotoClickListener(this));
        photoScroller.setPhotoLongClickListener(new PhotoLongClickListener(this));
        photoScroller.setPhotoList(photos, isSelfFlag);
        photoCount = photos.size();
        photoCountText.setText("(" + photoCount + ")");
        LogUtils2.info(TAG, "mNextPlaytime=" + nextPlayTime);
        LogUtils2.info(TAG, "System.currentTimeMillis()="
                + System.currentTimeMillis());

        // With liveStatus 1 or 2 the live-now label shows. Any other nonzero value shows not-live
        // only on the signed-in user's own card with actor tag 0 and no pending room code, and
        // live-now otherwise.
        if (liveStatus != 0) {
            if(liveStatus == 1) {
                roomPlayStartText.setVisibility(View.VISIBLE);
                roomPlayStartText.setText(getString(com.galmeto.kkplugin.R.string.kk_namecard_live_now));
                roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_playing_icon);
            } else if (liveStatus == 2) {
                roomPlayStartText.setVisibility(View.VISIBLE);
                roomPlayStartText.setText(getString(com.galmeto.kkplugin.R.string.kk_namecard_live_now));
                roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_playing_icon);
            }else {
                if (userInfo.getActorTag() == 0 && userInfo.getBalance() == AppSettings.getInstance().getUserId() && TextUtils.isEmpty(AppSettings.getInstance().getPendingRoomCode())) {
                    roomPlayStartText.setVisibility(View.VISIBLE);
                    roomPlayStartText.setText(getString(com.tencent.tmgp.meshow.R.string.kk_name_user_card_none_live));
                    roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_un_play_icon);
                } else {
                    roomPlayStartText.setVisibility(View.VISIBLE);
                    roomPlayStartText.setText(getString(com.galmeto.kkplugin.R.string.kk_namecard_live_now));
                    roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_playing_icon);
                }
            }
        } else if (nextPlayTime != 0
                && nextPlayTime > System.currentTimeMillis()
                && lastPlayTime != 0) {
            // Reached with liveStatus 0 when the next time lies ahead and a last time exists.
            // Example: next time one hour ahead and last time yesterday shows the next-live icon
            // with formatRelativeTime of nextPlayTime. A next time in the past falls through to
            // the last-time branch.
            String timeFormat = getString(com.galmeto.kkplugin.R.string.kk_namecard_next_live)
                    + " : ";
            roomPlayStartText
                    .setText(RoomUtils.formatRelativeTime(this, nextPlayTime));
            roomPlayStartText.setVisibility(View.VISIBLE);
            roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_next_play_icon);
        } else if (lastPlayTime != 0
                && lastPlayTime < System.currentTimeMillis()) {
            String timeFormat = getString(com.galmeto.kkplugin.R.string.kk_namecard_last_live)
                    + " : ";
            roomPlayStartText.setText(RoomUtils.formatRelativeTime(this,
                    lastPlayTime));
            roomPlayStartText.setVisibility(View.VISIBLE);
            roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_last_play_icon);
        } else {
            roomPlayStartText.setText(getString(com.tencent.tmgp.meshow.R.string.kk_name_user_card_none_live));
            roomPlayIcon.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_room_un_play_icon);
        }

        headerView.findViewById(com.tencent.tmgp.meshow.R.id.me_taskview).setOnClickListener(taskClickListener);
        avatarView.setOnClickListener(avatarClickListener);
        // Own card: the right text button, hidden by updateTitle, gets CardRetryClickListener.
        // Other cards refresh the follow button instead.
        if (userId == AppSettings.getInstance().getUserId()) {
            rightButtonText.setOnClickListener(new CardRetryClickListener(this));
        } else {
        	updateFollowButton();
        }
        if (!AppSettings.getInstance().isGuest() && TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
        }
    }

    /**
     * Chooses how the ID line looks. A positive getFollowCount value shows as ID: followed by that
     * value, with a color and badge picked from getExpLevel. Zero or less falls back to the plain
     * id label followed by getBalance in gray with no badge. It is bound again whenever the
     * lucky-number results change these fields.
     */
    private void bindIdAndBadge() {
        int userLuckId = userInfo.getFollowCount();
        if (userLuckId > 0) {
            Drawable idDrawable = null;
            int color = colorOrange;
            // Example: getFollowCount 8888, getExpLevel 3 and getWealthLevel 2 give purple text,
            // the purple badge and ID:8888. Level 2 uses red text with the zun badge, enabled only
            // when getCharmLevel is 1; levels 40 to 45 use red with the sheng badge; any other
            // level gets gray and no badge.
            switch (userInfo.getExpLevel()) {
                case 1:
                case 3:
                case 4:
                    color = getResources().getColor(com.galmeto.bangim.R.color.kk_ff9600);
                    idDrawable = getResources().getDrawable(
                            com.galmeto.bangim.R.drawable.kk_lucky_id_orange);
                    // A wealth level outside 1 to 4 keeps the orange color and badge set at the
                    // top of this case.
                    if (userInfo.getWealthLevel() == 1) {
                        color = getResources().getColor(com.galmeto.bangim.R.color.kk_343434);
                        idDrawable = getResources().getDrawable(
                                com.galmeto.bangim.R.drawable.kk_lucky_id_black);
                    } else if (userInfo.getWealthLevel() == 2) {
                        color = getResources().getColor(com.galmeto.bangim.R.color.kk_9d12ff);
                        idDrawable = getResources().getDrawable(
                                com.galmeto.bangim.R.drawable.kk_lucky_id_purple);
                    } else if (userInfo.getWealthLevel() == 3) {
                        color = getResources().getColor(com.galmeto.bangim.R.color.kk_ff2424);
                        idDrawable = getResources().getDrawable(
                                com.galmeto.bangim.R.drawable.kk_lucky_id_red);
                    } else if (userInfo.getWealthLevel() == 4) {
                        color = getResources().getColor(com.galmeto.bangim.R.color.kk_ff9600);
                        idDrawable = getResources().getDrawable(
                                com.galmeto.bangim.R.drawable.kk_lucky_id_orange);
                    }
                    break;

                case 2:
                    if (userInfo.getCharmLevel() == 1) {
                        idDrawable = getResources()
                                .getDrawable(com.galmeto.kkplugin.R.drawable.kk_meshow_icon_zun);
                    } else {
                        idDrawable = getResources().getDrawable(
                                com.tencent.tmgp.meshow.R.drawable.kk_meshow_icon_zun_disabled);
                    }
                    color = 0xffff0000;
                    break;
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    idDrawable = getResources().getDrawable(
                            com.galmeto.kkplugin.R.drawable.kk_meshow_icon_sheng);
                    color = 0xffff0000;
                    break;
                default:
                    color = colorGray;
                    idDrawable = null;
                    break;
            }
            idText.setCompoundDrawables(idDrawable, null, null, null);
            idText.setTextColor(color);
            idText.setText("ID:" + userLuckId);
        } else {
            idText.setCompoundDrawables(null, null, null, null);
            idText.setText(getString(com.tencent.tmgp.meshow.R.string.kk_meshow_id_) + userInfo.getBalance());
            idText.setTextColor(colorGray);
        }
    }
    
    /**
     * Opens the edit page with request code 1. A result code of 15 or 16 from it is stored in
     * resumeCode by onActivityResult, so onResume can reload the card.
     */
    final void openEditCard() {
        Intent intent = new Intent(NameUserCard.this, MyNameCardEdit.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the card's whole photo list and the index to open at. userInfo must already be
     * loaded, since getPhotos is read here without a null check.
     */
    void openPhotoViewer(int start) {
        ArrayList<PhotoItem> photos = userInfo.getPhotos();
        Intent intent = new Intent(this, NewPhotoViewer.class);
        intent.putExtra("photos", photos);
        intent.putExtra("viewStart", start);
        startActivity(intent);
    }

    /**
     * Queues a delete request for photo. Nothing changes locally until the delete reply in onMsg
     * removes it from the strip, and a null page from the factory means nothing is sent.
     */
    void deletePhoto(PhotoItem photo) {
        LogUtils2.info(TAG, "delete photo ->" + photo);
        PageResult page = HttpManager.getInstance().createDeletePhotoRequest(photo);
        if (page != null) {
            snsManager.addTask(page);
        }
    }
    
    /**
     * Checks run in order: SD card, then login token, then network, and each failure shows a toast
     * and returns. Setting pickSource to secondaryMode here is what lets onActivityResult upload
     * the chosen image.
     */
    final void showAvatarPicker() {
        if (!CommonUtils.isSdCardMounted()) {
            CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_no_sdcard);
            return;
        } else if (AppSettings.getInstance().getToken() == null) {
            CommonUtils.showShortToastRes(this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
            return;
        } else if (CommonUtils.getNetworkType(NameUserCard.this) == 0) {
            CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
            return;
        }
        pickSource = secondaryMode;
        // Two items, camera and gallery, each with its own listener and item id; the menu itself
        // is passed to both listeners.
        ContextMenuDialog ctxMenu = new ContextMenuDialog(this);
        ctxMenu.setStyle(1);
        // add taking photo button
        ctxMenu.addItem(com.galmeto.bangim.R.string.kk_take_photo_camera,
                com.galmeto.kkplugin.R.color.kk_standard_pink, new UserCardDismissClickListener(this, ctxMenu),
                com.galmeto.kkplugin.R.id.group_take_photo);
        // add select photo button
        ctxMenu.addItem(com.galmeto.bangim.R.string.kk_take_photo_grallery,
                com.galmeto.kkplugin.R.color.kk_standard_pink, new ReportDismissClickListener(this, ctxMenu),
                com.galmeto.kkplugin.R.id.group_photos);

        ctxMenu.show();
    }
    
    final void takePhoto() {
        LogUtils2.info(TAG, "doTakePhoto");
        try {
            // The capture is written to cameraFile, and onActivityResult reads that file back. The
            // file name is the default date format followed by the current millis, so each capture
            // gets its own name.
            cameraFile = new File(cameraDir, newPhotoFileName());
            Intent takePictureFromCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to cameraFile instead of
            // returning it in the result intent.
            takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(cameraFile));
            takePictureFromCameraIntent.putExtra("return-data", true);
            startActivityForResult(takePictureFromCameraIntent, requestCamera);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    final void pickFromGallery() {
        LogUtils2.info(TAG, "doPickPhotoFromGallery");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, requestGallery);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * DateFormat.getDateInstance follows the device locale, so the date part can contain spaces or
     * commas.
     */
    private String newPhotoFileName() {
        Date dt = new Date(System.currentTimeMillis());
        DateFormat date = DateFormat.getDateInstance();
        String photoName = "IMG_" + date.format(dt) + "_" + System.currentTimeMillis() + ".jpg";
        return photoName;
    }
    
    final void openSettingsPage() {
        CommonUtils.gotoLogin(this);
    }
    /**
     * RESULT_OK from the camera or gallery leads to an upload, while result codes 15 and 16 from
     * any request set resumeCode. Both upload paths check the network first and show a toast
     * instead of uploading when offline.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String photoPath = null;
            switch (requestCode) {
                case requestGallery:// 从相册选择
                    if (CommonUtils.getNetworkType(this) == 0) {
                        CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
                        break;
                    }

                    // The gallery URI is turned into a file path; a null path shows the not-found
                    // toast and stops.
                    if (data != null && data.getData() != null) {
                        photoPath = CommonUtils.getPathFromUri(this,
                                data.getData());
                        LogUtils2.info(TAG, "get gallery imgpath->" + photoPath);
                        if (photoPath == null) {
                            CommonUtils.showShortToastRes(this,
                                    com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
                            break;
                        }
                        if (pickSource == secondaryMode) {
                            uploadPhoto(new File(photoPath), secondaryMode);
                        }
                    } else {
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
                    }
                    break;
                case requestCamera:// 拍照
                    if (CommonUtils.getNetworkType(this) == 0) {
                        CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
                        break;
                    }

                    // cameraFile comes from takePhoto; uploadPhoto shows not-found if it is null
                    // or no file was written.
                    if (pickSource == secondaryMode) {
                        uploadPhoto(cameraFile, secondaryMode);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 15) {
            resumeCode = 15;
        } else if (resultCode == 16) {
            resumeCode = 16;
        }
        // super runs last, so the base activity also receives every result, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Rejects a null or missing file with a toast. Otherwise it builds an UploadTask for the
     * absolute path and upload type, attaches a cancelable progress dialog whose cancel listener
     * holds the task, makes this activity the task callback, queues the task with UploadManager
     * and shows the dialog. The outcome arrives as message 206 in onMsg, which dismisses the
     * dialog.
     */
    private void uploadPhoto(File file, int uploadType) {
        if (file == null || !file.exists()) {
            CommonUtils.showShortToastRes(this,
                    com.tencent.tmgp.meshow.R.string.kk_error_file_not_found);
            return;
        }
        String path = file.getAbsolutePath();
        UploadTask uploadTask = new UploadTask(path, uploadType);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setProgressStyle(1);
        uploadDialog.setCancelable(true);
        uploadDialog.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_uploading));
        uploadDialog.setOnCancelListener(new UserCardUploadCancelListener(this, uploadTask));
        uploadTask.setCallback(this);
        uploadTask.setDialog(uploadDialog);
        UploadManager.getInstance().upload(uploadTask);
        uploadDialog.show();
    }
    
    /**
     * The transition override comes right after super.finish, so the kk_stay_here and
     * kk_out_to_right animations replace the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed card
     * alive, and messages whose card is gone are dropped. Only what values 1, 4 and 5 do anything.
     */
    static class CardHandler extends Handler {

        private WeakReference<NameUserCard> cardRef;

        public CardHandler(NameUserCard c) {
            this.cardRef = new WeakReference<NameUserCard>(c);
        }

        @Override
        public void dispatchMessage(Message msg) {
            NameUserCard card = cardRef.get();
            if (card != null) {
                switch (msg.what) {
                    case 1:
                        // go to end of photos
                        card.photoScroller.scrollToEnd();
                        break;
                    case 4:
                        // init User Info
                        card.bindUserInfo();
                        break;
                    case 5:
                        // refresh prop count label
                        card.updateFansCount();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Undoes onCreate's registrations and drops view references. The MessageCenter listener is
     * removed only when a key exists, which happens only if onCreate reached its load branch.
     * Pending handler messages are removed before the handler is dropped, and snsManager.cancelAll
     * cancels queued requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.verbose(TAG, ">>>onDestroy");
        CallbackRegistry.getInstance().unregister(registryKey);
        if (callback != null) {
            ImDispatcher.getInstance().unregister(uploadKey);
            callback = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        uploadDialog = null;
        if (callbackKey != null) {
            MessageCenter.getInstance().removeListener(callbackKey);
            callbackKey = null;
        }
        if (cardHandler != null) {
            cardHandler.removeCallbacksAndMessages(null);
            cardHandler = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        avatarView = null;
        avatarBgView = null;
        sexIcon = null;
        nameText = null;
        cityText = null;
        idText = null;
        actorImageStart = null;
        richImageStart = null;
        if (photoScroller != null) {
            photoScroller.release();
            photoScroller = null;
        }
        photoCount = 0;
        roomPlayStartText = null;
        followsCountText = null;
        fansCountText = null;
        if (userInfo != null) {
            userInfo.reset();
        }
        userInfo = null;
        snsManager.cancelAll();
        // The bitmap is recycled only if it is not recycled already, and then dropped.
        if (avatarBitmap != null) {
            if (!avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
            }
            avatarBitmap = null;
        }
        avatarDrawable = null;
        if (topView != null) {
            topView.setBackgroundResource(0);
            topView = null;
        }
        DynamicPublishManager.unbindContext(this);
        DynamicPublishManager.removeListener(this);
    }

    /**
     * Opens the fans list only when the card is loaded and getRatingLevel is positive. It passes
     * functionTag 10003004, the user id under the key userid and that count, then records the stat
     * event.
     */
    public void OnViewFans(View v) {
        if (userInfo != null && userInfo.getRatingLevel() > 0) {
            Intent intent = new Intent(this, FansOrFollows.class);
            intent.putExtra("functionTag", 10003004);
            intent.putExtra("userid", userId);
            intent.putExtra("count", userInfo
                    .getRatingLevel());
            startActivity(intent);
            StatUtils.sendDataFlag(this, "130", "11513");
        }
    }

    /**
     * Opens the groups list for userId without checking that the card has loaded.
     */
    public void OnViewGroups(View v) {
        Intent intent = new Intent(this, MyGroups.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        StatUtils.sendDataFlag(this, "130", "11514");
    }

    /**
     * Same list screen with functionTag 10003003 and getFollowCount as the count; it needs the
     * card to be loaded.
     */
    public void onMyFollowsClick(View view) {
        if (userInfo != null) {
            Intent intent = new Intent(this, FansOrFollows.class);
            intent.putExtra("functionTag", 10003003);
            intent.putExtra("userid", userId);
            intent.putExtra("count", userInfo.getFollowCount());
            startActivity(intent);
            StatUtils.sendDataFlag(this, "130", "11512");
        }
    }

    @Override
    protected void onPause() {
        // The flag is set before super, so handlers that run during the pause already see it.
        // Unless the activity is finishing, an AppMessage of type 2000 is posted to MessageCenter.
        activityPaused = true;
        super.onPause();

        if (!isFinishing()) {
            AppMessage msg = new AppMessage(2000, 0, 0,
                    null,null,null);
            MessageCenter.getInstance().postMessage(msg);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatUtils.sendDataFlag(this, "130", "97");
    }

    /**
     * Only getJoinedGroups replies are handled, with the list in params[0]. On another user's
     * card, groups whose creator is not userId are removed, walking backward so removals keep the
     * unvisited indices. Example: five joined groups, two of them created by userId, leave two.
     * The count is applied on the UI thread, and only when rc is 0.
     */
    @Override
    public void onResult(GroupAction msgType, int rc, Object... params) {
        LogUtils2.info(TAG, "onResult msgType = " + msgType + ", rc = " + rc);
        if (msgType == GroupAction.getJoinedGroups) {
            LogUtils2.info(TAG, "get groupCard rc=" + rc + ",info=" + params[0]);
            List<GroupInfo> list = (List<GroupInfo>) params[0];
            if (list != null ) {
                if (!isSelfFlag) {//如果不是自己的名片，则删除被他人创建的群
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getCreateUserId() != userId) {
                            list.remove(i);
                        }
                    }
                }
                if (rc == 0) {
                    runOnUiThread(new UserCardCountUpdater(this, list));
                }
            }
        }
    }

    /**
     * A group state change carries the operator id as a Long in params[2]; when it is the
     * signed-in user, UserCardRelationRunnable runs on the UI thread. Shorter or other-typed data
     * leaves operatorId at 0. A modify-group success requests the joined groups again.
     */
    @Override
    public void onImEvent(XmppMessage message) {
        LogUtils2.verbose(TAG, "onXMPPMsg:" + message.toString());
        switch (message.getTaskType()) {

            case IM_GROUP_STATE_CHANGED:
                LogUtils2.verbose(TAG, "IM_GROUP_STATE_CHANGED");
                long operatorId = 0;
                Object[] params = message.getData();
                if (params != null && params.length >= 3) {
                    if (params[2] != null && params[2] instanceof Long) {
                        operatorId = (Long) params[2];
                    }

                    if (AppSettings.getInstance().getUserId() == operatorId) {
                        runOnUiThread(new UserCardRelationRunnable(this));

                    }
                }
                
                break;
            //修改群信息成功后，更新头部群信息
            case IM_MODIFY_GROUP_SUCCESS:
                subscribeUserStatus();
                break;
            default:
                break;
        }
    }
    
    /**
     * Single entry point for MessageCenter replies. Two result codes are checked before the type
     * switch: 30001005 shows the relogin dialog and 20001006 the update dialog, and both return
     * without reaching the switch. Each case below checks activityPaused or isSelfFlag as it
     * needs.
     */
    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onMsg->" + msg.getMessageType());
        if (msg.getResultCode() == 30001005) {
            if (!isFinishing()) {
                RoomUtils.showReloginDialog(this, getString(com.tencent.tmgp.meshow.R.string.app_name),
                        getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
            }
            return;
        } else if(msg.getResultCode() == 20001006 && CommonUtils.isActivityAlive(this)) {
            CommonUtils.showUpdateDialog(this);
            return;
        }
        switch (msg.getMessageType()) {
            case 202:
                LogUtils2.info(TAG, "getHParam->" + msg.getResultCode());
                // Download finished. If the URL is the current avatar, the cached file, named by
                // the same hashCode rule as in bindUserInfo, is shown, or the placeholder when it
                // is missing. That placeholder's gender comes from AppSettings, the signed-in
                // user's sex, not from userInfo. Every finished URL is also offered to the photo
                // strip unless paused.
                if (msg.getResultCode() == 0) {
                    ImageDownloadTask task = (ImageDownloadTask) msg.getData();
                    if (task != null && userInfo != null) {
                        String key = userInfo.getAvatar();
                        if (key != null && key.equals(task.getUrl())) {
                            //loaded user avatar
                            int sex = AppSettings.getInstance()
                                    .getSex();
                            int resId;
                            if (sex == 1) {
                                resId = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
                            } else {
                                resId = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
                            }
                            String photoPath = AppStorage.avatarDir + key.hashCode();
                            if (new File(photoPath).exists()) {
                                avatarView.setImageURI(Uri.parse(photoPath));
                                avatarBgView.setImageBitmap(BitmapThumbUtils.blurBitmap(BitmapThumbUtils.decodeSmallBitmap(photoPath)));
                            } else {
                                avatarView.setImageResource(resId);
                                avatarBgView.setImageBitmap(BitmapThumbUtils.blurBitmap(BitmapFactory.decodeResource(getResources(),
                                        resId)));
                            }
                        }
                        if (photoScroller != null && !activityPaused) { //load user photo
                            photoScroller.updatePhotoByUrl(task.getUrl());
                        } else {
                            LogUtils2.error(TAG, "updatePhoto but mPhotoScroller=" + photoScroller
                                    + ",mActivityPaused=" + activityPaused);
                        }
                    }
                }
                break;
            case 206:
                // While paused, a successful upload only requests the card again and returns,
                // leaving the upload dialog as it is.
                if(activityPaused){
                    if (msg.getResultCode() == 0) {
                        loadCachedCard();
                    }
                    return;
                }
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.setProgress(0);
                    uploadDialog.dismiss();
                }
                int uploadRc = msg.getResultCode();
                LogUtils2.verbose(TAG, "uploadRc=" + uploadRc);
                if (uploadRc == 0) {
                    LogUtils2.info(TAG, "upload success->");
                    PhotoItem node = (PhotoItem) msg.getData();
                    if (node == null) {
                        LogUtils2.error(TAG, "no photo data");
                        CommonUtils
                                .showShortToastRes(this, com.galmeto.bangim.R.string.kk_upload_failed);
                        return;
                    }
                    LogUtils2.info(TAG, "uploadtask.getUploadType()="
                            + msg.getIntParam());
                    // Only secondaryMode uploads are shown. The returned photo is copied, appended
                    // to the strip, counted, added to the card's photo list and to the AppSettings
                    // friend list. Message 1 scrolls the strip to its end 400 ms later, and then
                    // the card is requested again.
                    if (secondaryMode == msg.getIntParam()) {
                        photoView.setVisibility(View.VISIBLE);
                        PhotoItem getnode = new PhotoItem(node);
                        LogUtils2.info(TAG, "getnode " + getnode);
                        photoScroller.addPhoto(getnode);
                        photoCount++;
                        photoCountText.setText("(" + photoCount + ")");
                        AppSettings.getInstance().getFriendList().add(getnode);
                        userInfo.getPhotos().add(getnode);
                        cardHandler.sendEmptyMessageDelayed(1, 400);
                        loadCachedCard();
                        break;
                    } else if (msg.getIntParam() == defaultMode) {
                    }
                } else {
                    // A failed upload carries its error text as the message data.
                    CommonUtils.showShortToast(this, (String) msg.getData());
                }

                break;

            case 10001025:
                LogUtils2.info(TAG, "onMsg->HTTP_LOGOUT");
                break;

            // 关注
            case 10003001: {
                if (!activityPaused && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success the card's getRatingLevel rises by one and fansCountText is rewritten
                // as an HTML label plus the count, enabled only when the count is positive. The
                // local fansCount here shadows the field, so the prop total does not change. While
                // paused the toasts are skipped, but the counts still change.
                int rc = msg.getResultCode();
                if (rc != 0) {
                    AppSettings.getInstance().setFollowed(true);
                    if (!activityPaused) {
                        CommonUtils.showShortToast(this,
                                ErrorMessages.getErrorMessage(rc));
                    }
                } else {

                    LogUtils2.info(TAG, "follow success");
                    if (!activityPaused) {
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_follow_success);
                    }
                    if (userInfo != null) {
                        int fansCount = userInfo.getRatingLevel();
                        userInfo.setRatingLevel(fansCount + 1);
                    }
                    if (fansCountText != null && userInfo != null) {
                        fansCountText
                                .setText(Html
                                        .fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_room_rank_fans)
                                                + " : " + userInfo.getRatingLevel()));
                        fansCountText.setEnabled(userInfo.getRatingLevel() > 0);
                    }
                    // 关注成功显示取消按钮
                    updateFollowButton();

                    // The props-use request is queued once, and isTask is cleared even when the
                    // factory returns null.
                    if (isTask) {//如果是任务请求
                        PageResult page = HttpManager.getInstance().createPropsUseRequest(10000003);
                        if (page != null) {
                            snsManager.addTask(page);
                        }
                        isTask = false;
                    }
                }
                break;
            }
            // 取消关注
            case 10003002:
                if (!activityPaused) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    int rc = msg.getResultCode();
                    if (rc == 0) {
                        // 取消关注成功显示关注按钮
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_meshow_cancel_attention);

                        if (userInfo != null) {
                            int fansCount = userInfo.getRatingLevel();
                            userInfo.setRatingLevel(fansCount - 1);
                        }
                        if (fansCountText != null && userInfo != null) {
                            fansCountText.setText(Html.fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_room_rank_fans)
                                    + " : " + userInfo.getRatingLevel()));
                            fansCountText.setEnabled(userInfo.getRatingLevel() > 0);
                        }

                        updateFollowButton();
                    } else {
                        // 显示后台错误信息
                        CommonUtils.showShortToast(this,
                                ErrorMessages.getErrorMessage(rc));
                    }
                }
                break;
            // 删除照片
            case 10004002:
                if (!activityPaused) {
                    // The deleted PhotoItem comes back in the message data and is removed from the
                    // strip, and the count drops by one. A failure shows the failure text followed
                    // by the code.
                    int rc = msg.getResultCode();
                    if (rc == 0) {
                        CommonUtils.showShortToastRes(this,
                                com.galmeto.kkplugin.R.string.kk_delete_photo_success);
                        PhotoItem curPhoto = (PhotoItem) msg.getData();
                        photoScroller.deletePhoto(curPhoto);
                        photoCount--;
                        photoCountText.setText("(" + photoCount + ")");
                    } else {
                        CommonUtils.showShortToast(this, getString(com.galmeto.kkplugin.R.string.kk_delete_photo_failed)
                                        + ":" + rc
                        );
                    }
                }
                break;
            // The card's UserProfile is copied into userInfo; for one's own card, its base info
            // and photos also go into UserSettings. fansCount gains one when getPointCount is
            // positive on one's own card, plus the medal count. Message 5 is sent before 4, so the
            // prop label updates before the header bind. Two follow-up requests are queued, the
            // second only for one's own card. While paused, resumeCode 15 defers a reload to
            // onResume.
            case 10005001:
                if (!activityPaused) {
                    int rc = msg.getResultCode();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (rc == 0) {
                        UserProfile user = (UserProfile) msg.getData();
                        userInfo = user.copy();
                        if (isSelfFlag) {
                            UserSettings.getInstance().applyBaseInfo(
                                    userInfo);
                            UserSettings.getInstance().setProfileList(
                                    userInfo.getPhotos());
                        }
                        if (userInfo == null) {
                            CommonUtils.showRetryDialogRes(this,
                                    com.galmeto.bangim.R.string.kk_no_this_user);
                        } else {
                            if (userInfo != null && isSelfFlag && userInfo.getPointCount() > 0) {
                                ++fansCount;
                            }
                            countMedalFans();
                            if (cardHandler != null) {
                                cardHandler.sendEmptyMessage(5);
                            }
                            if (cardHandler != null) {
                                cardHandler.sendEmptyMessage(4);
                            }
                        }
                        PageResult page = HttpManager.getInstance().createOrderStatusRequest(userId);
                        if (page != null) {
                            snsManager.addTask(page);
                        }
                        if (userId == AppSettings.getInstance().getUserId()) {
                            page = HttpManager.getInstance().createOrderCancelRequest(userId);
                            if (page != null) {
                                snsManager.addTask(page);
                            }
                        }
                    } else {
                        LogUtils2.error(TAG, "view namecard failed ->" + rc);
                        CommonUtils.showLongToast(this,
                                ErrorMessages.getErrorMessage(rc));
                    }

                } else {
                    resumeCode = 15;
                }
                break;

            // 修改自己名片中的信息
            case 10005002:
                // Own-card edits. On success the card is requested again, and AppSettings receives
                // each edited field that is present: the status unless it is -1, the rank when
                // positive, a non-null name and a non-empty avatar URL.
                if (isSelfFlag) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    int rc = msg.getResultCode();
                    if (rc == 0) {
                        HttpManager.getInstance().createRoomCloseRequest(userId);
                        loadCachedCard();
                        LogUtils2.info(TAG, "update namecard info success");
                        BaseUserInfo tmpProfile = (BaseUserInfo) (msg.getData());
                        LogUtils2.info(TAG, "update name->"
                                + tmpProfile.getThumbnail());
                        LogUtils2.info(TAG, "update sex->"
                                + tmpProfile.getStatus());
                        LogUtils2.info(TAG, "update city->"
                                + tmpProfile.getRank());
                        if (tmpProfile.getStatus() != -1) {
                            AppSettings.getInstance().setSex(tmpProfile.getStatus());
                        }
                        if (tmpProfile.getRank() > 0) {
                            AppSettings.getInstance().setCityId(
                                    tmpProfile.getRank());
                        }
                        String name = tmpProfile.getThumbnail();
                        if (name != null) {
                            AppSettings.getInstance().setNickname(name);
                        }
                        if (!TextUtils.isEmpty(tmpProfile.getAvatar())) {
                            AppSettings.getInstance().setAvatarUrl(tmpProfile.getAvatar());
                        }
                    } else {
                        if(CommonUtils.isActivityAlive(this)) {
                            CommonUtils.showShortToast(this,
                                    ErrorMessages.getErrorMessage(rc));
                        }
                    }
                }
                break;

            case 10005019:
                // Clears propsLoading, then adds the list size to fansCount and refreshes the
                // label. A failed code or data that is not an ArrayList shows the failure toast;
                // an empty list changes nothing.
                if (!activityPaused) {
                    propsLoading = false;
                    int rc = msg.getResultCode();
                    if (rc != 0) {
                        LogUtils2.error(TAG, "get my props failed->" + rc);
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_get_prop_failed);
                        return;
                    }

                    if (msg.getData() == null || !(msg.getData() instanceof ArrayList)) {
                        LogUtils2
                                .error(TAG, "get my props failed->on error data");
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_get_prop_failed);
                        return;
                    }
                    List<?> props = (ArrayList<?>) msg.getData();

                    if (props == null || props.size() == 0) {
                        LogUtils2.info(TAG, "get my props none...");
                        return;
                    }
                    fansCount += props.size();
                    if (cardHandler != null) {
                        cardHandler.sendEmptyMessage(5);
                    }
                }
                break;

            case 10005037:
                if (!activityPaused) {
                    // Adds the ticket count to fansCount and refreshes the label, then clears the
                    // received list.
                    if (msg.getResultCode() == 0) {
                        List<?> tickets = (List<?>) msg.getData();
                        if (tickets != null && tickets.size() > 0) {
                            fansCount += tickets.size();
                            if (cardHandler != null) {
                                cardHandler.sendEmptyMessage(5);
                            }
                            tickets.clear();
                        }
                    } else {
                        LogUtils2.error(TAG, "rc==" + msg.getResultCode());
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_get_ticket_failed);
                    }
                }
                break;

            // 得到我的幸运号码
            case 10005052:
                if (!activityPaused) {
                    // A nonempty list adds its size to fansCount. An empty list on one's own card,
                    // while AppSettings still stores a lucky id, resets that id to 0 and binds the
                    // ID line again.
                    if (msg.getResultCode() == 0) {
                        List<?> luckyList = (List<?>) msg.getData();
                        if (luckyList != null && luckyList.size() > 0) {
                            fansCount += luckyList.size();
                            if (cardHandler != null) {
                                cardHandler.sendEmptyMessage(5);
                            }
                            luckyList.clear();
                        } else if (isSelfFlag && AppSettings.getInstance().getLuckId() > 0) {
                            AppSettings.getInstance().setLuckId(0);
                            bindIdAndBadge();
                        }
                    } else {
                        LogUtils2.error(TAG, "rc==" + msg.getResultCode());
                        CommonUtils.showShortToastRes(this,
                                com.tencent.tmgp.meshow.R.string.kk_get_luck_id_failed);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text follows AppSettings.isFollowing(userId): the cancel text when the user is already
     * followed, otherwise the add text. A new click listener is attached on every call.
     */
    private void updateFollowButton() {
        if (AppSettings.getInstance().isFollowing(userId)) {
            attentionText.setText(com.galmeto.kkplugin.R.string.kk_no_attention);
        } else {
            attentionText.setText(com.galmeto.bangim.R.string.kk_add_attention);
        }
        attentionText.setOnClickListener(new UserCardAttentionClickListener(this));
    }

    /**
     * Adds one to fansCount for each medal in getMedals and getHonorMedals that has an image URL
     * and a type other than 1 or 2, the two types bindUserInfo shows as separate icons. It returns
     * false only when userInfo is null. Example: medals of type 1, 5 and 7, where the type 7 medal
     * has no image, plus an honor medal of type 3 add 2.
     */
    private boolean countMedalFans() {
    	if (userInfo == null) {
    		return false;
    	}
    	ArrayList<UserMedal> list = new ArrayList<UserMedal>();
        list.addAll(userInfo.getMedals());
        if (list != null && userInfo.getHonorMedals() != null && userInfo.getHonorMedals().size() > 0) {
            list.addAll(userInfo.getHonorMedals());
        }
        if (list != null && !list.isEmpty()) {
            for (UserMedal item : list) {
            	if (item != null && !TextUtils.isEmpty(item.getImageUrl())
            			&& (item.getType() != 1)
            			&& (item.getType() != 2)) {
            		fansCount++;
            	}
            }
        }
        return true;
    }

    /**
     * Results from the callback registry, told apart by getExtraCode. A ResultHolder goes through
     * the first switch and then on to the checks below.
     */
    @Override
    public void onResult(BaseParser result) {
        if (result instanceof ResultHolder) {
            switch (result.getExtraCode()) {
                case -65529:
                    // The apply-live state comes in the holder's type. Once it has passed (1), the
                    // own card is requested again so its actor state is current.
                    if (isSelfFlag && ((ResultHolder) result).getType() == 1) {
                        loadCachedCard();
                    }
                    break;
                default:
                    break;
            }
        }
        // News deleted. On success its newsId is removed from both adapters and from newsList
        // through the iterator, which avoids ConcurrentModificationException, and the photo dialog
        // is dismissed if it is open.
        if (result.getExtraCode() == 20006003) {
            if (result.getResultCode() == 0) {
                if(mainAdapter != null) {
                    mainAdapter.removeDynamic((Long) result.getExtra("newsId"));
                }
                if(otherAdapter != null) {
                    otherAdapter.removeItemById((Long) result.getExtra("newsId"));
                }
                for (Iterator<ItemState> iterator = newsList.iterator(); iterator.hasNext(); ) {
                    ItemState state = iterator.next();
                    if (state != null && state.header != null && state.header.newsId == (Long) result.getExtra("newsId")) {
                        iterator.remove();
                    }
                }
                if (helper.isShowing()) {
                    helper.dismiss();
                }
            }
        } else if (10005046 == result.getExtraCode()) {
            // Lucky-number result for one's own card. The id is stored in AppSettings; only a
            // positive luckNewIdType also updates the userInfo fields that bindIdAndBadge reads:
            // setExpLevel gets the type, setFollowCount the luckId and wealthLevel the icon type.
            // The ID line is bound again either way.
            if (isSelfFlag && result.isSuccess()) {
                LuckIdInfo propInfo = (LuckIdInfo) result.getExtra("prop");
                AppSettings.getInstance().setLuckId(propInfo.luckId);

                int luckyIdNewOld = propInfo.luckNewIdType;

                if (luckyIdNewOld > 0) {
                    AppSettings.getInstance().setLuckNewIdType(luckyIdNewOld);
                    AppSettings.getInstance().setLuckIconType(propInfo.luckIconType);
                    userInfo.setExpLevel(luckyIdNewOld);
                    userInfo.setFollowCount(propInfo.luckId);
                    userInfo.wealthLevel = propInfo.luckIconType;
                }
                bindIdAndBadge();
            }
        } else if (10005064 == result.getExtraCode()) {
            // Success resets the three stored values and the matching userInfo fields to 0, so
            // bindIdAndBadge falls back to the plain id.
            if (result.isSuccess()) {
                AppSettings.getInstance().setLuckId(0);
                AppSettings.getInstance().setLuckNewIdType(0);
                AppSettings.getInstance().setLuckIconType(0);
                userInfo.setExpLevel(0);
                userInfo.setFollowCount(0);
                userInfo.wealthLevel = 0;
                bindIdAndBadge();
            }
        } else if (result.getExtraCode() == -65518) {
            // The holder's extra is a UserRef; the main adapter records the praise, and the -65519
            // branch below passes it to moveCommentToTop instead.
            if (result instanceof ResultHolder) {
                UserRef user = (UserRef) ((ResultHolder) result).getExtra();
                if (user != null && mainAdapter != null) {
                    mainAdapter.onPraised(user);
                }
            }
        } else if (result.getExtraCode() == -65519) {
            if (result instanceof ResultHolder) {
                UserRef user = (UserRef) ((ResultHolder) result).getExtra();
                if (user != null && mainAdapter != null) {
                    mainAdapter.moveCommentToTop(user);
                }
            }
        } else if (result.getExtraCode() == 20006006 && result.getResultCode() == 0
                && result.getExtra("NewsComment") instanceof RecordInfo) {
            // Only a RecordInfo with result code 0 reaches here, and it is passed to the main
            // adapter's onCommentDeleted.
            RecordInfo info = (RecordInfo) result.getExtra("NewsComment");
            if (info != null && mainAdapter != null) {
                mainAdapter.onCommentDeleted(info);
            }
        }
    }

    /**
     * Supplies the base activity's callback object, an ActivityResultHandler bound to this card.
     */
    @Override
    protected BaseActivityCallback initCallback() {
        return new ActivityResultHandler(this);
    }
}
