/*
 * Shows the signed-in user's followed, managed and guarded rooms as three swipeable pages on one
 * screen, each a ListView with its own MyFollowAdapter, progress bar and empty-state image.
 * onCreate builds the views, registers with MessageCenter and, when a token and network are
 * present, fires all three HTTP requests. onMsg applies each result to the matching adapter by
 * message type and passes status to a MyLoveHandler: a string resource in arg1 and a tab index
 * from 1 to 3 in arg2. A "goTab" extra can lock the screen to one page.
 */
package com.galmeto.meshow.main.myfollow;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.widget.PageEnabledViewPager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageListener2 so list results reach onMsg; the listener is registered in onCreate
 * and removed by its key in onDestroy.
 */
public class MyLoveActivity extends BaseActivity implements MessageCenter.MessageListener2 {
	final String TAG = MyLoveActivity.class.getSimpleName();
	/**我关注的列表*/
	ListView followList;
	/**
	 * Each list's adapter is built with argument 1, 2 or 3, matching TAB_FOLLOW, TAB_MANAGE and
	 * TAB_GUARD, and sits on pager page 0, 1 or 2 in that same order.
	 */
	MyFollowAdapter followAdapter;
	AnimProgressBar followProgress;
	/**我管理的列表*/
	ListView manageList;
	MyFollowAdapter manageAdapter;
	AnimProgressBar manageProgress;
	/**我守护的列表*/
	ListView guardList;
	MyFollowAdapter guardAdapter;
	AnimProgressBar guardProgress;
	/**没有结果时提示框*/
	ImageView followEmptyView;
	/**
	 * Each empty-state image is shown when a successful response for its tab holds zero rooms, and
	 * hidden when it holds any.
	 */
	ImageView manageEmptyView;
	ImageView guardEmptyView;
	
	/*多选卡*/
	private List<View> pageViews;
	/**
	 * Hidden, together with its three tabs, when a positive goTab extra locks the screen to a
	 * single page.
	 */
	private LinearLayout tabContainer;
	/**tab按钮*/
	private TextView followTab;
	private TextView manageTab;
	private TextView guardTab;

	/**多选卡适配器*/
	public class ViewPagerAdapter extends PagerAdapter {
		/**界面列表 */
		public List<View> pages;

		/**
		 * Keeps a reference to the given list, so the pager shows the activity's pageViews in list
		 * order and reuses the same three views.
		 */
		public ViewPagerAdapter(List<View> list) {
			pages = list;
		}

		/**
		 * Detaches the page view from the pager without discarding it, so instantiateItem can add
		 * the same view back later.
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
		 * Returns the page view itself as the key object, which is why isViewFromObject can
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * No pager state is saved or restored; the pages always come back from pageViews.
		 */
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
	
	private final int TAB_FOLLOW = 1;  //我关注的列表标签
	private final int TAB_MANAGE = 2;  //我管理的列表标签
	private final int TAB_GUARD = 3;  //我守护的列表标签
	private int selectedTab = 0;		//传入的目标标签，0表示显示全部标签

	/**加载数据句柄*/
	private Handler handler;
	/**当前登录用户ID*/
	private String currentUserId;
	/**是否暂停*/
	private boolean isPaused;
	/** Parameter for translate of cursor*/
	private float cursorStep = 0, cursorEnd = 0;
	private PageEnabledViewPager viewPager;
	/** Key of the registered message listener */
	private String listenerKey;
	/** Current page, start from 0 to 2 */
	private int currentPage = 0;
	/**
	 * The underline is moved by TranslateAnimation with fill-after, so its visible position comes
	 * from the last animation rather than from layout.
	 */
	private ImageView cursorView;

	// ==============================Event callback methods=============================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are built before the listener and handler exist, and the listener is registered
		// before any request is sent so no result is missed.
		super.onCreate(savedInstanceState);
		// init activity and views
		setContentView(R.layout.kk_attention);
		// Without a goTab extra selectedTab stays 0, which shows all three tabs.
		if(getIntent() != null) {
			selectedTab = getIntent().getIntExtra("goTab",0);
		}
		// initViews reads selectedTab, so the extra must be read first.
		initViews();

