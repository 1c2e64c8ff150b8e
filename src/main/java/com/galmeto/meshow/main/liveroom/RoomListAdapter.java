/*
 * Paged two-column room list: each row shows two RoomNode entries, and the last row can be a
 * load-more cell that asks for the next page when it is drawn. listType picks the request (by live
 * room type, by category rank or by area tag), all run through one SnsManager. appendRooms takes
 * each page, replaces or extends the list, sorts it by play state for most types and recomputes
 * count, the number of rows; isValidViewType supplies the total it is measured against. The
 * refreshing, loadingMore and loadFailed flags keep only one load-more request going at a time.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ResourceAsColor")
public class RoomListAdapter extends RoomListAdapter2 implements AdapterLifecycle {
    private static final String TAG = RoomListAdapter.class.getSimpleName();

    /**
     * 0 loads by live room type, 1 by category rank and 2 by the stored area id; any other value
     * sends no request from refresh or the load-more cell.
     */
    private int listType = 0;
    /**
     * typeRoom and typeLoadMore are the values getItemViewType returns and getView switches on.
     */
    private final int typeRoom = 0;
    private final int typeLoadMore = 1;
    /**
     * Sent as the type or category id in requests; 11 and 17 skip sorting, and 24, 25, 26 and 28
     * get their own row margins.
     */
    private int liveRoomType = 0;
    
    private SnsManager snsLoader;
    
    /**
     * Package-visible so ClearListConfirmListener can empty it directly.
     */
    ArrayList<RoomNode> rooms;
    
    private ListView listView;

    /**
     * Set by refresh and resetLoadingState so the next non-empty appendRooms replaces the list
     * instead of extending it.
     */
    private boolean refreshing;
    /**
     * True while a load-more request is out; getView sends a new one only when it is false.
     */
    private boolean loadingMore;
    /**
     * Set by onLoadMoreFailed, shown once as failure text on the load-more cell and then cleared
     * by getView.
     */
    private boolean loadFailed;
    
    /**
     * Rows, not rooms: half the rooms rounded up, plus one load-more row while more remain;
     * roomTotal is the total given to isValidViewType.
     */
    int count;
    int roomTotal;
    /**
     * When positive it replaces the computed count and turns off the load-more row; it starts at
     * -1.
     */
    private int fixedCount = -1;

    public RoomListAdapter(Context context, ListView listView, int liveRoomType, int listType) {
        super(context);
        this.liveRoomType = liveRoomType;
        this.listType = listType;
        this.context = context;
        this.listView = listView;
        rooms = new ArrayList<RoomNode>();
        snsLoader = new SnsManager();
    }

    /**
     * Starts again from offset 0 with a page of 20; because refreshing is set, the page that comes
     * back replaces the list.
     */
    public void refresh() {
        refreshing = true;
        loadingMore = false;

        if(listType == 0){
            loadRoomsByType(0, 20);// 刷新的时候只取20个
        }else if(listType == 1){
            loadRoomsByCategory(0, 20);
        }else if(listType == 2){
            loadMyRooms(0, 20);
        }
        
    }
    
    /**
     * Sets the same flags as refresh without sending a request, so the next appendRooms replaces
     * the list.
     */
    public void resetLoadingState() {
        refreshing = true;
        loadingMore = false;
    }

    /**
     * Moves room to the front by swapping it down one place at a time, keeping the others in
     * order, e.g. [A, B, C] with C becomes [A, C, B] then [C, A, B]; a room already first or
     * absent (indexOf -1) is left alone, and the list is not redrawn here.
     */
    public void bubbleUp(RoomNode room) {
        int count = rooms.indexOf(room);
        if (count > 0) {
            for (; count > 0; count--) {
                RoomNode tmp = rooms.get(count - 1);
                rooms.set(count - 1, rooms.get(count));
                rooms.set(count, tmp);
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void appendRooms(ArrayList<RoomNode> newRooms) {
        // A null or empty page ends both loading states but leaves rooms and count unchanged, so a
        // refresh that returns nothing keeps the old rooms.
        if (newRooms == null || newRooms.size() == 0) {
            loadingMore = false;
            refreshing = false;
            return;
        }

        // On a refresh the old rooms are dropped so the new page replaces them.
        if (refreshing) {
            rooms.clear();	
        }

        loadingMore = false;
        refreshing = false;
        if (loadingMore && refreshing) {
            LogUtils2.error(TAG, "mIsLoadingMore but mIsRefreshing");
            loadingMore = false;
        }

        int oriSize = rooms.size();
        int requestSize = newRooms.size();
        LogUtils2.verbose(TAG, "appendRooms->" + oriSize + " + " + requestSize);
        rooms.addAll(newRooms);
        LogUtils2.info(TAG, "miLiveRoomType-->" + liveRoomType);

        // 特殊房间列表不进行排序
        if (liveRoomType != 11 && liveRoomType != 17) {
            RoomRankComparator comparator = new RoomRankComparator();
            Collections.sort(rooms, comparator);
        }
        
        int currentSize = rooms.size();
        // A full page of 20 or more means more may follow, e.g. roomTotal 50 and a first page of
        // 20 gives count ceil(20 / 2.0) = 10, plus 1 for the load-more row because 20 < 50, so 11.
        if (requestSize >= 20) {
            count = (int) Math.ceil(currentSize / 2.0);

            if (fixedCount <= 0 && currentSize < roomTotal)
                count++;
        } else if (requestSize != 0) {
            // A short page is taken as the last one only when the list now holds exactly roomTotal
            // rooms, e.g. 40 + 10 = 50 gives count 25 with no load-more row; otherwise count keeps
            // its old value and only an error is logged.
            if (currentSize == roomTotal)
                count = (int) Math.ceil(currentSize / 2.0);
            else
                LogUtils2.error(TAG, "it's not the lastPage but get roomSize->" + requestSize);
        } else {
            LogUtils2.error(TAG, "get room data size 0");
        }
        
        if (fixedCount > 0) {
            count = fixedCount;
        }

        LogUtils2.verbose(TAG, "count = " + count);

        notifyDataSetChanged();
    }
    
    /**
     * Stores the total room count; appendRooms and getItemViewType compare the list size with it,
     * so it should be set before the page is added.
     */
    public void isValidViewType(int roomTotal){
    	this.roomTotal = roomTotal;
    }

    /* load more begin */

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * The redraw lets the load-more cell show the failure text once; since getView then clears
     * loadFailed, the next draw of that cell sends the request again.
     */
    public void onLoadMoreFailed() {
        loadingMore = false;
        loadFailed = true;
        notifyDataSetChanged();
    }

    /**
     * Reports rows, each holding up to two rooms, not the number of rooms.
     */
    @Override
    public int getCount() {
        return count;
    }

    @Override
	public int getViewTypeCount() {
		return 3;
	}
    
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only the last row becomes load-more, and only while fixedCount is not positive and fewer
	 * than roomTotal rooms are loaded, e.g. count 11 with 20 of 50 rooms makes row 10 the
	 * load-more row.
	 */
	@Override
	public int getItemViewType(int position) {
		int itemType = typeRoom;
		if (fixedCount <= 0 && position == count - 1
				&& rooms.size() != roomTotal)
			itemType = typeLoadMore;
		LogUtils2.verbose(TAG, "getItemViewType_" + position + " = " + itemType);
		return itemType;
	}

    /**
     * Empties the list and rows but keeps roomTotal and the loading flags as they are.
     */
    public void clearRooms() {
        rooms.clear();
        count = 0;
        notifyDataSetChanged();
    }

	@Override
	protected int[] getItemViewTypes() {
		int []type = new int[]{0};
		return type;
	}

    /**
     * Row n pairs rooms 2n and 2n + 1, e.g. row 3 shows rooms 6 and 7; a missing index gives null,
     * as for the right cell of the last row when the room count is odd.
     */
    @Override
    protected RoomNode getLeftItem(int position) {
        int index = position * 2;
        return (index < rooms.size()) ? rooms.get(index) : null;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        int index = position * 2;
        return (index + 1 < rooms.size()) ? rooms.get(index + 1) : null;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null result from the base adapter is returned as it is; only otherwise is the
		// load-more cell built here.
		View convertView2 = super.getView(position, convertView, parent);
		
		if(convertView2 != null)
			return convertView2;// 已经在重写方法里面做了更改 不再进行相应的布局类型

		final int itemType = getItemViewType(position);
		LogUtils2.info(TAG, "getView" + position + " ==>itemType=" + itemType);
		LoadMoreViewHolder loadMoreHolder;
		// A new load-more view is inflated for the load-more type; a recycled view brings its
		// holder back through its tag.
		if(convertView == null) {//加载更多
			loadMoreHolder = new LoadMoreViewHolder();
			switch (itemType) {
			case typeLoadMore:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, parent,false);
				loadMoreHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
				loadMoreHolder.infoText = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;
			default:
				break;
			}
            convertView.setTag(loadMoreHolder); // 加载更多
		} else {
			loadMoreHolder = (LoadMoreViewHolder) convertView.getTag();
		}
		
		if (itemType == typeLoadMore) {
			LogUtils2.verbose(TAG, "mIsLoadingMore = " + loadingMore + " , mIsLoadingMoreFailed = " + loadFailed);
			// 不是正在加载更多就显示
			if (!loadingMore) {
				if (loadFailed) { // 加载更多失败
					loadMoreHolder.progressBar.setVisibility(View.GONE);
					loadMoreHolder.infoText.setVisibility(View.VISIBLE);
					loadMoreHolder.infoText.setText(R.string.kk_load_failed);
					loadFailed = false;
				} else 	if (loadingMore == false) {//加载更多
					// Set before sending so later draws of this row do not ask for the same page
					// again.
					loadingMore = true;
					loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
					loadMoreHolder.infoText.setVisibility(View.VISIBLE);
					loadMoreHolder.infoText.setText(R.string.kk_loading);
					if (listType == 0) {
						loadRoomsByType(rooms.size(), 20);
					} else if (listType == 1) {
						loadRoomsByCategory(rooms.size(), 20);
					} else if(listType == 2) {
						loadMyRooms(rooms.size(), 20);
					}
				}
			}
		} 
		
		return convertView;
	}
	
	class LoadMoreViewHolder {
		ProgressBar progressBar;
		TextView infoText;
	}

    /**
     * For list types 1 and 2 the first row's two cells get an 11dp top margin and later rows 3dp;
     * a recycled row is only changed while its left margin still equals the first-row value.
     */
    @Override
    protected void applyRowMargins(int position, View rowView, View leftView, View rightView) {

        if ( (listType == 2 || listType == 1) && leftView != null && rightView != null) {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
            if (position == 0) {
                if (leftParams != null && rightParams != null) {
                    leftParams.topMargin = CommonUtils.dpToPx(context, 11);
                    rightParams.topMargin = CommonUtils.dpToPx(context, 11);
                    leftView.setLayoutParams(leftParams);
                    rightView.setLayoutParams(rightParams);
                }
            } else {
                if (leftParams != null && leftParams.topMargin == CommonUtils.dpToPx(context, 11)) {
                    leftParams.topMargin = CommonUtils.dpToPx(context, 3);
                    rightParams.topMargin = CommonUtils.dpToPx(context, 3);
                    leftView.setLayoutParams(leftParams);
                    rightView.setLayoutParams(rightParams);
                }
            }
        }

        // Runs after the listType block with 7dp for the first row and 3dp after, so a list
        // matching both rules ends with 7dp on its first row.
        if ( (liveRoomType == 24 || liveRoomType == 28 || liveRoomType == 25 || liveRoomType == 26) && leftView != null && rightView != null) {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
            if (position == 0) {
                if (leftParams != null && rightParams != null) {
                    leftParams.topMargin = CommonUtils.dpToPx(context, 7);
                    rightParams.topMargin = CommonUtils.dpToPx(context, 7);
                    leftView.setLayoutParams(leftParams);
                    rightView.setLayoutParams(rightParams);
                }
            } else {
                if (leftParams != null && leftParams.topMargin == CommonUtils.dpToPx(context, 7)) {
                    leftParams.topMargin = CommonUtils.dpToPx(context, 3);
                    rightParams.topMargin = CommonUtils.dpToPx(context, 3);
                    leftView.setLayoutParams(leftParams);
                    rightView.setLayoutParams(rightParams);
                }
            }
        }
    }

    /* load more end */


    public void loadRoomsByType(int start, int count) {
        // Each loader asks HttpManager for a request from offset start for count rooms and runs it
        // on snsLoader only when one is returned; no result comes back through these methods.
        PageResult request = HttpManager.getInstance().createLiveRoomListRequest(this.liveRoomType, start, count);
        if (request != null) {
            snsLoader.execute(request);
        }
    }


    public void loadMyRooms(int start, int count) {
        // The stored area id is sent as the tag id.
        int tagId = AppSettings.getInstance().getAreaId();
        PageResult request = HttpManager.getInstance().createTaskRewardRequest(tagId, start, count);
        if (request != null) {
            snsLoader.execute(request);
        }
    }

    public void loadRoomsByCategory(int start, int count) {
        // liveRoomType is widened to long and used as the category id.
        PageResult request = HttpManager.getInstance().createRoomRankRequest((long) this.liveRoomType, start, count);
        if (request != null) {
            snsLoader.execute(request);
        }
    }

    /**
     * Uses the saved search key, and sends nothing when it is null or empty.
     */
    public void loadSearchRooms() {
        String searchKey = AppSettings.getInstance().getSearchKey();
        if (!TextUtils.isEmpty(searchKey)) {
            PageResult request = HttpManager.getInstance().createSearchRequest2(searchKey);
            if (request != null) {
                snsLoader.execute(request);
            }
        }
    }


    // lifecycle begin
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * After this the context is null and the ListView has no adapter, so the adapter is not meant
     * to be used again.
     */
    @Override
    public void release() {
        if (snsLoader != null)
            snsLoader.release();
        context = null;
        listView.setAdapter(null);
        count = 0;
        rooms.clear();
    }
    //lifecycle end

    //清空
    public void showClearDialog(final Handler handler) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setButtonTextColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color);
        builder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_news_delete_clear, new ClearListConfirmListener(RoomListAdapter.this, handler));
        builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, new DismissClickListener(RoomListAdapter.this));
        builder.setCancelable(true);

        final Dialog dialog = builder.create();
        dialog.show();
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setGravity(Gravity.CENTER);
        text.setText(com.tencent.tmgp.meshow.R.string.kk_viewed_clear);
    }

}
