/*
 * Feeds a ListView with news records in pages and, while more pages exist, one trailing footer row
 * that starts the next load. appendNews adds each page and sets the row count, and getView binds
 * either a record row or the footer. Binding the footer posts a load message through the supplied
 * Handler; the loading state ends when appendNews or setLoadMoreFailed is called. The list type
 * passed to the constructor decides which click listeners a row receives. After release drops the
 * context, getView can no longer inflate rows.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.TextRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter implements AdapterLifecycle{
	
    private final String TAG = NewsAdapter.class.getSimpleName();
	
	/**
	 * List type; 40, 50 and 60 change the row wiring in getView, and other values get the default
	 * wiring.
	 */
	private int mType = -1;
	
    /**
     * Image size in pixels, shared by the image cache and every row's image view; it is set once
     * in the constructor.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
	
    /**
     * View type ids; they must stay between 0 and getViewTypeCount() - 1 for the ListView to
     * recycle rows.
     */
    private final int TYPE_NEWS = 0;
    private final int TYPE_LOAD_MORE = 1;

    private Context mContext;
    
    private ArrayList<BaseRecord> mNews;
    
    // ListView
    private ListView mListView;
    
    // loading flag
    private boolean mIsRefresh;
    
    /**
     * mIsLoadingMore blocks duplicate load requests while the footer is rebound;
     * mIsLoadingMoreFailed makes the next footer bind show the failure text once.
     */
    private boolean mIsLoadingMore, mIsLoadingMoreFailed;
    
    private boolean mHasMore;
    
    /**
     * Chooses the message loadMore posts: 12 or 13, while other values post nothing.
     */
    private int mLoadType;
    
    // handler
    private Handler mHandler;
    
    // image loader
    private ImageLoader mImageLoader;
    
    private View.OnClickListener mItemClickListener;
    private View.OnLongClickListener mItemLongClickListener;
    private View.OnLongClickListener mTextLongClickListener;
    
    /**
     * Row count reported to the ListView: the record count, plus one while a footer row is shown.
     * It is kept apart from mNews.size(), so every change to mNews must update it too.
     */
    private int mCount;

    public NewsAdapter(Context context, int type, ListView listView, Handler handler) {

    	mContext = context;
    	mType = type;
        mListView = listView;
        
        	// Dividers and top padding become transparent 11 dp gaps; this is skipped when no list
        	// or context is given.
        	if (listView != null && context != null) {
      		  	listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
      		  	listView.setDividerHeight(CommonUtils.dpToPx(context, 11));
      		  	listView.setPadding(0, CommonUtils.dpToPx(context, 11), 0, 0);
           }
        
        mHandler = handler;
        
        // Example: baseWidth 1080 and scaleFactor 3 give width 1020 and height 1020 * 230 / 600 =
        // 391 with integer division.
        mItemWidth = (int) (AppStorage.baseWidth - 20 * AppStorage.scaleFactor);
		mItemHeight = mItemWidth * 230 / 600;
        
        initImageLoader();
        
        mNews = new ArrayList<BaseRecord>();
    }
    
    private void initImageLoader() {
    	mImageLoader = new ImageCache(mContext, mItemWidth, mItemHeight);
    	mImageLoader.setLoadingImage(R.drawable.kk_match_default_bg);
    }
     
    public void appendNews(ArrayList<BaseRecord> list, int loadType, boolean hasMore) {
    	
    	// An empty or null page only ends the loading state; hasMore, the load type and the row
    	// count stay as they were.
    	if (list == null || list.size() == 0) {
    		
    		mIsLoadingMore = false;
    		mIsRefresh = false;
    		
    		return;
    	}
    	
    	mHasMore = hasMore;
    	mLoadType = loadType;
    	
    	mIsLoadingMore = false;
    	mIsLoadingMoreFailed = false;
    	
    	if (mIsRefresh) {
    		mNews.clear();
    	}
    	
    	int start = mNews.size();
    	int addSize = list.size();
    	LogUtils2.verbose(TAG, "appendRooms->" + start + " + " + addSize);
    	
    	mNews.addAll(list);
    	
    	int size = mNews.size();
    	
    	// Only a page of 20 or more can add the footer row. For example, 40 records plus 20 new
    	// with hasMore give mCount 61, with row 60 as the footer; a shorter page sets the count to
    	// the record count alone.
    	if (addSize >= 20) {
    		mCount = size;
    		
    		// one extra row for the load-more footer
    		if (mHasMore) {
    			mCount += 1;
    		}
    	} else if (addSize != 0) {
    		mCount = size;
    	} else {
    		LogUtils2.error(TAG, "get news data size 0");
    	}
    	
    	LogUtils2.verbose(TAG, "count = " + mCount);
    	
    	notifyDataSetChanged();
    }
    
    /**
     * Does not notify the ListView, so callers redraw it themselves or append afterwards.
     */
    public void clear() {
    	mNews.clear();
    	mCount = 0;
    }
    
    public boolean isLoadingMore() {
    	return mIsLoadingMore;
    }
    
    /**
     * The redraw rebinds the footer, which then shows the failure text instead of starting another
     * load.
     */
    public void setLoadMoreFailed() {
    	mIsLoadingMore = false;
    	mIsLoadingMoreFailed = true;
    	
    	notifyDataSetChanged();
    }
    
    public void setItemClickListener(View.OnClickListener listener) {
    	mItemClickListener = listener;
    }
    
    public void setItemLongClickListener(View.OnLongClickListener longListener) {
    	mItemLongClickListener = longListener;
    }
    
    /**
     * position must be a valid record index, or ArrayList.remove throws; the row count drops by
     * one with it.
     */
    public void removeItem(int position) {
    	
    	mNews.remove(position);
    	mCount--;
    	
    	notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        
        return mCount;
    }
    
    public int getNewsCount() {
    	return mNews.size();
    }

    /**
     * Returns no item; records are read through getNewsItem instead.
     */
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
    	
    	int type = TYPE_NEWS;
    	
    	// The footer is the last row only while mHasMore is true; every other row is a record.
    	if (mHasMore) {
    		
    		if (position == mCount - 1) {
    			type = TYPE_LOAD_MORE;
    		}
    		
    		LogUtils2.verbose(TAG, "getItemViewType_" + position + " = " + type);
    	}
        return type;
    }

    @SuppressLint({ "InflateParams", "NewApi" })
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// A recycled view keeps the ViewHolder that was stored in its tag when it was first
    	// inflated.
    	View view = convertView;
    	ViewHolder holder;
    	
    	int type = getItemViewType(position);
    	if (view == null) {
    		
    		holder = new ViewHolder();
    		
    		switch (type) {
        	
			case TYPE_NEWS:
				
				view = LayoutInflater.from(mContext).inflate(com.tencent.tmgp.meshow.R.layout.kk_news_notify_item, parent, false);
					holder.rootView = view.findViewById(R.id.root_view);
					holder.viewMore = view.findViewById(com.tencent.tmgp.meshow.R.id.news_viewmore);
					
					holder.titleView = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_title);
					holder.readFlagView = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_readflag);
		        	holder.timeView = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_time);
		        	holder.imageView = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_image);
		        	holder.messageView = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.news_message);
	        	
				break;

			case TYPE_LOAD_MORE:
				
				view = LayoutInflater.from(mContext).inflate(R.layout.kk_room_list_loadmore, parent, false);
				
				holder.progressView = (ProgressBar) view.findViewById(R.id.loading_more_progress);
				holder.infoView = (TextView) view.findViewById(R.id.loading_more_info);
				break;
				
			default:
				break;
			}
    		
    		view.setTag(holder);
    	} else {
    		holder = (ViewHolder) view.getTag();
    	}
    	
    	switch (type) {
		case TYPE_NEWS:
			
			// position is used directly as the mNews index, which holds because the footer is
			// always the last row.
			BaseRecord item = mNews.get(position);
			if (item != null) {
				LogUtils2.verbose(TAG, "msgnode = " + item);
				
				holder.viewMore.setVisibility(View.VISIBLE);
				
				// The record is attached to both clickable views, and the row position to the root
				// view, using string resource ids as tag keys.
				holder.viewMore.setTag(R.string.kk_news_idx_tag, item);
				holder.rootView.setTag(R.string.kk_news_idx_tag, item);
				
				holder.rootView.setTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag, position);
				
				holder.titleView.setText(item.title);
				
				// readFlag 1 hides the unread mark; any other value shows it.
				if(item.readFlag == 1)
				{
					holder.readFlagView.setVisibility(View.INVISIBLE);
				}else
				{
					holder.readFlagView.setVisibility(View.VISIBLE);
				}
				
				holder.timeView.setText(RoomUtils.formatDynamicDate(mContext, item.time));
				
				// Rows with an image get the fixed size from the constructor; without a URL the
				// image takes no space.
				if (item.imageUrl != null) {
					String url = item.imageUrl;
					
					holder.imageView.setVisibility(View.VISIBLE);
					mImageLoader.loadImage(url, holder.imageView);
					
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
					layoutParams.height = mItemHeight;
					layoutParams.width = mItemWidth;
					holder.imageView.setLayoutParams(layoutParams);
				} else {
					holder.imageView.setVisibility(View.GONE);
				}
				
				if (item.message != null) {
					holder.messageView.setText(item.message);
					
					// On API 11 and later the message text is made selectable; older versions
					// instead store the text in the tag and attach the text long-click listener.
					if (Build.VERSION.SDK_INT >= 11) {
						holder.messageView.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
						holder.messageView.setTextIsSelectable(true);
					} else {
						holder.messageView.setTag(holder.messageView.getText());
						holder.messageView.setOnLongClickListener(mTextLongClickListener);
					}
				}
				
				if (holder.rootView != null) {
					
					// Type 60 gives clicks only to TextRecord items and no long clicks, type 40
					// gives clicks but no long clicks, and other types get both. The same rules
					// are applied to the view-more control below.
					if(mType == 60 && item instanceof TextRecord) {
						holder.rootView.setOnClickListener(mItemClickListener);
					}
					if(mType != 60)
					{
						holder.rootView.setOnClickListener(mItemClickListener);
					}
					if (mType != 40 && mType != 60) {
						holder.rootView.setOnLongClickListener(mItemLongClickListener);
					}
				}
				
				if (holder.viewMore != null) {
					if(mType == 60 && item instanceof TextRecord) {
						holder.viewMore.setOnClickListener(mItemClickListener);
					}
					if(mType != 60)
					{
						holder.viewMore.setOnClickListener(mItemClickListener);
					}
					if (mType != 40 && mType != 60) {
						holder.viewMore.setOnLongClickListener(mItemLongClickListener);
					}
				}
				// The view-more control is hidden for type 60 text records with empty text, and on
				// every row of type 50.
				if(mType == 60 && item instanceof TextRecord && TextUtils.isEmpty(((TextRecord) item).text))
				{
					holder.viewMore.setVisibility(View.GONE);
				}
				
				if(mType == 50)
				{
					holder.viewMore.setVisibility(View.GONE);
				}
			}
			
			break;
		case TYPE_LOAD_MORE:
			
			LogUtils2.verbose(TAG, "mIsLoadingMore = " + mIsLoadingMore + " , mIsLoadingMoreFailed = " + mIsLoadingMoreFailed);
			
			// While a load is pending the footer is returned unchanged, so rebinding it sends no
			// second request.
			if (mIsLoadingMore) {
				return view;
			}
			
			// The failure text shows once; clearing the flag lets the next footer bind retry the
			// load.
			if (mIsLoadingMoreFailed) {
				
				holder.progressView.setVisibility(View.GONE);
				
				holder.infoView.setVisibility(View.VISIBLE);
            	holder.infoView.setText(R.string.kk_load_failed);
            	
            	mIsLoadingMoreFailed = false;
				
				return view;
			}
			
			// Set before loadMore so later footer binds wait for appendNews or setLoadMoreFailed.
			mIsLoadingMore = true;
			
			holder.progressView.setVisibility(View.VISIBLE);
        	
        	holder.infoView.setVisibility(View.VISIBLE);
        	holder.infoView.setText(R.string.kk_loading);
        	
        	loadMore(mNews.size(), 20);
			break;

		default:
			break;
		}
    	return view;
    }

	/**
	 * Returns null for positions outside the loaded records, including the footer row.
	 */
	public BaseRecord getNewsItem(int position) {
		
		if (position < mNews.size() && position >= 0) {
			return mNews.get(position);
		}
		
		return null;
	}
    
	/**
	 * Holds views of either layout; only the fields for the inflated type are filled.
	 */
	private class ViewHolder {
    	View rootView;
    	TextView titleView;
    	ImageView readFlagView;
    	TextView timeView;
    	ImageView imageView;
    	TextView messageView;
    	
    	View viewMore;
    	
    	ProgressBar progressView;
    	TextView infoView;
    }
	
	/**
	 * Posts message 12 or 13, chosen by mLoadType, and only while mHasMore is true.
	 */
	private void loadMore(int start, int count) {
		
		if (mHasMore) {
			
			switch (mLoadType) {
			case 12:
				
				mHandler.sendMessage(mHandler.obtainMessage(12));
				break;
			case 13:
				
				mHandler.sendMessage(mHandler.obtainMessage(13));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	public void pause() {
		
	}

	@Override
	public void release() {
		
		if (mImageLoader != null) {
			
			if (mImageLoader.getImageCache() != null) {
				mImageLoader.getImageCache().clearCache();
			}
			
			mImageLoader = null;
		}
		
		mContext = null;
		
		mListView.setAdapter(null);
		
		mCount = 0;
		
		mNews.clear();
	}
	
	public void setTextLongClickListener(View.OnLongClickListener listener) {
		mTextLongClickListener = listener;
	}

}
