package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.app.common.ConnectionManager;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.app.unread.UnreadManager;
import com.galmeto.bangim.message.MessageFactory;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.bangim.core.ui.presenter.ImHelper;
import com.galmeto.bangim.core.ui.view.MessageListener;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.UnreadCountParser;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.struct.NumericRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.DynamicEmoManager;
import com.galmeto.kkcommon.widget.RichTextHelper;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.request.SnsInfoTask;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息盒子
 */
@SuppressLint("ResourceAsColor")
public class NewsFragment extends ListFragment implements MessageListener, ConnectionManager.ConnectionListener, EventCenter.EventCallback,
        EventCenter.DataChangeListener, EventCenter.LoadListener, MessageCenter.MessageListener2, TaskCallback<BaseParser>,
        ImEventListener{
    /**
     * 日志标记-NewsActivity
     */
    final String logTag = NewsFragment.class.getSimpleName();
    /**
     * 刷新列表
     */
    private final int MSG_REFRESH_LIST = 1;
    /**
     * 显示列表信息
     */
    private final int MSG_SHOW_LIST = 2;
    /**
     * 显示列表错误信息
     */
    private final int MSG_SHOW_ERROR = 3;
    /**
     * 更新列表数据
     */
    private final int MSG_UPDATE_ITEM = 4;
    /**
     * 文本 - 消息盒子
     */
    TextView leftBtnText;
    /**
     * 列表布局
     */
    ListView listView;
    /**
     * 列表底部视图
     */
    private View footerView;
    /**
     * 下拉刷新控件
     */
    PullToRefresh pullToRefresh;
    /**
     * 消息盒子列表适配器
     */
    NewsBoxAdapter adapter;
    /**
     * 新消息进度
     */
    ProgressBar progressBar;

    /**
     * 空布局
     */
    View emptyView;
    /**
     * 空布局文字
     */
    TextView emptyText;
    /**
     * 时间文字
     */
    TextView timeText;
    /**
     * 数据指针
     */
    int position;
    /**
     * 刷新状态
     */
    int refreshState;
    /**
     * 最后消息ID
     */
    Long lastMsgId;
    /**
     * UI Handler
     */
    Handler uiHandler;
    /**
     * 数据库连接
     */
    MessageSheetDb newsDbHelper;
    /**
     * SNS缓存管理类
     */
    SnsManager snsCache = new SnsManager();
    /**
     * 时间格式转换工具
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * 是否已请求数据
     */
    private boolean dataRequested = false;
    /**
     * IM服务辅助类
     */
    ImHelper imHelper;

    /**
     * 回调注册的KEY
     */
    private String observerKey;
    /**
     * IM事件监听的KEY
     */
    private String eventKey;
    /**
     * 应用消息监听的KEY
     */
    private String msgListenerKey;

    /**
     * Set when onCreateView hands back the cached rootView; onActivityCreated then skips listener
     * registration and view setup so they are not done twice.
     */
    private boolean viewReused;
    /**
     * Kept across view destruction so the fragment can return the same inflated tree; cleared only
     * by message 10001025 with rc 0.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to its old parent must be detached first, because a View
        // with a parent cannot be added to a new container.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            vp.removeView(rootView);
            viewReused = true;
        } else {
            rootView = inflater.inflate(R.layout.kk_news, container, false);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration, view setup and the initial load run only for a freshly inflated view; each
        // key is checked so a listener is never registered twice.
        if (!viewReused) {
            if (msgListenerKey == null) {
                msgListenerKey = MessageCenter.getInstance().addListener(this);
            }

            if (eventKey == null) {
                eventKey = ImDispatcher.getInstance().register(this);
            }

            if (observerKey == null) {
                // The tag "NewsActivity" is the registry key this fragment is found under;
                // onDestroy unregisters by the returned key.
                observerKey = CallbackRegistry.getInstance().registerTagged(this, "NewsActivity");
            }
            initViews();
            initHandler();

            // dataRequested stops a second initial load when one is already under way; onResume
            // clears it to force a reload.
            if (!dataRequested) {
                loadInitialData(this);
            }
        }

    }

    /**
     * 更新标题颜色
     *
     * @param blnAlarm 是否提醒
     */
    private void updateTitleColor(boolean blnAlarm) {
        leftBtnText.setTextColor(ResourceUtils.getColor(blnAlarm ? com.galmeto.bangim.R.color.kk_7b7364
                : com.galmeto.bangim.R.color.kk_c5c5c5));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending page result from HttpManager is moved into snsCache before the list is
        // refreshed.
        PageResult pb = HttpManager.getInstance().getPageResult(false);
        if (pb != null) {
            snsCache.add(pb);
        }
        if (null == newsDbHelper) {
            newsDbHelper = MessageSheetDb.getInstance(getActivity());
        }

        //列表为空且数据库记录不足时重新加载数据；否则从数据库读取。
        if (null != adapter) {
            // Fewer than 4 rows means the default entries that InitDataThread inserts (one per
            // type in its table) are missing, so they are recreated and the server is asked again.
            if (adapter.getCount() == 0 && newsDbHelper.getMessageCount(AppSettings.getInstance().getUserId(), false) < 4) {
                dataRequested = false;
                loadInitialData(this);
                adapter.refreshFromServer();
            } else {
                LogUtils2.debug("hsw", "714 onresumr");
                // The large timestamp acts as an upper bound so the query starts from the newest
                // rows.
                adapter.queryDb(922337203685477580L);
            }
        }

        if (adapter != null) {
            ArrayList<NormalConversation> conversations = ConversationListManager
                    .getInstance().getConversations();
            // Cached IM conversations are merged into the adapter on every resume, not only after
            // onConversationsLoaded.
            for (int i = 0; i < conversations.size(); i++) {
                adapter.addConversation(conversations.get(i));
            }
        }
        RemarkReporter.insertNormalPage(getActivity(), "140", "99");

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            // The news-shown flag is cleared on pause so other screens see the box as not visible.
            adapter.pause();
        }
        //清除显示标记
        AppSettings.getInstance().setNewsShown(false);
    }

    @SuppressLint("NewApi")
    private void initViews() {

        progressBar = (ProgressBar) rootView.findViewById(R.id.kk_title_progress);
        progressBar.setVisibility(View.VISIBLE);
        ((View) rootView.findViewById(com.galmeto.bangim.R.id.left_bt).getParent()).setVisibility(View.GONE);
        leftBtnText = (TextView) rootView.findViewById(R.id.left_btn_txt);
        leftBtnText.setVisibility(View.VISIBLE);
        leftBtnText.setOnClickListener(new ReloadClickListener(this));
        // The title is highlighted whenever IM unread plus extra unread is above zero.
        updateTitleColor((UnreadManager.getInstance().getUnreadCount() + UnreadManager.getInstance().extraUnreadCount) > 0);

        rootView.findViewById(R.id.right_bt).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.right_bt).setOnClickListener(rightClickListener);

        // 列表设定
        listView = (ListView) rootView.findViewById(android.R.id.list);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.kk_list_footer_view, listView, false);
        // The footer is added before setAdapter; onDestroy removes it again if still present.
        listView.addFooterView(footerView);
        adapter = new NewsBoxAdapter(getActivity(), this);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        listView.setAdapter(adapter);
        adapter.resetPaging();
        // Motion event splitting exists from API 11; disabling it stops two list items taking
        // touches at once.
        if (Build.VERSION.SDK_INT >= 11) {
            listView.setMotionEventSplittingEnabled(false);
        }

        pullToRefresh = (PullToRefresh) rootView.findViewById(R.id.pullToRefresh);
        pullToRefresh.setUpdateHandle(new PullRefreshListener(this));

        if (null != imHelper) {
            imHelper.onDestroy();
        }
        imHelper = new ImHelper(this);
        ConnectionManager.getInstance().addListener(this);
        // If IM is not yet connected, conversations are loaded later from onConnected.
        if (ConnectionManager.getInstance().isConnected()) {
            imHelper.loadConversations();
        }

    }

    /**
     * 重新加载数据
     */
    final void reloadData(){
        TaskManager.getInstance().submit(new SnsInfoTask(getActivity(), new SnsInfoCallback(this)));
        AppSettings.getInstance().setFlag(0, true);
        AppSettings.getInstance().setNewsCount(0);
        AppSettings.getInstance().setDynamicCount(0);
        if (newsDbHelper != null) {
            newsDbHelper.clearNewCounts();
        }
        adapter.queryDb(922337203685477580L);
        // Normal items are cleared after the db query so IM conversations reloaded next do not
        // stack on old entries.
        adapter.clearNormalItems();
        imHelper.loadConversations();
        adapter.notifyDataSetChanged();
        updateTitleColor(false);
    }


    /**
     * 初始化Handler
     */
    private void initHandler() {
        uiHandler = new NewsHandler3(this);
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData(EventCenter.LoadListener listener) {
        dataRequested = true;
        if (null == newsDbHelper) {
            newsDbHelper = MessageSheetDb.getInstance(getActivity());
        }
        if (newsDbHelper.hasMessageType(AppStorage.levels)) {
            newsDbHelper.clearAll();
        }

        int dataCount = newsDbHelper.getMessageCount(AppSettings.getInstance().getUserId(), false);
        LogUtils2.info(logTag,"news DataCount = " + dataCount);
        // With fewer than 4 rows the defaults are inserted off the UI thread with mode 35; the db
        // callback then reloads the list.
        if (dataCount == 0 || dataCount < 4) {
            new InitDataThread(listener, 35).start();
        } else {
            LogUtils2.debug("hsw", "714 initdata");
            adapter.queryDb(922337203685477580L);
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }
    private List<NormalConversation> conversations;

    /**
     * Only C2C conversations with a non-empty peer are kept; group conversations are dropped.
     */
    @Override
    public void onConversationsLoaded(List<TIMConversation> conversations)
    {
        if (this.conversations == null)
            this.conversations = new ArrayList<NormalConversation>();
        else
            this.conversations.clear();
        for (TIMConversation timConversation : conversations)
        {
            switch (timConversation.getType())
            {
                case C2C:
                    if (!TextUtils.isEmpty(timConversation.getPeer()))
                    {
                        NormalConversation normalConversation = new NormalConversation(timConversation);
                        this.conversations.add(normalConversation);
                    }
                    break;
                case Group:
                    break;
            }
        }
        this.adapter.onConversationsReceived(this.conversations);
    }

    @Override
    public void onMessageUpdated(TIMMessage msg)
    {

        LogUtils2.debug("hsw","news update Message");

        // A null message only asks the list to redraw.
        if (null == msg)
        {
            LogUtils2.debug(logTag,"newsActivity updateMessage : msg == null ");
            adapter.notifyDataSetChanged();
            return;
        }
        else
        {
            LogUtils2.debug("hsw","news update Message" + msg.getMsgId());
            LogUtils2.debug(logTag,"newsActivity updateMessage : msg status = " + msg.status().ordinal());
            // Messages from a conversation without a peer are ignored and do not count as unread.
            if(!TextUtils.isEmpty(msg.getConversation().getPeer())){
                NormalConversation normalConversation = new NormalConversation(msg.getConversation());
                normalConversation.setLastMessage(MessageFactory.create(msg));
                UnreadManager.getInstance().onMessage(msg);
                adapter.addConversation(normalConversation);
            }
        }

    }

    @Override
    public void onIdle() {
        // Do nothing
    }


    @Override
    public void onGroupNameChanged(String groupId){}

    @Override
    public void onGroupInfoUpdated(TIMGroupCacheInfo info){}

    @Override
    public void onConnected() {
        imHelper.loadConversations();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectFailed(){
        // do nothing
    }

    @Override
    public void onResult(BaseParser baseParser) throws Exception {
      if(baseParser instanceof UnreadCountParser){
          // Only an unread-count parser of type -65504 updates the title colour.
          if(baseParser.getExtraCode() == -65504){
              updateTitleColor((UnreadManager.getInstance().getUnreadCount() + UnreadManager.getInstance().extraUnreadCount) > 0);
          }
      }
    }

    /**
     * 打开登录页
     */
    final void openLogin(){
        startActivity(new Intent(getActivity(), UserLogin.class));
    }

    /**
     * 右键点击监听器
     */
    private View.OnClickListener rightClickListener = new MyGroupsClickListener(this);

    @Override
    public void onDataUpdated(boolean bSuc, ArrayList<BaseRecord> records) {
        LogUtils2.debug("hsw ","news DataCount " + newsDbHelper.getMessageCount(AppSettings.getInstance().getUserId(), false));
        LogUtils2.info(logTag, "News onUpdateMessage bSuc = " + bSuc);
        if (bSuc) {
            LogUtils2.info(logTag, "News onUpdateMessage size = " + records.size());
            // A pending refresh also posts MSG_REFRESH_LIST so the UI resets; otherwise only the
            // db is re-queried.
            if (adapter.isPendingRefresh()) {
                LogUtils2.info(logTag, "News onUpdateMessage isRefresh, so getDataFromDb(Global.MAX_TIME)");
                LogUtils2.debug("hsw", "714 onupdatemsg1");
                adapter.queryDb(922337203685477580L);
                uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
            } else {
                LogUtils2.debug("hsw", "714 onupdatemsg2");
                adapter.queryDb(922337203685477580L);
            }
        }
    }

    @Override
    public void onMessagesLoaded(ArrayList<BaseRecord> records) {
        if (null == records) {
            LogUtils2.info(logTag, "News onGetMessage is null");
        } else {
            LogUtils2.info(logTag, "News onGetMessage size = " + records.size() + ", sendMessage to UI_SHOW_LIST");
            // uiHandler is null until onActivityCreated, so results arriving earlier are dropped.
            if (null != uiHandler) {
                uiHandler.obtainMessage(MSG_SHOW_LIST, records).sendToTarget();
            }
        }
    }

    @Override
    public void onComplete(boolean bSuc) {
        LogUtils2.info(logTag, "News onDeleteMessage bSuc = " + bSuc);
    }


    /**
     * 初始化消息盒子默认数据的线程
     */
    class InitDataThread extends Thread {
          int pos = 0;
          private EventCenter.LoadListener listener;
          public InitDataThread(EventCenter.LoadListener listener, int mode) {
              this.listener = listener;
              this.mode = mode;
          }

        private int mode = 0;

        /**
         * Four entries, matching the "fewer than 4 rows" checks in loadInitialData and onResume.
         */
        int[] types = {3, 9, 6, 4};

        @Override
        public void run() {
            ArrayList<BaseRecord> list = new ArrayList<BaseRecord>();
            if (mode == 35) {
                LogUtils2.info(logTag, "News InitDataThread INSERT");
                for (int i = 0; i < types.length; i++) {
                    int type = types[i];
                    MsgSheet msgSheet = new MsgSheet();
                    msgSheet.type = type;
                    msgSheet.userId = AppSettings.getInstance().getUserId();
                    msgSheet.time = (-i);
                    list.add(msgSheet);
                }
            }

            newsDbHelper.asyncUpdateMessages(listener, list);
            super.run();
        }
    }


    /**
     * 列表项目点击监听器
     */
    private View.OnClickListener itemClickListener = new NewsItemClickListener(this);

    private View.OnLongClickListener itemLongClickListener = new NewsItemLongClickListener(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgListenerKey != null) {
            MessageCenter.getInstance().removeListener(msgListenerKey);
            msgListenerKey = null;
        }

        if (observerKey != null) {
            // observerKey is not reset to null here, unlike the other two keys.
            CallbackRegistry.getInstance().unregister(observerKey);
        }

        if (eventKey != null) {
            ImDispatcher.getInstance().unregister(eventKey);
            eventKey = null;
        }

        snsCache.clear();
        if (null != adapter) {
            adapter.release();
        }
        if (null != listView && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        if (newsDbHelper != null) {
            newsDbHelper.release();
        }

        ConnectionManager.getInstance().removeListener(this);
        if (null != imHelper) {
            imHelper.onDestroy();
        }
    }


    /**
     * 处理应用消息。
     *
     * @param appMsg 应用程序消息对象。
     */
    @Override
    public void onMsg(AppMessage appMsg) {
        LogUtils2.info(logTag, "onMsg->" + appMsg.getMessageType());

        switch (appMsg.getMessageType()) {
            case 10001025:
                if (appMsg.getResultCode() == 0) {
                    // Dropping rootView forces a fresh inflate and full setup on the next
                    // onCreateView.
                    viewReused = false;
                    rootView = null;
                }
                break;
            case 10006103:
                // getString needs an attached fragment, so the toast is skipped when detached.
                if (!isAdded()) {
                    return;
                }
                if (appMsg.getResultCode() == 0) {
                    CommonUtils.showShortToast(getActivity(), getString(com.tencent.tmgp.meshow.R.string.kk_news_delete_success));
                } else {
                    CommonUtils.showShortToast(getActivity(), getString(com.tencent.tmgp.meshow.R.string.kk_news_deltet_fail));
                }
                break;
            // Each app message code is mapped to the list item type passed to applyDbChange; 2006
            // and 12006 share type 3.
            case 2003:
                applyDbChange(4, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2004:
                applyDbChange(2, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2006:
            case 12006:
                applyDbChange(3, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2005:
                applyDbChange(5, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2123:
                applyDbChange(6, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2124:
                applyDbChange(13, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2125:
                applyDbChange(12, appMsg.getIntParam(), appMsg.getData());
                break;
            case 2008:
                LogUtils2.verbose(logTag, "News UPDATE_MESSAGE_BOX");
                adapter.resetPaging();
                adapter.refreshFromServer();
                break;
            case 2009:
                // The item update is posted only while refreshState is 1, using the stored
                // position and lastMsgId.
                if (refreshState == 1) {
                    Message msg = uiHandler.obtainMessage(MSG_UPDATE_ITEM);
                    msg.arg1 = position;
                    msg.obj = lastMsgId;
                    uiHandler.sendMessage(msg);
                }
                break;
            case 2015:
                adapter.removeGroupNoticeItem();
                break;
            case 2016:
                // The message object must be a Long group id or this cast throws.
                adapter.removeGroupChatItem(((Long) appMsg.getData()).longValue());
                break;
            case 50006101:
                int result = appMsg.getResultCode();
                if (result != 0) {
                    LogUtils2.error(logTag, "News onMsg error->" + result);
                    String toastString;
                    // Error 91 shows its own server message; other errors show a generic text and
                    // mark a load-more as failed.
                    if (result == 91) {
                        toastString = ErrorMessages.getErrorMessage(result);
                    } else {
                        toastString = getString(com.tencent.tmgp.meshow.R.string.kk_news_error);
                        if (adapter.isLoadingMore()) {
                            adapter.markLoadFailed();
                        }
                    }
                    Message msg = uiHandler.obtainMessage(MSG_SHOW_ERROR);
                    msg.obj = toastString;
                    uiHandler.sendMessage(msg);
                } else if (appMsg.getData() != null) {
                    ArrayList<BaseRecord> records = (ArrayList<BaseRecord>) appMsg.getData();
                    LogUtils2.verbose(logTag, "News onMsg get size " + records.size() + " from Http");
                    if (adapter.isPendingRefresh()) {
                        LogUtils2.info(logTag, "News onMsg isRefresh, clearList");
                        int total = appMsg.getIntParam();
                        LogUtils2.info(logTag, "News onMsg isRefresh, total = " + total);
                        adapter.setTotalCount(total);
                        adapter.setPendingRefresh(false);
                        LogUtils2.info(logTag, "News onMsg isRefresh, setRefresh false");
                        PageResult pb = HttpManager.getInstance().getPageResult(false);
                        if (pb != null) {
                            snsCache.add(pb);
                        }
                    }
                    // Pages hold 20 items: with total 45 and page index 2, 45 > 40 so the index
                    // moves to 3; at index 3 it stops.
                    if (adapter.getTotalCount() > (adapter.getPageIndex() * 20)) {
                        adapter.setPageIndex(adapter.getPageIndex() + 1);
                        LogUtils2.info(logTag, "News onMsg setServerIndex + 1 = " + adapter.getPageIndex());
                    }
                    if (records.size() > 0) {
                        LogUtils2.info(logTag, "News onMsg, size > 0, so asynUpdateMessage");
                        // A copy goes to the async db write because records is cleared just below.
                        newsDbHelper.asyncUpdateMessages(this, new ArrayList<BaseRecord>(records));
                    } else {
                        LogUtils2.info(logTag, "News onMsg, size == 0, so getDataFromDb");
                        LogUtils2.debug("hsw", "714 getMsgFromServer");
                        adapter.queryDb(922337203685477580L);
                    }
                    // The source list is cleared once its contents are in the db or it was empty.
                    records.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用改变DB中的数据
     *
     * @param type       the type
     * @param result     the result
     * @param obj the param
     */
    private void applyDbChange(int type, int result, final Object obj) {
        LogUtils2.info(logTag, "News refreshDB");
        if (newsDbHelper == null) {
            return;
        }
        if (type == 12) {
            long gid = (Long) obj;
            adapter.markGroupChatRead(gid);
        } else {
            MsgSheet item = new MsgSheet();
            switch (result) {
                // Result 7 writes an empty row whose time equals the type, and shows the matching
                // "no news" text.
                case 7:
                    item.type = type;
                    item.userId = AppSettings.getInstance().getUserId();
                    item.index = 0;
                    item.imageUrl = "";
                    item.time = type;
                    if (newsDbHelper.updateMessage(item, false)) {
                        switch (type) {
                            case 2:
                                emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nonews);
                                break;
                            case 3:
                                emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nohf);
                                break;
                            case 4:
                                emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nonews);
                                break;
                            case 5:
                                emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_notz);
                                break;
                            case 6:
                                emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nonews);
                                break;
                            default:
                                break;
                        }
                        timeText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 8:
                    // Result 8 with no object behaves like result 7; with a BaseRecord the row
                    // takes the record's text and time.
                    if (obj == null) {
                        item.type = type;
                        item.userId = AppSettings.getInstance().getUserId();
                        item.index = 0;
                        item.imageUrl = "";
                        item.time = type;
                        if (newsDbHelper.updateMessage(item, false)) {
                            switch (type) {
                                case 2:
                                    emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nonews);
                                    break;
                                case 3:
                                    emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nohf);
                                    break;
                                case 4:
                                    emptyText.setText(com.tencent.tmgp.meshow.R.string.kk_news_nonews);
                                    break;
                                default:
                                    break;
                            }
                            timeText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (obj instanceof BaseRecord) {
                            BaseRecord record = (BaseRecord) obj;
                            item.type = type;
                            item.userId = AppSettings.getInstance().getUserId();
                            item.index = 0;
                            switch (type) {
                                case 2:
                                    item.imageUrl = record.subtitle + ' ' + record.imageUrl;
                                    break;
                                case 3:

                                    if (!isAdded()) {
                                        return;
                                    }
                                    long expireTime = 0;
                                    if (record instanceof NumericRecord) {
                                        expireTime = ((NumericRecord) record).expireTime;
                                    }
                                    String content = record.imageUrl;
                                    if (expireTime > 0 && !TextUtils.isEmpty(content)) {
                                        // When expireTime equals the current user id, the user's
                                        // nickname in the content is replaced by the "me" string.
                                        if (expireTime == AppSettings.getInstance().getUserId()) {
                                            String nickname = CommonUtils.replaceNthMatch(content,
                                                    AppSettings.getInstance().getNickname(), R.string.kk_news_dyamic_me);
                                            item.imageUrl = record.subtitle + ' ' + nickname;
                                        } else {
                                            item.imageUrl = record.subtitle + ' ' + content;
                                        }
                                    } else {
                                        // Without expireTime or content, subtitle and content are
                                        // joined with a full-width colon.
                                        item.imageUrl = record.subtitle + "\uff1a" + content;
                                    }
                                    break;
                                default:
                                    item.imageUrl = record.imageUrl;
                                    break;
                            }
                            item.time = record.time;
                            if (newsDbHelper.updateMessage(item, false)) {
                                DynamicEmoManager emoManager = new DynamicEmoManager(getActivity());
                                RichTextHelper richTextHelper = new RichTextHelper(getActivity(),
                                        emoManager, 27.0F, null);
                                if (type == 2) {
                                    richTextHelper.setRichText(emptyText, item.imageUrl);
                                } else {
                                    richTextHelper.setRichText(emptyText, item.imageUrl);
                                }
                                timeText.setText(RoomUtils.formatDynamicDate(getActivity(), record.time));
                            }
                        }
                    }
                    break;
                case 9:
                    //刷新新消息提示
                    if (newsDbHelper.resetNewCount(AppSettings.getInstance().getUserId(), type, 0L, false)) {
                        emptyView.setVisibility(View.INVISIBLE);
                        MsgSheet msg = (MsgSheet) adapter.getItemOrNull(position);
                        if (msg != null) {
                            AppSettings.getInstance().setNewsCount(AppSettings.getInstance().getNewsCount() - msg.index);
                        }
                        adapter.setUnreadCount(position, 0);
                    }
                    break;
                case 16:
                    // Result 16 expects a BaseRecord; its count is set to 0 and written back.
                    BaseRecord baseRecord = (BaseRecord) obj;
                    if (baseRecord != null){
                        baseRecord.count = 0;
                        newsDbHelper.updateRecord(new NewsListLoadCallback(this, baseRecord), baseRecord);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onImEvent(XmppMessage event) {
        switch (event.getTaskType()) {
            case IM_MSGBOX_GROUP_REFRESH:
                LogUtils2.verbose(logTag, "News IM_MSGBOX_GROUP_REFRESH \u7fa4\u7ec4\u52a8\u6001");
                Object[] params = event.getData();
                // params[0] is copied into a new MsgSheet before the adapter gets it.
                if (null != params && params[0] instanceof MsgSheet) {
                    MsgSheet msgSheet = new MsgSheet((MsgSheet) params[0]);
                    if (null != adapter) {
                        adapter.updateGroupNoticeItem(msgSheet);
                    }
                }
                break;
            case IM_MSGBOX_MSG_REFRESH:
                LogUtils2.verbose(logTag, "News IM_MSGBOX_GROUP_REFRESH \u7fa4\u804a");
                Object[] params1 = event.getData();
                if (null != params1 && params1[0] instanceof MsgSheet) {
                    MsgSheet msgSheet = new MsgSheet((MsgSheet) params1[0]);
                    if (null != adapter) {
                        adapter.updateGroupChatItem(msgSheet);
                    }
                }
                break;
            case IM_GROUP_NICK_CHANGED:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
