/*
 * Paged room list for one section with two rooms per row, built on RoomListAdapter2. The base
 * class draws rows from getLeftItem and getRightItem whenever its getView returns a view. reload
 * clears the rooms and requests the first page of 20. appendItems adds a page, decides whether
 * more may exist and sets the row count, adding one trailing loader row when more is expected.
 * Drawing that loader row requests the next page. Section type 17 pages through the recommend
 * request; types 17 and 42 both get a larger first-row margin.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.CataCdnType;

import java.util.List;

public class SectionRoomAdapter extends RoomListAdapter2 {

    private final int itemViewTypeNormal = 0;
    /**
     * Type of the trailing loader row, which is only the last row and only while hasMoreData is
     * true.
     */
    private final int itemViewTypeLoadMore = 1;
    private boolean hasMoreData = true;
    /**
     * Row count, not room count. Only appendItems sets it, so it stays 0 until the first page is
     * appended.
     */
    private int count = 0;
    private boolean isRoomMode = false;
    private boolean isRecommend = false;
    /**
     * The caller's list itself; reload clears it and appendItems adds to it.
     */
    private List<RoomNode> rooms;
    private Context context4;
    private int sectionType;
    private SnsManager imageLoader;
    private int sectionId;
    /**
     * Set by loadRooms and loadRecommendRooms when they send a request, and cleared by
     * appendItems; setPaused lets callers change it too.
     */
    private boolean paused = false;
    /**
     * Size of the last requested page. appendItems takes a page at least this big as a sign that
     * more data exists.
     */
    private int pageSize;
    private boolean cacheEnabled = true;
    private CataCdnType.CdnState dataSource = CataCdnType.CdnState.API;

    public SectionRoomAdapter(Context context, List<RoomNode> rooms, int sectionType,
                               CataCdnType.CdnState dataSource, boolean cacheEnabled, int sectionId) {
        super(context);
        this.context4 = context;
        this.rooms = rooms;
        this.sectionType = sectionType;
        this.cacheEnabled = cacheEnabled;
        this.dataSource = dataSource;
        imageLoader = new SnsManager();
        this.sectionId = sectionId;
        // 42 turns on room mode and 17 turns on recommend mode. Room mode only changes the
        // first-row margin; recommend mode also switches to the recommend request.
        if (this.sectionType == 42) {
            isRoomMode = true;
        } else if (this.sectionType == 17) {
            isRecommend = true;
        } else {
            isRoomMode = false;
            isRecommend = false;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 7 rooms with more data give count 5, so row 4 is the loader and rows 0 to 3
        // are normal.
        if (position == count - 1 && hasMoreData) {
            return itemViewTypeLoadMore;
        }
        return itemViewTypeNormal;
    }

    @Override
    protected int[] getItemViewTypes() {
        // Lists only the normal type; getView builds the loader row itself when the base call
        // returns null.
        return new int[]{itemViewTypeNormal};
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        // Row r shows rooms 2r and 2r+1. For example, row 3 shows rooms 6 and 7, and the right
        // slot is null when there is no room 7.
        position = position * 2;
        return position < this.rooms.size() ? this.rooms.get(position) : null;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        position = position * 2;
        return position + 1 < this.rooms.size() ? this.rooms.get(position + 1) : null;
    }

    /**
     * 显示直播间，每行两个item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view from the base adapter is returned as is; only a null result falls through to the
        // loader row handling below.
        View itemView = super.getView(position, convertView, parent);
        if (itemView != null) {
            return itemView;
        }
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case itemViewTypeLoadMore:
                   view = LayoutInflater.from(context4).inflate(R.layout.kk_room_list_loadmore, parent, false);
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.loading_more_progress);
                    holder.infoText = (TextView) view.findViewById(R.id.loading_more_info);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Progress and info start hidden on every bind, so a recycled loader row shows them only
        // when the non-recommend branch below turns them back on.
        if (holder.progressBar != null && holder.infoText != null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.GONE);
        }
        // With no rooms loaded yet, no further page is requested from here.
        if (position > rooms.size() || rooms.size() == 0) {
            return view;
        }
        // Drawing the loader row starts the next page load at offset rooms.size(); no request is
        // sent while the previous one is still pending.
        if (getItemViewType(position) == itemViewTypeLoadMore) {
            // Recommend mode requests the next page but leaves the progress and info views hidden.
            if(isRecommend)
            {
                if (!paused) {
                    loadRecommendRooms();
                }
            }
            else {
                if (!paused) {
                    // The next page starts at the current room count; for example, with 40 rooms
                    // it asks for rooms 40 to 59.
                    loadRooms(sectionType, rooms.size(), 20, dataSource);
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.infoText.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    protected void applyRowMargins(int position, View view, View leftView, View rightView) {
        if (leftView != null && rightView != null) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rightView.getLayoutParams();
            if (position == 0) //first row
            {
                if (params1 != null && params2 != null) {
                    if (isRecommend||isRoomMode) {
                        params1.topMargin = CommonUtils.dpToPx(context4, 11.0f);
                        params2.topMargin = CommonUtils.dpToPx(context4, 11.0f);
                    } else {
                        params1.topMargin = CommonUtils.dpToPx(context4, 7.0f);
                        params2.topMargin = CommonUtils.dpToPx(context4, 7.0f);
                    }
                    leftView.setLayoutParams(params1);
                    rightView.setLayoutParams(params2);
                }
            } else {
                if (params1 != null && params1.topMargin != CommonUtils.dpToPx(context4, 3.0f)) {
                    params1.topMargin = CommonUtils.dpToPx(context4, 3.0f);
                    params2.topMargin = CommonUtils.dpToPx(context4, 3.0f);
                    leftView.setLayoutParams(params1);
                    rightView.setLayoutParams(params2);
                }
            }
        }
    }

    class ViewHolder {
        ProgressBar progressBar;
        TextView infoText;
    }

    // 初始化加载数据
    public void reload() {
        // Empties the rooms and requests from offset 0 whether or not a request is already
        // pending.
        rooms.clear();
        if (isRecommend) {
            loadRecommendRooms();//默认加载推荐数据
        } else {
            loadRooms(sectionType, 0, 20, dataSource);  //第一次加载默认加载20个
        }
    }

    // 加载更多数据
    public void appendItems(List<RoomNode> items) {
        // Clears paused before the null check, so even a null page lets the loader row request
        // again.
        setPaused(false);
        if (items != null) {
            // Before any load, pageSize is 0, so every page counts as full. With pageSize 20, a
            // page of 20 keeps the loader row and a page of 12 drops it.
            if (items.size() >= this.pageSize)
            {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
            rooms.addAll(items);
            if (hasMoreData) {
                // For example, 45 rooms with more data give ceil(22.5) = 23 room rows plus 1
                // loader row, so 24 rows.
                count = (int) Math.ceil(rooms.size() / 2.0f) + 1;
            } else {
                count = (int) Math.ceil(rooms.size() / 2.0f);
            }
            notifyDataSetChanged();
        }
    }

    // 加载新数据
    private void loadRooms(int sectionType, int from, int pageSize, CataCdnType.CdnState cdnState) {
        // Marks a request as pending and records the page size before the request is queued on the
        // same manager used for images.
        setPaused(true);
        this.pageSize = pageSize;
        PageResult request = HttpManager.getInstance().createRoomEnterWithSettingsRequest(sectionType, from, pageSize, false,cdnState,cacheEnabled);
        imageLoader.addTask(request);
    }

    // 加载推荐数据
    private void loadRecommendRooms() {
        setPaused(true);
        this.pageSize = 20;
        // Recommend pages always use section 17, size 20, and the current room count as offset.
        PageResult request = HttpManager.getInstance().createLiveRoomListRequest(17, rooms.size(), 20);
        imageLoader.addTask(request);
    }

    /**
     * Calls cancelAll on the manager that also received the page requests from loadRooms and
     * loadRecommendRooms.
     */
    public void destroyImageCache()
    {
        LogUtils2.info("SectionRoomAdapter","section destory imagecache");
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }
    }
}