		// add listener
		listenerKey = MessageCenter.getInstance().addListener(this);
		// init handler
		initHandler();
		// With no token nothing is requested and only the not-logged-in prompt is posted;
		// currentUserId then stays null, so the next onResume sees a different account and reloads
		// the follow list.
		if (AppSettings.getInstance().getToken() == null) {
			Message msg = handler.obtainMessage(3);
			msg.arg1 = com.galmeto.kkcommon.R.string.kk_login_not_yet;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			// Network type 0 is handled as no connection: the requests are skipped and the
			// no-network prompt is posted.
			if (CommonUtils.getNetworkType(this) == 0) {
				Message msg = handler.obtainMessage(3);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				// Records the trimmed account so onResume can detect an account switch; each
				// request below also posts its own loading message.
				currentUserId = AppSettings.getInstance().getAccount().trim();
				requestFollowList();
				requestManageList();
				requestGuardList();
			}
		}
	}

	/**
	 * 请求我关注的数据
	 */
	private void requestFollowList()
	{
		// The return value is ignored here; follow-list results are applied in onMsg's 10003003
		// branch.
		HttpManager.getInstance().getFollowRooms(
				AppSettings.getInstance().getUserId(),
				1,
				true);

		if (handler != null) {
			// Loading message: arg1 holds the loading text and arg2 the tab, 1 here for
			// TAB_FOLLOW; the manage and guard requests send 2 and 3.
			Message msg = handler.obtainMessage(1);
			msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
			msg.arg2 = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 请求我管理的列表
	 */
	private void requestManageList()
	{
		HttpManager.getInstance().getManagedRooms(AppSettings.getInstance().getUserId(),1);
		if (handler != null) {
			Message msg = handler.obtainMessage(1);
			msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
			msg.arg2 = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 请求我守护的列表
	 */
	private void requestGuardList()
	{
		HttpManager.getInstance().getGuardedRooms(AppSettings.getInstance().getUserId(), 0, 10);
		if (handler != null) {
			Message msg = handler.obtainMessage(1);
			msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
			msg.arg2 = 3;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		
		// Only the follow list is reloaded, from page 1, and only when the trimmed account differs
		// from the last one seen; the managed and guarded lists are not refetched here.
		String currentUserId2 = AppSettings.getInstance().getAccount().trim();
		if (!currentUserId2.equals(currentUserId)) {
			currentUserId = currentUserId2;

			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}

			followAdapter.reloadFollows(1);
		}
	}

	@Override
	public void onPause() {
		// While isPaused is set, the 202 branch of onMsg skips refreshing the follow rows.
		isPaused = true;
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtils2.info(TAG, "==>onStop");
		// Also pauses each adapter that still exists; onDestroy releases them afterwards.
		isPaused = true;
		if (followAdapter != null) {
			followAdapter.pause();
		}
		if (manageAdapter != null) {
			manageAdapter.pause();
		}
		if (guardAdapter != null) {
			guardAdapter.pause();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// remove listener
		MessageCenter.getInstance().removeListener(listenerKey);
		listenerKey = null;
		
		followList.setAdapter(null);
		followList = null;
		manageList.setAdapter(null);
		manageList = null;
		guardList.setAdapter(null);
		guardList = null;
		followProgress = null;
		manageProgress = null;

		if (followAdapter != null) {
			followAdapter.release();
			followAdapter = null;
		}
		if (manageAdapter != null) {
			manageAdapter.release();
			manageAdapter = null;
		}
		if (guardAdapter != null) {
			guardAdapter.release();
			guardAdapter = null;
		}
		// Pending status messages are dropped before the handler reference is cleared.
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(1);
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler = null;
		}
	}

	/**
	 * Runs a what-3 message with the given text and tab index through handleMessage at once on the
	 * calling thread instead of queuing it; handler must be non-null.
	 */
	private void dispatchTabMessage(int resId, int tabIndex){
		Message msg = handler.obtainMessage(3);
		msg.arg1 = resId;
		msg.arg2 = tabIndex;
		handler.dispatchMessage(msg);
	}

	/**接收数据更新*/
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Must exist before any status message is posted; onCreate creates it after initViews and
		// before the requests.
		handler = new MyLoveHandler(this);
	}

	/**初始化UI*/
	private void initViews() {
		// The title starts as the follow heading and changes below only when goTab picks another
		// page.
		TextView title = (TextView)findViewById(R.id.kk_title_text);
		title.setText(R.string.tab_title_my_attention);
		/* init back button */
		ImageView leftBtn = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		leftBtn.setOnClickListener(new MyLoveBackClickListener(this));

		/* init right button */
		View rightBtn = findViewById(R.id.right_bt);
		// The right-hand title button is not used here; INVISIBLE hides it but keeps its space in
		// the layout.
		rightBtn.setVisibility(View.INVISIBLE);

		tabContainer = (LinearLayout) findViewById(com.tencent.tmgp.meshow.R.id.follow_follows_attention);
		followTab = (TextView) findViewById(R.id.follow_attention);
		manageTab = (TextView) findViewById(R.id.manage_attention);
		guardTab = (TextView) findViewById(R.id.guard_attention);
		// Tab click indexes are pager positions 0 to 2, not the TAB_ constants 1 to 3.
		followTab.setOnClickListener(new TabClickListener(0));
		manageTab.setOnClickListener(new TabClickListener(1));
		guardTab.setOnClickListener(new TabClickListener(2));
		
		// initViewPager must run before the three init*Tab calls, which take their layouts from
		// pageViews by index.
		initCursor();
		initViewPager();
		initFollowTab();
		initManageTab();
		initGuardTab();

		// A positive goTab locks the screen to one page. Values 1 to 3 select pages 0 to 2 and
		// their titles; any other positive value still hides the tabs and leaves page 0 with the
		// follow title.
		if(selectedTab > 0){
			tabContainer.setVisibility(View.GONE);
			viewPager.setPageEnabled(false);
			if(selectedTab == TAB_FOLLOW){
				viewPager.setCurrentItem(0);
				title.setText(R.string.tab_title_my_attention);
			}else if(selectedTab == TAB_MANAGE){
				viewPager.setCurrentItem(1);
				title.setText(R.string.tab_title_my_manage);
			}else if(selectedTab == TAB_GUARD){
				viewPager.setCurrentItem(2);
				title.setText(R.string.tab_title_my_guard);
			}
		}else {
			tabContainer.setVisibility(View.VISIBLE);
			viewPager.setPageEnabled(true);
		}

	}

	/**初始化关注标签*/
	private void initFollowTab(){
		// All pages share one layout, so list, progress and empty views are looked up inside this
		// page view rather than the activity; the list starts hidden.
		View followLayout = pageViews.get(0);

		followList = (ListView) followLayout.findViewById(com.galmeto.kkplugin.R.id.list);
		followList.setVisibility(View.GONE);
		// Argument 1 matches TAB_FOLLOW; initManageTab and initGuardTab pass 2 and 3.
		followAdapter = new MyFollowAdapter(followList,this,1);
		followList.setAdapter(followAdapter);
		followProgress = (AnimProgressBar) followLayout.findViewById(com.galmeto.bangim.R.id.progress);
		followEmptyView = (ImageView) followLayout.findViewById(com.galmeto.kkplugin.R.id.none_view);
		followEmptyView.setImageResource(R.drawable.kk_attention_focus_prompt);
	}
	
	/**初始化管理标签*/
	private void initManageTab(){
		View manageLayout = pageViews.get(1);
		
		manageList = (ListView) manageLayout.findViewById(com.galmeto.kkplugin.R.id.list);
		manageList.setVisibility(View.GONE);
		manageAdapter = new MyFollowAdapter(manageList, this,2);
		manageList.setAdapter(manageAdapter);
		manageProgress = (AnimProgressBar) manageLayout.findViewById(com.galmeto.bangim.R.id.progress);
		manageEmptyView = (ImageView) manageLayout.findViewById(com.galmeto.kkplugin.R.id.none_view);
		manageEmptyView.setImageResource(R.drawable.kk_attention_manag_prompt);
	}

	/**初始化守护标签*/
	private void initGuardTab(){
		View guardLayout = pageViews.get(2);

		guardList = (ListView) guardLayout.findViewById(com.galmeto.kkplugin.R.id.list);
		guardList.setVisibility(View.GONE);
		guardAdapter = new MyFollowAdapter(guardList,this,3);
		guardList.setAdapter(guardAdapter);
		guardProgress = (AnimProgressBar) guardLayout.findViewById(com.galmeto.bangim.R.id.progress);
		guardEmptyView = (ImageView) guardLayout.findViewById(com.galmeto.kkplugin.R.id.none_view);
		guardEmptyView.setImageResource(R.drawable.kk_attention_guard_prompt);
	}

	/** 
	 * Init the cursor
	 */
	private void initCursor(){
		cursorView = (ImageView) findViewById(com.galmeto.bangim.R.id.cursor);
		// cursorStep centres a cursor of width2 in the left half of baseWidth, and cursorEnd
		// equals cursorStep plus baseWidth / 2, centring it in the right half. For example,
		// baseWidth 720 and scaleFactor 1.5 give width2 112.5, cursorStep (360 − 112.5) / 2 =
		// 123.75 and cursorEnd 112.5 + 3 × 123.75 = 483.75.
		float width2 = 75.f * AppStorage.scaleFactor;
		cursorStep = (AppStorage.baseWidth / 2 - width2) / 2.f ;
		LogUtils2.info(TAG, "miXAnimationOffset=="+cursorStep);
		cursorEnd = width2 + cursorStep * 3;
		
		// The start-up animation moves the cursor from 0 to its first position, cursorStep, in 200
		// ms.
		Animation animation = new TranslateAnimation(0,
				cursorStep, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		cursorView.startAnimation(animation);
	}

	/** 
	 * Init The ViewPager.
	 */
	@SuppressLint("InflateParams")
	private void initViewPager(){
		// init viewpager
		viewPager = (PageEnabledViewPager) findViewById(com.galmeto.bangim.R.id.viewPager);
		// Three copies of one layout, inflated without a parent because the pager adds and removes
		// them itself; list order is page order.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		
		pageViews.add(inflater.inflate(R.layout.kk_my_follow, null));
		pageViews.add(inflater.inflate(R.layout.kk_my_follow, null));
		pageViews.add(inflater.inflate(R.layout.kk_my_follow, null));
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the slide-out-to-right transition replaces the default exit
		// animation.
		overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.verbose(TAG, "onMsg->" + msg.getMessageType());
		// Each case handles one message type; a list result is matched to its adapter and empty
		// view by type alone.
		switch (msg.getMessageType()) {
			case 10001013: {
				int resultCode = msg.getResultCode();
				if (resultCode == 0) {
					// After a successful login the follow list is reloaded from page 1 only if it
					// is not already visible.
					if (followList.getVisibility() != View.VISIBLE) {
						LogUtils2.info(TAG, "after the login and to get room list");
	
						// This loading message leaves arg2 at 0 instead of a tab index.
						Message msg1 = handler.obtainMessage(1);
						msg1.arg1 = com.galmeto.bangim.R.string.kk_loading;
						handler.sendMessage(msg1);
						followList.setVisibility(View.GONE);
						followAdapter.reloadFollows(1);
					} else {
						LogUtils2.info(TAG, "the roomList is shown");
					}
				} else {
					LogUtils2.error(TAG, "login failed->" + resultCode);
	
					Message msg1 = handler.obtainMessage(3);
					msg1.arg1 = com.galmeto.kkcommon.R.string.kk_login_not_yet;
					if (handler != null) {
						handler.sendMessage(msg1);
					}
				}
				break;
			}
			case 10003020: {
				handleManageUpdate(msg);
				break;
			}
			case 202: {
				int resultCode = msg.getResultCode();
				if(resultCode == 0){
					// Refreshes the follow rows only while the adapter exists and the screen is
					// not paused.
					if(followAdapter != null && !isPaused)
						followAdapter.notifyDataSetChanged();
				}
				break;
			}
		
			case 10003003: // 获取取关注列表
			{
				// Results whose getStringHParam() is null are ignored entirely.
				if (msg.getStringHParam() != null) {
					int resultCode = msg.getResultCode();
					if (resultCode == 0) { // 加载成功
						ArrayList rooms = (ArrayList) msg.getData();
						LogUtils2.info(TAG, "get room list size = " + rooms.size());
						if (rooms.size() == 0) { // 没有收藏列表
							followEmptyView.setVisibility(View.VISIBLE);
						} else {
							followEmptyView.setVisibility(View.GONE);
						}
						// Unlike the manage and guard branches, an empty follow result never
						// reaches the adapter: maxPage and rows are updated only when at least one
						// room came back.
						if( rooms.size() > 0) {
							int pageIndex = msg.getIntParam();
							followAdapter.setMaxPage(pageIndex);
							followAdapter.updateFollows(rooms);
						}
						Message msg2 = handler.obtainMessage(2);
						msg2.what = 2;
						msg2.arg2 = 1;//TAB_FOLLOW
						// dispatchMessage handles this what-2 status for tab 1 synchronously, so
						// it finishes before rooms.clear() runs.
						handler.dispatchMessage(msg2);
						rooms.clear();
					} else { // 请求数据错误
						LogUtils2.error(TAG, "load room list error->" + resultCode);
						// With more pages possible, updateFollows(null) goes to the adapter and a
						// toast shows the error text for the code; otherwise the whole tab shows
						// the load-failed text.
						if (followAdapter.hasMore()) {
							followAdapter.updateFollows((ArrayList) null);
							CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(resultCode));
						} else {
							dispatchTabMessage(com.galmeto.bangim.R.string.kk_load_failed, TAB_FOLLOW);
						}
					}
				}
				break;
			}
			case 10003012: // 获取取管理员列表
			{
				// Same flow as the follow branch, except there is no getStringHParam check and an
				// empty result still goes to the adapter with its page index.
				int resultCode = msg.getResultCode();
				if (resultCode == 0) {
					ArrayList rooms = (ArrayList) msg.getData();
					LogUtils2.info(TAG, "get room list size = " + rooms.size());
					if (rooms.size() == 0) { // 没有管理员列表
						manageEmptyView.setVisibility(View.VISIBLE);
					} else {
						manageEmptyView.setVisibility(View.GONE);
					}
					int pageIndex = msg.getIntParam();
					manageAdapter.setMaxPage(pageIndex);
					manageAdapter.updateFollows(rooms);
					
					Message msg2 = handler.obtainMessage(2);
					msg2.what = 2;
					msg2.arg2 = 2;//TAB_MANAGE
					handler.dispatchMessage(msg2);
					rooms.clear();
				} else { // 请求数据错误
					LogUtils2.error(TAG, "load room list error->" + resultCode);
					if (manageAdapter.hasMore()) {
						manageAdapter.updateFollows((ArrayList) null);
						CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(resultCode));
					} else {
						dispatchTabMessage(com.galmeto.bangim.R.string.kk_load_failed, TAB_MANAGE);
					}
				}
				break;
			}
			case 20031010: // 获取我守护的列表
			{
				// Same flow for the guarded list; success and error are both reported against
				// TAB_GUARD.
				int resultCode = msg.getResultCode();
				if (resultCode == 0) {
					ArrayList rooms = (ArrayList) msg.getData();
					LogUtils2.info(TAG, "get room list size = " + rooms.size());
					if (rooms.size() == 0) { // 没有守护列表
						guardEmptyView.setVisibility(View.VISIBLE);
					} else {
						guardEmptyView.setVisibility(View.GONE);
					}
					int pageIndex = msg.getIntParam();
					guardAdapter.setMaxPage(pageIndex);
					guardAdapter.updateFollows(rooms);
					
					Message msg2 = handler.obtainMessage(2);
					msg2.what = 2;
					msg2.arg2 = 3;//TAB_GUARD
					handler.dispatchMessage(msg2);
					rooms.clear();
				} else { // 请求数据错误
					LogUtils2.error(TAG, "load room list error->" + msg.getResultCode());
					if (guardAdapter.hasMore()) {
						guardAdapter.updateFollows((ArrayList) null);
						CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
					} else {
						dispatchTabMessage(com.galmeto.bangim.R.string.kk_load_failed, TAB_GUARD);
					}
				}
				break;
			}
			case 20031009:{
				guardAdapter.updateFollowFlag(msg);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 处理管理列表的更新
	 * 
	 * @param msg 监听事件
	 */
	private void handleManageUpdate(AppMessage msg) {
		// On success the managed list is reloaded with argument 2, the value the manage adapter
		// was built with.
		if (msg.getResultCode() == 0) {
			long userID = msg.getIntParam();
			manageAdapter.reloadFollows(2);
		}
	}



	// ==============================inner class=============================================
	/** The class for page changing */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reselecting the current page does nothing, so the cursor animation is not restarted.
			if(position != currentPage){
				Animation animation = null;
				switch (position) {
				case 0:
					// Page 0 slides the cursor from cursorEnd back to cursorStep and colours the
					// follow tab pink, the other two grey.
					animation = new TranslateAnimation(cursorEnd, cursorStep, 0, 0);
					followTab.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
			        manageTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
			        guardTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
					break;
				case 1:
					// Page 1 slides the cursor from cursorStep to cursorEnd and highlights only
					// the manage tab.
					animation = new TranslateAnimation(cursorStep, cursorEnd, 0, 0);
					followTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
			        manageTab.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
			        guardTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
					break;
				case 2:
					animation = new TranslateAnimation(cursorStep, cursorEnd, 0, 0);
					followTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
					manageTab.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
					guardTab.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
					break;

				default:
					break;
				}
				
				// currentPage is updated before the animation starts, so the next selection is
				// compared against this page.
				currentPage = position;
		 		animation.setFillAfter(true);// True:图片停在动画结束位置
		 		animation.setDuration(300);
		 		cursorView.startAnimation(animation);
			}
		}

	}

	/** The class for tab clicking */
	public class TabClickListener implements View.OnClickListener{

		private int tabIndex = 0;

		public TabClickListener(int tabIndex){
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem to a different page triggers onPageSelected, which moves the cursor
			// and recolours the tabs.
			viewPager.setCurrentItem(tabIndex);
		}

	}
}
