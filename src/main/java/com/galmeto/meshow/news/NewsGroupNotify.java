/*
 * Shows group notifications such as join requests, read from GroupNotificationStore 20 at a time
 * and delivered back through onLoaded. Each non-null batch replaces messageList, posts an
 * AppMessage to MessageCenter and sends handler message 2. Approve and reject replies arrive in
 * onResult, which dismisses the loading dialog, writes the new state to the store and the adapter
 * on success, and shows feedback through runOnUiThread. The handler must exist before initViews,
 * which sends it message 1. onDestroy unregisters from ImDispatcher, refreshes MessageSheetDb's
 * new count and releases the adapter.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.event.model.PlayerStatus;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.contact.cache.GroupNotificationStore;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewsGroupNotify extends BaseActivity implements GroupNotificationStore.NotificationsListener, ImEventListener, GroupManager.GroupCallback{
    final String logTag = NewsGroupNotify.class.getSimpleName();

    /**
     * Despite its name this holds the group notification store from the group chat data source;
     * loadNotifications reports back to this activity through onLoaded.
     */
    GroupNotificationStore groupManager;
    MessageSheetDb msgManager;
    
    ImageView emptyView;
    AnimProgressBar progressBar;
   	LoadingDialog loadingDialog;
    PullToRefresh refreshView;
    ListView listView;
    
    NewsGroupAdapter adapter;
    
    Handler handler;
    String lastTag;
    private String listenerKey;
    
    /**
     * Agree and deny codes are written both into PlayerStatus for the store and into the adapter
     * after a successful reply.
     */
    private final int stateAgree = 1;
    private final int stateDeny = 2;
    private final int stateIgnore = 3;
    private final int stateBlock = 4;
    
    /**
     * Its contents are cleared and refilled with each non-null loaded batch.
     */
    ArrayList<ContactInfo> messageList = new ArrayList<ContactInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_news);
        listenerKey = ImDispatcher.getInstance().register(this);

		groupManager = GroupChatManager.getInstance().getDataSource().getGroupNotificationDatabase();
		msgManager = MessageSheetDb.getInstance(this);

		// Order matters: initViews calls handler.sendEmptyMessage(1), which would fail on a null
		// handler.
		initHandler();
		initViews();
		// start loading from the newest notifications
		loadMessages(922337203685477580L);
	}

	@Override
	public void onResume() {
		BaseActivityCallback.pendingPage = "147";
		super.onResume();
        if(adapter != null)
        	adapter.refresh();
	}

    private void initViews() {
        ((TextView)findViewById(R.id.kk_title_text)).setText(getString(R.string.kk_group_notify));
        
        View returnBtn =  findViewById(com.galmeto.bangim.R.id.left_bt);
        returnBtn.setVisibility(View.VISIBLE);
        returnBtn.setOnClickListener(new FinishClickListener(this));
        
        emptyView = (ImageView)findViewById(R.id.none);
        progressBar = (AnimProgressBar)findViewById(R.id.progressBar);
       	refreshView = (PullToRefresh)findViewById(R.id.pullToRefresh);
       	listView = (ListView)findViewById(android.R.id.list);
       	listView.setDivider(null);

       	adapter = new NewsGroupAdapter(this);
       	listView.setAdapter(adapter);
       	// Disabling motion event splitting keeps two rows from taking touches at the same time;
       	// the call exists only from Honeycomb onward.
       	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
       		listView.setMotionEventSplittingEnabled(false);
       	}
       	
       	// The dialog can be cancelled with back but not by touching outside, and cancelling runs
       	// FinishCancelListener; onResult dismisses it.
       	loadingDialog = new LoadingDialog(this);
       	loadingDialog.setCanceledOnTouchOutside(false);
       	loadingDialog.setCancelable(true);
       	loadingDialog.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_loading));
       	loadingDialog.setOnCancelListener(new FinishCancelListener(this));
       	
       	// Message 1 goes to the handler's queue before the refresh and item listeners below are
       	// attached.
       	handler.sendEmptyMessage(1);
        refreshView.setUpdateHandle(new RefreshListener(this));
        adapter.setItemClickListener(new MemberClickListener(this));
        adapter.setItemLongClickListener(new MemberLongClickListener(this));
        adapter.setAllowListener(new JoinApproveClickListener(this));
        adapter.setIgnoreListener(new JoinRejectClickListener(this));
	}
    
  	private void initHandler() {
  		handler = new NewsGroupNotifyHandler(this);
  	}

    void loadMessages(long msgId) {
    	// A time tag of -1 is passed along with the given id.
    	requestMessages(msgId, -1);
	}
    
    private void requestMessages(long msgId, long timeTag) {
    	// Asks for 20 notifications from msgId; results arrive asynchronously in onLoaded rather
    	// than being returned here.
    	groupManager.loadNotifications(this, msgId, 20, timeTag);
	}
	
	@Override
	public void onDestroy() {
		if(listenerKey != null)
			ImDispatcher.getInstance().unregister(listenerKey);
		// The new-count refresh runs after unregistering and before the adapter is released and
		// super.onDestroy runs.
		MessageSheetDb.getInstance(this).refreshNewCount();
		if(adapter != null)
			adapter.release();
		super.onDestroy();
	}

	@Override
	public void onLoaded(List<ContactInfo> result) {
    	// A null batch is dropped silently: no post, no handler message, and messageList keeps its
    	// old contents.
    	if(result != null ) {
    		LogUtils2.info(logTag, "onLoad messages = "+ result.toString());

            // Posted for every non-null batch, including an empty one.
            AppMessage message = new AppMessage(2124, 0, 9, null, null, null);
            MessageCenter.getInstance().postMessage(message);
    		
            if(messageList != null) {
    	        messageList.clear();
    	        messageList.addAll(result);
    		}
            // The handler gets message 2 only after messageList holds the new batch.
            handler.sendEmptyMessage(2);
    	}
	}

	@Override
	public void onResult(GroupAction msgType, int rc, Object... params) {
		LogUtils2.info(logTag, "onResult msgType = "+ msgType +", rc = "+ rc);
		// Dismissed for every action result, whether success, failure or an unhandled action type.
		loadingDialog.dismiss();
		if(msgType == GroupAction.agreeGroupJoin) {
			if(rc == 0) {
				// On success params carries the group id first and the person id second, both
				// boxed as Long.
				long groupId = (Long)params[0];
				long personId = (Long)params[1];
				PlayerStatus status = new PlayerStatus();
				// PlayerStatus carries the pair: endTime holds the group id and startTime the
				// person id.
				status.setEndTime(groupId);
				status.setStartTime(personId);
				status.setState(stateAgree);
				List<PlayerStatus> list = new ArrayList<PlayerStatus>();
				list.add(status);
				// The store write is asynchronous while the adapter is updated at once, so the row
				// shows its new state without a reload.
				groupManager.updateStatesAsync(list);
				adapter.updateNewsState(groupId, personId, stateAgree);
				runOnUiThread(new ApproveSuccessRunnable(this));
			}else if(rc == -8) {
				runOnUiThread(new ApproveFullRunnable(this));
			}else if(rc == -9) {
				runOnUiThread(new ApproveMaxNumRunnable(this));
			}else {
				runOnUiThread(new ApproveFailedRunnable(this));
			}
		}else if(msgType == GroupAction.denyGroupJoin) {
			if(rc == 0) {
				long groupId = (Long)params[0];
				long personId = (Long)params[1];
				PlayerStatus status = new PlayerStatus();
				status.setEndTime(groupId);
				status.setStartTime(personId);
				status.setState(stateDeny);
				List<PlayerStatus> list = new ArrayList<PlayerStatus>();
				list.add(status);
				groupManager.updateStatesAsync(list);
				adapter.updateNewsState(groupId, personId, stateDeny);
				// A successful denial shows IgnoreToastRunnable; any non-zero rc shows
				// RefuseFailedRunnable.
				runOnUiThread(new IgnoreToastRunnable(this));
			}else { 
				runOnUiThread(new RefuseFailedRunnable(this));
			}
		}
		
	}

	@Override
    public void onImEvent(XmppMessage message) {
        // Every IM event is logged at verbose level with its full text.
        LogUtils2.verbose(logTag, "onXMPPMsg:"+message.toString());
        int t = message.getTaskType().ordinal();

    }
}
