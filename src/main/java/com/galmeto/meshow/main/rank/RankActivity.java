/*
 * Shows ranking lists on one screen with three tab groups. curRankType 0 and 1 use listLayout with
 * four time-range tabs, 2 uses gLayout with this-week/last-week tabs, and 4 or 5 use pLayout with
 * four popular-list tabs. Tab clicks reach the show* and select* methods, which switch layouts,
 * slide an indicator view with a TranslateAnimation, recolour tab labels and report page views.
 * loadCurrentTab queues requests into rankCache or through requestRankList, and results return
 * through onMsg, which binds an adapter to a list view by result type and category. Loading,
 * no-network, no-data and failure states go to handler with a string resource in arg1.
 */
package com.galmeto.meshow.main.rank;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.RankColorPop;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.request.RankListRequest;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * Registers itself with MessageCenter in onCreate and unregisters in onDestroy, so onMsg only
 * receives results while the activity is alive.
 */
public class RankActivity extends FromWhereActivity implements MessageCenter.MessageListener2{

	/**
	 * Only one of these three containers is made visible for a given rank type: listLayout for
	 * types 0 and 1, gLayout for type 2, pLayout for types 4 and 5.
	 */
	private View listLayout;
	private View gLayout;
	private View pLayout;

	private final String tag = "RankActivity";

	/**
	 * Named values for types 1 to 3; types 0, 4 and 5 are written as bare literals in the methods
	 * below.
	 */
	private final int rankTypeOne = 1;
	private final int rankTypeTwo = 2;
	private final int rankTypeThree = 3;

	private View titleView;
	ImageView titleArrow;
	ViewPager rankViewPager;
	ArrayList<ListView> listViews;

	/**
	 * The same four list views serve every rank type; onMsg swaps which adapter each one shows.
	 */
	ListView firstListView, secondListView, thirdListView, fourthListView;
	/**
	 * One adapter per category 0 to 3 of rank types 0 and 1; both types share these four
	 * instances.
	 */
	private RankAdapter rankAdapter0, rankAdapter1, rankAdapter2, rankAdapter3;
	/**
	 * Starts at type 2, which matches initViews showing gLayout and the week-star title on first
	 * display.
	 */
	int curRankType = rankTypeTwo;
	/**
	 * selectPopRank also writes the popular-list position here, and selectDayTab stores into this
	 * field whenever curRankType is not 0.
	 */
	private int curOtherTabIndex = 0; // 当前榜单，榜单（0=今日榜  1=本周榜 2=本月榜 3=总榜）,主播榜（0=本周主播榜 1=上周主播榜）
	/**
	 * Read and written by selectDayTab only while curRankType is 0; selectPopRank also overwrites
	 * it.
	 */
	private int curDayTabIndex = 0; //今日榜，周榜，月榜
	/**
	 * Only updated by selectWeekRange while curRankType is 2, and used by showWeekTab to restore
	 * the previous choice.
	 */
	private int curWeekTabIndex = 0; //本周，上周

	private final String typeKeyZero = "0";
	private final String typeKeyOne = "1";

	/**
	 * GiftRankAdapter instances are used for type 2: mStarAdapter on the first page and
	 * mRichAdapter on the second, both set up with load-more listeners.
	 */
	GiftRankAdapter mStarAdapter;
	/**
	 * The four StarRankAdapter instances cover types 4 and 5, each with category 0 or 1, and onMsg
	 * maps them onto the four list views.
	 */
	private StarRankAdapter mPopStarAdapter;
	private StarRankAdapter mPopPreRichAdapter;
	private StarRankAdapter mPopPreStarAdapter;
	GiftRankAdapter mRichAdapter;
	private StarRankAdapter mPopRichAdapter;
	/**
	 * Lets a select call proceed even when the requested index equals the current one. Every
	 * switch of rank type sets it to true, and loadCurrentTab clears it.
	 */
	private boolean forceRefresh = false;
	/**
	 * Collects the PageResult requests built by HttpManager for types 0, 1, 4 and 5; cleared in
	 * onDestroy.
	 */
	private SnsManager rankCache = new SnsManager();

	/**
	 * Read from the intent in onCreate before initViews, because every adapter constructor
	 * receives it.
	 */
	private int fromWhere;

	/**
	 * Each margin centres an indicator of scaled width inside its tab slot. With baseWidth 720 and
	 * scaleFactor 2: tab1 (180 - 80) / 2 = 50, tab2 (360 - 66) / 2 = 147, tab3 (180 - 120) / 2 =
	 * 30.
	 */
	final int tab1LeftMargin = (int) ((AppStorage.baseWidth / 4 - 40 * AppStorage.scaleFactor) / 2);
	final int tab2LeftMargin = (int) ((AppStorage.baseWidth / 2 - 33 * AppStorage.scaleFactor) / 2);
	final int tab3LeftMargin = (int) ((AppStorage.baseWidth / 4 - 60 * AppStorage.scaleFactor) / 2);
	private RelativeLayout.LayoutParams tab1Params;
	private RelativeLayout.LayoutParams tab2Params;
	private RelativeLayout.LayoutParams tab3Params;
	/**
	 * Slot positions of the indicators. Index 0 holds the current quarter-width slot for tab1 and
	 * tab3, index 1 holds the half-width slot for tab2, and index 2 holds the slot slideTab3 moves
	 * to.
	 */
	int tabOffsets[] = new int[3];
	private TextView todayText;
	private TextView weekText;
	private TextView monthText;
	private TextView allText;
	private TextView preWeekStarText;
	private TextView nowWeekStarText;
	private TextView starText;
	private TextView richText;
	private TextView preStarText;
	private TextView preRichText;
	RankPagerAdapter pagerAdapter;
	private View tab1IdxView;
	private View tab2IdxView;
	private View tab3IdxView;
	AnimProgressBar progressBar;
	private String listenerId;

