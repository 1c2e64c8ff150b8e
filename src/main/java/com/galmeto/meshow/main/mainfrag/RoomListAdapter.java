/*
 * Drives the room list from a list of column items ordered by sort index: an ad banner, a pinned
 * section header with a sort selector, rows of two rooms, and one footer that loads more, marks
 * the end or shows a load failure. addAdData, addSection, addRoomList and addLoadMoreItem each
 * replace the items of their own kind, refresh the cached count and call notifyDataSetChanged,
 * which bubble-sorts the columns before the list redraws. getView lets the base class supply a
 * view first and builds the other types itself. The sort popup, its option listeners and
 * MessageHandler share sortType, popupWindow and the option views, and the redraws after the popup
 * is shown or dismissed update the section's arrow and label.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter
 */
public class RoomListAdapter extends RoomListAdapter2 implements AdapterLifecycle, PinnedSectionListView.PinnedSectionAdapter {
    final String tag = RoomListAdapter.class.getSimpleName();
    /**
     * Host callback for sort changes and load-more requests; while it is null, neither is sent.
     */
    RoomListHost.RoomListListener listener2;
    /**
     * Pages for the ad pager, refilled whenever an ad row is inflated; AdPagerAdapter serves them
     * by page index modulo adCount.
     */
    private List<View> adViews;
    private AdPagerAdapter adAdapter;
    /**
     * Size of adViews, set in getView; with two ads it is 4, because getView doubles the list.
     */
    private int adCount = 0;
    // 栏目类型: 0 广告, 1 section, 2 房间行, 3 加载更多, 4 底部, 5 加载失败
    ArrayList<CataCdnType> columns;
    // 排序方式: 1 = pop, 3 = lv, 4 = soon
    int sortType = 1;
    /**
     * Created by the first showSortPopup call and reused after that; the sort listeners dismiss
     * it, and getView reads isShowing to choose the section arrow.
     */
    PopupWindow popupWindow;
    /**
     * Inflated once in showSortPopup; the three option text views below are found inside it.
     */
    private View popupContent;
    private TextView popTextView;
    private TextView lvTextView;
    private TextView soonTextView;
    /**
     * Total passed to addRoomList; while it exceeds roomList.size(), the footer is the load-more
     * row, and binding that row asks the host for more rooms.
     */
    private int totalRooms = 0;
    private ArrayList<RoomNode> roomList;
    /**
     * True while bindSectionView holds a pinned section view; the sort listeners use it to choose
     * the onSortChanged argument.
     */
    boolean sectionVisible = false;
    MessageHandler mHandler = new MessageHandler(this);
    Context context;
    /**
     * Cached columns.size(), refreshed after each change to columns and returned by getCount.
     */
    private int mCount;

    private PinnedSectionListView lvHot;

    /**
     * listView is kept as the anchor for the popup when it is shown at its fixed position.
     */
    public RoomListAdapter(Context context, PinnedSectionListView listView) {
        super(context);
        this.context = context;
        lvHot = listView;
        initLists();
    }

    private void initLists() {
        adViews = new ArrayList<View>();
        columns = new ArrayList<CataCdnType>();
        roomList = new ArrayList<RoomNode>();
        mCount = columns.size();
    }

