/*
 * Shows one category of news, picked by the type extra, in a pull-to-refresh list. Types 2 to 4
 * read pages from a local manager. A record with recordId 0 in that data makes the activity ask
 * the server for the owed items, hand them back to the manager and reload the local list from
 * onDataLoaded. Types 5 and 6 skip local storage, so server pages go straight to the handler for
 * display. Server replies come back through onMsg, and dispatchAction posts per-type status
 * messages to MessageCenter.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.db.message.DynamicManager;
import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.db.message.SecretaryManager;
import com.galmeto.kkcommon.db.message.SysMsgManager;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.widget.CopyTextPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Loading results come back through the callbacks below (onDataLoaded, onListLoaded, onComplete,
 * onLoadMore, onMsg) rather than as return values.
 */
public class NewsNotification extends BaseActivity implements DynamicManager.DynamicCallback, EventCenter.EventCallback, EventCenter.ListCallback, EventCenter.RefreshCallback, MessageCenter.MessageListener2 {
    
	final String TAG = NewsNotification.class.getSimpleName();
	/**
	 * Category from the type extra: 2, 3 and 4 use local managers, 5 (typeNotice) and 6
	 * (typeBulletin) are server-only, and -1 means the extra was absent.
	 */
	int newsType = -1;
	int newCount = -1;
	/**
	 * Compared with lastRequestType: a first-page request releases the manager on a server reply
	 * and fires action 8, and a next-page request makes onDataLoaded reload from cursorId.
	 */
	int firstPageType = 37;
	int nextPageType = 38;
	/**
	 * Set by canLoadMore and hasRemainingItems: 12 while server items are owed, 13 when the local
	 * total exceeds what was loaded, 0 otherwise.
	 */
	int loadState;
	/**
	 * Server items still owed; seeded from a reply's int param only when zero and reduced by
	 * pageSize per page fetched.
	 */
	int remainingCount;
	/**
	 * Reset to 0 when pageIndex is 1 and compared with totalCount, which onListLoaded reads from
	 * the type's manager.
	 */
	int loadedCount;
	private int totalCount;
	/**
	 * Set when a recordId-0 placeholder triggered a server request; pendingSkip holds how many of
	 * its items exceed the first page, fetched from the manager in onDataLoaded.
	 */
	private boolean pendingRefresh;
	private int pendingSkip;
	/**
	 * Time of the last kept server record, passed as the timestamp to fetchPage.
	 */
	private long lastItemId;
	/**
	 * Paging time sent with every server request; taken once from a reply's string L param while
	 * zero, and reset to 0 by canLoadMore.
	 */
	private long pageTime;
    /**
     * Latches after the first action-9 message so dispatchAction posts that message once per
     * activity.
     */
    private boolean hasSentDismiss;
	String title;
	BaseRecord currentItem;
	NewsMenuPopup dataHelper;
	CopyTextPopup optionsDialog;
	Dialog alertDialog;
	ImageView emptyImage;
	Button nextButton;
	private Button cancelButton;
	private RelativeLayout registerView;
	private TextView registerTitleView;
	TextView registerTextView;
	TextView titleText;
	private AnimProgressBar progressBar;
	
	
	private final int stateOne = 1;
	private final int stateOneAlt = 1;
	private final int stateTwo = 2;
	private final int typeDynamic = 3;
	private final int typeNotice = 5;
	private final int typeBulletin = 6;
	private final int stateSeven = 7;
	private final int stateEight = 8;
	/**
	 * Upper bound on items per server request and the step used when counting remainingCount down.
	 */
	private final int pageSize = 20;
	
	View headerView;
	private ListView listView;
	NewsListAdapter primaryAdapter;
	NewsAdapter secondaryAdapter;
	