	/**
	 * Receives message 1 for loading, 2 for no network or no data, and 3 for failures, each with a
	 * string resource in arg1. It is set to null in onDestroy.
	 */
	Handler handler;
	ImageView maskView;
	/**
	 * Anchored on the root layout and reused by showSelectPopup to host each new RankColorPop.
	 */
	PopupManager bubbleController;
	RelativeLayout parentListLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_rank_list);

		// fromWhere stays 0 when the extra is absent.
		if (null != getIntent()) {
			fromWhere = getIntent().getIntExtra("inActivityFrom", 0);
		}

		initViews();

		// Measured only while deviceType is still 0, so the top of the visible display frame is
		// stored once and later added to the popup's y position in showSelectPopup.
		if(AppStorage.deviceType == 0) {
			Rect outRect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			AppStorage.deviceType = outRect.top;
		}
		// The returned id is the key needed later to remove this listener in onDestroy.
		listenerId = MessageCenter.getInstance().addListener(this);
		// Created after initViews; onResume and every show* method post to this handler.
		initHandler();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A network type of 0 is treated as no connection, and the no-network text is posted
		// instead of loading.
		if (CommonUtils.getNetworkType(this) == 0) {
			Message msg = handler.obtainMessage(2);
			msg.arg1 = R.string.kk_error_no_network;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		else {
			// The pager is hidden at startup and by loadCurrentTab, and only onMsg makes it
			// visible after a result arrives. Resuming with data already shown therefore skips the
			// reload.
			if (rankViewPager.getVisibility() != View.VISIBLE) {
				Message msg = handler.obtainMessage(1);
				msg.what = 1;
				msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				
				loadCurrentTab();
			}
			
			// Each resume that has a network reports this page view.
			RemarkReporter.insertNormalPage(this, "51", "99");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back-press report runs after super.onBackPressed has already started finishing the
		// activity.
		RemarkReporter.insertNormalPage(this, "51", "97");
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The handler is given this activity so that it can act on its views when messages arrive.
		handler = new RankMessageHandler(this);
	}

	@SuppressLint({ "CutPasteId", "NewApi" })
	private void initViews() {
		//蒙层+bubble
		final LinearLayout layout = (LinearLayout)this.findViewById(R.id.kk_rank_parentview);
		// The mask is a full-size dark overlay built here and kept in maskView; bubbleController
		// is anchored on the root LinearLayout.
		parentListLayout = (RelativeLayout)this.findViewById(R.id.kk_rank_parent_listview);
		maskView = new ImageView(this);
		maskView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_black_40));
		ViewGroup.LayoutParams maskParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		maskView.setLayoutParams(maskParams);
		bubbleController = new PopupManager(layout);

		// The title begins on the week-star label to match the initial rank type 2.
		TextView clickText = (TextView)this.findViewById(R.id.kk_click_text);
		clickText.setText(R.string.tab_title_weekstar);

		(findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new RankCloseClickListener(this));

		(findViewById(R.id.right_bt)).setVisibility(View.GONE);
		// titleView and clickText are looked up by the same id, so they are the same view.
		titleView = findViewById(R.id.kk_click_text);
		titleArrow = (ImageView) findViewById(R.id.title_click_item);
		
		// The three indicator views are found here and given their centred margins later in this
		// method.
		listLayout = findViewById(R.id.r_layout);
		tab1IdxView = findViewById(R.id.tab1_idxview);
		tab2IdxView = findViewById(R.id.tab2_idxview);
		tab3IdxView = findViewById(R.id.tab3_idxview);
		tab2IdxView.setVisibility(View.VISIBLE);
		gLayout = findViewById(R.id.g_layout);
		pLayout = findViewById(R.id.p_layout);

		rankViewPager = (ViewPager) this.findViewById(R.id.rank_view_page);
		// All four list views are inflated, but only the first two are added to listViews. The
		// pager's page count is therefore two, while onMsg still binds adapters to the third and
		// fourth.
		listViews = new ArrayList<ListView>();

		firstListView = (ListView) LayoutInflater.from(this).inflate(R.layout.kk_rank_viewpager_list, null, false);
		secondListView = (ListView) LayoutInflater.from(this).inflate(R.layout.kk_rank_viewpager_list, null, false);
		thirdListView = (ListView) LayoutInflater.from(this).inflate(R.layout.kk_rank_viewpager_list, null, false);
		fourthListView = (ListView) LayoutInflater.from(this).inflate(R.layout.kk_rank_viewpager_list, null, false);

		listViews.add(firstListView);
		listViews.add(secondListView);

		rankViewPager.setAdapter(null);
		pagerAdapter = new RankPagerAdapter();
		rankViewPager.setAdapter(pagerAdapter);
		rankViewPager.setOnPageChangeListener(new RankPageChangeListener(this));
		// The pager stays hidden until onMsg reports a successful result; onResume uses this
		// visibility to decide whether to load.
		rankViewPager.setVisibility(View.GONE);

		tab1IdxView.setVisibility(View.VISIBLE);


		// Every adapter receives fromWhere, which is why onCreate reads the intent extra before
		// calling initViews.
		rankAdapter0 = new RankAdapter(this, fromWhere);
		rankAdapter1 = new RankAdapter(this, fromWhere);
		rankAdapter2 = new RankAdapter(this, fromWhere);
		rankAdapter3 = new RankAdapter(this, fromWhere);
		mStarAdapter = new GiftRankAdapter(this, fromWhere);
		mRichAdapter = new GiftRankAdapter(this, fromWhere);
		mPopStarAdapter = new StarRankAdapter(this, fromWhere);
		mPopRichAdapter = new StarRankAdapter(this, fromWhere);
		mPopPreStarAdapter = new StarRankAdapter(this, fromWhere);
		mPopPreRichAdapter = new StarRankAdapter(this, fromWhere);

		// Only the two gift adapters get load-more listeners; the rank and star adapters do not.
		mStarAdapter.setLoadMoreListener(new RankDynamicFirstListener(this));
		mRichAdapter.setLoadMoreListener(new RankDynamicSecondListener(this));



		// The layout params are read from the views, so this must run after the findViewById calls
		// above.
		setTab1Margin();
		setTab2Margin();
		setTab3Margin();

		// Title text and arrow get their own listeners, each holding clickText so that it can read
		// or change the shown label.
		titleView.setOnClickListener(new RankTitleClickListener(this, clickText));
		titleArrow.setOnClickListener(new RankArrowClickListener(this, clickText));
		
		
		//很关键,处理加载失败,加载无数据的状态
		progressBar = (AnimProgressBar) findViewById(com.galmeto.bangim.R.id.progress);
		
		// Four time-range tabs for types 0 and 1; each listener passes its position on to the tab
		// logic.
		todayText = (TextView) findViewById(R.id.today_text);
		todayText.setOnClickListener(new RankBarTab0ClickListener(this));

		weekText = (TextView) findViewById(R.id.week_text);
		weekText.setOnClickListener(new RankBarTab1ClickListener(this));

		monthText = (TextView) findViewById(R.id.month_text);
		monthText.setOnClickListener(new RankTab2ClickListener(this));

		allText = (TextView) findViewById(R.id.all_text);
		allText.setOnClickListener(new RankTab3ClickListener(this));

		//周榜
		nowWeekStarText = (TextView) findViewById(R.id.now_week_star);
		// Week tabs for type 2: now-week is position 0 and previous week is position 1 in
		// selectWeekRange.
		nowWeekStarText.setOnClickListener(new RankTab0ClickListener(this));

		preWeekStarText = (TextView) findViewById(R.id.pre_week_star);
		preWeekStarText.setOnClickListener(new RankTab1ClickListener(this));
		
		//人气榜
		starText = (TextView) findViewById(R.id.star_text);
		// Popular tabs for types 4 and 5, laid out in the order selectPopRank highlights them:
		// star, rich, previous star, previous rich.
		starText.setOnClickListener(new RankHeaderTab0ClickListener(this));
		
		richText = (TextView) findViewById(R.id.rich_text);
		richText.setOnClickListener(new RankHeaderTab1ClickListener(this));
		
		preStarText = (TextView) findViewById(R.id.pre_star_text);
		preStarText.setOnClickListener(new RankHeaderTab2ClickListener(this));
		
		preRichText = (TextView) findViewById(R.id.pre_rich_text);
		preRichText.setOnClickListener(new RankHeaderTab3ClickListener(this));

		// The starting visibility matches curRankType 2, so the first load in onResume fills the
		// gift lists.
		listLayout.setVisibility(View.GONE);
		gLayout.setVisibility(View.VISIBLE);
		pLayout.setVisibility(View.GONE);

	}
	
	/**
	 * Clears all three tab indexes together; it does not touch tabOffsets or forceRefresh.
	 */
	final void resetIndexes() {
		curOtherTabIndex = 0;
		curWeekTabIndex = 0;
		curDayTabIndex = 0;
	}

	/**
	 * Slides the tab1 indicator in quarter-width steps from the slot stored in tabOffsets[0]. Any
	 * running slide is cancelled first so that two animations do not fight. With baseWidth 720,
	 * moving from slot 1 to slot 3 goes from x 180 to x 540. Callers update tabOffsets[0]
	 * afterwards.
	 */
	private void slideTab1(int toIndex) {
        if (tab1IdxView.getAnimation() != null && !tab1IdxView.getAnimation().hasEnded())
        {
        	tab1IdxView.getAnimation().cancel();
        }
        
        int fromX = tabOffsets[0] * AppStorage.baseWidth/4 ;
        int toX = toIndex *  AppStorage.baseWidth /4;
        // fillAfter keeps the indicator at the end position, because the view's layout position
        // itself never changes.
        TranslateAnimation slip = new TranslateAnimation(fromX,toX,0,0);  
        slip.setDuration(250);
        slip.setFillAfter(true);  
        slip.setFillEnabled(true);
        slip.setAnimationListener(tabAnimationListener);
        tab1IdxView.startAnimation(slip);
	}
	
	/**
	 * Same as slideTab1 but in half-width steps for the two week tabs. With baseWidth 720, slot 0
	 * to slot 1 goes from 0 to 360. The starting slot comes from tabOffsets[1].
	 */
	private void slideTab2(int toIndex) {
        if (tab2IdxView.getAnimation() != null && !tab2IdxView.getAnimation().hasEnded())
        {
        	tab2IdxView.getAnimation().cancel();
        }
        
        int fromX = tabOffsets[1] *  AppStorage.baseWidth /2;
        int toX = toIndex * AppStorage.baseWidth/2 ;
        TranslateAnimation slip = new TranslateAnimation(fromX,toX,0,0);  
        slip.setDuration(250);
        slip.setFillAfter(true);  
        slip.setFillEnabled(true);
        slip.setAnimationListener(tabAnimationListener);
        tab2IdxView.startAnimation(slip);
	}
	
	/**
	 * The target slot is read from tabOffsets[2] and the argument is not used, so tabOffsets[2]
	 * must already hold the wanted slot. After the slide starts, tabOffsets[0] is set equal to it
	 * so the next slide begins there.
	 */
	private void slideTab3(int toIndex) {
		
		
        if (tab3IdxView.getAnimation() != null && !tab3IdxView.getAnimation().hasEnded())
        {
        	tab3IdxView.getAnimation().cancel();
        }
        
        // Slots 2 and 3 get a 60-unit indicator and slots 0 and 1 a 30-unit one. With scaleFactor
        // 2 and baseWidth 720, slot 2 gives width 120 and left margin (180 - 120) / 2 = 30, and
        // the slide runs from tabOffsets[0] * 180 to 360.
        if(tabOffsets[2] == 2 || tabOffsets[2] == 3) {
        	
        	setTab3Width((int)(60 * AppStorage.scaleFactor));
        	
        }else
        {
        	setTab3Width((int)(30 * AppStorage.scaleFactor));
        }
        
        
        int fromX = tabOffsets[0] * AppStorage.baseWidth/4;
        int toX = tabOffsets[2] * AppStorage.baseWidth/4 ;
        tabOffsets[0] = tabOffsets[2];
        TranslateAnimation slip = new TranslateAnimation(fromX,toX,0,0);  
        slip.setDuration(250);
        slip.setFillAfter(true);  
        slip.setFillEnabled(true);
        
        slip.setAnimationListener(tabAnimationListener);
        tab3IdxView.startAnimation(slip);
	}
	
	/**
	 * One listener instance is shared by all three indicator slides.
	 */
	private Animation.AnimationListener tabAnimationListener = new TabAnimationListener(this);
	
	/**
	 * The three margin setters keep the LayoutParams they write in fields, and setTab3Width later
	 * reuses the tab3 ones.
	 */
	private void setTab1Margin() {
		tab1Params = (RelativeLayout.LayoutParams) tab1IdxView.getLayoutParams();
		tab1Params.leftMargin = tab1LeftMargin;
		tab1IdxView.setLayoutParams(tab1Params);
	}
	
	private void setTab2Margin() {
		tab2Params = (RelativeLayout.LayoutParams) tab2IdxView.getLayoutParams();
		tab2Params.leftMargin = tab2LeftMargin;
		tab2IdxView.setLayoutParams(tab2Params);
	}
	
	private void setTab3Margin() {
		tab3Params = (RelativeLayout.LayoutParams) tab3IdxView.getLayoutParams();
		tab3Params.leftMargin = tab3LeftMargin;
		tab3IdxView.setLayoutParams(tab3Params);
	}
	
	/**
	 * Recentres the indicator whenever its width changes. Width 60 with baseWidth 720 gives left
	 * margin (180 - 60) / 2 = 60.
	 */
	private void setTab3Width(int width) {
		tab3Params = (RelativeLayout.LayoutParams) tab3IdxView.getLayoutParams();
		tab3Params.width = width;
		tab3Params.leftMargin = (AppStorage.baseWidth / 4 - width) / 2;
		tab3IdxView.setLayoutParams(tab3Params);
	}

	/**
	 * Acts only when leaving another rank type. forceRefresh is set so that selectWeekRange
	 * reapplies the stored week index even though it has not changed.
	 */
	final void showWeekTab() {
		if (curRankType != rankTypeTwo) {
			curRankType = rankTypeTwo;
			forceRefresh = true;
			listLayout.setVisibility(View.GONE);
			gLayout.setVisibility(View.VISIBLE);
			tab2IdxView.setVisibility(View.VISIBLE);
			tab1IdxView.setVisibility(View.GONE);
			
			if (CommonUtils.getNetworkType(this) == 0) {
				Message msg = handler.obtainMessage(2);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			else {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(msg);
				}

				// The remembered week index is reapplied rather than reset, so returning to this
				// tab restores the last chosen week.
				selectWeekRange(curWeekTabIndex);
			}
		}
	}

	/**
	 * The early return applies only while curRankType is 2. Otherwise the labels are recoloured
	 * without storing the position, and pageName stays null, so the game name is cleared.
	 */
	final void selectWeekRange(int position) {
	    String pageName = null;
		if (curRankType == rankTypeTwo) {
			if (curWeekTabIndex == position && !forceRefresh) {
				return;
			}
			curWeekTabIndex = position;
		}

		preWeekStarText.setBackgroundDrawable(null);
		nowWeekStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		preWeekStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		// Position 0 highlights this week and 1 highlights last week; the report code depends on
		// both the position and whether the type is 2.
		switch (position) {
			case 0: {
				nowWeekStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));

				if (curRankType == rankTypeTwo) pageName = "kktv.Find.Ranklist.Gift.ThisWeek";
				AppSettings.getInstance().setGameName(pageName);
				if (curRankType == rankTypeTwo) RemarkReporter.insertNormalPage(this, "51", "5112");
				else RemarkReporter.insertNormalPage(this, "51", "5114");
				break;
			}
			case 1: {
				preWeekStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));

				if (curRankType == rankTypeTwo) pageName = "kktv.Find.Ranklist.Gift.LastWeek";
				AppSettings.getInstance().setGameName(pageName);
				if (curRankType == rankTypeTwo) RemarkReporter.insertNormalPage(this, "51", "5113");
				else RemarkReporter.insertNormalPage(this, "51", "5115");
				break;
			}
		}

		// The slide reads the old tabOffsets[1] as its start, so the offset is updated only after
		// slideTab2.
		if(curRankType == rankTypeTwo) {
			slideTab2(curWeekTabIndex);
			tabOffsets[1] = curWeekTabIndex;
		}

		setTab2Margin();
	}

	/**
	 * Switches to type 1 only when coming from another type. Because curRankType is then 1,
	 * selectDayTab compares against and stores into curOtherTabIndex, even though it is passed
	 * curDayTabIndex.
	 */
	void showTab1(View partent) {
		if (curRankType != rankTypeOne) {

			forceRefresh = true;
			curRankType = rankTypeOne;

			listLayout.setVisibility(View.VISIBLE);
			gLayout.setVisibility(View.GONE);

			tab1IdxView.setVisibility(View.VISIBLE);
			tab2IdxView.setVisibility(View.GONE);

			if (CommonUtils.getNetworkType(this) == 0) {
				Message msg = handler.obtainMessage(2);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			else {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(msg);
				}

				selectDayTab(curDayTabIndex);

				// rankAdapter0 is told the day index that was passed in to selectDayTab.
				rankAdapter0.setTabIndex(curDayTabIndex);
				switch (curOtherTabIndex) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						break;
				}
			}
		}
	}

	/**
	 * Same as showTab1 but for type 0, where selectDayTab stores the position in curDayTabIndex.
	 */
	void showTab0(View partent) {
		if (curRankType != 0) {
			forceRefresh = true;
			curRankType = 0;
			listLayout.setVisibility(View.VISIBLE);
			gLayout.setVisibility(View.GONE);
			tab1IdxView.setVisibility(View.VISIBLE);
			tab2IdxView.setVisibility(View.GONE);

			if (CommonUtils.getNetworkType(this) == 0) {
				Message msg = handler.obtainMessage(2);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			else {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(msg);
				}

				selectDayTab(curDayTabIndex);
			}
		}
	}

	/**
	 * Type 0 keeps its position in curDayTabIndex and every other type in curOtherTabIndex. For
	 * example, with type 0, curDayTabIndex 0 and position 2, the indicator slides from slot
	 * tabOffsets[0] to slot 2, tabOffsets[0] becomes 2, the month label is highlighted and 5106 is
	 * reported.
	 */
	final void selectDayTab(int position) {
		if (curRankType == 0) {
			if (curDayTabIndex == position && !forceRefresh) {
				return;
			}
			curDayTabIndex = position;
		}
		else {
			if (curOtherTabIndex == position && !forceRefresh) {
				return;
			}
			curOtherTabIndex = position;
		}
		// slideTab1 reads tabOffsets[0] as the start slot, so it runs before the offset is
		// overwritten.
		if (curRankType == 0) {
			slideTab1(curDayTabIndex);
			tabOffsets[0] = curDayTabIndex;
		}
		else {
			slideTab1(curOtherTabIndex);
			tabOffsets[0] = curOtherTabIndex;
		}
		todayText.setBackgroundDrawable(null);
		weekText.setBackgroundDrawable(null);
		monthText.setBackgroundDrawable(null);
		allText.setBackgroundDrawable(null);


		todayText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		weekText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		monthText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		allText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		// Positions outside 0 to 3 leave every label grey and report nothing.
		switch (position) {
			case 0: {
				todayText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
				if(curRankType == 0) RemarkReporter.insertNormalPage(this, "51", "5104");
				else RemarkReporter.insertNormalPage(this, "51", "5108");
				break;
			}
			case 1: {
				weekText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
				if(curRankType == 0) RemarkReporter.insertNormalPage(this, "51", "5105");
				else RemarkReporter.insertNormalPage(this, "51", "5109");
				break;
			}
			case 2: {
				monthText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
				if(curRankType == 0) RemarkReporter.insertNormalPage(this, "51", "5106");
				else RemarkReporter.insertNormalPage(this, "51", "5110");
				break;
			}
			case 3: {
				allText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
				if(curRankType == 0) RemarkReporter.insertNormalPage(this, "51", "5107");
				else RemarkReporter.insertNormalPage(this, "51", "5111");
				break;
			}
		}
	}

	/**
	 * Types 4 and 5 share the popular layout, so entering it while either is current does nothing.
	 */
	final void showPopularTab() {

		if(curRankType == 4 || curRankType == 5) {
			return;
		}

		// Both offsets are zeroed so the tab3 indicator starts and ends at slot 0. The equal
		// offsets would make selectPopRank return early, which is why forceRefresh is set next.
		tabOffsets[0] = 0;
		tabOffsets[2] = 0;

	    forceRefresh = true;
	    curRankType = 4;

	  	listLayout.setVisibility(View.GONE);
	  	gLayout.setVisibility(View.GONE);
	  	pLayout.setVisibility(View.VISIBLE);

	  	tab3IdxView.setVisibility(View.VISIBLE);
	  	tab1IdxView.setVisibility(View.GONE);
	  	tab2IdxView.setVisibility(View.GONE);

	  	if (CommonUtils.getNetworkType(this) == 0) {
	  		Message msg = handler.obtainMessage(2);
	  		msg.arg1 = R.string.kk_error_no_network;
	  		if (handler != null) {
	  			handler.sendMessage(msg);
	  		}
	  	}
	  	else {
	  		Message msg = handler.obtainMessage(1);
	  		msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
	  		if (handler != null) {
	  			handler.sendMessage(msg);
	  		}

	  		// Whatever position curOtherTabIndex last held is passed on, together with type 4.
	  		selectPopRank(curOtherTabIndex, curRankType);
	  	}
	  	
	}

	/**
	 * The early return compares the indicator offsets, not the position, so an unforced call when
	 * the indicator already sits at its target does nothing. Both index fields take the position.
	 */
	void selectPopRank(int position, int type) {

		if(tabOffsets[0] == tabOffsets[2] && !forceRefresh) {
			return;
		}

		curRankType = type;

		curOtherTabIndex = position;
		curDayTabIndex = position;

		slideTab3(curOtherTabIndex);

		starText.setBackgroundDrawable(null);
		richText.setBackgroundDrawable(null);
		preStarText.setBackgroundDrawable(null);
		preRichText.setBackgroundDrawable(null);

		starText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		richText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		preStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));
		preRichText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_999999));

		// Only the four combinations of type 4 or 5 with position 0 or 1 highlight a label; any
		// other combination leaves all four grey. The rich lists clear the game name.
		if(curRankType == 4 && position == 0) {
			starText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
			AppSettings.getInstance().setGameName("kktv.Find.Ranklist.Pop.ThisWeek");
			RemarkReporter.insertNormalPage(this, "51", "5116");
		} else if(curRankType == 5 && position == 0) {
			richText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
			AppSettings.getInstance().setGameName(null);
			RemarkReporter.insertNormalPage(this, "51", "5117");
		} else if(curRankType == 4 && position == 1) {
			preStarText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
			AppSettings.getInstance().setGameName("kktv.Find.Ranklist.Pop.LastWeek");
			RemarkReporter.insertNormalPage(this, "51", "5118");
		} else if(curRankType == 5 && position == 1) {
			preRichText.setTextColor(this.getResources().getColor(com.galmeto.bangim.R.color.kk_333333));
			AppSettings.getInstance().setGameName(null);
			RemarkReporter.insertNormalPage(this, "51", "5119");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The arrow may still be rotating from animateArrow, so its animation is cleared first.
		titleArrow.clearAnimation();

		// Unregistering with the stored id stops further onMsg deliveries to this destroyed
		// activity.
		MessageCenter.getInstance().removeListener(listenerId);
		listenerId = null;

		progressBar = null;
		tab1IdxView = null;
		tab2IdxView = null;
		tab3IdxView = null;

		if (rankViewPager != null) {
			rankViewPager.setAdapter(null);
			rankViewPager = null;
		}
		// Each adapter is released and dropped only if it still exists.
		if (rankAdapter0 != null) {
			rankAdapter0.release();
			rankAdapter0 = null;
		}
		if (rankAdapter1 != null) {
			rankAdapter1.release();
			rankAdapter1 = null;
		}

		if (rankAdapter2 != null) {
			rankAdapter2.release();
			rankAdapter2 = null;
		}

		if (rankAdapter3 != null) {
			rankAdapter3.release();
			rankAdapter3 = null;
		}

		if (mStarAdapter != null) {
			mStarAdapter.release();
			mStarAdapter = null;
		}
		
		if (mRichAdapter != null) {
			mRichAdapter.release();
			mRichAdapter = null;
		}
		
		if (mPopStarAdapter != null) {
			mPopStarAdapter.release();
			mPopStarAdapter = null;
		}
		
		if (mPopRichAdapter != null) {
			mPopRichAdapter.release();
			mPopRichAdapter = null;
		}

		if (mPopPreStarAdapter != null) {
			mPopPreStarAdapter.release();
			mPopPreStarAdapter = null;
		}

		if (mPopPreRichAdapter != null) {
			mPopPreRichAdapter.release();
			mPopPreRichAdapter = null;
		}


		// handler is dropped and the cached requests are cleared last, after the views and
		// adapters.
		handler = null;
		rankCache.clear();
	}

	//加载当前界面的页的数据
	final void loadCurrentTab() {

		// Clears forceRefresh, hides the pager and detaches all four list adapters so that old
		// results are not shown while new ones load. Failure to find a network posts message 3
		// rather than 2.
		forceRefresh = false;
		rankViewPager.setVisibility(View.GONE);

		firstListView.setAdapter(null);
		secondListView.setAdapter(null);
		thirdListView.setAdapter(null);
		fourthListView.setAdapter(null);
		progressBar.setLoadingView(com.galmeto.bangim.R.string.kk_loading);
		
		if (CommonUtils.getNetworkType(this) == 0) {
			Message msg = handler.obtainMessage(3);
			msg.arg1 = R.string.kk_error_no_network;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		else if (curRankType == 0) {
			listLayout.setVisibility(View.VISIBLE);
			gLayout.setVisibility(View.GONE);
			pLayout.setVisibility(View.GONE);
			PageResult pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 0);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			
			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 1);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			

			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 2);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			

			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 3);
			if (pr != null) {
				rankCache.addTask(pr);
			}
		}
		else if (curRankType == 1) {
			listLayout.setVisibility(View.VISIBLE);
			gLayout.setVisibility(View.GONE);
			pLayout.setVisibility(View.GONE);
			PageResult pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 0);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			
			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 1);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			

			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 2);
			if (pr != null) {
				rankCache.addTask(pr);
			}
			

			pr = HttpManager.getInstance().createRoomBlockRequest(curRankType, 3);
			if (pr != null) {
				rankCache.addTask(pr);
			}
		}
		else if (curRankType == 2) {
			listLayout.setVisibility(View.GONE);
			gLayout.setVisibility(View.VISIBLE);
			pLayout.setVisibility(View.GONE);
			// Type 2 loads two gift lists in modes 1 and 2, each with n 1 and sequence 10; results
			// arrive as messages 10002009 and 10002010.
			requestRankList(1, 1, 10, false);
			
			requestRankList(2, 1, 10, false);
		} else if(curRankType == 4 || curRankType == 5){
			pLayout.setVisibility(View.VISIBLE);
			PageResult pr = HttpManager.getInstance().createRoomBlockRequest(4, 0);
			if (pr != null) {
				rankCache.addTask(pr);
			}

			pr = HttpManager.getInstance().createRoomBlockRequest(4, 1);
			if (pr != null) {
				rankCache.addTask(pr);
			}

			pr = HttpManager.getInstance().createRoomBlockRequest(5, 0);
			if (pr != null) {
				rankCache.addTask(pr);
			}

			pr = HttpManager.getInstance().createRoomBlockRequest(5, 1);
			if (pr != null) {
				rankCache.addTask(pr);
			}

		}
	}

	/**
	 * Submits the request to TaskManager; the callback is built with the same mode and the rank1
	 * flag.
	 */
	final void requestRankList(int mode, int n, int sequence, boolean rank1) {
		TaskManager.getInstance().submit(new RankListRequest(this, mode, n, sequence, new RankListLoadCallback(this, mode, rank1)));
	}
	
	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.info(tag, "onMsg-" + msg.getMessageType());
		switch (msg.getMessageType()) {
			// Room-block results: the string parameter holds the rank type and the int parameter
			// the category.
			case 10002004: {
				int code = msg.getResultCode();
				String mRankType = msg.getStringHParam() ;
				
				// A non-zero result code means failure, which is shown as message 3.
				if (code != 0) {
					Message mmsg = handler.obtainMessage(3);
					mmsg.arg1 = com.galmeto.bangim.R.string.kk_load_failed;
					if (handler != null) {
						handler.sendMessage(mmsg);
					}
				}
				else {
					if(mRankType == null) {
						LogUtils2.error(tag, "!!! onMsg,rankType == null");
						Message mmsg = handler.obtainMessage(3);
						mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
						if (handler != null) {
							handler.sendMessage(mmsg);
						}
						break;
					}

					// cType stays -1 when parsing fails, and that case goes to the same failure
					// path as a category of -1.
					int cType = -1;
					try {
					    cType = Integer.parseInt(mRankType) ;
					}catch (Exception e) {
						e.printStackTrace();
					}

					int cCtg = msg.getIntParam();
					if(cType == -1 || cCtg == -1) {
						Message mmsg = handler.obtainMessage(3);
						mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
						if (handler != null) {
							handler.sendMessage(mmsg);
						}
						break;
					}
					// A result is used only when it matches the current type, or when it is type 5
					// while type 4 is current.
					if(cType == curRankType || (cType == 5 && curRankType == 4)){

					} else {
						LogUtils2.error(tag,"not this mCurRankType->" + curRankType +" and ignore");
						break;
					}
					

					//空数据
					if (msg.getData() == null) {
						// A result with no data shows the no-data text and leaves the pager
						// hidden.
						Message mmsg = handler.obtainMessage(2);
						mmsg.arg1=R.string.kk_no_data;
						if (handler != null) {
							handler.sendMessage(mmsg);
						}
						break;
					}

					ArrayList list = (ArrayList) msg.getData();

					try {
						// Types 0 and 1 map category n to list view n with rankAdapter n. Types 4
						// and 5 map (4,0) to the first view, (5,0) to the second, (4,1) to the
						// third and (5,1) to the fourth. Detaching before reattaching and
						// setSelection(0) reshow each list from the top.
						if(Integer.valueOf(msg.getStringHParam()) != 5 && Integer.valueOf(msg.getStringHParam()) != 4) {

							if(cType == 0) {
								switch (cCtg) {
									case 0 :
										if (firstListView != null) {
											firstListView.setAdapter(null);
											firstListView.setAdapter(rankAdapter0);
											firstListView.setSelection(0);
											rankAdapter0.updateList(list, cType, cCtg);
										}
										break;
									case 1 :
										if (secondListView != null) {
											secondListView.setAdapter(null);
											secondListView.setAdapter(rankAdapter1);
											secondListView.setSelection(0);
											rankAdapter1.updateList(list, cType, cCtg);
										}
										break;
									case 2 :
										if (thirdListView != null) {
											thirdListView.setAdapter(null);
											thirdListView.setAdapter(rankAdapter2);
											thirdListView.setSelection(0);
											rankAdapter2.updateList(list, cType, cCtg);
										}
										break;
									case 3 :
										if (fourthListView != null) {
											fourthListView.setAdapter(null);
											fourthListView.setAdapter(rankAdapter3);
											fourthListView.setSelection(0);
											rankAdapter3.updateList(list, cType, cCtg);
										}
										break;
									default:
										break;
								}
							} else if(cType == 1) {
								switch (cCtg) {
									case 0 :
										if (firstListView != null) {
											firstListView.setAdapter(null);
											firstListView.setAdapter(rankAdapter0);
											firstListView.setSelection(0);
											rankAdapter0.updateList(list, cType, cCtg);
										}
										break;
									case 1 :
										if (secondListView != null) {
											secondListView.setAdapter(null);
											secondListView.setAdapter(rankAdapter1);
											secondListView.setSelection(0);
											rankAdapter1.updateList(list, cType, cCtg);
										}
										break;
									case 2 :
										if (thirdListView != null) {
											thirdListView.setAdapter(null);
											thirdListView.setAdapter(rankAdapter2);
											thirdListView.setSelection(0);
											rankAdapter2.updateList(list, cType, cCtg);
										}
										break;
									case 3 :
										if (fourthListView != null) {
											fourthListView.setAdapter(null);
											fourthListView.setAdapter(rankAdapter3);
											fourthListView.setSelection(0);
											rankAdapter3.updateList(list, cType, cCtg);
										}
										break;
									default:
										break;
								}
							}

						} else {

							if(cType == 4) {
								switch (cCtg) {
									case 0:
										if(firstListView != null) {
											firstListView.setAdapter(null);
											firstListView.setAdapter(mPopStarAdapter);
											firstListView.setSelection(0);
											mPopStarAdapter.setRankList(list, cType, cCtg);
										}
										break;
									case 1:
										if(thirdListView != null) {
											thirdListView.setAdapter(null);
											thirdListView.setAdapter(mPopPreStarAdapter);
											thirdListView.setSelection(0);
											mPopPreStarAdapter.setRankList(list, cType, cCtg);
										}
										break;
									default:
										break;
								}
							} else if(cType == 5) {
								switch (cCtg) {
									case 0:
										if(secondListView != null) {
											secondListView.setAdapter(null);
											secondListView.setAdapter(mPopRichAdapter);
											secondListView.setSelection(0);
											mPopRichAdapter.setRankList(list, cType, cCtg);
										}
										break;
									case 1:
										if(fourthListView != null) {
											fourthListView.setAdapter(null);
											fourthListView.setAdapter(mPopPreRichAdapter);
											fourthListView.setSelection(0);
											mPopPreRichAdapter.setRankList(list, cType, cCtg);
										}
										break;
									default:
										break;
								}
							}


						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// The list is emptied right after being handed over, so updateList and
					// setRankList must copy its entries rather than keep this instance.
					list.clear();

					// The first accepted result reveals the pager and hides the spinner, which
					// also stops onResume from reloading.
					rankViewPager.setVisibility(View.VISIBLE);
					progressBar.hideLoadingView();
				}
				break;
			}
			// The first gift list result: the type is parsed only to detect a malformed parameter.
			// On success mStarAdapter is attached to the first page, and then the message list is
			// emptied.
			case 10002009:{
				if (msg.getResultCode() == 0) {
					int type = -1;
					try {
						type = Integer.valueOf(msg.getStringHParam());
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(type == -1){
						//加载失败
						Message mmsg = handler.obtainMessage(3);
						mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
						if(handler != null) handler.sendMessage(mmsg);
						break;
					}

					if (msg.getData() == null) {
						//空数据
						Message mmsg = handler.obtainMessage(2);
						mmsg.arg1=R.string.kk_no_data;
						if(handler != null) handler.sendMessage(mmsg);
						break;
					}
					
					if(firstListView != null) {
						firstListView.setAdapter(null);
						firstListView.setAdapter(mStarAdapter);
						firstListView.setSelection(0);
					}
					
					((ArrayList) msg.getData()).clear();

					rankViewPager.setVisibility(View.VISIBLE);
					progressBar.hideLoadingView();
				}
				else {
					//加载失败
					Message mmsg = handler.obtainMessage(3);
					mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
					if(handler != null) handler.sendMessage(mmsg);
				}
				break;
			}
			
			// The second gift list result, handled like 10002009 but attaching mRichAdapter to the
			// second page.
			case 10002010:
			{
				if (msg.getResultCode() == 0) {
					int type = -1;
					try {
						type = Integer.valueOf(msg.getStringHParam());
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(type == -1){
						//加载失败
						Message mmsg = handler.obtainMessage(3);
						mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
						if(handler != null) handler.sendMessage(mmsg);
						break;
					}

					if (msg.getData() == null) {
						//空数据
						Message mmsg = handler.obtainMessage(2);
						mmsg.arg1=R.string.kk_no_data;
						if(handler != null) handler.sendMessage(mmsg);
						break;
					}
					
					if(secondListView != null) {
						secondListView.setAdapter(null);
						secondListView.setAdapter(mRichAdapter);
						secondListView.setSelection(0);
					}
					
					((ArrayList) msg.getData()).clear();

					rankViewPager.setVisibility(View.VISIBLE);
					progressBar.hideLoadingView();
				}
				else {
					//加载失败
					Message mmsg = handler.obtainMessage(3);
					mmsg.arg1=com.galmeto.bangim.R.string.kk_load_failed;
					if(handler != null) handler.sendMessage(mmsg);
				}
				break;
			}
		}
	}

	/**
	 * The pager's pages are the listViews entries; after initViews that means two pages.
	 */
	class RankPagerAdapter extends PagerAdapter {

		public RankPagerAdapter() {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		/**
		 * The list view itself is returned as the page key, so isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LogUtils2.verbose("dev", "position = " + position);
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The bounds check skips removal when the position is past the end of listViews.
			if (position < listViews.size()){
				((ViewPager) container).removeView(RankActivity.this.listViews.get(position));
			}
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
	}

	/**
	 * Rotates the title arrow about its centre from start to end degrees over 300 ms and keeps the
	 * final angle. The direction flag is passed to the listener.
	 */
	final void animateArrow(float start, float end, boolean down) {
		RotateAnimation ra = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(300);
		ra.setFillAfter(true);
		ra.setAnimationListener(new ArrowAnimationListener(this, down));
		titleArrow.startAnimation(ra);
	}
	
	/**
	 * Builds a fresh RankColorPop on each call and shows it through the shared bubbleController.
	 */
	void showSelectPopup(TextView textView, View titleView) {
		RankColorPop mRankColorPop = new RankColorPop(this);
		mRankColorPop.setHighlightMode(1);
		
    	// A negative position is replaced with x = baseWidth and y just below the title. With
    	// scaleFactor 2 and a stored deviceType of 50, y is 39 * 2 + 50 = 128.
    	if(mRankColorPop.getX() < 0 || mRankColorPop.getY() < 0){
    		mRankColorPop.setX(AppStorage.baseWidth);
    		mRankColorPop.setY((int) (39 * AppStorage.scaleFactor + AppStorage.deviceType));
    	}
    	
    	// The current title text tells the popup which entry to mark as selected.
    	mRankColorPop.setSelectedText(textView.getText().toString());
    	
    	// The switch listener gets the title view, the popup and titleView so that it can apply
    	// the chosen tab.
    	mRankColorPop.setListener(new RankTabSwitchListener(this, textView, mRankColorPop, titleView));
    	
    	
    	bubbleController.setOnDismissListener(new RankPopupDismissListener(this));
    	bubbleController.setContent(mRankColorPop);
    	bubbleController.show();
	}
}
