/*
 * Shows live rooms in four swipeable tabs, each with its own list, pull-to-refresh header and
 * loading view, plus a cursor image that slides under the selected tab. onCreate registers with
 * MessageCenter, builds the pages and asks HttpManager for each tab's room list by a room-type
 * code. Replies come back through onMsg, which matches the code carried in the message to a tab
 * and either feeds that tab's adapter or reports the failure. Tab taps and swipes both change the
 * ViewPager page, so TabPageChangeListener alone updates the highlight and the cursor. onDestroy
 * unregisters the listener and releases the adapters, the handler and the image cache.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2.OnRoomClickListener;
import com.galmeto.meshow.room.sns.HttpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 星级 - 房间列表
 */
public class StarLevelActivity extends FromWhereActivity implements
		MessageCenter.MessageListener2 {
	final String TAG = StarLevelActivity.class.getSimpleName();
	private ImageLoader imageLoader;

	/** 用于刷新房间列表 */
	private Handler handler;
	/**
	 * Key returned by MessageCenter.addListener. onDestroy passes it back to unregister and then
	 * sets it to null.
	 */
	private String msgHandle;

	private ViewPager viewPager;
	/**
	 * The four page views, built once in initViewPager and shared by TabPagerAdapter and the
	 * initFirstTab to initFourthTab methods.
	 */
	private List<View> pageViews;
	private ImageView cursorView;

	private TextView tabTextView0;
	private TextView tabTextView1;
	private TextView tabTextView2;
	private TextView tabTextView3;

	/**
	 * Gap between a tab's left edge and the cursor, computed in initCursor. It is also the
	 * cursor's x position while tab 0 is selected.
	 */
	private float cursorOffset = 0;
	/**
	 * Cursor x positions for tabs 1 to 3, measured from the cursor's layout position. They serve
	 * as the start and end points of the slide animations.
	 */
	private float cursorPosition1;
	private float cursorPosition2;
	private float cursorPosition3;
	/**
	 * Index of the highlighted tab. onPageSelected reads it to choose where the animation starts
	 * and to ignore a reselection.
	 */
	private int currentTab = 0;
	private final int cursorTab1 = 1, cursorTab2 = 2, cursorTab3 = 3;
	/**
	 * These are final with constant values so they can be used as switch case labels in
	 * onPageSelected.
	 */
	private final int tab0 = 0, tab1 = 1, tab2 = 2, tab3 = 3;

	/**
	 * Package-private so the tab refresh handles in this package can reach the adapters. Each of
	 * the four groups below belongs to one tab.
	 */
	ListView firstListView;
	private PullToRefresh firstRefreshView;
	RoomListAdapter firstListAdapter;
	View firstLoadingView;
	AnimProgressBar firstProgressBar;

	ListView secondListView;
	private PullToRefresh secondRefreshView;
	RoomListAdapter secondListAdapter;
	View secondLoadingView;
	AnimProgressBar secondProgressBar;

	ListView thirdListView;
	private PullToRefresh thirdRefreshView;
	RoomListAdapter thirdListAdapter;
	View thirdLoadingView;
	AnimProgressBar thirdProgressBar;

	ListView fourthListView;
	private PullToRefresh fourthRefreshView;
	RoomListAdapter fourthListAdapter;
	View fourthLoadingView;
	AnimProgressBar fourthProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.tencent.tmgp.meshow.R.layout.kk_starlevel);

		// Registered before any request is sent, so a reply cannot arrive while no listener
		// exists. The returned key is kept for onDestroy.
		msgHandle = MessageCenter.getInstance().addListener(this);

		 // Page to open first, 0 when the intent carries no extra. Only 0 to 3 name a page, since
		 // there are four.
		 int tabpos = getIntent().getIntExtra("tabpos", 0);
		initViews(tabpos);
		// request the room list of each of the four tabs
		requestTabData(24);
		// Each code matches the one its tab's adapter is built with and the taskId that onMsg
		// compares: 24 is the first tab, 28 the second, 25 the third and 26 the fourth.
		requestTabData(28);
		requestTabData(25);
		requestTabData(26);

		initImageLoader();
		initHandler();

	}

	/**
	 * Requests the room list for one room-type code. onMsg handles the reply as message type
	 * 10002002 and matches it to a tab by this code. The RoomItemClickListener classes also call
	 * this method to load a tab again.
	 */
	final void requestTabData(int roomType) {
		HttpManager.getInstance().getGradeRoomList(roomType, 0);
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The handler gets this activity. onMsg dispatches what 2 to it after a successful load,
		// and sendHandlerMessage dispatches what 3 after a failed first load.
		handler = new StarLevelHandler(this);
	}
	
	private void initImageLoader() {
		// onDestroy clears this loader's cache.
		imageLoader = new ImageCache(getApplicationContext(),
				getWindowManager().getDefaultDisplay().getWidth(),
				(int) (AppStorage.scaleFactor * 30));
	}

	/**
	 * Setup order matters: cursor positions come first, then the pager and its listener, then the
	 * four tabs, and the starting page last.
	 */
	private void initViews(int tabpos) {
		((TextView) findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text))
				.setText(com.tencent.tmgp.meshow.R.string.starlevel);

		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt))
				.setOnClickListener(new ActivityBackClickListener(this));
		// Only the left back button of the shared title bar is used on this screen.
		findViewById(com.tencent.tmgp.meshow.R.id.right_bt).setVisibility(View.GONE);

		tabTextView0 = ((TextView) findViewById(com.tencent.tmgp.meshow.R.id.starlevel_0));
		tabTextView1 = ((TextView) findViewById(com.tencent.tmgp.meshow.R.id.starlevel_1));
		tabTextView2 = ((TextView) findViewById(com.tencent.tmgp.meshow.R.id.starlevel_2));
		tabTextView3 = ((TextView) findViewById(com.tencent.tmgp.meshow.R.id.starlevel_3));

		// A tap only changes the pager page. The highlight and the cursor follow from
		// onPageSelected.
		tabTextView0.setOnClickListener(new TabClickListener(0));
		tabTextView1.setOnClickListener(new TabClickListener(1));
		tabTextView2.setOnClickListener(new TabClickListener(2));
		tabTextView3.setOnClickListener(new TabClickListener(3));

		// Runs before any page can be selected, because onPageSelected animates between the
		// positions computed here.
		initCursor();

		initViewPager();
		initFirstTab();
		initSecondTab();
		initThirdTab();
		initFourthTab();
		// Runs last, after the page listener and all four tabs are ready, so a nonzero tabpos goes
		// through onPageSelected and moves the highlight and cursor the same way a swipe does.
		viewPager.setCurrentItem(tabpos);
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(com.galmeto.bangim.R.id.viewPager);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Four copies of the same list layout, one per tab. Index 0 to 3 maps to room-type codes
		// 24, 28, 25 and 26 in the tab init methods.
		pageViews.add(inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_starlevel_list, null));
		pageViews.add(inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_starlevel_list, null));
		pageViews.add(inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_starlevel_list, null));
		pageViews.add(inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_starlevel_list, null));
		viewPager.setAdapter(new TabPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	private void initFirstTab() {
		// The list starts hidden and the loading view starts shown. Adapter code 24 must match
		// requestTabData(24) in onCreate and the taskId 24 branch in onMsg.
		View view = pageViews.get(0);
		firstListView = (ListView) view.findViewById(com.galmeto.bangim.R.id.listview);
		firstListView.setVisibility(View.GONE);
		firstListAdapter = new RoomListAdapter(this, firstListView, 24,0);
		firstListAdapter.setOnRoomClickListener(roomClickListener);
		firstListView.setAdapter(firstListAdapter);
		firstRefreshView = (PullToRefresh) view.findViewById(com.tencent.tmgp.meshow.R.id.pulltotefresh);
		firstRefreshView.setUpdateHandle(new FirstTabRefreshHandle(this));
		firstLoadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
		firstLoadingView.setVisibility(View.VISIBLE);
		firstProgressBar = (AnimProgressBar) firstLoadingView.findViewById(com.galmeto.bangim.R.id.progress);
	}
	
	private void initSecondTab() {
		// Same setup as initFirstTab, for page 1 with code 28.
		View view = pageViews.get(1);
		secondListView = (ListView) view.findViewById(com.galmeto.bangim.R.id.listview);
		secondListView.setVisibility(View.GONE);
		secondListAdapter = new RoomListAdapter(this, secondListView, 28,0);
		secondListAdapter.setOnRoomClickListener(roomClickListener);
		secondListView.setAdapter(secondListAdapter);
		secondRefreshView = (PullToRefresh) view.findViewById(com.tencent.tmgp.meshow.R.id.pulltotefresh);
		secondRefreshView.setUpdateHandle(new SecondTabRefreshHandle(this));
		secondLoadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
		secondLoadingView.setVisibility(View.VISIBLE);
		secondProgressBar = (AnimProgressBar) secondLoadingView.findViewById(com.galmeto.bangim.R.id.progress);
	}
	
	private void initThirdTab() {
		// Same setup as initFirstTab, for page 2 with code 25.
		View view = pageViews.get(2);
		thirdListView = (ListView) view.findViewById(com.galmeto.bangim.R.id.listview);
		thirdListView.setVisibility(View.GONE);
		thirdListAdapter = new RoomListAdapter(this, thirdListView, 25,0);
		thirdListAdapter.setOnRoomClickListener(roomClickListener);
		thirdListView.setAdapter(thirdListAdapter);
		thirdRefreshView = (PullToRefresh) view.findViewById(com.tencent.tmgp.meshow.R.id.pulltotefresh);
		thirdRefreshView.setUpdateHandle(new ThirdTabRefreshHandle(this));
		thirdLoadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
		thirdLoadingView.setVisibility(View.VISIBLE);
		thirdProgressBar = (AnimProgressBar) thirdLoadingView.findViewById(com.galmeto.bangim.R.id.progress);
	}
	
	private void initFourthTab() {
		// Same setup as initFirstTab, for page 3 with code 26.
		View view = pageViews.get(3);
		fourthListView = (ListView) view.findViewById(com.galmeto.bangim.R.id.listview);
		fourthListView.setVisibility(View.GONE);
		fourthListAdapter = new RoomListAdapter(this, fourthListView, 26,0);
		fourthListAdapter.setOnRoomClickListener(roomClickListener);
		fourthListView.setAdapter(fourthListAdapter);
		fourthRefreshView = (PullToRefresh) view.findViewById(com.tencent.tmgp.meshow.R.id.pulltotefresh);
		fourthRefreshView.setUpdateHandle(new FourthTabRefreshHandle(this));
		fourthLoadingView = view.findViewById(com.galmeto.kkcommon.R.id.loading_view);
		fourthLoadingView.setVisibility(View.VISIBLE);
		fourthProgressBar = (AnimProgressBar) fourthLoadingView.findViewById(com.galmeto.bangim.R.id.progress);
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(com.galmeto.bangim.R.id.cursor);
		// Cursor width in pixels: 45 multiplied by the device scale factor.
		float cursorWidth = 45 * AppStorage.scaleFactor;

		int miscreenWidth = AppStorage.baseWidth;
		
		// Centres the cursor within one quarter of the base width, and baseWidth / 4 is integer
		// division. Example: baseWidth 720 and scaleFactor 2 give a cursorWidth of 90, a quarter
		// of 180 and an offset of (180 - 90) / 2 = 45.
		cursorOffset = ((miscreenWidth / 4) - cursorWidth) / 2;// 计算偏移量
		
		LogUtils2.info(TAG, "miXAnimationOffset==" + cursorOffset);
		// Tab n sits at n quarters plus the offset. With the numbers above: 90 + 45 * 3 = 225,
		// which is 180 + 45. Tab 2 lands at 405 and tab 3 at 585.
		cursorPosition1 = cursorWidth + cursorOffset * 3;
		cursorPosition2 = cursorWidth * 2 + cursorOffset * 5;
		cursorPosition3 = cursorWidth * 3 + cursorOffset * 7;
		
		// A 1 ms translation with fillAfter parks the cursor under tab 0. A TranslateAnimation
		// moves only the drawing, not the layout position, so every later animation starts from
		// these absolute x values.
		Animation animation = new TranslateAnimation(0, cursorOffset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(1);
		cursorView.startAnimation(animation);
		
		cursorView.setVisibility(View.VISIBLE);

	}

	/**
	 * Serves the four prebuilt page views as the pager's items. Each item object is the view
	 * itself, so isViewFromObject compares by identity, and no state is saved or restored.
	 */
	public class TabPagerAdapter extends PagerAdapter {
		public List<View> pages;

		public TabPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * Removes the page view from the pager when the page leaves the kept range. The view stays
		 * in pages so the same instance can be added back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Adds the stored view at index 0 of the container and returns that same view as the item
		 * key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Keeps the tab text colours and the cursor in step with the selected page. The scroll
	 * callbacks are ignored.
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Selecting the current page again does nothing. Because of this return, each case
			// below always assigns an animation, since the only pair it leaves out is a tab moving
			// to itself.
			if (position == currentTab) {
				return;
			}
			Animation animation = null;

			// All four labels turn gray first, then the case for the new page turns its own label
			// pink.
			tabTextView0.setTextColor(getResources().getColor(
					com.galmeto.bangim.R.color.kk_room_text_gray));
			tabTextView1.setTextColor(getResources().getColor(
					com.galmeto.bangim.R.color.kk_room_text_gray));
			tabTextView2.setTextColor(getResources().getColor(
					com.galmeto.bangim.R.color.kk_room_text_gray));
			tabTextView3.setTextColor(getResources().getColor(
					com.galmeto.bangim.R.color.kk_room_text_gray));

			// Each case slides from the current tab's x to the new tab's x, where tab 0 is at
			// cursorOffset and tab n is at cursorPositionN. Example with the numbers in
			// initCursor: moving from tab 2 to tab 0 slides from 405 to 45.
			switch (position) {
			case tab0:
				if (currentTab == tab1) {
					animation = new TranslateAnimation(cursorPosition1,
							cursorOffset, 0, 0);
				} else if (currentTab == tab2) {
					animation = new TranslateAnimation(cursorPosition2,
							cursorOffset, 0, 0);
				} else if (currentTab == tab3) {
					animation = new TranslateAnimation(cursorPosition3,
							cursorOffset, 0, 0);
				}
				tabTextView0.setTextColor(getResources().getColor(
						com.galmeto.kkplugin.R.color.kk_standard_pink));
				break;
			case tab1:
				if (currentTab == tab0) {
					animation = new TranslateAnimation(cursorOffset,
							cursorPosition1, 0, 0);
				} else if (currentTab == tab2) {
					animation = new TranslateAnimation(cursorPosition2,
							cursorPosition1, 0, 0);
				} else if (currentTab == tab3) {
					animation = new TranslateAnimation(cursorPosition3,
							cursorPosition1, 0, 0);
				}
				tabTextView1.setTextColor(getResources().getColor(
						com.galmeto.kkplugin.R.color.kk_standard_pink));
				break;
			case tab2:
				if (currentTab == tab0) {
					animation = new TranslateAnimation(cursorOffset,
							cursorPosition2, 0, 0);
				} else if (currentTab == tab1) {
					animation = new TranslateAnimation(cursorPosition1,
							cursorPosition2, 0, 0);
				} else if (currentTab == tab3) {
					animation = new TranslateAnimation(cursorPosition3,
							cursorPosition2, 0, 0);
				}
				tabTextView2.setTextColor(getResources().getColor(
						com.galmeto.kkplugin.R.color.kk_standard_pink));
				break;
			case tab3:
				if (currentTab == tab0) {
					animation = new TranslateAnimation(cursorOffset,
							cursorPosition3, 0, 0);
				} else if (currentTab == tab1) {
					animation = new TranslateAnimation(cursorPosition1,
							cursorPosition3, 0, 0);
				} else if (currentTab == tab2) {
					animation = new TranslateAnimation(cursorPosition2,
							cursorPosition3, 0, 0);
				}
				tabTextView3.setTextColor(getResources().getColor(
						com.galmeto.kkplugin.R.color.kk_standard_pink));
				break;
			}
			// Updated before the animation starts, so the next selection begins from this tab's x.
			currentTab = position;
			// fillAfter holds the cursor at its end position once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
	}

	/**
	 * Switches the pager to the fixed page index, 0 to 3, given at construction.
	 */
	public class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}

	}

	/**
	 * Builds a what 3 message, with arg1 holding a string resource id and arg2 holding the tab's
	 * code. dispatchMessage runs it at once on the calling thread instead of posting it to the
	 * queue.
	 */
	private void sendHandlerMessage(int arg1, int arg2) {
		Message msg = handler.obtainMessage(3);
		msg.what = 3;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		handler.dispatchMessage(msg);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(AppMessage message) {
		LogUtils2.verbose(TAG, "onMsg->" + message.getMessageType());
		LogUtils2.verbose(TAG, "listRc->" + message.getResultCode());
		
		int listRc = 0;
		// Only message type 10002002, the room list reply, is handled. Every other type falls
		// through with no effect.
		switch (message.getMessageType()) {
		case 10002002:
			// taskId is the tab's room-type code. A null or non-numeric string parameter leaves it
			// at -1, which matches no tab branch below. A parsed value of 0 or less ends handling
			// at once.
			int taskId = -1;
			if (message.getStringHParam() != null) {
				try {
					taskId = Integer.valueOf(message.getStringHParam());
					if (taskId <= 0) {
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Result code 0 takes the success path. Any other code takes the error branch.
			listRc = message.getResultCode();
			if (listRc == 0) {
				ArrayList roomList = (ArrayList) message
						.getData();
				LogUtils2.info(TAG, "get room list size = " + roomList.size());
				int _tagid = message.getIntParam();
				if (taskId == 24) {
					// Only a pull-to-refresh load stamps the header with the current HH:mm time
					// and resets it. The blocks for codes 28, 25 and 26 repeat these steps with
					// their own adapter, header and source string.
					if (firstListAdapter.isRefreshing()) {
						String lastTime = new SimpleDateFormat("HH:mm")
								.format(System.currentTimeMillis());
						firstRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}
					firstListAdapter.isValidViewType(_tagid);
					// Tags the rooms with this tab's source string before they are appended.
					CommonUtils.setListSource(roomList,"kktv.Find.Grade.PCrown");
					firstListAdapter.appendRooms(roomList);
				} else if (taskId == 28) {
					if (secondListAdapter.isRefreshing()) {
						String lastTime = new SimpleDateFormat("HH:mm")
								.format(System.currentTimeMillis());
						secondRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}
					secondListAdapter.isValidViewType(_tagid);
					CommonUtils.setListSource(roomList,"kktv.Find.Grade.Crown");
					secondListAdapter.appendRooms(roomList);
				} else if (taskId == 25) {
					if (thirdListAdapter.isRefreshing()) {
						String lastTime = new SimpleDateFormat("HH:mm")
								.format(System.currentTimeMillis());
						thirdRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}
					thirdListAdapter.isValidViewType(_tagid);
					CommonUtils.setListSource(roomList,"kktv.Find.Grade.Diamond");
					thirdListAdapter.appendRooms(roomList);
				} else if (taskId == 26) {
					if (fourthListAdapter.isRefreshing()) {
						String lastTime = new SimpleDateFormat("HH:mm")
								.format(System.currentTimeMillis());
						fourthRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}
					fourthListAdapter.isValidViewType(_tagid);
					CommonUtils.setListSource(roomList,"kktv.Find.Grade.RedHeart");
					fourthListAdapter.appendRooms(roomList);
				}
				// Dispatches what 2, with the tab's code in arg2, straight to the handler. It runs
				// for every successful reply, even when taskId matched no tab.
				Message msg = handler.obtainMessage(2);
				msg.what = 2;
				msg.arg2 = taskId;
				handler.dispatchMessage(msg);
				
				// Emptied only after the adapter call and the handler dispatch above have both
				// returned.
				roomList.clear();
			} else {
				LogUtils2.error(TAG, "load room list error->" + listRc);
				LogUtils2.error(TAG, "load error type-> " + taskId);
				// Text for the failure code. Only the load-more case below shows it.
				String errorMsg = ErrorMessages.getErrorMessage(listRc);
				if (taskId == 24) {
					// Feedback depends on what was loading. A load-more calls onLoadMoreFailed and
					// shows the looked-up text, a refresh shows the generic load-failed toast, and
					// a first load goes to the handler as a what 3 message. The other three tabs
					// repeat this block.
					if (firstListAdapter.isLoadingMore()) {
						firstListAdapter.onLoadMoreFailed();
						CommonUtils.showShortToast(this, errorMsg);
					} else if (firstListAdapter.isRefreshing()) {
						CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_load_failed);
					} else {
						sendHandlerMessage(com.galmeto.bangim.R.string.kk_load_failed, taskId);
					}
					// Called on every failure path, whichever feedback was given above.
					firstListAdapter.appendRooms((ArrayList) null);
					// The header is reset even when no refresh was in progress. A
					// NullPointerException or IllegalArgumentException raised here is printed and
					// swallowed, so onMsg still returns normally.
					try{
						String lastTime = new SimpleDateFormat("HH:mm")
						.format(System.currentTimeMillis());
						firstRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}catch (NullPointerException npe)
					{
						npe.printStackTrace();
					}
					catch (IllegalArgumentException iae) {
						iae.printStackTrace();
					}
				} else if (taskId == 28) {
					if (secondListAdapter.isLoadingMore()) {
						secondListAdapter.onLoadMoreFailed();
						CommonUtils.showShortToast(this, errorMsg);
					} else if (secondListAdapter.isRefreshing()) {
						CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_load_failed);
					} else {
						sendHandlerMessage(com.galmeto.bangim.R.string.kk_load_failed, taskId);
					}
					secondListAdapter.appendRooms((ArrayList) null);
					try{
					String lastTime = new SimpleDateFormat("HH:mm")
						.format(System.currentTimeMillis());
					secondRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}catch (NullPointerException npe)
					{
						npe.printStackTrace();
					}
					catch (IllegalArgumentException iae) {
						iae.printStackTrace();
					}
				} else if (taskId == 25) {
					if (thirdListAdapter.isLoadingMore()) {
						thirdListAdapter.onLoadMoreFailed();
						CommonUtils.showShortToast(this, errorMsg);
					} else if (thirdListAdapter.isRefreshing()) {
						CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_load_failed);
					} else {
						sendHandlerMessage(com.galmeto.bangim.R.string.kk_load_failed, taskId);
					}
					thirdListAdapter.appendRooms((ArrayList) null);
					try{
					String lastTime = new SimpleDateFormat("HH:mm")
						.format(System.currentTimeMillis());
					thirdRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}catch (NullPointerException npe)
					{
						npe.printStackTrace();
					}
					catch (IllegalArgumentException iae) {
						iae.printStackTrace();
					}
				} else if (taskId == 26) {
					if (fourthListAdapter.isLoadingMore()) {
						fourthListAdapter.onLoadMoreFailed();
						CommonUtils.showShortToast(this, errorMsg);
					} else if (fourthListAdapter.isRefreshing()) {
						CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_load_failed);
					} else {
						sendHandlerMessage(com.galmeto.bangim.R.string.kk_load_failed, taskId);
					}
					fourthListAdapter.appendRooms((ArrayList) null);
					try{
					String lastTime = new SimpleDateFormat("HH:mm")
						.format(System.currentTimeMillis());
						fourthRefreshView.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, lastTime));
					}catch (NullPointerException npe)
					{
						npe.printStackTrace();
					}
					catch (IllegalArgumentException iae) {
						iae.printStackTrace();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Set as a field initializer, so it already exists when onCreate runs the tab init methods
	 * that attach it to each adapter.
	 */
	private OnRoomClickListener roomClickListener = new StarLevelRoomClickListener(this);


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering comes first, so onMsg is not delivered while the adapters below are
		// released and set to null.
		MessageCenter.getInstance().removeListener(msgHandle);
		msgHandle = null;
		// For each tab, the adapter is detached from its list before release is called. The same
		// steps repeat for the other three tabs.
		if (firstListView != null) {
			firstListView.setAdapter(null);
		}		
		firstListView = null;
		if(firstListAdapter != null)
		{
			firstListAdapter.release();
		}
		firstListAdapter = null;
		if (secondListView != null) {
			secondListView.setAdapter(null);
		}		
		secondListView = null;
		if(secondListAdapter != null)
		{
			secondListAdapter.release();
		}
		secondListAdapter = null;
		if (thirdListView != null) {
			thirdListView.setAdapter(null);
		}		
		thirdListView = null;
		if(thirdListAdapter != null)
		{
			thirdListAdapter.release();
		}
		thirdListAdapter = null;
		if (fourthListView != null) {
			fourthListView.setAdapter(null);
		}		
		fourthListView = null;
		if(fourthListAdapter != null)
		{
			fourthListAdapter.release();
		}
		fourthListAdapter = null;
		if (handler != null) {
			// Removes any queued messages with what 1, 2 or 3 before the handler reference is
			// dropped.
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler = null;
		}
		if(imageLoader != null)
		{
			// The cache is cleared only when the loader has one.
			if(imageLoader.getCache() != null)
			{
				imageLoader.getCache().clearCache();
			}
			imageLoader = null;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
