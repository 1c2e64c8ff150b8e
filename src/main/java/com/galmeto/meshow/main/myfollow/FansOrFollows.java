/*
 * Shows one user's fans (functionTag 10003004) or followed users (10003003) as a paged list, and
 * opens a tapped user's room. A page request goes through HttpManager, and the returned PageResult
 * is kept in followListCache. The reply arrives as an AppMessage in onMsg, which appends the page
 * to FollowsAdapter and posts a what-code to MessageHandler to switch between the list, loading,
 * error and empty views. The static functionTag and userId are read by the activity, its handler
 * and the adapter, so all of them request pages for the same user and list. Later pages are
 * requested when the adapter binds its trailing load-more row.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereListActivity;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registers itself with MessageCenter as a MessageListener2, so fetch replies reach onMsg; the
 * registration id is kept in listenerId and removed in onDestroy.
 */
public class FansOrFollows extends FromWhereListActivity implements MessageCenter.MessageListener2 {

    /**
     * Static so the static nested MessageHandler and FollowsAdapter can read it; whichever
     * instance last ran onCreate or onNewIntent decides the list for all of them. -1 marks a
     * missing extra.
     */
    static int functionTag;
    static long userId;

    private static final int highlightColor = Color.parseColor("#ff6c00");
    /**
     * Holds the PageResult of each page request; being static it is shared by all instances and
     * cleared when any instance is destroyed.
     */
    static SnsManager followListCache = new SnsManager();

