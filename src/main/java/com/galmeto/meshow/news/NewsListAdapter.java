package com.galmeto.meshow.news;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.struct.NumericRecord;
import com.galmeto.kkcommon.struct.PriorityItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageFetcher;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.kkcommon.widget.DynamicEmoManager;
import com.galmeto.kkcommon.widget.RichTextHelper;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

/**
 * List adapter for news records with an optional trailing "load more" row; getCount() returns
 * itemCount, not the size of newsList.
 */
public class NewsListAdapter extends BaseAdapter implements AdapterLifecycle {
	private final String logTag = NewsListAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<BaseRecord> newsList;
	private boolean loadMoreEnabled;
	private boolean loadingMore;
	private boolean loadMoreFailed;
	private boolean isAppending;
	private int listType;
	private int newsType = -1;
	/**
	 * Rows reported to the list: the record count, plus one for the load-more row when it is
	 * enabled and a full page arrived.
	 */
	private int itemCount;
	private ListView listView;
	private Handler handler;

	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	private ImageLoader avatarLoader;

	private DynamicEmoManager emoticonPool;
	private RichTextHelper emoticonRenderer;

	private final int typeNews = 0;
	private final int typeLoadMore = 1;

	private class ViewHolder {
		View container;
		ImageView headImage; // 头用图像
		ImageView unreadFlag; //信息未读标记
		TextView countText; // 信件数目
		TextView nameText; // 信件对应名字
		TextView messageText;// 信件内容
		TextView timeText; // 信件时间戳

		ProgressBar progressBar;
		TextView infoText;
	}

	public NewsListAdapter(Context context, int newsType, ListView listView,
			Handler handler) {
		this.context = context;
		this.newsType = newsType;
		this.listView = listView;
		this.handler = handler;

		initAvatarLoader();

		newsList = new ArrayList<BaseRecord>();
	}

	private void initAvatarLoader() {
		// Square avatar size in pixels, scaled for the screen; for example, with a scale factor of
		// 2.0 it is 90.
		final int avatarSize = (int) (45 * AppStorage.scaleFactor);
		avatarLoader = new ImageFetcher(context, avatarSize, avatarSize);
		avatarLoader.setLoadingImage(R.drawable.kk_head_avatar_nosex);
	}

	/**
	 * Replaces the list contents, since the list is cleared before adding. An empty or null list
	 * only resets the loading flags and leaves the rows unchanged.
	 */
	public void appendNews(ArrayList<BaseRecord> newsList, int listType, boolean enableLoadMore){
		
		if (null == newsList || newsList.size() == 0){
			loadingMore = false;
			isAppending = false;
			return;
		}
		
		this.loadMoreEnabled = enableLoadMore;
		this.listType = listType;
		loadingMore = false;
		loadMoreFailed = false;
		isAppending = false;
		this.newsList.clear();

		int originSize = this.newsList.size();
		int deltaSize = newsList.size();
		LogUtils2.verbose(logTag, "appendRooms->" + originSize + " + "
				+ deltaSize);
		this.newsList.addAll(newsList);

		int resultSize = this.newsList.size();

		// A page of 20 or more means more may follow, so a footer row is added; for example, 20
		// records with load-more enabled give a count of 21.
		if (deltaSize >= 20) {
			itemCount = resultSize;
			if (enableLoadMore) {
				itemCount++;
			}
		} else {
			if (deltaSize != 0) {
				itemCount = resultSize;
			} else {
				LogUtils2.error(logTag, "get news data size 0");
			}
		}

		LogUtils2.verbose(logTag, "count = " + itemCount);

		notifyDataSetChanged();
	
	}

