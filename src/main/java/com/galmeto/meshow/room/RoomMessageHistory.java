/*
 * Screen that lists a room's chat history, paged 30 messages at a time from a chat connection
 * registered through setChatCallback. Almost all state is static and shared: the item list, count,
 * views, lock and handler. addMessages tags incoming items and posts them to the handler, and the
 * adapter reads historyItems and historyCount under lock. When historyCount differs from the list
 * size, row 0 becomes a loading row that requests the next page once. onDestroy tears down the
 * shared state only if this instance is still the registered activity.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.poplayout.PopupLayout;
import com.galmeto.meshow.room.poplayout.RoomPopupManager;

import java.util.ArrayList;
import java.util.Date;

public class RoomMessageHistory extends FromWhereActivity {

	static final String logTag = RoomMessageHistory.class.getSimpleName();

	static boolean isHd = false;
	/**
	 * Shared with the adapter; reads and the clearing in onDestroy hold lock.
	 */
	static ArrayList<ChatItemListener> historyItems = new ArrayList<ChatItemListener>();

	static RoomCallback chatSource;
	static int tabIndex;
	static Activity activity;
	/**
	 * The number of rows the list shows. A value larger than historyItems.size() switches the
	 * adapter into load-more mode.
	 */
	static int historyCount;
	/**
	 * Guards against sending a second older-page request while one is pending; getView sets it,
	 * and nothing in this class clears it.
	 */
	static boolean loadingMore;
	static ListView historyList;
	static ProgressBar progressBar;
	static TextView progressText;
	static Object lock = new Object();
	private static Handler handler;
	HistoryAdapter adapter;
	private long startTime = -1;
	
	private static NameClickListener messageCallback = new HistoryNameClickListener();

	private void initHandler() {
		handler = new MessageHistoryHandler(this);
	}
	
	/**
	 * The first loop only logs each item. The second loop marks the first item, then marks an item
	 * only when its month or day of month differs from the last marked date, so comparison is
	 * against the last marked date and not the previous item. For example, Mar 1 10:00, Mar 1
	 * 18:00 and Mar 2 09:00 become true, false, true. The year is not compared.
	 */
	static void resetTimeTags(ArrayList<ChatItemListener> items) {
		LogUtils2.v(logTag, "resetTimeTag ");
		for (ChatItemListener item : items) {
			LogUtils2.i(logTag, "" + item);
		}
		Date lastDate = null;
		for (ChatItemListener item : items) {
			Date date = lastDate;
			if (date == null) {
				date = new Date(item.getTime());
				item.setChecked(true);
			} else {
				Date newDate = new Date(item.getTime());
				if (date.getMonth() == newDate.getMonth() && date.getDate() == newDate.getDate()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
					date = newDate;
				}
			}
			lastDate = date;
		}
	}
	
	@Override
	protected void onResume() {
		// Set before super.onResume() so that the base callback can read it during resume.
		BaseActivityCallback.pendingPage = "44";
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each screen creates its own static handler; onDestroy() clears it only while that
		// screen is still the current one.
		initHandler();
		
		// Defaults: tab 0, start -1 and non-HD when the extras are absent; a missing nickname
		// becomes an empty string for the clear dialog.
		tabIndex = getIntent().getIntExtra("tab", 0);
		startTime = getIntent().getLongExtra("start", -1);
		isHd = getIntent().getBooleanExtra("ishd", false);

		
		nickname = getIntent().getStringExtra("nickname");
		
		if(nickname == null)
			nickname = "";
	
		
		
		activity = this;
		LogUtils2.v(logTag, ">>onCreate tabIdx = " + tabIndex + ",start = " + startTime);
		
		setContentView(R.layout.kk_room_message_history);
		popLayout = new RoomPopupManager(findViewById(R.id.room_message_history_root));
		
		historyList = (ListView)findViewById(R.id.chatlist);
		progressBar = (ProgressBar)findViewById(R.id.loading_progress);
		progressText = (TextView)findViewById(R.id.loading_txt);
		historyList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
		adapter = new HistoryAdapter(activity);
		
		// The shared list is emptied before the adapter is attached, so items from an earlier
		// screen are not shown.
		historyItems.clear();
		historyList.setAdapter(adapter);
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new HistoryBackClickListener(this));
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_history);
		findViewById(R.id.right_bt_text).setVisibility(View.GONE);
		
		clearButton = (ImageView) findViewById(R.id.right_bt);
		clearButton.setImageResource(R.drawable.kk_clear_room_history);
		clearButton.setOnClickListener(new HistoryActionClickListener(this));
		// The clear button is hidden at first; nothing in this class makes it visible.
		clearButton.setVisibility(View.GONE);

		// The first page is 30 messages from the start time taken from the intent.
		loadMessages(startTime, 30);
		
		
		
	}
	
	private String nickname;
	ImageView clearButton;

	@SuppressLint("ResourceAsColor")
	final void showClearDialog() {
		// The nickname is put into the HTML resource string, and the result is shown as the dialog
		// message in the given colour.
		Spanned sp = Html.fromHtml(getString(R.string.kk_clear_room_message,nickname));
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
		builder.setCanceledOnTouchOutside(false);
		builder.setMessageColor(R.color.kk_ff8400);
		builder.setMessage(sp);
		builder.setPositiveButton(R.string.kk_news_delete_clear, new ClearHistoryDialogListener(this));
		builder.setNegativeButton(R.string.kk_cancel, new DialogDismissListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}
	
	private void loadMessages(long startTime, int count) {
		LogUtils2.v(logTag, "getMessage " + startTime + "  " + count);
		// Nothing is sent without a registered chatSource, and only tab 0 builds a request; other
		// tabs do nothing.
		if (chatSource != null) {
			switch (tabIndex) {
				case 0 :
					chatSource.send(MessageBuilder.roomMessage(startTime, count));
					break;
				default :
					break;
			}
		}
	}

	public static void setChatCallback(RoomCallback callback) {
		chatSource = callback;
	}
	
	public static void addMessages(ArrayList<ChatItemListener> items) {
		// Messages arriving while no screen exists are dropped. Each item gets the shared
		// name-click listener before the list is posted as message 1 with arg1 0.
		if (handler != null) {
			for(ChatItemListener item : items) {
				item.setSource(messageCallback);
			}
			Message update = handler.obtainMessage(1);
			update.arg1 = 0;
			update.obj = items;
			handler.sendMessage(update);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Posts the app message only when leaving temporarily, not while finishing.
		if (!this.isFinishing()) {
			AppMessage appMsg = new AppMessage(2000, 0, 0, null, null, null);
			MessageCenter.getInstance().postMessage(appMsg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils2.v(logTag, ">>onDestroy tabIdx = " + tabIndex);
		boolean current = activity == this;
		if (current) {
			chatSource = null;
			activity = null;
		}
		nickname = null;

		// Everything the static state refers to is cleared under lock, so a getView() call that is
		// still running never sees a half-cleared list. A screen that is no longer current leaves it.
		if (current) chatSource = null;
		// The popup is dismissed and released by every instance, current or not; one that is not
		// showing is kept.
		if(popLayout != null && popLayout.isShowing()){
			popLayout.dismiss();
			popLayout = null;
		}
		if (!current) return;
		
		synchronized (lock) {
			historyList.setAdapter(null);
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			handler = null;
			// Resetting the count to zero makes getCount return zero for any later call.
			historyCount = 0;
			for(ChatItemListener item : historyItems) {
				item.reset();
			}
			historyItems.clear();
		}
	}


	PopupManager popLayout;
	
	static PopupLayout.PopCallback popCallback = new PopupActionHandler();

	
	
	class HistoryAdapter extends BaseAdapter {

		private Context context;
		
		HistoryAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			synchronized (lock) {
				// The count, not the list size, drives how many rows the ListView asks for.
				return historyCount;
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {

			synchronized (lock) {
				LogUtils2.v(logTag, "getView:" + pos + "  " + view);
				HistoryViewHolder holder;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.kk_room_history_msg_item, arg2, false);
					holder = new HistoryViewHolder();
					holder.loading = (ProgressBar) view.findViewById(R.id.loading);
					holder.time = (TextView) view.findViewById(R.id.time);
					holder.text = (ChatItemView) view.findViewById(R.id.txt);
					holder.text.setTextIsSelectable(true);
					// Each new row gets its own touch listener wrapping this adapter; recycled
					// rows keep theirs.
					holder.text.setOnTouchListener(new InvalidateOnTouchListener(this));
					
					view.setTag(holder);
				} else {
					holder = (HistoryViewHolder) view.getTag();
				}
				int dataSize = historyItems.size();
				boolean loadmoreMode;
				// A count that differs from the list size means one extra loading row sits at the
				// top.
				if (dataSize != historyCount) {
					loadmoreMode = true;
				} else {
					loadmoreMode = false;
				}
				boolean loadingMore = RoomMessageHistory.loadingMore;
				LogUtils2.v(logTag, "dataSize = " + dataSize + "  count = " + historyCount);
				LogUtils2.v(logTag, "loadmoreMode = " + loadmoreMode + "  loadingMore = " + loadingMore);
				
				// Example: count 31 with 30 items makes row 0 the loading row. The first time it
				// is shown it requests 30 messages older than historyItems.get(0), and it then
				// stays a spinner until the data changes.
				if (pos == 0 && loadmoreMode) {
					if (!loadingMore) {
						RoomMessageHistory.loadingMore = true;
						long startTime = historyItems.get(0).getTime();
						loadMessages(startTime, 30);
					}
					holder.loading.setVisibility(View.VISIBLE);
					holder.time.setVisibility(View.GONE);
					holder.text.setVisibility(View.GONE);
				} else {
					holder.loading.setVisibility(View.GONE);
					holder.text.setVisibility(View.VISIBLE);
					if (loadmoreMode) {
						// Rows below the loading row shift by one, so row 5 shows item 4.
						pos--;
					}
					ChatItemListener item = historyItems.get(pos);

					holder.text.setCallback(item);
					
					item.setAnchorView(holder.text);

					// Only items whose isActive() returns true show a date header.
					if (item.isActive()) {
						holder.time.setVisibility(View.VISIBLE);
						holder.time.setText(TimeFormatter.formatDate(item.getTime()));
					} else {
						holder.time.setVisibility(View.GONE);
					}
				}

				return view;
			}
		}
		
		class HistoryViewHolder {
			ProgressBar loading;
			TextView time;
			ChatItemView text;
		}
	}
}
