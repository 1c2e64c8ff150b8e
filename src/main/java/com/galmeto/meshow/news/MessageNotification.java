/*
 * Lists one category of messages, picked by the intent's "msgType" extra: 3 and 9 use
 * MessageAdapter, 4 uses NewsNotifyAdapter, 6 uses NotifyAdapter, and any other value leaves the
 * screen without a list or loading. After setup, checkMessages reads a stored per-type value and
 * either loads the first page directly or first submits a NewsCountRequest. Further pages come
 * through loadPage, driven by the adapter's load-more listener. The activity registers itself in
 * CallbackRegistry so onResult can drop entries from MessageAdapter when delete results arrive,
 * and unregisters with the saved key in onDestroy.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.more.NotifySettingActivity;
import com.galmeto.meshow.room.sns.request.NewsCountRequest;
import com.galmeto.meshow.room.sns.request.NewsListRequest;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;

public class MessageNotification extends BaseActivity implements TaskCallback{
	AnimProgressBar progressBar;
	ImageView emptyView;
    PullToRefresh refreshView;
    ListView listView;
    LoadMoreAdapter adapter;
    String title;
	/**
	 * Sent with every list request; loadMessages resets it to 0 before asking for the first page.
	 */
	long lastNewsId = 0;
	/**
	 * Holds the value from UserSettings.getMessageReadTime for this type and is sent with every
	 * list request.
	 */
	long msgCount = 0;
	/**
	 * Stays -1 until onCreate reads the intent; every later step checks for a positive value
	 * before doing anything.
	 */
	int msgType = -1;
    private String listenerKey;
    SimpleDateFormat timeFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_messages);
        // Registration happens before msgType is checked, so even an unsupported type registers
        // and is unregistered in onDestroy.
        listenerKey = CallbackRegistry.getInstance().register(this);

        msgType = getIntent().getIntExtra("msgType", -1);
        // A missing extra yields -1, so the screen keeps its bare layout and nothing is requested.
        if(msgType > 0){
        	switch (msgType) {
			case 3:
			case 9:
				adapter = new MessageAdapter(this,msgType);
				break;
			case 4:
				adapter = new NewsNotifyAdapter(this);
				break;
			case 6:
				adapter = new NotifyAdapter(this);
				break;
			default:
				// An unsupported positive type such as 5 returns here, skipping setupList and
				// checkMessages, so adapter and all view fields stay null.
				return;
			}
        	
        	// setupList must come first: loadMessages touches listView and progressBar, which are
        	// found only there.
        	setupList();

            checkMessages();
        }
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
        // page id reported for each message type
        if(msgType > 0){
        	switch (msgType) {
			case 3:
				BaseActivityCallback.pendingPage = "141";
				break;
			case 9:
				BaseActivityCallback.pendingPage = "142";
				break;
			case 4:
				BaseActivityCallback.pendingPage = "146";
				break;
			case 6:
				BaseActivityCallback.pendingPage = "143";
				break;
			default:
				break;
			}
        }
	}



	private void setupList() {
		setupTitleBar();

        refreshView = (PullToRefresh)findViewById(R.id.pullToRefresh);
        refreshView.setUpdateHandle(new RefreshListener2(this));

		listView = ((ListView)findViewById(com.galmeto.kkplugin.R.id.list));
        // The list stays hidden while the first page loads; loadMessages shows the progress bar
        // only while it is not visible.
        listView.setVisibility(View.GONE);
        // Types 4 and 6 get an 11dp divider in the background color; 3 and 9 keep the layout's
        // divider.
        switch (msgType) {
		case 4:
			listView.setDivider(new ColorDrawable(getResources().getColor(
					com.galmeto.bangim.R.color.kk_me_background)));
			listView.setDividerHeight(CommonUtils.dpToPx(MessageNotification.this, 11.0F));
			break;
		case 6:
			listView.setDivider(new ColorDrawable(getResources().getColor(
					com.galmeto.bangim.R.color.kk_me_background)));
			listView.setDividerHeight(CommonUtils.dpToPx(MessageNotification.this, 11.0F));
			break;
		default:
			break;
		}
        progressBar = (AnimProgressBar)findViewById(R.id.progressBar);
        progressBar.setRetryClickListener(new RetryClickListener(this));
		emptyView = (ImageView) findViewById(R.id.none);
	    // adapter is non-null here because onCreate returns before setupList for types without
	    // one.
	    listView.setAdapter(adapter);
	    adapter.setLoadMoreListener(new PageLoadListener(this));

	}


	private void setupTitleBar() {
		TextView caption = ((TextView) findViewById(R.id.kk_title_text));
		ImageView back = ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt));
	    back.setOnClickListener(new CloseClickListener(this));
        ImageView settingBtn = (ImageView)findViewById(R.id.right_bt);
		// The cast assumes right_bt sits in a RelativeLayout; the button gets a 15dp right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingBtn.getLayoutParams();
		params.rightMargin= CommonUtils.dpToPx(this, 15.0F);
		settingBtn.setLayoutParams(params);
		// Only types 3 and 9 give the right button an image and a click listener; 4 and 6 change
		// just the caption.
		switch (msgType) {
		case 3:
			caption.setText(R.string.kk_message_dynamic_comment);
			settingBtn.setImageResource(R.drawable.kk_message_set);
			settingBtn.setOnClickListener(new FirstTabClickListener(this));
			break;
		case 9:
			caption.setText(R.string.kk_message_commend);
			settingBtn.setImageResource(R.drawable.kk_message_set);
			settingBtn.setOnClickListener(new SecondTabClickListener(this));
			break;
		case 4:
			caption.setText(com.tencent.tmgp.meshow.R.string.kk_news_sysmsg);
			break;
		case 6:
			caption.setText(R.string.kk_news_bulletin);
			break;
		default:
			break;
		}
	}

	final void checkMessages() {
		// A positive stored value goes straight to the list request; zero or less first submits a
		// count request answered through RoomInfoCallback.
		msgCount = UserSettings.getInstance().getMessageReadTime(msgType);
		if (msgCount > 0) {
			loadMessages();
		} else {
			TaskManager.getInstance().submit(new NewsCountRequest(MessageNotification.this, msgType, new RoomInfoCallback(this)));
		}
	}
	
	final void loadMessages() {
		if(msgType > 0){
			lastNewsId = 0;
			// A refresh of an already visible list skips the spinner, so the shown rows stay in
			// place while reloading.
			if (listView.getVisibility() != View.VISIBLE) {
				progressBar.startLoading();
				listView.setVisibility(View.GONE);
			}
			// Argument order matches loadPage, so this asks for page 1 with a page size of 10.
			TaskManager.getInstance().submit(new NewsListRequest(MessageNotification.this, 10,1, msgType, lastNewsId, msgCount, new NewsListCallback(this)));
		}
	}
	
	final void loadPage(int curPage, int pageSize) {
		if(msgType > 0){
			// Later pages keep the current lastNewsId and msgCount and report through
			// NewsListLoadListener, not the first-page NewsListCallback.
			TaskManager.getInstance().submit(new NewsListRequest(MessageNotification.this, pageSize,curPage, msgType, lastNewsId, msgCount, new NewsListLoadListener(this)));
		}
	}
	
	
	final void openSettings() {
		Intent intent = new Intent(this, NotifySettingActivity.class); 
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(listenerKey != null ) {
			CallbackRegistry.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
	}

	@Override
	public void onResult(BaseParser result) {
		// Result code 0 means success for both handled codes; other extra codes, and failures, are
		// ignored.
		if (result.getExtraCode() == 20006003){
			if(result.getResultCode() == 0){
				// The "newsId" extra is unboxed and passed to removeByUserId, and only types 3 and
				// 9 with a MessageAdapter act on it.
				long userId = (Long) result.getExtra("newsId");
                if((msgType == 3 ||  msgType == 9)  && adapter != null && adapter instanceof MessageAdapter){
                    ((MessageAdapter)adapter).removeByUserId(userId);
                }
			}	
		}else if (result.getExtraCode() == 20006006){
			if(result.getResultCode() == 0){
				// The "NewsComment" extra is checked with instanceof before casting, so any other
				// value is skipped; its id goes to removeByRoomId.
				if (result.getExtra("NewsComment") instanceof RecordInfo){
					RecordInfo recordInfo = (RecordInfo) result.getExtra("NewsComment");
                    if((msgType == 3 ||  msgType == 9)  && adapter != null && adapter instanceof MessageAdapter){
                        ((MessageAdapter)adapter).removeByRoomId(recordInfo.id);
                    }	
				}
			}
		}
	}
}
