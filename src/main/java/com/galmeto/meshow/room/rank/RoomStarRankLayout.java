/*
 * Panel that lists a room's gift stars, one GiftStar per row with icon, name, weekly ranking and
 * counts. setParams drives it: a negative roomId hides the panel, and the first valid id inflates
 * the layout, wires the views, creates StarRankHandler and requests data. Later ids clear the list
 * and request again. The handler switches between loading (message 1), list shown (2) and error
 * with a retry span (3). onRankResult, called from outside, copies results into rankItems for
 * StarRankAdapter. release detaches the adapter and drops the views, pending messages and request
 * helper.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.Dismissable;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.ErrorCodeMapper;
import com.galmeto.meshow.room.util.RoomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomStarRankLayout extends RelativeLayout implements
		AdapterLifecycle {
	
	private Context context;
	private long roomId;
	private Dismissable showContentListener;
	private StarRankAdapter adapter;
	private ListView listView;
	private ArrayList<GiftStar> rankItems;
	private StarRankHandler handler;
	private View rankView;
	
	private View loadingView;
	private ProgressBar loadingProgress;
	private TextView loadingInfo;
	
	@SuppressWarnings("unused")
	private final int 
	STAGE_IDLE = 0,
	STAGE_LOADING = 1,
	STAGE_LOADED = 2,
	STAGE_EMPTY = 3,
	STAGE_ERROR = 4,
	STAGE_RETRY = 5;
	private String statId;
	/**
	 * Sends the rank request built in getRankList; released in release.
	 */
	private SnsManager requestHelper = new SnsManager();
	
	public RoomStarRankLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public RoomStarRankLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomStarRankLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void setShowContentListener(
			Dismissable showContentListener) {
		this.showContentListener = showContentListener;
	}

	/**
	 * Order matters here. The inflated layout must be added before initViews looks up its
	 * children, and the handler must exist before getRankList posts the loading message.
	 */
	private void initView(){
		rankView = LayoutInflater.from(context).inflate(
				R.layout.kk_room_star_rank, null);
		this.addView(rankView);

		initViews();
		handler = new StarRankHandler(this);
		getRankList();
	}
	
	/**
	 * Before initView has run, rankItems is null, so only the room id is stored and nothing is
	 * requested.
	 */
	public void reloadRankForRoom(long roomId) {
		this.roomId= roomId;
		if (rankItems != null) {
			rankItems.clear();
			adapter.notifyDataSetChanged();
			getRankList();
		}
	}
	
	
	public void setParams(long roomId){
		this.roomId = roomId;
		if(this.roomId < 0)
		{
			// super.setVisibility skips the page reporting done in the override below.
			super.setVisibility(View.GONE);
		}else{
			if(rankView==null)
				initView();
			else
				reloadRankForRoom(roomId);
		}
	}
	
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		// Showing the panel with a negative roomId leaves it visible but reports and loads
		// nothing. Otherwise the page entry is recorded, its page id is kept in statId for the
		// exit record, the views are built on first show, and the list is scrolled to the top.
		if(visibility == View.VISIBLE)
		{
			if(roomId < 0){
				return;
			}
			statId = RemarkReporter.resolvePageId("2");
			RemarkReporter.insertNormalPage(context, "16", "99");
			if(rankView==null)
				initView();

			if(listView!=null)
				listView.setSelection(0);
		}else{
			// Any other visibility, GONE or INVISIBLE, records a page exit with the statId from
			// the last show.
			RemarkReporter.insertPageWithFlag(context, "16", statId, false, false);
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onHide() {
		// Does nothing unless the panel has been built and is shown. Otherwise it hides the panel,
		// which records the exit, and tells the content listener to dismiss.
		if(rankView == null || !this.isShown())
			return;
		this.setVisibility(View.GONE);
		notifyContentListener();
	}
	
	final void notifyContentListener() {
		if (showContentListener != null) {
			showContentListener.dismiss();
		}
	}

	private void initViews() {
		ImageView righButton = (ImageView) this.findViewById(R.id.right_bt);
		righButton.setOnClickListener(new StarRankCloseClickListener(this));
		// A negative roomId aborts here with NullPointerException, after the close button is
		// already wired.
		if (roomId<0) {
			throw new NullPointerException();
		}
		
		rankItems = new ArrayList<GiftStar>();
		this.listView = (ListView) findViewById(R.id.room_star_list);
		adapter = new StarRankAdapter();
		this.listView.setAdapter(adapter);
		
		// The list stays hidden behind the loading view until message 2 arrives.
		listView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		loadingProgress = (ProgressBar) loadingView
				.findViewById(R.id.loading_progress);
		loadingInfo = (TextView) loadingView.findViewById(R.id.loading_info);
	}
	
	final void getRankList() {
		// Without a network, the error text with its retry span is shown at once. Otherwise the
		// loading text is queued and the request is sent.
		if (CommonUtils.getNetworkType(context) > 0) {
			
			Message msg = handler.obtainMessage(1);
			msg.arg1 = R.string.kk_room_star_rank_loading;
			handler.sendMessage(msg);
			
			PageResult request;
			
			// Source defaults to 1 unless the context is a BaseKKRoom, which supplies its own.
			int source = 1;
			if (context instanceof BaseKKRoom) {
				source = ((BaseKKRoom) context).getRoomSource();
			}
			request = HttpManager.getInstance().createUserRequest(roomId, source);
			
			
			requestHelper.sendRequest(request);
		}else{
			showErrorMessage(R.string.kk_error_no_network);
		}
	}
	
	private void showErrorMessage(int strId){
		Message msg = handler.obtainMessage(3);
		msg.what = 3;
		msg.arg1 = strId;
		// Calling dispatchMessage directly handles the message on the calling thread instead of
		// queuing it, so the error layout is in place when this returns.
		handler.dispatchMessage(msg);
	}
	
	static class StarRankHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the layout alive; once the layout is
		 * collected, every message is dropped.
		 */
		private WeakReference<RoomStarRankLayout> layoutRef;
		public StarRankHandler(RoomStarRankLayout rankView) {
			layoutRef = new  WeakReference<RoomStarRankLayout>(rankView);
		}
		@Override
		public void dispatchMessage(Message msg) {
			RoomStarRankLayout private_star_rank = layoutRef.get();
			if(private_star_rank == null)
				return;

			switch (msg.what) {
			case 2:
				private_star_rank.loadingView.setVisibility(View.GONE);
				private_star_rank.listView.setVisibility(View.VISIBLE);
				break;
			case 1:
				private_star_rank.loadingView.setVisibility(View.VISIBLE);
				private_star_rank.loadingProgress.setVisibility(View.VISIBLE);
				private_star_rank.loadingInfo.setVisibility(View.VISIBLE);
				private_star_rank.loadingInfo.setText(msg.arg1);
				break;
			case 3:
				private_star_rank.listView.setVisibility(View.GONE);
				private_star_rank.loadingView.setVisibility(View.VISIBLE);
				private_star_rank.loadingProgress.setVisibility(View.GONE);
				private_star_rank.loadingInfo.setVisibility(View.VISIBLE);
				// arg1 holds the error string id; the retry text is appended after it.
				final String retry = private_star_rank.context.getString(R.string.kk_please_retry);
				SpannableString spanStr = new SpannableString(
						private_star_rank.context.getString(msg.arg1)+retry);
				int length = spanStr.length();
				LogUtils2.info(TAG, "length="+length);
				// the trailing retry text is clickable
				spanStr.setSpan(new StarRetrySpan(this, private_star_rank),
						RoomUtils.localizeIndex(private_star_rank.context, spanStr.length()),
						spanStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				private_star_rank.loadingInfo.setText(spanStr);
				// Without a movement method, the TextView does not pass taps to the span.
				private_star_rank.loadingInfo
						.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			default:
				LogUtils2.error(TAG, "undefine msg type->"+msg.what);
				break;
			}
		
		}
	}
	
	/**
	 * The adapter reads the outer rankItems, so it must not be used after release sets that list
	 * to null.
	 */
	private class StarRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rankItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			View view = contentView;
			StarGiftViewHolder viewHolder = null;
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.kk_room_star_rank_item, parent, false);
				viewHolder = new StarGiftViewHolder();
				viewHolder.giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
				viewHolder.weekStarIcon = (ImageView) view.findViewById(R.id.gift_week_star);
				viewHolder.countText = (TextView) view.findViewById(R.id.gift_count_need);
				viewHolder.nameText=(TextView) view.findViewById(R.id.gift_name_rank);
				view.setTag(viewHolder);
			}else{
				viewHolder = (StarGiftViewHolder) view.getTag();
			}
			
			GiftStar item = rankItems.get(position);
			if (item != null) {
				// Without an icon URL the default gift image is set directly, so a recycled row
				// does not keep a previous icon.
				if (!TextUtils.isEmpty(item.androidIcon))
					Glide.with(context)
							.load(item.androidIcon)
							.asBitmap()
							.placeholder(R.drawable.kk_gift_default)
							.override((int) (AppStorage.scaleFactor * 50f),
									(int) (AppStorage.scaleFactor * 50f))
							.into(viewHolder.giftIcon);
				else
					viewHolder.giftIcon.setImageResource(R.drawable.kk_gift_default);
				
				if (context instanceof BaseKKRoom) {
					((BaseKKRoom) context).getRoomSource();
				}
				viewHolder.weekStarIcon.setVisibility(View.GONE);
				
				String userNage = "";
				if (!TextUtils.isEmpty(item.giftName)) {
					userNage = item.giftName;
				}
				// A positive ranking appends the rank prefix string and the number, e.g. ranking 3
				// gives the gift name, the prefix, then "3".
				if (item.ranking>0) {
					userNage=userNage+context.getString(R.string.kk_room_week_rank_pre)+item.ranking;
				}
				viewHolder.nameText.setText(userNage);
				// With a count of zero or less, countText is cleared so a recycled row shows no
				// count.
				if (item.total>0) {
					if (item.needMore>0) {
						String str = String.format(getResources()
								.getString(R.string.kk_room_week_count_str_two),
								item.total, item.needMore);

						// "@" marks the ends of the highlighted numbers
						int mInflexo = str.indexOf("@");
						// The indexes are taken before the markers are removed, then shifted to
						// match: mDarkStart moves back one for the first marker, and mDarkEnd back
						// two for the two markers before the last one. With markers at 7, 15 and
						// 17, the first color spans 5 to 7 and the second spans 14 to 15 in the
						// stripped text.
						int mDarkStart = str.indexOf("@", mInflexo + 1);
						mDarkStart = mDarkStart - 1;
						int mDarkEnd = str.lastIndexOf("@");
						mDarkEnd = mDarkEnd - 2;
						str = str.replaceAll("@", "");
						SpannableString ss = new SpannableString(str);
						// The first highlight always starts at index 5 of the stripped text.
						ss.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.kk_number_color1)),
								5, mInflexo,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						ss.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.kk_number_color2)),
								mDarkStart, mDarkEnd,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						viewHolder.countText.setText(ss);
					}else{
						String str = String.format(getResources()
								.getString(R.string.kk_room_week_count_str_one),
								item.total);

						// With a single marker, it ends the highlight that starts at index 5.
						int mInflexo = str.indexOf("@");
						str = str.replaceAll("@", "");
						SpannableString ss = new SpannableString(str);
						ss.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.kk_number_color1)),
								5, mInflexo,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						viewHolder.countText.setText(ss);
					}
				} else {
					viewHolder.countText.setText("");
				}
			}
			return view;
		}
		
		
		class StarGiftViewHolder {
			ImageView giftIcon;
			ImageView weekStarIcon;
			TextView countText;
			TextView nameText;
		}
		
	}
	
	@Override
	public void release() {
		// The adapter reads rankItems, so it is detached before that list is dropped.
		if (listView != null) {
			listView.setAdapter(null);
		}
		if (rankItems != null) {
			rankItems.clear();
			rankItems = null;
		}
		listView = null;
		adapter = null;
		loadingView = null;
		loadingProgress = null;
		loadingInfo = null;
		context = null;
		// Queued loading, list and error messages are removed so none of them runs against the
		// nulled views.
		if(handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(3);
			handler.removeMessages(2);
			handler = null;
		}
		requestHelper.release();
	}
	
	public void onRankResult(AppMessage msg) {
		final int msgType = msg.getMessageType();
		// Only these two message types are handled; any other is ignored.
		if (msgType==10005025 ||
				msgType == 20080003) {
			int result = msg.getResultCode();
			if (result == 0) {
				@SuppressWarnings("unchecked")
				final ArrayList<GiftStar> data = (ArrayList<GiftStar>) msg.getData();
				// Null or empty data keeps the items already shown. Non-empty data replaces them,
				// and the message's list is then emptied.
				if (data!=null && data.size()>0) {
					rankItems.clear();
					rankItems.addAll(data);
					data.clear();
					adapter.notifyDataSetChanged();
				}
				// With items, message 2 reveals the list; with none, the empty-rank text is shown
				// without a retry span.
				if ((rankItems!=null && rankItems.size()>0)) {
					handler.sendEmptyMessage(2);
				}else {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.VISIBLE);
					loadingInfo.setText(R.string.kk_room_week_start_rank_none);
				}
			}else{
				LogUtils2.error(TAG, "load mGiftList error->"+result);
				// A non-zero result shows the mapped error text with the retry span.
				showErrorMessage(ErrorCodeMapper.getErrorStringId(result));
			}
		}
	}
	
	static final String TAG = RoomStarRankLayout.class.getSimpleName();

}