	public void clear() {
		newsList.clear();
		itemCount = 0;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setLoadMoreFailed() {
		loadingMore = false;
		loadMoreFailed = true;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(View.OnClickListener clickListener) {
		itemClickListener = clickListener;
	}

	public void setOnItemLongClickListener(
			View.OnLongClickListener longClickListener) {
		itemLongClickListener = longClickListener;
	}

	/**
	 * Removes the record at idx and returns its MsgSheet index, or 0 if idx is out of range or the
	 * record is not a MsgSheet.
	 */
	public int removeNews(int idx) {
		int i = 0;
		if (idx >= 0 && idx < newsList.size()) {
			BaseRecord record = newsList.remove(idx);
			if (record instanceof MsgSheet) {
				MsgSheet indexRecord = (MsgSheet) record;
				if (indexRecord != null) {
					i = ((MsgSheet) record).index;
				}
			}
			itemCount--;
			notifyDataSetChanged();
		}
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts are used: a news row and the load-more footer.
		return 2;
	}

	@Override
	public int getCount() {
		return itemCount;
	}
	
	public int getNewsCount(){
		return newsList.size();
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
	public int getItemViewType(int position) {
		// Only the last position is the footer, and only while load-more is enabled.
		int type = typeNews;
		if (loadMoreEnabled) {
			if (position == itemCount - 1) {
				type = typeLoadMore;
			}

			LogUtils2.verbose(logTag, "getItemViewType_" + position + " = "
					+ type);
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int viewType = getItemViewType(position);
		View view = convertView;

		// New views are inflated by row type, and recycled views reuse the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (viewType) {
			
			case typeNews: {
				view = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_news_item,
						parent, false);
				holder.container = view.findViewById(com.tencent.tmgp.meshow.R.id.news_item);
				holder.headImage = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_head);
				holder.unreadFlag = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_readflag);
				holder.countText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_count);
				holder.nameText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_name);
				holder.messageText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_message);
				holder.timeText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_msgtime);
				if (holder.container != null) {
					holder.container.setOnClickListener(itemClickListener);
					holder.container.setOnLongClickListener(itemLongClickListener);
				}
				
			}
				break;
			case typeLoadMore: {
				view = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore,
						parent, false);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.loading_more_progress);
				holder.infoText = (TextView) view.findViewById(R.id.loading_more_info);
			}
				break;
			default:
				break;
			}

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (viewType) {
		case typeLoadMore: {
			LogUtils2.verbose(logTag, "mIsLoadingMore = " + loadingMore
					+ " , mIsLoadingMoreFailed = " + loadMoreFailed);
			// Showing the footer starts the next page request once; loadingMore blocks repeat
			// requests until appendNews or setLoadMoreFailed clears it.
			if (!loadingMore) {
				if (loadMoreFailed) {
					holder.progressBar.setVisibility(View.GONE);
					holder.infoText.setVisibility(View.VISIBLE);
					holder.infoText.setText(R.string.kk_load_failed);
					// The failure text shows only once; the next time the footer is bound, a new
					// load starts.
					loadMoreFailed = false;
				} else {
					loadingMore = true;
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.infoText.setVisibility(View.VISIBLE);
					holder.infoText.setText(R.string.kk_loading);
					requestMore(newsList.size(), 20);
				}
			}
		}
			break;
			
		case typeNews: {
			// Position indexes newsList directly, which holds because the footer is always the
			// last row.
			BaseRecord record = newsList.get(position);
			if (null != record) {
				holder.container.setTag(R.string.kk_news_idx_tag, record);
				holder.container.setTag(
						com.tencent.tmgp.meshow.R.string.kk_news_position_tag,
						position);

				switch (newsType) {
				
				case 20:
				{
					holder.countText.setVisibility(View.GONE);
					if (record.state == 1) {
						holder.unreadFlag.setVisibility(View.INVISIBLE);
					} else {
						holder.unreadFlag.setVisibility(View.VISIBLE);
					}
					
					if (record.imageUrl != null) {
						if (TextUtils.isEmpty(record.title)) {
							// An empty title means there is no avatar URL, so a default avatar is
							// picked from priority; the cast assumes type 20 lists hold
							// PriorityItem records.
							PriorityItem item = (PriorityItem)record;
							holder.headImage.setImageResource(item.priority == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women);
						} else {
							avatarLoader.loadImage(record.title, holder.headImage);
						}

						holder.messageText.setText(record.imageUrl);
						holder.nameText.setText(record.subtitle);
					}
				}
					break;

				case 30:
				{
					holder.countText.setVisibility(View.GONE);
					if (record.state == 1) {
						holder.unreadFlag.setVisibility(View.INVISIBLE);
					} else {
						holder.unreadFlag.setVisibility(View.VISIBLE);
					}

					if (record.imageUrl != null) {
						if (TextUtils.isEmpty(record.title)) {
							NumericRecord item = (NumericRecord) record;
							holder.headImage
									.setImageResource(item.level == 1 ? R.drawable.kk_head_avatar_men
											: R.drawable.kk_head_avatar_women);
						} else {
							avatarLoader.loadImage(record.title, holder.headImage);
						}
					}

					// For type 30 lists the record's balance is used as the user id when the
					// avatar is tapped.
					final long userId = ((NumericRecord) record).balance;
					holder.headImage.setOnClickListener(new AvatarClickListener(this, userId));
					
					// The emoticon helpers are created lazily and shared across all rows.
					if (emoticonPool == null) {
						emoticonPool = new DynamicEmoManager(this.context);
					}
					
					if (emoticonRenderer == null) {
						emoticonRenderer = new RichTextHelper(this.context, emoticonPool, 27.0f, null);
					}
					
					emoticonRenderer.setRichText(holder.messageText, record.imageUrl);
					// 信件对应名字
					holder.nameText.setText(record.subtitle);
				}
					break;
				default:
					break;
				}

				// 信件时间戳
				holder.timeText.setVisibility(View.INVISIBLE);
				// The timestamp is shown only when both the time is non-zero and the message text
				// is non-empty.
				if (record.time == 0) {
					holder.timeText.setVisibility(View.INVISIBLE);
				} else if ((TextUtils.isEmpty(record.imageUrl))) {
					holder.timeText.setVisibility(View.INVISIBLE);
				} else {
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(RoomUtils.formatDynamicDate(
							this.context, record.time));
				}
			}

		}
			break;
		default:break;
		}

		return view;
	}

	public BaseRecord getNews(int position) {
		if (position >= newsList.size() || position < 0) {
			return null;
		}
		return newsList.get(position);
	}

	/**
	 * skipIdx and count are not used; the handler is only sent the listType code, 12 or 13.
	 */
	private void requestMore(int skipIdx, int count) {
		if (loadMoreEnabled) {
			// the list type doubles as the message code sent to the handler
			switch (listType) {
			case 12:
			{
				Message msg = handler.obtainMessage(12);
				handler.sendMessage(msg);
			}
				break;
			case 13:{
				Message msg = handler.obtainMessage(13);
				handler.sendMessage(msg);
			}
				break;
			default:
				break;
			}
		}

	}

	void openRoom(long roomId) {
		CommonUtils.openNameCard(context, roomId, false, false);
	}

	@Override
	public void onActivityResume() {
		notifyDataSetChanged();
	}

	@Override
	public void onActivityPaused() {
	}

	@Override
	public void onActivityDestroy() {
		if (avatarLoader != null) {
			if (avatarLoader.getImageCache() != null) {
			avatarLoader.getImageCache().close();
		}
			avatarLoader = null;
		}

		context = null;
		listView.setAdapter(null);
		itemCount = 0;
		newsList.clear();
	}

}