	private PullToRefresh pullToRefresh;
	/**
	 * Page number sent for notice requests; onLoadMore and onDataLoaded also check it.
	 */
	int pageIndex = 1;
	/**
	 * Time of the last record shown, used as the start of the next local or server page.
	 */
	long cursorId;
	/**
	 * Value cursorId held when fetchList was last called, restored after a placeholder request.
	 */
	private long savedCursor;
	int lastRequestType;
	DynamicManager dynamicManager;
	Handler handler;
	PopupManager rootViewHelper;
	/**
	 * While true, requestNews sends cursor 0 instead of cursorId; cleared at once for notice and
	 * bulletin.
	 */
	boolean isFirstPage = true;
	/**
	 * Set in onPause and cleared in onResume; a 10006012 reply is ignored while it is set.
	 */
	private boolean paused;
	/**
	 * Queue for server requests; cancelAll in onDestroy drops anything still in flight.
	 */
	SnsManager requestQueue = new SnsManager();
	SysMsgManager sysMsgManager;
	SecretaryManager secretaryManager;
	private String listenerId;
	LoadingDialog loadingDialog;
	int spareCounter;
	/**
	 * Start point passed to dynamicManager.loadFrom after a successful 10006012 reply.
	 */
	Long lastTimestamp;
	
	/**
	 * One click and one long-click listener are shared by whichever adapter initViews creates.
	 */
	private View.OnClickListener itemClickListener = new NewsItemClickListener2(this);
	private View.OnLongClickListener itemLongClickListener = new NewsItemLongClickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tencent.tmgp.meshow.R.layout.kk_news);
		// The type must be read before initViews, whose adapter choice and title switch on it.
		newsType = getIntent().getIntExtra("type", -1);
		newCount = getIntent().getIntExtra("newcount", -1);
		LogUtils2.info(TAG,"newcount"+newCount);
		if (newsType == -1) {
			finish();
		}
		// The handler must exist before initViews passes it to each adapter, and the managers must
		// exist before fetchList uses them.
		initHandler();
		initViews();
		listenerId = MessageCenter.getInstance().addListener(this);
		initManagers();
		
		// Local types start from the fixed large cursor used for a first local page; notice and
		// bulletin ask the server for a full page with isFirstPage cleared.
		if (newsType != typeNotice && newsType != typeBulletin) {
		    fetchList(922337203685477580L);
		} else {
			isFirstPage = false;
			requestNews(pageSize);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		paused = false;
		if (primaryAdapter != null) {
			primaryAdapter.onActivityResume();
		}
		if (secondaryAdapter != null) {
			secondaryAdapter.refresh();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		paused = true;
		if (primaryAdapter != null) {
		    primaryAdapter.onActivityPaused();
		}
		if (secondaryAdapter != null) {
			secondaryAdapter.pause();
		}
		super.onPause();
	}

	final void requestNews(int size) {
		// Because && binds tighter than ||, the spinner shows when either adapter exists and is
		// empty, and the empty image is hidden while it loads.
		if (secondaryAdapter != null && secondaryAdapter.getCount() == 0 || primaryAdapter != null && primaryAdapter.getCount() == 0) {
			progressBar.showLoading();
			emptyImage.setVisibility(View.INVISIBLE);
		}
		PageResult result;
		// Notice requests page by pageIndex with cursor 0; other types always ask for page 1 and
		// page by cursor, sending 0 on the first page and cursorId after it, so after a bulletin
		// page ending at time T the next request starts at T.
		if (newsType == typeNotice) {
		    result = HttpManager.getInstance().createRoomMembersRequest(newsType, size, pageIndex, AppSettings.getInstance().getUserId(), 0, pageTime);
		} else {
		    result = HttpManager.getInstance().createRoomMembersRequest(newsType, size, 1, AppSettings.getInstance().getUserId(), isFirstPage ? 0 : cursorId, pageTime);
		}
		// When HttpManager builds no request, nothing is queued and no reply reaches onMsg.
		if (result != null) {
			requestQueue.execute(result);
		}
	}

	@SuppressLint("NewApi")
    private void initViews() {
		titleText = (TextView) findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text);
		ImageView left_bt = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		left_bt.setVisibility(View.VISIBLE);
		left_bt.setOnClickListener(new NewsFinishListener(this));
		emptyImage = (ImageView) findViewById(com.tencent.tmgp.meshow.R.id.none);
		listView = (ListView) findViewById(android.R.id.list);
		progressBar = (AnimProgressBar) findViewById(com.tencent.tmgp.meshow.R.id.progressBar);
		// Motion-event splitting exists from API 11; turning it off keeps a multi-touch gesture
		// from being split across list rows.
		if (Build.VERSION.SDK_INT >= 11) {
			listView.setMotionEventSplittingEnabled(false);
		}
		rootViewHelper = new PopupManager(findViewById(com.tencent.tmgp.meshow.R.id.view_root));
		// Types 2 and 3 use NewsListAdapter, and 4 to 6 use NewsAdapter without dividers. Each
		// adapter gets the shared listeners and the handler, and any other type leaves both
		// adapters null.
		switch (newsType) {
		case 2:
			title = getString(com.tencent.tmgp.meshow.R.string.kk_news_secretary);
			primaryAdapter = new NewsListAdapter(this, 20, listView, handler);
			primaryAdapter.setOnItemClickListener(itemClickListener);
			primaryAdapter.setOnItemLongClickListener(itemLongClickListener);
			listView.setAdapter(primaryAdapter);
			break;
		case 3:
			title = getString(com.tencent.tmgp.meshow.R.string.kk_news_dynamic);
			primaryAdapter = new NewsListAdapter(this, 30, listView, handler);
			primaryAdapter.setOnItemClickListener(itemClickListener);
			primaryAdapter.setOnItemLongClickListener(itemLongClickListener);
			listView.setAdapter(primaryAdapter);
			break;
		case 4:
			listView.setDivider(null);
			title = getString(com.tencent.tmgp.meshow.R.string.kk_news_sysmsg);
			secondaryAdapter = new NewsAdapter(this, 50, listView, handler);
			secondaryAdapter.setItemClickListener(itemClickListener);
			secondaryAdapter.setItemLongClickListener(itemLongClickListener);
			listView.setAdapter(secondaryAdapter);
			break;
		case 5:
			// Notice and bulletin show the empty image from the start; requestNews hides it while
			// the first load is pending.
			emptyImage.setVisibility(View.VISIBLE);
			listView.setDivider(null);
			title = getString(com.tencent.tmgp.meshow.R.string.kk_news_notice);
			secondaryAdapter = new NewsAdapter(this, 40, listView, handler);
			secondaryAdapter.setItemClickListener(itemClickListener);
			secondaryAdapter.setItemLongClickListener(itemLongClickListener);
			listView.setAdapter(secondaryAdapter);
			break;
		case 6:
			emptyImage.setVisibility(View.VISIBLE);
			listView.setDivider(null);
			title = getString(com.tencent.tmgp.meshow.R.string.kk_news_bulletin);
			secondaryAdapter = new NewsAdapter(this, 60, listView, handler);
			secondaryAdapter.setItemClickListener(itemClickListener);
			secondaryAdapter.setItemLongClickListener(itemLongClickListener);
			listView.setAdapter(secondaryAdapter);
			break;
		}
		// Only the NewsAdapter types get a long-press listener on item text.
		switch (newsType) {
		case 4:
		case 5:
		case 6: {
			if (secondaryAdapter != null) {
				secondaryAdapter.setTextLongClickListener(new NewsLongClickListener(this));
			}
			break;
		}
		}
		titleText.setText(title);
		pullToRefresh = (PullToRefresh) findViewById(com.tencent.tmgp.meshow.R.id.pullToRefresh);
		pullToRefresh.setUpdateHandle(new NewsRefreshListener(this));
	}

	/**
	 * Prepares a dialog layout passed in: the register block and title are hidden, the divider
	 * shown, the text centered with extra top padding, and cancel wired to DismissClickListener;
	 * nextButton is only looked up here.
	 */
	void bindRegisterView(View layout) {
		registerView = (RelativeLayout) layout.findViewById(com.tencent.tmgp.meshow.R.id.register_view);
		registerTitleView = (TextView) layout.findViewById(com.galmeto.bangim.R.id.title);
		registerTextView = (TextView) layout.findViewById(com.galmeto.bangim.R.id.text);
		nextButton = (Button) layout.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
		cancelButton = (Button) layout.findViewById(com.galmeto.bangim.R.id.cancel_btn);
		registerView.setVisibility(View.GONE);
		layout.findViewById(com.tencent.tmgp.meshow.R.id.div).setVisibility(View.VISIBLE);
		registerTitleView.setVisibility(View.GONE);
		registerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		registerTextView.setPadding(0, 25, 0, 15);
		cancelButton.setText(com.galmeto.bangim.R.string.kk_dynamic_news_dialog_false);
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	@SuppressLint("HandlerLeak")
    private void initHandler() {
		// The handler receives what codes 3, 5, 6 and 7 from this class: error text, record lists,
		// the completion flag and 10006012 data.
		handler = new NewsHandler2(this);
	}

	private void initManagers() {
		sysMsgManager = new SysMsgManager(this);
		dynamicManager = new DynamicManager(this);
		secretaryManager = new SecretaryManager(this);
	}

	/**
	 * The parameter shadows the cursorId field, so savedCursor stores the field's current value
	 * before the type's manager loads 20 records from the given cursor; types 5 and 6 load
	 * nothing.
	 */
	void fetchList(long cursorId) {
	    savedCursor = this.cursorId;
		switch (newsType) {
		case 2:
			secretaryManager.loadRecords(this, AppSettings.getInstance().getUserId(), cursorId, 20);
			break;
		case 3:
			dynamicManager.loadRecords(this, AppSettings.getInstance().getUserId(), cursorId, 20);
			break;
		case 4:
			sysMsgManager.loadRecords(this, AppSettings.getInstance().getUserId(), cursorId, 20);
			break;
		}
	}

	/**
	 * Owed server items are checked first (state 12). Otherwise a local total above the loaded
	 * count gives state 13 and resets pageTime to 0 for the next request. With remainingCount 0,
	 * loadedCount 40 and totalCount 55, this returns true with state 13.
	 */
	final boolean canLoadMore() {
		loadState = 0;
		if (remainingCount > 0) {
			loadState = 12;
			return true;
		}
		if (loadedCount < totalCount) {
			loadState = 13;
			pageTime = 0;
			return true;
		}
		return false;
	}

	/**
	 * Same first check as canLoadMore without the local-count fallback, so pageTime is left alone.
	 */
	final boolean hasRemainingItems() {
	    loadState = 0;
	    if (remainingCount > 0) {
	        loadState = 12;
	        return true;
	    }
	    return false;
	}

	/**
	 * Type 2 posts code 2004, 3 posts 2006, 4 posts 2003, 5 posts 2005 and 6 posts 2123. Action 7
	 * carries no record, 8 carries the given record, and 9 goes out at most once; any other type
	 * or action posts nothing.
	 */
	final void dispatchAction(int type, int action, BaseRecord item) {
	    AppMessage message = null;
	    switch (type) {
        case 2:
            switch (action) {
            case 7:
                message = new AppMessage(2004, 0, action, null, null, null);
                break;
            case 8:
                message = new AppMessage(2004, 0, action, null, null, item);
                break;
            case 9: {
                if (!hasSentDismiss) {
                    message = new AppMessage(2004, 0, action, null, null, null);
                }
                break;
            }
            default:
                break;
            }
            break;
        case 3:
            switch (action) {
            case 7:
                message = new AppMessage(2006, 0, action, null, null, null);
                break;
            case 8:
                message = new AppMessage(2006, 0, action, null, null, item);
                break;
            case 9: {
                if (!hasSentDismiss) {
                    message = new AppMessage(2006, 0, action, null, null, null);
                }
                break;
            }
            default:
                break;
            }
            break;
        case 4:
            switch (action) {
            case 7:
                message = new AppMessage(2003, 0, action, null, null, null);
                break;
            case 8:
                message = new AppMessage(2003, 0, action, null, null, item);
                break;
            case 9: {
                if (!hasSentDismiss) {
                    message = new AppMessage(2003, 0, action, null, null, null);
                }
                break;
            }
            default:
                break;
            }
            break;
        case 5:
            switch (action) {
            case 7:
                message = new AppMessage(2005, 0, action, null, null, null);
                break;
            case 8:
                message = new AppMessage(2005, 0, action, null, null, item);
                break;
            case 9: {
                if (!hasSentDismiss) {
                    message = new AppMessage(2005, 0, action, null, null, null);
                }
                break;
            }
            default:
                break;
            }
            break;
        case typeBulletin:
            switch (action) {
            case 7:
                message = new AppMessage(2123, 0, action, null, null, null);
                break;
            case 8:
                message = new AppMessage(2123, 0, action, null, null, item);
                break;
            case 9: {
                if (!hasSentDismiss) {
                    message = new AppMessage(2123, 0, action, null, null, null);
                }
                break;
            }
            default:
                break;
            }
            break;
        }
	    // hasSentDismiss is set only after an action-9 message was really posted, so an unmatched
	    // type does not use up that single message.
	    if (message != null) {
	        MessageCenter.getInstance().postMessage(message);
	        if (action == 9) {
	            hasSentDismiss = true;
	        }
	    }
	}
	
	@Override
	public void onComplete(boolean refreshing) { 
	    // The refreshing flag reaches the list through the handler as what 6.
	    Message message = handler.obtainMessage(6);
	    message.obj = refreshing;
	    handler.sendMessage(message);
	}
	
	/**
	 * Passes incoming, timestamp and size, with the user id from AppSettings, to the type's
	 * manager; types 5 and 6 load nothing.
	 */
	public void fetchPage(long localIncoming, long incoming, long timestamp, int size) {
		switch (newsType) {
        case 2:
            secretaryManager.loadRecordsPage(AppSettings.getInstance().getUserId(), incoming, timestamp, size);
            break;
        case 3:
            dynamicManager.loadRecordsPage(AppSettings.getInstance().getUserId(), incoming, timestamp, size);
            break;
        case 4:
            sysMsgManager.loadRecordsPage(AppSettings.getInstance().getUserId(), incoming, timestamp, size);
            break;
        default:
            break;
        }
	}

	/**
	 * On success it fetches the next owed page, then a placeholder's overflow, posts the one-time
	 * action 9 and reloads the local list.
	 */
	@Override
	public void onDataLoaded(boolean success, ArrayList<BaseRecord> incoming) {
        // The passed list is emptied at once; what gets shown comes from the reload through
        // fetchList.
        if (incoming != null) {
            incoming.clear();
        }
        // On the first page the loaded count restarts at 0 before canLoadMore compares it with
        // totalCount.
        if (pageIndex == 1) {
            loadedCount = 0;
        }
		try {
		    if (success) {
		        // Counts down the owed server items one page at a time; with 45 owed, a page
		        // leaves 25, then 5, and the last page asks for those 5 before the count drops to 0.
		        if (remainingCount > 0) {
		            if (remainingCount <= pageSize) {
		                fetchPage(AppSettings.getInstance().getUserId(), cursorId, lastItemId, remainingCount); 
		                remainingCount = 0;
		            } else {
		                remainingCount -= pageSize;
		                fetchPage(AppSettings.getInstance().getUserId(), cursorId, lastItemId, remainingCount);   
		            }
		        }
		        // A placeholder's items beyond the first server page are loaded from the manager,
		        // so a count of 35 gives a fetch of 15. The flag is cleared so this runs once.
		        if (pendingRefresh) {
		            fetchPage(AppSettings.getInstance().getUserId(), cursorId, lastItemId, pendingSkip);
                    pendingRefresh = false;
                    pendingSkip = 0;
		        }
		        dispatchAction(newsType, 9, null);
		        // A next-page request reloads from the current cursorId; a first-page request or
		        // any other value reloads from the fixed large starting cursor.
		        if (lastRequestType == firstPageType) {
		            fetchList(922337203685477580L);
		        } else if (lastRequestType == nextPageType) {
		            fetchList(cursorId);
		        } else {
		            fetchList(922337203685477580L);
		        }
		    }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Refreshes totalCount and moves cursorId to the last record's time. It then either sends the
	 * page to the handler or, on a placeholder, asks the server for its items instead.
	 */
	@Override
	public void onListLoaded(ArrayList<BaseRecord> records) {
		switch (newsType) {
		case 2:
			totalCount = secretaryManager.getTotalCount(AppSettings.getInstance().getUserId());
			break;
		case 3:
			totalCount = dynamicManager.getTotalCount(AppSettings.getInstance().getUserId());
			break;
		case 4:
			totalCount = sysMsgManager.getTotalCount(AppSettings.getInstance().getUserId());
			break;
		}
		if (records.size() != 0) {
		    cursorId = records.get(records.size() - 1).time;
		}
		// The newest record is announced with action 8 only for a first-page request, and
		// lastRequestType is reset so this fires once.
		if (lastRequestType == firstPageType && records.size() != 0) {
			dispatchAction(newsType, 8, records.get(0));
		}
		lastRequestType = 0;
		BaseRecord record;
		// The first record with recordId 0 sets pendingRefresh and requests at most pageSize items
		// from its time, keeping the rest in pendingSkip. Count 35 requests 20 and leaves 15;
		// count 8 requests 8 and leaves 0.
		for (int i = 0; i < records.size(); i++) {
		    record = records.get(i);
		    if (record.recordId != 0) {
		        continue;
		    } else {
		    	pendingRefresh = true;
			    int count = (int) record.count;
			    cursorId = record.time;
			    if (count > pageSize) {
			        requestNews(pageSize); 
			        pendingSkip = count - pageSize;
			    } else {
			        requestNews(count);
			        pendingSkip = 0;
			    }
			    // cursorId goes back to the value saved by fetchList unless that was 0, so the
			    // placeholder's time does not move later local paging.
			    if (savedCursor != 0) {
			        cursorId = savedCursor;
			    }
			    // Returning here keeps this page from being posted to the handler.
			    return;
			}
		}
		// Pages without a placeholder go to the handler as what 5.
		Message message = handler.obtainMessage(5);
		message.obj = records;
		handler.sendMessage(message);
	}

	@Override
	public void onDestroy() {
		// Requests are cancelled first and queued handler messages dropped last, so no reply or
		// list update runs against released managers and adapters.
		requestQueue.cancelAll();
		switch (newsType) {
		case 2:
			secretaryManager.release();
			break;
		case 3:
			dynamicManager.release();
			break;
		case 4:
			sysMsgManager.release();
			break;
		}
		if (listenerId != null) {
			MessageCenter.getInstance().removeListener(listenerId);
		}
		if (primaryAdapter != null) {
			primaryAdapter.release();
		}
		if (secondaryAdapter != null) {
			secondaryAdapter.release();
		}
		if (handler != null) { 
		    handler.removeCallbacksAndMessages(null);  
		}
		super.onDestroy();
	}

	/**
	 * The parameter shadows the pageSize field. For dynamic news with more than one item asked,
	 * pageIndex goes back to 1 and the list reloads from the fixed large cursor with as many
	 * records as the adapter counts.
	 */
	@Override
	public void onLoadMore(int pageSize) {
		if (pageSize > 1 && newsType == typeDynamic) {
			pageIndex = 1;
			dynamicManager.loadRecords(this, AppSettings.getInstance().getUserId(), 922337203685477580L, primaryAdapter.getNewsCount());
		}
	}

	@SuppressLint("SimpleDateFormat")
    @Override
	public void onMsg(AppMessage message) {
		LogUtils2.verbose(TAG, "onMsg->" + message.getMessageType());
		switch (message.getMessageType()) {
		// Handled only while resumed, and the loading dialog is dismissed only then. On result 0
		// the data goes to the handler as what 7 and dynamic records reload from lastTimestamp.
		case 10006012: {
			if (!paused) {
				int rc = message.getResultCode();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (rc == 0) {
					Message message2 = handler.obtainMessage(7);
					message2.obj = message.getData();
					handler.sendMessage(message2);
					dynamicManager.loadFrom(this, AppSettings.getInstance().getUserId(), lastTimestamp);
				}
			}
			break;
		}
		// Server list reply; the string H param names the type it is for, and a reply for another
		// type is not delivered.
		case 10006104: {
		    progressBar.hideLoading();
			int rc = message.getResultCode();
			LogUtils2.info(TAG, "rc = " + rc);
			if (rc == 0) {
				// After a first-page reply the type's manager is released before new records are
				// delivered.
				if (lastRequestType == firstPageType) {
					switch (newsType) {
					case 2:
						secretaryManager.release();
						break;
					case 3:
						dynamicManager.release();
						break;
					case 4:
						sysMsgManager.release();
						break;
					}
				}

				// The header shows the current time as HH:mm, and every result branch of this
				// reply resets it.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				String date = formatter.format(System.currentTimeMillis());
				pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, date));

				@SuppressWarnings("unchecked")
                ArrayList<BaseRecord> nums = (ArrayList<BaseRecord>) message.getData();
				// A countdown already running is kept; only when nothing is owed does the reply's
				// int param set a new owed count.
				if (remainingCount == 0) {
					remainingCount = message.getIntParam();
				}
				// For local types with nothing owed and no placeholder pending, the reply is not
				// stored and the local list is just reloaded.
				if (remainingCount == 0 && !pendingRefresh && newsType != typeNotice && newsType != typeBulletin) {
				    fetchList(922337203685477580L);
				} else {
				    // While items are owed on a first page, the newest server record is announced
				    // with action 8.
				    if (remainingCount > 0 && (newsType != typeNotice && newsType != typeBulletin) && (lastRequestType == firstPageType
                            || isFirstPage)) {
                        if (nums.size() > 0) {
                            BaseRecord item = nums.get(0);
                            if (item != null) {
                                dispatchAction(newsType, 8, item);
                            }
                        }
                    }
				    ArrayList<BaseRecord> records = new ArrayList<BaseRecord>();
					// Placeholder replies are kept whole, and lastItemId marks where the overflow
					// fetch in onDataLoaded starts.
					if (pendingRefresh) {
					    if (nums.size() > 0) {
					        lastItemId = nums.get(nums.size() - 1).time;
                            records.addAll(nums);
					    }
					} else if (newsType != typeNotice && newsType != typeBulletin) {
                        // Below a full page only the owed count is kept, so 7 owed keeps items 0
                        // to 6. If nums holds fewer, subList throws and records stays empty.
                        if (remainingCount < pageSize) {
                            try {
                                if (nums.size() > 0) {
                                    records.addAll(nums.subList(0, remainingCount)); 
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // pageTime comes from the first full reply and is kept for later
                            // requests; a non-numeric value leaves it 0.
                            if (pageTime == 0) {
                                try {
                                    pageTime = Long.valueOf(message.getStringLParam());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            records.addAll(nums);
                        }
                        if (records != null && records.size() > 0) {
                        	lastItemId = records.get(records.size() - 1).time;
                        }
					}
                    // A missing or non-numeric type param leaves 0, which matches no news type, so
                    // the reply is dropped.
                    int stringHParam = 0;
                    try {
                        stringHParam = Integer.valueOf(message.getStringHParam());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (stringHParam == newsType) {
                        switch (newsType) {
                        case 2:
                            // Copies are delivered because records and nums are cleared right
                            // after this switch.
                            secretaryManager.deliver(this, new ArrayList<BaseRecord>(records));
                            break;
                        case 3:
                            dynamicManager.deliver(this, new ArrayList<BaseRecord>(records));
                            break;
                        case 4:
                            sysMsgManager.deliver(this, new ArrayList<BaseRecord>(records));
                            break;
                        case typeNotice:
                        case typeBulletin:
                            // Notice and bulletin count down here, so 45 owed becomes 25 and 12
                            // becomes 0. cursorId then moves to the last record's time for the
                            // next request.
                            if (remainingCount <= pageSize) {
                                remainingCount = 0;
                            } else {
                                remainingCount -= pageSize;
                            }
                            if (nums.size() > 0) {
                                BaseRecord item = nums.get(0);
                                if (item != null) {
                                    dispatchAction(newsType, 8, item);
                                    cursorId = nums.get(nums.size() - 1).time;
                                }
                            }
                            // Server records are shown directly as what 5, through a copy since
                            // nums is cleared below.
                            Message message1 = handler.obtainMessage(5);
                            message1.obj = new ArrayList<BaseRecord>(nums);
                            handler.sendMessage(message1);
                            dispatchAction(newsType, 9, null);
                            break;
                        }
                    }
					records.clear();
					nums.clear();
				}
			}  else if (rc == 91) {
				// Result 91, logged as a timeout, sends the error text as what 3 and resets the
				// header but leaves any load-more state unchanged.
				LogUtils2.info("out", "timeout ->" + rc);
				Message message2 = handler.obtainMessage(3);
				message2.what = 3;
				message2.obj = ErrorMessages.getErrorMessage(rc);
				handler.sendMessage(message2);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				String date = formatter.format(System.currentTimeMillis());
				pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, date));
			} else {
				// Other failures also mark a pending load-more as failed, checking the NewsAdapter
				// first, so at most one adapter is updated.
				LogUtils2.error(TAG, "load news list error->" + rc);
				Message message2 = handler.obtainMessage(3);
				message2.what = 3;
				message2.obj = ErrorMessages.getErrorMessage(rc);
				handler.sendMessage(message2);
				if (secondaryAdapter != null && secondaryAdapter.isLoadingMore()) {
					secondaryAdapter.setLoadMoreFailed();
				} else {
				    if (primaryAdapter != null && primaryAdapter.isLoadingMore()) {
				        primaryAdapter.setLoadMoreFailed();
				    }
				}
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				String date = formatter.format(System.currentTimeMillis());
				pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, date));
			}
			break;
		}
		}
	}

}