    private MessageHandler handler;
    ProgressBar progressBar;
    ImageView errorImage;
    TextView errorText;
    FollowsAdapter adapter;
    ListView listView;
    private String listenerId;
    /**
     * Set in onPause; onMsg checks it after the re-login case.
     */
    private boolean paused = false;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.info("FansOrFollows", "fansorfollows oncreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_my_fans);
        // Must run before the title and status views are used below and before handler message 1
        // reads them through the activity.
        initViews();
        // Registered before any page request is posted, so the listener is in place when the first
        // reply is sent.
        listenerId = MessageCenter.getInstance().addListener(this);

        handler = new MessageHandler(this);
        functionTag = getIntent().getIntExtra("functionTag", -1);

        userId = getIntent().getLongExtra("userid", -1);
        LogUtils2.info("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);
        if (userId != -1 && functionTag != -1) {

            LogUtils2.info("FansOrFollows", "functionTag->" + functionTag);
            // Here "me" means the requested id equals the logged-in user id, whereas onNewIntent
            // reads the "mine" extra instead.
            final boolean isMe = userId == AppSettings.getInstance().getUserId();

            if (functionTag == 10003004) {
                if(isMe)
                    titleText.setText(R.string.kk_my_fans_title);
                else
                    titleText.setText(R.string.kk_friend_fans);
            } else if (functionTag == 10003003) {
                if(isMe)
                    titleText.setText(R.string.kk_my_follows_title);
                else
                    titleText.setText(R.string.kk_friend_follows);
            }

            int retryMessageId = -1;
            // Network type 0 is treated as offline: the list, spinner and image are hidden, only
            // the no-network text shows, and no request is posted.
            if (CommonUtils.getNetworkType(FansOrFollows.this) == 0) {
                retryMessageId = R.string.kk_error_no_network;
            }
            if (retryMessageId == -1) {
                // Message 1 shows the loading state and requests page 1.
                handler.sendEmptyMessage(1);
            } else {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(retryMessageId);
            }
        } else {
            // Reached when either the userid or the functionTag extra is absent.
            CommonUtils.showRetryDialogRes(this, R.string.kk_no_this_user);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (adapter != null) {
            adapter.resume();
        }
        // The fans list reports page code 120 and any other tag 119; the same split is used on
        // back press and room entry.
        if (functionTag == 10003004) {
            RemarkReporter.insertNormalPage(this, "120", "99"); //页面打点
        } else {
            RemarkReporter.insertNormalPage(this, "119", "99"); //页面打点
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (functionTag == 10003004) {
            RemarkReporter.insertNormalPage(this, "120", "97"); //页面打点
        } else {
            RemarkReporter.insertNormalPage(this, "119", "97"); //页面打点
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with adapter.resume in onResume; both refresh the list through
        // notifyDataSetChanged.
        if (adapter != null)
            adapter.pause();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.info("FansOrFollows", "fansorfollows onNewIntent...");
        // A reused activity may switch to another user or list, so the pause flag and the
        // adapter's rows and page counters are reset before the new extras are read.
        paused = false;
        functionTag = 0;
        if (adapter != null)
            adapter.reset();
        functionTag = intent.getIntExtra("functionTag", -1);
        userId = intent.getLongExtra("userid", -1);
        LogUtils2.info("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);
        if (userId != -1 && functionTag != -1) {

            LogUtils2.info("FansOrFollows", "functionTag->" + functionTag);
            // Defaults to false when the extra is absent, which gives the friend titles.
            final boolean isMe = intent.getBooleanExtra("mine", false);

            if (functionTag == 10003004) {
                if(isMe)
                    titleText.setText(R.string.kk_my_fans_title);
                else
                    titleText.setText(R.string.kk_friend_fans);
            } else if (functionTag == 10003003) {
                if(isMe)
                    titleText.setText(R.string.kk_my_follows_title);
                else
                    titleText.setText(R.string.kk_friend_follows);
            }

            int retryMessageId = -1;
            if (CommonUtils.getNetworkType(FansOrFollows.this) == 0) {
                retryMessageId = R.string.kk_error_no_network;
            }
            if (retryMessageId == -1) {
                handler.sendEmptyMessage(1);
            } else {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(retryMessageId);
            }
        } else {

            CommonUtils.showRetryDialogRes(this, R.string.kk_no_this_user);
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.kk_title_text);

        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        // The adapter is attached once here; onNewIntent reuses it after reset.
        listView = getListView();
        adapter = new FollowsAdapter(this);
        listView.setAdapter(adapter);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorImage = (ImageView) findViewById(R.id.error_info_img);
        errorText = (TextView) findViewById(R.id.error_info);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so replies delivered from here on are dropped.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters with the id that addListener returned in onCreate.
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;
        // release clears the rows and the context before the ListView is detached from the
        // adapter.
        if (adapter != null)
            adapter.release();
        adapter = null;
        if (listView != null)
            listView.setAdapter(null);
        listView = null;
        progressBar = null;
        errorImage = null;
        errorText = null;
        handler = null;
        // followListCache is static, so this drops the tasks cached by any instance.
        followListCache.clear();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The load-more footer sits at index items.size() and has no RoomNode; getItem would throw
        // IndexOutOfBoundsException there.
        if (adapter.isLoadMorePosition(position)) {
            return;
        }
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
            return;
        }
        RoomNode item = (RoomNode) adapter.getItem(position);
        // For roomMode 1 or 2 on any network type other than 1, when WirelessPlanManager says no
        // plan gate is shown, a confirm dialog is shown instead of entering directly; its
        // listeners receive the item and position.
        if ((item.roomMode == 1 || item.roomMode == 2)
                && CommonUtils.getNetworkType(this) != 1
                && !WirelessPlanManager.getInstance(this).shouldShowPlanGate()) {
            CommonUtils.showGpsDataDialog(this, new DismissDialogListener(this),
                    new ConfirmDialogListener(this, item, position));
            return;
        }
        enterRoom(item, position);
    }

    final void enterRoom(final RoomNode item, int position) {
        // The user's own entry with an actor tag of zero or less opens the live-room application
        // web page instead of a room.
        if (item.userId == AppSettings.getInstance().getUserId() && AppSettings.getInstance().getActorTag() <= 0) {
            Intent intent = new Intent(this, ActionWebview.class);
            intent.putExtra("ActionWebview.url", SnsUrlBuilder.getLiveRoomApplyUrl());
            intent.putExtra("ActionWebview.title",
                    this.getString(R.string.my_liveroom_request));
            intent.putExtra("roomSource",item.roomSource);
            startActivity(intent);
        } else {
            try {
                // Set to 6 for the fans list and 7 for any other tag before the room intent is
                // built.
                AppStorage.retryCount = functionTag == 10003004 ? 6 : 7;
                Intent intent = CommonUtils.createRoomIntent(this, item.userId, item.roomSource, item.streamType,
                        item.enterFrom);
                // A startTime of 0 adds no flag and stays 0. Otherwise, with startTime 500 and
                // item.userId 500, FLAG_ACTIVITY_REORDER_TO_FRONT is added; with item.userId 600,
                // FLAG_ACTIVITY_SINGLE_TOP is added and startTime becomes 600.
                if (AppStorage.startTime != 0) {
                    if (AppStorage.startTime == item.userId) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        AppStorage.startTime = item.userId;
                    } else if (AppStorage.startTime != item.userId) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        AppStorage.startTime = item.userId;
                    }
                }
                CommonUtils.startIntent(this,intent);
            } catch (final ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The row position is reported as a string together with the target user id.
            if (functionTag == 10003004) {
                RemarkReporter.insert2RoomRemark(this, "120", "12003",
                        item.userId, null,
                        position + ""); //页面打点 在此相应跳入房间点击和进入房间时分别执行页面打点逻辑
            } else {
                RemarkReporter.insert2RoomRemark(this, "119", "11903",
                        item.userId, null,
                        position + ""); //页面打点 在此相应跳入房间点击和进入房间时分别执行页面打点逻辑
            }
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.verbose("FansOrFollows", "onMsg->" + msg.getMessageType());
        // Handled before the pause check, so the re-login dialog with the invalid-token text shows
        // even while paused, unless the activity is finishing.
        if (msg.getResultCode() == 30001005) {
            if (isFinishing())
                return;
            RoomUtils.showReloginDialog(this, getString(R.string.app_name),
                    getString(R.string.kk_error_http_invalid_token), false);
            return;
        }
        // Replies that arrive while paused are dropped. onResume and onNewIntent clear the flag.
        if (paused) {
            return;
        }
        // Type 10003004 is handled only while this screen shows fans, and then falls into the
        // 10003003 branch; type 10003003 is handled whatever the tag.
        switch (msg.getMessageType()) {
            case 10003004:
                if (functionTag != 10003004) {
                    break;
                }
                // fall through
            case 10003003:// 拿取用户关注数据
                // Replies that carry a non-null string H-param are ignored here.
                if (msg.getStringHParam() != null) {
                    break;
                }
                int resultCode = msg.getResultCode();
                if (resultCode == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<RoomNode> rooms = (ArrayList<RoomNode>) msg
                            .getData();
                    LogUtils2.info("FansOrFollows", "get fans size=" + (rooms == null ? 0 : rooms.size()));
                    // An empty reply while the adapter is not loading is a first page with no
                    // rows: arg1 becomes the no-fans text for fans or -1 for follows, which
                    // MessageHandler shows as the image. An empty reply while loading is a later
                    // page and falls through to appendPage, which sets noMoreData.
                    if (rooms == null || rooms.size() == 0) {
                        if (!adapter.isLoading()) {
                            Message m = handler.obtainMessage(3);
                            m.what = 3;
                            if (functionTag == 10003004) {
                                m.arg1 = R.string.kk_meshow_no_fans;
                            } else if (functionTag == 10003003) {
                                m.arg1 = -1;
                            }
                            if (handler != null) {
                                handler.sendMessage(m);
                            }
                            break;
                        }
                    }
                    // The int param is stored as the page count; appendPage compares pageIndex
                    // with it to decide whether a footer row is kept.
                    adapter.setMaxPage(msg.getIntParam());
                    adapter.appendPage(rooms);
                    if (handler != null) {
                        handler.sendEmptyMessage(4);
                    }
                    // appendPage has already copied the rows with addAll, so clearing the reply
                    // list leaves the adapter's rows intact.
                    if (rooms != null) {
                        rooms.clear();
                    }
                } else {
                    LogUtils2.error("FansOrFollows", "get fans failed->" + resultCode);
                    String errorInfo = ErrorMessages.getErrorMessage(resultCode);
                    // A failure on a later page keeps the current list and only shows a toast; a
                    // first-page failure replaces the screen with the error and retry text through
                    // message 2.
                    if (adapter.isLoading()) {
                        adapter.stopLoading();
                        CommonUtils.showShortToast(this, errorInfo);
                    } else {
                        Message m = handler.obtainMessage(2);
                        m.what = 2;
                        m.obj = errorInfo;
                        if (handler != null) {
                            handler.sendMessage(m);
                        }
                    }
                }
                return;
            case 202:
                // A successful type 202 message only redraws the visible rows.
                if (adapter != null && msg.getResultCode() == 0) {
                    adapter.notifyDataSetChanged();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a destroyed activity reachable;
     * messages for a collected activity are dropped.
     */
    static class MessageHandler extends Handler {

        WeakReference<FansOrFollows> activityRef;

        public MessageHandler(FansOrFollows activity) {
            activityRef = new WeakReference<FansOrFollows>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            FansOrFollows activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:// 使进度条从空变为可见
                        // Hides the list and shows the spinner with loading text, then requests
                        // page 1; a non-null PageResult is stored in followListCache.
                        activity.listView.setVisibility(View.GONE);
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.errorImage.setVisibility(View.GONE);
                        activity.errorText.setVisibility(View.VISIBLE);
                        activity.errorText.setText(R.string.kk_loading);
                        if (functionTag == 10003004) {
                            final PageResult task = HttpManager.getInstance().getUserFans(
                                userId, 1);
                            if (task != null) {
                                followListCache.cache(task);
                            }
                        } else if (functionTag == 10003003) {
                            final PageResult task = HttpManager.getInstance().getUserFollows(
                                userId, 1, false);
                            if (task != null)
                                followListCache.cache(task);
                        }
                        break;
                    case 2:// 出现点我重试
                        activity.listView.setVisibility(View.GONE);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.errorImage.setVisibility(View.GONE);
                        activity.errorText.setVisibility(View.VISIBLE);
                        String allText = activity.getString(R.string.kk_please_retry);

                        // msg.obj is the text from ErrorMessages with the retry string appended.
                        // RetrySpan covers the range from the index given by
                        // RoomUtils.localizeIndex to the end, and LinkMovementMethod lets that
                        // span receive taps.
                        SpannableString span = new SpannableString(msg.obj + allText);

                        span.setSpan(new RetrySpan(this, activity),
                                RoomUtils.localizeIndex(activity, span.length()), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.errorText.setText(span);
                        activity.errorText.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    case 3: // 无数据时显示缺省图标或文案
                        activity.listView.setVisibility(View.GONE);
                        activity.progressBar.setVisibility(View.GONE);
                        // arg1 -1 shows only the default image; any other value is used as a
                        // string resource id for the text.
                        if (msg.arg1 < 0) {
                            activity.errorImage.setVisibility(View.VISIBLE);
                            activity.errorText.setVisibility(View.GONE);
                        } else {
                            activity.errorImage.setVisibility(View.GONE);
                            activity.errorText.setVisibility(View.VISIBLE);
                            activity.errorText.setText(msg.arg1);
                        }
                        break;
                    case 4:// 获取数据正常
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.errorImage.setVisibility(View.GONE);
                        activity.errorText.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Keeps loaded rows in items plus a separate count that is items.size() + 1 while pages
     * remain, the extra row being the load-more footer. Binding that footer in getView starts the
     * next page request through loadNextPage.
     */
    public static class FollowsAdapter extends BaseAdapter implements AdapterLifecycle {
        protected ArrayList<RoomNode> items;
        protected int count;
        protected int maxPage;
        protected int pageIndex = 0;
        protected boolean loading;
        protected boolean noMoreData;
        protected boolean paused;
        protected Context context;

        public FollowsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<RoomNode>();
        }

        /**
         * Example: with 20 rows, pageIndex 1 and maxPage 3, position 20 is the footer; once
         * pageIndex reaches 3 no position qualifies.
         */
        protected boolean isLoadMorePosition(int position) {
            return pageIndex < maxPage && position == items.size();
        }

        public void setMaxPage(int maxPage) {
            this.maxPage = maxPage;
        }

        boolean isLoading() {
            return loading;
        }

        int getPageIndex() {
            return pageIndex;
        }

        /**
         * Example: maxPage 3 and a first page of 20 rows give pageIndex 1 and count 21, the footer
         * included; after the third page count equals items.size() and the footer is gone. An
         * empty page sets only noMoreData and leaves count unchanged.
         */
        protected void appendPage(ArrayList<RoomNode> datas) {
            if (datas == null || datas.size() == 0) {
                noMoreData = true;
            } else {
                items.addAll(datas);
                pageIndex++;
                LogUtils2.info("FansOrFollows", "pageIdx=" + pageIndex + ",maxPage=" + maxPage);
                if (pageIndex >= maxPage) {
                    count = items.size();
                } else {
                    count = items.size() + 1;
                }
                LogUtils2.info("FansOrFollows", "mCount=" + count + ",mFans.size=" + items.size());
            }
            // Cleared in both branches so the footer can start another request on its next bind.
            loading = false;
            notifyDataSetChanged();
        }

        void stopLoading() {
            loading = false;
            notifyDataSetChanged();
        }

        /**
         * Used by onNewIntent; the adapter stays attached and shows nothing until the next page is
         * appended.
         */
        void reset() {
            if (items != null)
                items.clear();
            count = 0;
            maxPage = 0;
            pageIndex = 0;
            loading = false;
        }

        public int getCount() {
            return count;
        }

        /**
         * Valid only below items.size(); the footer position throws here.
         */
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; onListItemClick uses the position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each inflated view holds both the user row and the footer parts, and the position
         * decides which are shown, so recycled views must reset visibility in both branches.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.kk_activity_me_body_item, parent, false);
                holder = new ViewHolder();
                holder.contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
                holder.avatar = (CircleImageView) v.findViewById(R.id.head);
                holder.avatar.setDrawBackground(false);
                holder.levelIcon = (ImageView) v.findViewById(R.id.a_lv);
                holder.nameText = (TextView) v.findViewById(R.id.name);
                holder.onlineText = (TextView) v.findViewById(R.id.online_tv);
                holder.onlineIcon = (ImageView) v.findViewById(R.id.online_img);
                holder.onlineLayout = (LinearLayout) v.findViewById(R.id.online_layout);
                holder.followText = (TextView) v.findViewById(R.id.follow_tv);
                holder.timeText = (TextView) v.findViewById(R.id.time_tv);
                holder.loadMoreLayout = v.findViewById(R.id.loading_more_layout);
                holder.loadMoreLayout.setOnClickListener(new LoadMoreClickListener(this));
                holder.loadMoreText = (TextView) v.findViewById(R.id.loading_more_info);
                holder.loadMoreProgress = (ProgressBar) v.findViewById(R.id.loading_more_progress);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            // With noMoreData set by an empty later page, a footer whose spinner is still visible
            // switches to the load-failed text. The next bind, with the spinner hidden, retries if
            // online by clearing noMoreData, setting loading and requesting the page again.
            if (position >= items.size()) {
                holder.avatar.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.followText.setVisibility(View.GONE);
                holder.loadMoreLayout.setVisibility(View.VISIBLE);
                holder.loadMoreText.setVisibility(View.VISIBLE);
                if (noMoreData) {
                    if (holder.loadMoreProgress.getVisibility() == View.VISIBLE) {
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreText
                                .setText(R.string.kk_load_failed);
                    } else if (CommonUtils.getNetworkType(context) > 0) {
                        noMoreData = false;
                        loading = true;
                        holder.loadMoreProgress.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setText(R.string.kk_loading);
                        loadNextPage();
                    } else {
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreText
                                .setText(R.string.kk_error_no_network);
                    }
                } else {
                    // While loading, the footer only shows the spinner. Otherwise, when online,
                    // loading is set before the request so a rebind of the footer does not send a
                    // second request.
                    if (loading) {
                        holder.loadMoreProgress.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setText(R.string.kk_loading);
                    } else {
                        if (CommonUtils.getNetworkType(context) > 0) {
                            holder.loadMoreProgress.setVisibility(View.VISIBLE);
                            holder.loadMoreText.setText(R.string.kk_loading);
                            loading = true;
                            loadNextPage();
                        } else {
                            holder.loadMoreProgress.setVisibility(View.GONE);
                            holder.loadMoreText
                                    .setText(R.string.kk_error_no_network);
                        }
                    }
                }
            } else {
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.followText.setVisibility(View.GONE);

                final RoomNode fan = items.get(position);
                holder.nameText.setText(fan.roomName);
                // A result of -1 hides the level icon with INVISIBLE, so the name keeps its
                // position.
                int actorLevelDrawable = CommonUtils.spToPxInt(fan.actorLevel);
                if (actorLevelDrawable != -1) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(actorLevelDrawable);
                } else {
                    holder.levelIcon.setVisibility(View.INVISIBLE);
                }

                // Sex 1 uses the men avatar and any other value the women avatar, as both the
                // placeholder and the error image.
                final int avatarBg = fan.sex == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women;
                final String url = fan.avatar;
                if (TextUtils.isEmpty(url)) {
                    holder.avatar.setImageResource(avatarBg);
                } else {
                    // The avatar is decoded at 50 scaled units; a scaleFactor of 2 gives 100 by
                    // 100 pixels.
                    int size = (int) (50 * AppStorage.scaleFactor);
                    Glide.with(context)
                            .load(url)
                            .centerCrop()
                            .placeholder(avatarBg)
                            .override(size, size)
                            .error(avatarBg)
                            .into(holder.avatar);
                }

                long startTime = fan.liveStartTime;
                long endTime = fan.liveEndTime;
                int status = fan.playState;

                // Play states 1 and 2 show the current member count in the highlight color and the
                // time since the live start; any other state shows the rest text and the time
                // since the live end. A time of 0 or less hides the time text.
                if (status == 1 || status == 2) {
                    holder.onlineText.setText(String.valueOf(fan.curMembers));
                    holder.onlineText.setTextColor(context.getResources().getColor(R.color.kk_ff9b19));
                    holder.onlineIcon.setImageResource(R.drawable.kk_room_mem_count_left);

                    if (startTime > 0) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        holder.timeText.setText(RoomUtils.formatLiveTime(startTime));
                    } else {
                        holder.timeText.setVisibility(View.GONE);
                    }
                } else {
                    holder.onlineText.setText(R.string.kk_rest);
                    holder.onlineText.setTextColor(context.getResources().getColor(R.color.kk_props_text_gray));
                    holder.onlineIcon.setImageResource(R.drawable.kk_room_not_play_gray_icon);

                    if (endTime > 0) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        holder.timeText.setText(RoomUtils.formatTimeSince(endTime));
                    } else {
                        holder.timeText.setVisibility(View.GONE);
                    }
                }

                // Taps on the avatar go to ItemClickListener with this adapter and the row's node;
                // taps elsewhere on the row reach onListItemClick.
                holder.avatar.setOnClickListener(new ItemClickListener(this, fan));
            }
            return v;
        }

        /**
         * Pages are 1-based: the first request is page 1, so with pageIndex 2 this asks for page
         * 3. A tag other than the two list codes sends nothing.
         */
        protected void loadNextPage() {
            if (functionTag == 10003004) {
                final PageResult task = HttpManager.getInstance().getUserFans(userId,
                    pageIndex + 1);
                if (task != null)
                    followListCache.cache(task);
            } else if (functionTag == 10003003) {
                final PageResult task = HttpManager.getInstance().getUserFollows(userId,
                    pageIndex + 1, false);
                if (task != null)
                    followListCache.cache(task);
            }
        }

        /**
         * Cached in each row view's tag so getView skips findViewById on recycled views.
         */
        class ViewHolder {
            LinearLayout contentLayout;
            CircleImageView avatar;
            ImageView levelIcon;
            TextView nameText;
            TextView onlineText;
            ImageView onlineIcon;
            LinearLayout onlineLayout;
            TextView followText;
            TextView timeText;
            View loadMoreLayout;
            TextView loadMoreText;
            ProgressBar loadMoreProgress;
        }

        @Override
        public void resume() {
            paused = false;
            notifyDataSetChanged();
        }

        @Override
        public void pause() {
            paused = true;
            notifyDataSetChanged();
        }

        @Override
        public void release() {
            paused = true;
            if (items != null)
                items.clear();
            items = null;
            count = 0;
            context = null;
        }
    }

}
