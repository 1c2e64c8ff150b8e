/*
 * Gift panel for a room: it inflates its layout into itself, builds one tab per GiftManager
 * category, feeds the selected category to an HDGiftScroller, and offers a count picker, a balance
 * line, recharge links and a send button. The selected tab, gift, count and room id live in static
 * fields, so they outlive any one panel instance and are restored when the tabs are rebuilt.
 * Clicks and refreshes go to separate listener classes and an HDVideoGiftHandler, each given this
 * layout; the refresh methods only post message codes 1, 3, 4 and 5. Callers wire the activity,
 * send, pre-click and recharge listeners after construction.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;
import java.util.Collection;

public class HDVideoGiftLayout extends RelativeLayout {

	final String tag = HDVideoGiftLayout.class.getSimpleName();
	/**
	 * Tab text colors: unselected tabs are grey, and the selected one uses the highlight color.
	 */
	final static int defaultTabColor = Color.parseColor("#a1a1a1");
	final static int selectedTabColor = Color.parseColor("#ffd143");

	RoomMember curSendTo;

	Context context;

	/**
	 * Static, so a count chosen in one panel is shown again by the next; initViews writes it into
	 * giftNumEdit.
	 */
	static int sendGiftCount = 1;
	/**
	 * Index of the highlighted tab; populateTabs recomputes it from selectDefaultTab and then from
	 * savedTabIndex.
	 */
	static int selectedTabIndex = 0;
	
	/**
	 * -1 means nothing is saved; saveSelection fills it and setRoomid resets it to -1.
	 */
	private static int savedTabIndex = -1;
	/**
	 * Gift kept by saveSelection and handed back to the scroller when the selected tab is rebuilt;
	 * null after setRoomid.
	 */
	private static Gift selectedGift;
	/**
	 * Room whose gifts the scroller loads; static like the other selection fields and set only
	 * through setRoomid.
	 */
	static long roomId = -1;

	ArrayList<TextView> tabViews = new ArrayList<TextView>();

	/**
	 * Carries out the refresh requests for this layout; the public refresh methods only queue
	 * messages to it.
	 */
	Handler handler = new HDVideoGiftHandler(this);

	private View contentView;

	private ViewGroup tabLayout;

	HDGiftScroller giftScroller;

	GiftSendListener giftSendListener;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it to the send button.
	 */
	private View.OnClickListener sendClickListener = new SendGiftClickListener(this);

	ProgressBar loadingProgress;

	private GiftNumAdapter numSelAdapter;

	ListView numSelList;
	TextView giftNumEdit;
	private TextView sendGiftButton;
	TextView curMoneyText;
	private View.OnClickListener fillMoneyListener;
	GameRoomFragment activity;
	/**
	 * Still null while the constructors run; setOnPreClickListener stores the real one and pushes
	 * it to the scroller afterwards.
	 */
	private HDGiftScroller.PreClickListener preClickListener;

	TextView rechargeText;
	ImageView rechargeImage;

	public HDVideoGiftLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public HDVideoGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public HDVideoGiftLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Picks the money label by AppSettings.environment: the value 10 gets kk_userinfo_money, and
	 * any other value gets the beans label. Returns null when no context is set.
	 */
	final String getUserInfoMoneyStr() {
		return context == null ? null : (AppSettings.environment == 10 ? context.getString(R.string.kk_userinfo_money)
				: context.getString(R.string.kk_userinfo_money_beans));
	}

	private void initViews() {
		// The layout editor preview skips inflation, which leaves every view field null.
		if (isInEditMode()) {
			return;
		}

		// Inflating with this as root attaches the views to this layout, and inflate then returns
		// the root, so contentView is this layout itself.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_mode_hdvideo_gift, this);
		numSelList = (ListView) contentView.findViewById(R.id.num_sel_list);
		// setOverScrollMode only exists from API 9, hence the check for SDK_INT above 8.
		if (Build.VERSION.SDK_INT > 8) {
			numSelList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		numSelList.setVisibility(View.GONE);
		numSelAdapter = new GiftNumAdapter();
		numSelList.setAdapter(numSelAdapter);
		
		loadingProgress = (ProgressBar) contentView.findViewById(R.id.loading_progress);
		tabLayout = (ViewGroup) contentView.findViewById(R.id.tab_layout);
		giftScroller = (HDGiftScroller) contentView.findViewById(R.id.giftscroller);
		// preClickListener is still null at this point during construction, so this call only
		// matters once setOnPreClickListener re-applies it.
		giftScroller.setOnPreClickListener(preClickListener);
		giftScroller.setGiftSelectListener(giftSelectListener);

		populateTabs(contentView);

		curMoneyText = (TextView) contentView.findViewById(R.id.cur_mon);
		curMoneyText.setMovementMethod(LinkMovementMethod.getInstance());
		// Only queues message 3, so the handler writes the balance text later, not during this
		// call.
		refreshBalance();
		rechargeText = (TextView) contentView.findViewById(R.id.recharge_text);
		rechargeImage = (ImageView) contentView.findViewById(R.id.recharge_image);

		giftNumEdit = (TextView) contentView.findViewById(R.id.gift_num_edit);
		giftNumEdit.setText(String.valueOf(sendGiftCount));
		
		giftNumEdit.setOnClickListener(new GiftPanelToggleListener(HDVideoGiftLayout.this));
		
		sendGiftButton = (TextView) contentView.findViewById(R.id.send_gift_btn);
		sendGiftButton.setOnClickListener(sendClickListener);
		
		contentView.findViewById(R.id.mode_hdvideo_gift_view).setOnClickListener(new GiftPanelHideListener(HDVideoGiftLayout.this));
	}


	/** 设置tab项 */
	private void populateTabs(View contentView) {
		// Tabs are built only when at least one category exists and isReady() returns false. In
		// every other case the spinner is shown, and the tabs, scroller and selection stay as they
		// were.
		int count = GiftManager.getInstance().getAllCategories().size();
		if (count > 0 && !GiftManager.getInstance().isReady()) {
			loadingProgress.setVisibility(View.GONE);
		} else {
			loadingProgress.setVisibility(View.VISIBLE);
			return;
		}
		Collection<GiftCategory> allCategories = GiftManager.getInstance().getAllCategories();
		// Copied into a list so that categories can be read by position, matching the tab index.
		ArrayList<GiftCategory> collection = new ArrayList<GiftCategory>();
		for (GiftCategory category : allCategories) {
			collection.add(category);
		}
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.removeAllViews();
		tabViews.clear();

		int size = collection.size();
		// One listener serves all tabs; each tab's tag holds its index so the listener can tell
		// them apart.
		GiftTabClickListener tabClickListener = new GiftTabClickListener(this, contentView);

		// The saved tab wins over the default when it was set and is at most count. With 3
		// categories, a saved 2 selects the third tab, while a saved -1 keeps the default.
		selectDefaultTab();
		if (savedTabIndex != -1 && savedTabIndex <= count) {
			selectedTabIndex = savedTabIndex;
		}
		for (int index = 0; index < size; index++) {
			GiftCategory category = collection.get(index);
			View tabView = getTabView();
			TextView tab = (TextView) tabView.findViewById(R.id.tab);
			tab.setTag(index);
			View line = tabView.findViewById(R.id.line);
			tab.setClickable(true);
			tab.setOnClickListener(tabClickListener);
			tab.setText(category.getCategoryName());
			// The separator line is hidden only before the first tab.
			if (index != 0) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			// Only the selected tab loads its category into the scroller, for the current roomId,
			// and restores the gift kept by saveSelection.
			if (index == selectedTabIndex) {
				tab.setTextColor(selectedTabColor);
				giftScroller.updateGifts(category, true, roomId,false);
				if (selectedGift != null) {
					giftScroller.setSelectedGift(HDVideoGiftLayout.selectedGift);
				}
			} else {
				tab.setTextColor(defaultTabColor);
			}
			tabViews.add(tab);
			tabLayout.addView(tabView);
		}
	}

	/**
	 * Chooses tab 0 when category 0 has any gift whose position is 0, and tab 1 otherwise,
	 * including when it has no gifts. For example, gifts at positions 3 and 0 give tab 0, while
	 * gifts at 2 and 4 give tab 1.
	 */
	private void selectDefaultTab() {
		GiftCategory stuffCategory = GiftManager.getInstance().getGiftCategory(0);
		ArrayList<Gift> stuffGifts = stuffCategory.getGifts();
		if (stuffGifts == null || stuffGifts.size() == 0) {
			selectedTabIndex = 1;
			return;
		}
		for (int i = 0; i < stuffGifts.size(); i++) {
			if (stuffGifts.get(i).getPosition() == 0) {
				selectedTabIndex = 0;
				return;
			} 
		}
		selectedTabIndex = 1;
	}
	
	/**
	 * Stores the tab, scroller page and gift in static fields, so the next populateTabs, even in a
	 * new panel, reopens the same selection.
	 */
	public void saveSelection(){
		savedTabIndex = selectedTabIndex;
		giftScroller.saveCurrentPage();
		selectedGift = giftScroller.getSelectedGift();
	}

	private View getTabView() {
		return LayoutInflater.from(context).inflate(R.layout.kk_room_gift_tab, null);
	}

	public void refreshGifts() {
		handler.sendEmptyMessage(5);
	}

	/**
	 * Entering another room drops every saved selection, including the scroller's own static
	 * selection and page, and hides the tabs until they are rebuilt.
	 */
	public void setRoomid(long id) {
		savedTabIndex = -1;
		selectedGift = null;
		HDGiftScroller.clearSelection();
		HDGiftScroller.resetSavedPage();
		roomId = id;
		tabLayout.setVisibility(View.GONE);
	}

	public void refreshBalance() {
		handler.sendEmptyMessage(3);
	}

	public void refreshScroller() {
		handler.sendEmptyMessage(4);
	}

	/**
	 * Rebuilds the tabs against the view inflated in initViews.
	 */
	final void reloadTabs() {
		populateTabs(contentView);
	}

	public void sendUpdate() {
		Message msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}

	/**
	 * Also a field initializer, so it is set before initViews passes it to the scroller, even
	 * though it is declared further down.
	 */
	HDGiftScroller.GiftSelectListener giftSelectListener = new GiftSelectedListener(this);

	public void setActivity(GameRoomFragment activity) {
		this.activity = activity;
	}

	public void setOnPreClickListener(HDGiftScroller.PreClickListener listener) {
		preClickListener = listener;
		if (giftScroller != null) {
			giftScroller.setOnPreClickListener(preClickListener);
		}
	}

	/**
	 * Adapter for the count picker list; each row shows one label from the count string array.
	 */
	class GiftNumAdapter extends BaseAdapter {
		/** The enclosing instance, read by the split-out listeners. */
		final HDVideoGiftLayout layout = HDVideoGiftLayout.this;


		/**
		 * Numeric counts kept beside the labels; getCount follows the labels, not this array.
		 */
		int[] giftCounts = new int[] { 1, 5, 10, 20, 66, 188, 520, 666, 1314, 3344 };
		private String[] countLabels;

		public GiftNumAdapter() {
			// getResources() here is the enclosing layout's, since the adapter is an inner class.
			countLabels = getResources().getStringArray(R.array.kk_send_gift_count_arr);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// With no labels loaded, the list is empty.
			if (countLabels == null) {
				return 0;
			}

			return countLabels.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is inflated afresh, and its click goes to a GiftCountClickListener that
			// holds this adapter and the row's position.
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_gift_num_select_item, null);

			TextView textView = (TextView) convertView.findViewById(R.id.item);
			textView.setText(String.valueOf(countLabels[position]));
			textView.setBackgroundResource(R.drawable.kk_room_gift_num_sel_item_selector);
			textView.setOnClickListener(new GiftCountClickListener(this, position));

			return convertView;
		}

	}

	public void setGiftSendListener(GiftSendListener listener) {
		this.giftSendListener = listener;
	}

	/**
	 * Must be called after construction, since the recharge views are found in initViews; the text
	 * and the image share one listener.
	 */
	public void setFillMoneyListener(View.OnClickListener fillMoneyListener) {
		this.fillMoneyListener = fillMoneyListener;
		rechargeText.setOnClickListener(this.fillMoneyListener);
		rechargeImage.setOnClickListener(this.fillMoneyListener);
	}

	/**
	 * Callback for the send path. It receives the gift, the target member, the count, whether the
	 * gift goes to everyone, and the ints gtotal and gmsgtype.
	 */
	public interface GiftSendListener {
		void onGiftSend(Gift gift, RoomMember sendTo, int giftcount, boolean send2All, int gtotal, int gmsgtype);
	}

	public void setCurSendTo(RoomMember curSendTo) {
		this.curSendTo = curSendTo;
	}
}