    public void setOnRoomClickListener(RoomListHost.RoomListListener listener) {
        this.listener2 = listener;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Drops any footer (types 3, 4 and 5) and adds a type 5 footer, which getView draws with the
     * load-failed text.
     */
    public void addLoadMoreItem() {
        removeItemsOfType(5);
        removeItemsOfType(3);
        removeItemsOfType(4);
        CataCdnType item = new CataCdnType();
        item.setItemType(5);
        item.setSortIndex(5);
        columns.add(item);
        mCount = columns.size();
        notifyDataSetChanged();
    }

    public void addAdData(ArrayList<BannerInfo> adList) {
        if (null == adList || 0 == adList.size()) {
            LogUtils2.info(tag, "append AdData is null ");
            return;
        }
        LogUtils2.info(tag, "append AdData for adapter ,size = " + adList.size());
        // Removing first keeps a single ad column; the banner list itself is stored as the column
        // data and read back in getView.
        removeItemsOfType(0);
        CataCdnType item = new CataCdnType();
        item.setItemType(0);
        item.setSortIndex(0);
        item.setData(adList);
        columns.add(item);
        LogUtils2.info(tag, "append AdData for adapter ,add ok ");
        mCount = columns.size();
        notifyDataSetChanged();
    }

    public void addSection() {
        // Replacing the section instead of adding one keeps a single section column.
        removeItemsOfType(1);
        CataCdnType item = new CataCdnType();
        item.setItemType(1);
        item.setSortIndex(1);
        columns.add(item);
        LogUtils2.info(tag, "append Section for adapter ,add ok ");
        mCount = columns.size();
        notifyDataSetChanged();
    }

    /**
     * An empty list is ignored. Each call replaces roomList with the given rooms; it does not
     * append to it.
     */
    public void addRoomList(int totalCount, ArrayList<RoomNode> rooms) {
        if (null == rooms || 0 >= rooms.size()) {
            LogUtils2.info(tag, "append RoomList is null ");
            return;
        }
        LogUtils2.info(tag, "append RoomList for adapter ,size = " + rooms.size() + "  total = " + totalCount);
        totalRooms = totalCount;
        roomList.clear();
        roomList.addAll(rooms);

        // Old rows are removed before the new ones are added, so rows from different calls never
        // mix.
        removeItemsOfType(2);

        int roomSize = roomList.size();
        // Rooms are paired into two-column rows; an odd last room gets a row of its own (the row
        // leaves its right cell empty). For example, 7 rooms give 4 rows.
        int count = (roomSize + 1) / 2;
        for (int i = 0; i < count; i++) {
            RoomNode room1 = roomList.get(i * 2);
            // Each room's fansCount is overwritten with its index in roomList: 0, 1, 2 and so on.
            room1.fansCount = i * 2;
            List<RoomNode> rowRooms = new ArrayList<RoomNode>(2);
            rowRooms.add(room1);
            // A second room exists only if index 2i+1 is in range: with 7 rooms, row 2 takes rooms
            // 4 and 5, but row 3 fails 8 <= 7 and holds only room 6.
            if ((i + 1) * 2 <= roomList.size()) {
                RoomNode room2 = roomList.get(i * 2 + 1);
                room2.fansCount = i * 2 + 1;
                rowRooms.add(room2);
            }
            CataCdnType item = new CataCdnType();
            item.setItemType(2);
            item.setSortIndex(2);
            item.setData(rowRooms);
            columns.add(item);
        }
        // Old footers are removed before exactly one new footer is added, because the two
        // conditions below are complementary.
        removeItemsOfType(5);
        removeItemsOfType(3);
        removeItemsOfType(4);
        // When more rooms remain, for example 20 of 50, the load-more row is added; 50 of 50 gives
        // the bottom row instead.
        if (totalRooms > roomList.size()) {
            CataCdnType item = new CataCdnType();
            item.setItemType(3);
            item.setSortIndex(3);
            columns.add(item);
        }
        if (totalRooms <= roomList.size()) {
            CataCdnType item = new CataCdnType();
            item.setItemType(4);
            item.setSortIndex(4);
            columns.add(item);
        }
        mCount = columns.size();
        notifyDataSetChanged();
    }

    /**
     * Pager over adViews that, with more than one ad, reports Integer.MAX_VALUE pages, so swiping
     * practically never reaches an end; every page index maps back to one of the few shared views.
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(View container, int position) {
            if (0 == adCount) {
                return null;
            }
            // Page 301 with 3 ads uses view 1.
            if (adCount > 0) {
                position = position % adCount;
            } else {
                position = 0;
            }
            try {
                ((ViewPager) container).removeView(adViews.get(position));
                ImageView adView = (ImageView) adViews.get(position);
                ((ViewPager) container).addView(adView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Exactly one ad gives a single fixed page; any other count, including 0, gives
            // Integer.MAX_VALUE pages.
            return (adCount != 1) ? (Integer.MAX_VALUE) : 1;
        }

        /**
         * Views are never detached here; instantiateItem moves them to their new position instead.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }


    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private View.OnClickListener clickListener;

    /**
     * Only the fields for the inflated row type are filled and the rest stay null, which the
     * footer reset in getView relies on.
     */
    class ViewHolder {
        //广告
        RelativeLayout adRoot;
        View adView;
        CustomViewPager viewPager;
        CustomIndicator adIndicator;
        RelativeLayout divider;
        //section
        View sectionArea;
        ImageView sectionIcon;
        TextView sectionName;
        TextView sectionAction;
        ImageView sectionActionIcon;
        //加载更多
        ProgressBar moreProgress;
        TextView moreInfo;
        //加载失败
        ProgressBar bottomProgress;
        TextView bottomInfo;

    }

    @Override
    public int getCount() {
        if (columns == null) {
            return 0;
        }
        return mCount;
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
    public int getViewTypeCount() {
        // Six types, 0 to 5, match the column item types.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // With no columns, every position reports type 0.
        if (columns != null && 0 != columns.size()) {
            type = columns.get(position).getItemType();
        } else {
            LogUtils2.error(tag, "getItemViewType position = " + position + ", mColumnList is null!!!");
        }
        return type;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    //Adapter2 implement
    @Override
    protected int[] getItemViewTypes() {
        // Only type 2, the two-room rows built in addRoomList, is listed for the base class.
        return new int[]{2};
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        if (position < columns.size()) {
            // The cast holds for rows because addRoomList stores an ArrayList of one or two rooms
            // as their data.
            ArrayList<RoomNode> list = (ArrayList<RoomNode>) columns.get(position).getData();
            if (list.size() >= 1) {
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        if (position < columns.size()) {
            ArrayList<RoomNode> list = (ArrayList<RoomNode>) columns.get(position).getData();
            // A single-room row, such as the last row of 7 rooms, has no right item.
            if (list.size() == 2) {
                return list.get(1);
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the base class is returned as it is; otherwise this method builds
        // the view for the remaining types.
        View rowView = super.getView(position, convertView, parent);
        if (null != rowView) {
            return rowView;
        }

        ViewHolder holder;
        int type = getItemViewType(position);
        LogUtils2.info(tag, "getView position=" + position + ",itemType=" + type + ",mCount = " + mCount + " mColumnList.size() = " + columns.size());
        // Views are inflated, and ad rows fully set up, only when nothing is recycled; a recycled
        // view reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_liveroom_viewpager, parent, false);
                    holder.adRoot = (RelativeLayout) convertView.findViewById(R.id.live_room_viewpager_root);
                    holder.adView = convertView.findViewById(R.id.ad_view);
                    holder.viewPager = (CustomViewPager) convertView.findViewById(R.id.view_flipper);
                    holder.adIndicator = (CustomIndicator) convertView.findViewById(R.id.indicator);
                    holder.divider = (RelativeLayout) convertView.findViewById(R.id.line);
                    // The ad area stays hidden until a non-empty list is found, and adViews is
                    // cleared before it is rebuilt.
                    holder.adRoot.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.viewPager.setOnClickListener(clickListener);
                    adViews.clear();
                    ArrayList<BannerInfo> adList = null;
                    // Ad data must be an ArrayList of banners, as addAdData stores it; anything
                    // else leaves the ad area hidden.
                    if (columns.size() > 0 && columns.get(position) != null && columns.get(position).getData() != null &&
                            columns.get(position).getData() instanceof ArrayList) {
                        adList = (ArrayList<BannerInfo>) columns.get(position).getData();
                    }
                    if (adList == null) {
                        LogUtils2.error(tag, "getView ColumnItem.ITEM_TYPE_ADVIEW  mADList is null!!!");
                        break;
                    }

                    // This local count is the list size before any doubling; the field is set from
                    // the list afterwards.
                    int adCount = adList.size();
                    if (0 < adCount) {
                        holder.adRoot.setVisibility(View.VISIBLE);
                    } else {
                        holder.adRoot.setVisibility(View.GONE);
                    }

                    if (adCount == 1) {
                        holder.adIndicator.setCount(1);
                        holder.adIndicator.setVisibility(View.GONE);
                    } else if (adCount == 2) {
                        // With two ads, the pages on both sides of the current one would need the
                        // same view; doubling to four (A, B, A, B) keeps the neighbours distinct
                        // while the indicator still shows two dots.
                        adList.add(adList.get(0));
                        adList.add(adList.get(1));
                        holder.adIndicator.setCount(2);
                        holder.adIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.adIndicator.setCount(adList.size());
                        holder.adIndicator.setVisibility(View.VISIBLE);
                    }
                    // This is 4 after doubling, and the plain ad count otherwise.
                    this.adCount = adList.size();

                    int adWidth = AppStorage.baseWidth;
                    // Banner height keeps a 720:190 ratio: a width of 1080 px gives 285 px, with
                    // integer division.
                    int adHeight = (adWidth * 190) / 720;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.adView.getLayoutParams();
                    params.height = adHeight;
                    params.width = adWidth;
                    holder.adView.setLayoutParams(params);
                    holder.adView.setVisibility(View.VISIBLE);
                    // Each ad gets its own image view, whose tags carry the BannerInfo and its
                    // activity id for clickListener.
                    for (int i = 0; i < this.adCount; i++) {
                        ImageView adView = new ImageView(context);
                        adView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
                        adView.setScaleType(ImageView.ScaleType.FIT_XY);
                        adView.setBackgroundColor(context.getResources().getColor(R.color.kk_ad_bg));
                        String adUrl = adList.get(i).imageUrl;
                        Glide.with(context).load(adUrl).asBitmap().override(AppStorage.baseWidth, (adWidth * 190) / 720).into(adView);
                        adView.setTag(adList.get(i));
                        adView.setTag(R.string.room_acty_tag, Integer.valueOf((int) adList.get(i).activityId));
                        adView.setOnClickListener(clickListener);
                        adViews.add(adView);
                    }
                    // One pager adapter is shared by every ad row and reads adViews and adCount
                    // from this adapter.
                    if (adAdapter == null) {
                        adAdapter = new AdPagerAdapter();
                    }
                    holder.viewPager.setAdapter(adAdapter);
                    // PagerPageChangeListener finds the indicator through this tag.
                    holder.viewPager.setTag(holder.adIndicator);
                    holder.viewPager.setCustomPageChangeListener(new PagerPageChangeListener(this));
                    // Starting at adCount*100 leaves room to swipe backwards; with 3 ads, item 300
                    // maps to view 0, the first ad.
                    holder.viewPager.setCurrentItem(this.adCount * 100);
                    holder.viewPager.setViewCount(this.adCount);
                    holder.viewPager.setAutoStartSwitch(true);
                    break;
                }
                // Load-more (type 3) and failed (type 5) rows share one layout but fill different
                // holder fields.
                case 3: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, parent, false);
                    holder.moreProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                    holder.moreInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                    break;
                }
                case 5: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, parent, false);
                    holder.bottomProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                    holder.bottomInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                    break;
                }
                case 1: {
                    convertView = inflater.inflate(R.layout.kk_section_layout, parent, false);
                    holder.sectionArea = convertView.findViewById(R.id.section_click_area);
                    holder.sectionName = (TextView) convertView.findViewById(R.id.section_name);
                    holder.sectionIcon = (ImageView) convertView.findViewById(R.id.section_icon);
                    holder.sectionAction = (TextView) convertView.findViewById(R.id.section_action);
                    holder.sectionActionIcon = (ImageView) convertView.findViewById(R.id.section_action_img);

                    break;
                }
                // The bottom row needs no binding, so its holder stays empty.
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_hot_bottom, parent, false);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only load-more holders have these fields; they are hidden here and shown again in the
        // type 3 case.
        if (holder.moreProgress != null && holder.moreInfo != null) {
            holder.moreProgress.setVisibility(View.GONE);
            holder.moreInfo.setVisibility(View.GONE);
        }
        switch (type) {
            case 1:
                holder.sectionName.setText(R.string.kk_hot_living);
                holder.sectionIcon.setImageResource(R.drawable.kk_section_icon_live);
                // The arrow points up while the popup is showing; the redraws posted after it is
                // shown and when it is dismissed keep the arrow current.
                if (null != popupWindow && popupWindow.isShowing()) {
                    holder.sectionActionIcon.setImageResource(R.drawable.kk_section_arrow_up);
                } else {
                    holder.sectionActionIcon.setImageResource(R.drawable.kk_section_arrow_down);
                }

                // Types 2 and 1, and any value not listed, all show the pop label.
                if (sortType == 2) {
                    holder.sectionAction.setText(R.string.kk_hot_pop);
                } else if (sortType == 3) {
                    holder.sectionAction.setText(R.string.kk_hot_lv);
                } else if (sortType == 4) {
                    holder.sectionAction.setText(R.string.kk_hot_soon);
                } else if (sortType == 1) {
                    holder.sectionAction.setText(R.string.kk_hot_pop);
                } else {
                    holder.sectionAction.setText(R.string.kk_hot_pop);
                }

                // A new listener is set on each bind; tapping it opens the popup as a dropdown
                // under this row.
                holder.sectionArea.setOnClickListener(new SectionClickListener2(this));
                break;
            case 3:
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.moreInfo.setVisibility(View.VISIBLE);
                holder.moreInfo.setText(R.string.kk_loading);
                // Each bind of this row while rooms remain asks the host for more and passes
                // roomList.size(), for example 20 after 20 rooms.
                if (null != listener2 && roomList.size() < totalRooms) {
                    LogUtils2.verbose(tag, "ColumnItem.HotType.TYPE_MORE");
                    listener2.onLoadMore(roomList.size());
                }
                break;
            case 5:
                // The failed footer shows its text without a spinner.
                holder.bottomProgress.setVisibility(View.GONE);
                holder.bottomInfo.setVisibility(View.VISIBLE);
                holder.bottomInfo.setText(R.string.kk_load_failed);
                break;
        }

        return convertView;
    }

    @Override
    protected void applyRowMargins(int position, View leftItem, View rightItem, View row) {

    }

    /**
     * When isFixed is true, the popup goes to a fixed spot at the top right of the list, as used
     * from the pinned header; when it is false, the popup drops down below the tapped view.
     */
    void showSortPopup(View view, boolean isFixed) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content and its three option views are inflated once and kept.
        if (null == popupContent) {
            //使用.xml文件的方法获取view
            popupContent = layoutInflater.inflate(
                    R.layout.kk_hot_sequence_popwindow, null);
            popTextView = (TextView) popupContent.findViewById(R.id.pop_tv);
            lvTextView = (TextView) popupContent.findViewById(R.id.lv_tv);
            soonTextView = (TextView) popupContent.findViewById(R.id.soon_tv);
        }
        // All options are reset to gray; message 1, handled later through the handler, then
        // colours the current sort.
        popTextView.setTextColor(context.getResources().getColor(R.color.kk_props_text_gray));
        lvTextView.setTextColor(context.getResources().getColor(R.color.kk_props_text_gray));
        soonTextView.setTextColor(context.getResources().getColor(R.color.kk_props_text_gray));
        mHandler.sendEmptyMessage(1);

        // New listeners are attached on each call; each one sets its sort, redraws and dismisses
        // the popup.
        popTextView.setOnClickListener(new PopularSortClickListener(this));
        lvTextView.setOnClickListener(new LvSortClickListener(this));
        soonTextView.setOnClickListener(new SoonSortClickListener(this));



        // The window is built once, and the same dismiss listener and interceptor serve every
        // showing.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A background is set along with outside touch, so that taps outside the popup close
            // it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchInterceptor(new PopupTouchListener(this));
            //添加pop窗口关闭事件
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }

        // A second call while the popup is showing only refreshes the option colours.
        if (!popupWindow.isShowing()) {
            if (isFixed) {
                // Offsets are scaled term by term: with scaleFactor 2 and a 50 px status bar, x is
                // 40 and y is 78 + 88 + 50 - 20 = 196.
                popupWindow.showAtLocation(lvHot, Gravity.TOP | Gravity.RIGHT,
                        (int) (20 * AppStorage.scaleFactor),
                        (int) (39 * AppStorage.scaleFactor)
                                + (int) (44 * AppStorage.scaleFactor)
                                + CommonUtils.getStatusBarHeightOrDefault(context)
                                + (int) (-10 * AppStorage.scaleFactor));
            } else {
                popupWindow.showAsDropDown(view, (int) (-20 * AppStorage.scaleFactor),
                        (int) (-10 * AppStorage.scaleFactor));
            }
            // Redraws the list so that the section arrow turns up.
            mHandler.sendEmptyMessage(2);
        }
    }


    /**
     * Runs the UI updates posted by showSortPopup and the dismiss listener: message 1 colours the
     * chosen option and message 2 redraws the list.
     */
    class MessageHandler extends Handler {
        private WeakReference<RoomListAdapter> mRef;

        public MessageHandler(RoomListAdapter adapter) {
            mRef = new WeakReference<RoomListAdapter>(adapter);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages are dropped once the weak reference no longer holds the adapter.
            final RoomListAdapter adapter = mRef.get();
            if (adapter != null) {
                switch (msg.what) {
                    case 1:
                        // sortType 2, or any other value, leaves every option gray.
                        if (sortType == 1) {
                            popTextView.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
                        } else if (sortType == 3) {
                            lvTextView.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
                        } else if (sortType == 4) {
                            soonTextView.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
                        }
                        break;
                    case 2:
                        notifyDataSetChanged();
                        break;
                }
            }
        }
    }


    /**
     * Removes every column whose sort index equals type; every column this adapter creates has a
     * sort index equal to its item type.
     */
    private void removeItemsOfType(int type) {
        synchronized (this) {
            for (int i = 0; i < columns.size(); ) {
                CataCdnType column = columns.get(i);
                if (column.getSortIndex() == type) {
                    // Removal shifts the next item into index i, so i advances only when nothing
                    // is removed.
                    columns.remove(column);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Bubble sort by sort index in ascending order; the strict comparison keeps equal items, such
     * as room rows, in the order they were added.
     */
    private void sortColumns(List<CataCdnType> columns) {
        if (columns != null) {
            boolean isSwap = true;
            //对数组中的所有元素进行循环
            for (int i = 1; i < columns.size() && isSwap; i++) {
                // A pass without swaps means the list is sorted, which ends the loop early.
                isSwap = false;
                // After pass i the last i items are in place, so they are not compared again.
                for (int j = 0; j < columns.size() - i; j++) {
                    //前一个元素的顺序值大于后一个时交换位置
                    if (columns.get(j).getSortIndex() > columns.get(j + 1).getSortIndex()) {
                        CataCdnType temp = columns.get(j);
                        columns.set(j, columns.get(j + 1));
                        columns.set(j + 1, temp);
                        isSwap = true;
                    }
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // 按顺序值排序后再刷新
        sortColumns(columns);
        super.notifyDataSetChanged();
    }

    //section adapter api
    @Override
    public int getHeaderCount() {
        return 0;
    }


    @Override
    public boolean isSectionType(int itemType) {
        // Only the section row, type 1, is pinned.
        if (itemType == 1) {
            return true;
        }
        return false;
    }

    View sectionView;

    View sectionClickArea;

    /**
     * Called with the pinned header view or with null; a non-null view gets a click listener that
     * opens the popup at its fixed position.
     */
    @Override
    public void bindSectionView(View view) {
        if (null != view) {
            sectionVisible = true;
            sectionView = view;
            LogUtils2.verbose(tag, "getBottom = " + sectionView.getBottom() + " getTop() = " + sectionView.getTop()
                    + "  getHeight = " + sectionView.getHeight() + "  getY() = " + sectionView.getY());
            sectionClickArea = sectionView.findViewById(R.id.section_click_area);
            sectionClickArea.setOnClickListener(new SectionAreaClickListener(this));
        } else {
            sectionVisible = false;
        }
    }
}
