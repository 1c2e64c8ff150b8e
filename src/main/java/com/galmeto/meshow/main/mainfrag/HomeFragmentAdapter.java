/*
 * Builds the home screen's sectioned list by turning callbacks for followed anchors, themed rooms,
 * recommendations, banners, weekly gift stars and city rooms into CataCdnType rows, all kept in
 * one list. Each callback first removes every row whose sort order equals its section number (0 to
 * 5). It then appends fresh header, content and spacer rows and calls notifyDataSetChanged, which
 * re-sorts the list by sort order before refreshing. getView first asks the parent class for a
 * view, and getItemViewTypes, getLeftItem and getRightItem expose the two-column room rows to it.
 * Nested adapters drive the looping banner pager and the horizontal strip of followed anchors, and
 * HomeListener declares the actions the screen can report.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.galmeto.meshow.widget.HomeHorizontalListView;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every entry in items carries a viewType and a sortOrder. The view types are 0 anchors, 1, 2 and
 * 5 room pairs, 3 banners, 4 rank, 6 bottom padding, 7 header and 8 spacer. The sortOrder names
 * the section, so a section's rows end up grouped after sorting.
 */
public class HomeFragmentAdapter extends RoomListAdapter2 implements RoomDataListener, PinnedSectionListView.PinnedSectionAdapter {

    private static final String TAG = HomeFragmentAdapter.class.getSimpleName();
    /**
     * Holds only the most recently created strip adapter. getView's case 0 replaces it on each
     * fresh inflate, and the binding step updates whichever instance is stored here.
     */
    private AnchorAdapter anchorAdapter;
    /**
     * Holds the banner ImageViews shared between getView and AdPagerAdapter. getView refills the
     * list on each banner build, and AdPagerAdapter attaches the views by page position modulo
     * adCount.
     */
    private List<View> adViews;
    /**
     * Seeded with the bottom-padding row. removeSection is only called with section numbers 0 to
     * 5, so that row stays, and with sort order 6 it is sorted last.
     */
    private List<CataCdnType> items = new ArrayList<CataCdnType>();
    /**
     * Number of banner views in the current pager, set while the banner row is built.
     * AdPagerAdapter reads it for its page count and for position wrapping, and a value of 0 makes
     * instantiateItem return null.
     */
    int adCount = 0;
    /**
     * Receiver of home-screen actions, replaced whenever setListener is called.
     */
    HomeListener listener3;

    public void setListener(HomeListener listener) {
        this.listener3 = listener;
    }

    public HomeFragmentAdapter(Context context) {
        super(context);
        // 底部留白: viewType 与排序都为 6
        CataCdnType mBottompadding = new CataCdnType();
        mBottompadding.setViewType(6);
        mBottompadding.setSortOrder(6);
        items.add(mBottompadding);
    }

    /**
     * @param list 关注的主播
     */
    @Override
    public void onRelativeRooms(int total, List<RoomNode> list) {
        // A null or empty list removes section 0 and adds nothing, so the followed-anchor row
        // disappears.
        if (list != null && list.size() != 0) {
            // Old rows are dropped first, so at most one anchor row exists whatever the order of
            // callbacks.
            removeSection(0);
            CataCdnType mItem = new CataCdnType();
            mItem.setViewType(0);
            mItem.setSortOrder(0);
            // The total is kept as the row value. getView casts it to int and shows the strip only
            // when it is above zero.
            mItem.setValue(total);
            //写入前面五个
            for (int i = 0; i < list.size(); i++) {
                if (i < 5) { // 前五个添加单独的enterfrom
                    list.get(i).enterFrom = "kktv.Home.MyAnchor";
                }
            }
            // The row keeps the caller's list object, so the enterFrom values set above travel
            // with it.
            mItem.setData(list);
            items.add(mItem);
            notifyDataSetChanged();
        } else {
            removeSection(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDreamRooms(List<RoomNode> list, String tag, int source) {
        // Section 1 is a header (viewType 7) holding the source id and tag for its click handler,
        // followed by pair rows of viewType 1 and then a spacer.
        if (list != null && list.size() != 0) {
            removeSection(1);
            CataCdnType mDreamHeader = new CataCdnType();
            mDreamHeader.setViewType(7);
            mDreamHeader.setSortOrder(1);
            mDreamHeader.setSourceId(source);
            mDreamHeader.setTitle(tag);
            items.add(mDreamHeader);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).fansCount = i; //设置位置，用作两列布局
                // vipLevel and enterFrom are reused here to carry the source number and an entry
                // tag. For example, source 3 gives "kktv.Home." plus the version name plus ".3".
                list.get(i).vipLevel = source;
                list.get(i).enterFrom = "kktv.Home." + CommonUtils.getVersionName(KKCommonApplication.getInstance()) + "." + source;
            }
            // Rounding up keeps the last node when the count is odd. For example, 7 nodes
            // give 4 rows, and node 6 is shown alone.
            int rows = (list.size() + 1) / 2;
            for (int i = 0; i < rows; i++) {
                // A full pair exists only when the second index is in range. Otherwise the
                // single-node branch below is used.
                if (i * 2 + 1 <= list.size() - 1) {
                    RoomNode mFirstNode = list.get(i * 2);
                    RoomNode mSecondNode = list.get(i * 2 + 1);
                    List<RoomNode> mItem = new ArrayList<>(2);
                    mItem.add(mFirstNode);
                    mItem.add(mSecondNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(1);
                    mRoomItem.setSortOrder(1);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                } else {
                    RoomNode mFirstNode = list.get(i * 2);
                    List<RoomNode> mItem = new ArrayList<>(1);
                    mItem.add(mFirstNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(1);
                    mRoomItem.setSortOrder(1);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                }
            }
            // The spacer shares sort order 1 and is appended after the rows. The sort is stable,
            // so the spacer stays below them.
            addSectionSpacer(items, 1);
            notifyDataSetChanged();
        } else {
            removeSection(1);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onRecommendRooms(int total, List<RoomNode> list) {
        // Section 2 is rebuilt the same way as the themed section, but with no spacer row.
        if (list != null && list.size() != 0) {
            removeSection(2);
            CataCdnType mRecommendHeader = new CataCdnType();
            mRecommendHeader.setViewType(7);
            mRecommendHeader.setSortOrder(2);
            mRecommendHeader.setSourceId(16);
            // Source id 16 is written both to the header and to each node's vipLevel below.
            mRecommendHeader.setTitle(context.getString(R.string.kk_recommend));
            items.add(mRecommendHeader);

            for (int i = 0; i < list.size(); i++) {
                // Nodes 0 to 7 get the algorithm tag and the rest get the family tag. For 10
                // nodes, nodes 8 and 9 are family entries, and the list makes 5 rows.
                if (i < 8) {
                    list.get(i).enterFrom = "kktv.Home.Rec.AlgorithmRec"; // 前面八个算法推荐
                } else {
                    list.get(i).enterFrom = "kktv.Home.Rec.FamilyRec"; // 后面的家族推荐
                }
                list.get(i).vipLevel = 16;
                list.get(i).fansCount = i;
            }
            // The same pairing rule applies here: with an odd count, the last node gets its own row.
            int rows = (list.size() + 1) / 2;
            for (int i = 0; i < rows; i++) {
                if (i * 2 + 1 <= list.size() - 1) {
                    RoomNode mFirstNode = list.get(i * 2);
                    RoomNode mSecondNode = list.get(i * 2 + 1);
                    List<RoomNode> mItem = new ArrayList<>(2);
                    mItem.add(mFirstNode);
                    mItem.add(mSecondNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(2);
                    mRoomItem.setSortOrder(2);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                } else {
                    RoomNode mFirstNode = list.get(i * 2);
                    List<RoomNode> mItem = new ArrayList<>(1);
                    mItem.add(mFirstNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(2);
                    mRoomItem.setSortOrder(2);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                }
            }
            notifyDataSetChanged();
        } else {
            removeSection(2);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a viewType 8 divider row tagged with the section number, so removeSection(index) clears
     * it together with the rest of that section.
     */
    private void addSectionSpacer(List<CataCdnType> items, int index) {
        CataCdnType mSpacer = new CataCdnType();
        mSpacer.setViewType(8);
        mSpacer.setSortOrder(index);
        items.add(mSpacer);
    }

    @Override
    public void onBanners(List<BannerInfo> list) {
        // All banners become a single row holding the whole list, and getView builds the pager
        // from it.
        if (list != null && list.size() != 0) {
            removeSection(3);
            CataCdnType bannerItem = new CataCdnType();
            bannerItem.setViewType(3);
            bannerItem.setSortOrder(3);
            // The row keeps the caller's list object, and getView appends to that list when it has
            // exactly two entries.
            bannerItem.setData(list);
            items.add(bannerItem);
            notifyDataSetChanged();
        } else {
            removeSection(3);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onWeekStars(int total, List<GiftStar> list) {
        // Section 4 is a header plus one rank row that holds at most three stars.
        if (list != null && list.size() != 0) {
            removeSection(4);
            CataCdnType moreHead = new CataCdnType();
            moreHead.setViewType(7);
            moreHead.setSortOrder(4);
            moreHead.setTitle(context.getString(R.string.column_rank));
            items.add(moreHead);
            CataCdnType starItem = new CataCdnType();
            starItem.setViewType(4);
            starItem.setSortOrder(4);
            // When there are more than three stars, for example 5, only indexes 0 to 2 are copied
            // into a new list for the row.
            if (list.size() > 3) {
                List<GiftStar> mStarList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    mStarList.add(list.get(i));
                }
                starItem.setData(mStarList);
                list.clear();
            } else {
                starItem.setData(list);
            }
            items.add(starItem);
            notifyDataSetChanged();
        } else {
            removeSection(4);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCities(List<RoomNode> list) {
        // Section 5 carries source id 42 in the header and in each node's vipLevel. fansCount is
        // the node's overall index, so row 2 holds nodes 4 and 5.
        if (list != null && list.size() != 0) {
            removeSection(5);
            CataCdnType cityHead = new CataCdnType();
            cityHead.setViewType(7);
            cityHead.setSortOrder(5);
            cityHead.setSourceId(42);
            cityHead.setTitle(context.getString(R.string.column_city));
            items.add(cityHead);

            // City rows use the same pairing, but here fansCount and tags are set inside the loop,
            // in both branches.
            int rows = (list.size() + 1) / 2;
            for (int i = 0; i < rows; i++) {
                if (i * 2 + 1 <= list.size() - 1) {
                    RoomNode mFirstNode = list.get(i * 2);
                    mFirstNode.fansCount = i * 2;
                    RoomNode mSecondNode = list.get(i * 2 + 1);
                    mSecondNode.fansCount = i * 2 + 1;
                    List<RoomNode> mItem = new ArrayList<>(2);
                    mFirstNode.enterFrom = "kktv.Home.TheCity";
                    mFirstNode.vipLevel = 42;
                    mSecondNode.enterFrom = "kktv.Home.TheCity";
                    mSecondNode.vipLevel = 42;
                    mItem.add(mFirstNode);
                    mItem.add(mSecondNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(5);
                    mRoomItem.setSortOrder(5);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                } else {
                    RoomNode mFirstNode = list.get(i * 2);
                    mFirstNode.fansCount = i * 2;
                    mFirstNode.enterFrom = "kktv.Home.TheCity";
                    mFirstNode.vipLevel = 42;
                    List<RoomNode> mItem = new ArrayList<>(1);
                    mItem.add(mFirstNode);
                    CataCdnType mRoomItem = new CataCdnType();
                    mRoomItem.setViewType(5);
                    mRoomItem.setSortOrder(5);
                    mRoomItem.setData(mItem);
                    items.add(mRoomItem);
                }
            }
            notifyDataSetChanged();
        } else {
            removeSection(5);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every row with the given sort order. i advances only when nothing was removed,
     * because removal shifts the next row into slot i. With rows [1, 1, 2] and index 1, both 1s go
     * and i ends at the 2.
     */
    private void removeSection(int index) {
        int i = 0;
        while (i < items.size()) {
            CataCdnType mItem = items.get(i);
            if (mItem.getSortOrder() == index) {
                items.remove(mItem);
            } else {
                i++;
            }
        }
    }

    /**
     * Bubble sort by sortOrder, ascending. Only a strict greater-than swaps, so rows with equal
     * sort order keep their insertion order, which keeps each header above its rows and the spacer
     * below them. isSwap ends the outer loop once a pass makes no swap.
     */
    private void sortItems(List<CataCdnType> items) {
        if (items != null) {
            boolean isSwap = true;
            for (int i = 1; i < items.size() && isSwap; i++) {
                isSwap = false;
                // After pass i the last i rows are already in place, so the inner loop stops at
                // size - i.
                for (int j = 0; j < items.size() - i; j++) {
                    CataCdnType mHigher = items.get(j);
                    if (mHigher.getSortOrder() > items.get(j + 1).getSortOrder()) {
                        CataCdnType mTemp = items.get(j);
                        items.set(j, items.get(j + 1));
                        items.set(j + 1, mTemp);

                        isSwap = true;
                    }
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        sortItems(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Covers view types 0 to 8.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end report the bottom-padding type 6.
        return position < items.size() ? items.get(position).getViewType() : 6;
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached through items rather than getItem, which returns null; every item id is
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent class gets the first chance. A non-null view from it is returned as is, and
        // none of the inflating or binding below runs.
        View view = super.getView(position, convertView, parent);
        if (view != null) { //调用提供的函数
            convertView = view;
        } else {
            int itemType = getItemViewType(position);
            ViewHolder holder = null;
            if (itemType == 3 && convertView != null) {
                ViewHolder recycled = (ViewHolder) convertView.getTag();
                // A recycled banner view is reused only if it was built for the same row object. A
                // new banners callback creates a new row, so the old pager is discarded and
                // rebuilt from scratch.
                if (recycled == null || position >= items.size() || recycled.adHolder.bannerItem != items.get(position)) {
                    convertView = null;
                }
            }
            // Views are inflated here only when there is no reusable one. Which holder fields are
            // filled depends on the type, and the view's tag holds the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (itemType) {
                    case 0: // 关注的主播
                        convertView = inflater.inflate(R.layout.kk_my_anchor_layout, parent, false);
                        holder.anchorHolder = holder.new AnchorListHolder();
                        holder.anchorHolder.listView = (HomeHorizontalListView) convertView.findViewById(R.id.horizontal_list);
                        // The row starts hidden and becomes visible only when a positive total is
                        // found, so an anchor row with total 0 takes no space.
                        convertView.setVisibility(View.GONE);
                        if (position < items.size()) {
                            CataCdnType mItem = items.get(position);
                            int total = (int) mItem.getValue();
                            if (total > 0) {
                                List<RoomNode> anchorList = (List<RoomNode>) mItem.getData();
                                // Each fresh inflate creates a new AnchorAdapter and stores it in
                                // the shared field, replacing any earlier one.
                                anchorAdapter = new AnchorAdapter(context);
                                holder.anchorHolder.listView.setAdapter(anchorAdapter);
                                // The strip is sized to the node count, while the adapter's column
                                // count and item width come from total.
                                holder.anchorHolder.listView.setCount(anchorList.size());
                                holder.anchorHolder.listView.setLimitCount(3);
                                anchorAdapter.updateAnchors(anchorList, total);
                                convertView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 6: // 底部留白
                        convertView = inflater.inflate(R.layout.kk_home_bottom, parent, false);
                        break;
                    case 4: // 周星榜
                        holder.rankHolder = holder.new RankHolder();
                        convertView = inflater.inflate(R.layout.kk_week_star_rank, parent, false);
                        holder.rankHolder.leftAvatar = (CircleImageView) convertView.findViewById(R.id.left_image);
                        holder.rankHolder.leftName = (TextView) convertView.findViewById(R.id.left_name);
                        holder.rankHolder.leftGiftIcon = (ImageView) convertView.findViewById(R.id.left_gift_icon);
                        holder.rankHolder.leftGiftName = (TextView) convertView.findViewById(R.id.left_gift_name);
                        holder.rankHolder.middleAvatar = (CircleImageView) convertView.findViewById(R.id.middle_image);
                        holder.rankHolder.middleName = (TextView) convertView.findViewById(R.id.middle_name);
                        holder.rankHolder.middleGiftIcon = (ImageView) convertView.findViewById(R.id.middle_gift_icon);
                        holder.rankHolder.middleGiftName = (TextView) convertView.findViewById(R.id.middle_gift_name);
                        holder.rankHolder.rightAvatar = (CircleImageView) convertView.findViewById(R.id.right_image);
                        holder.rankHolder.rightName = (TextView) convertView.findViewById(R.id.right_name);
                        holder.rankHolder.rightGiftIcon = (ImageView) convertView.findViewById(R.id.right_gift_icon);
                        holder.rankHolder.rightGiftName = (TextView) convertView.findViewById(R.id.right_gift_name);
                        holder.rankHolder.moreView = convertView.findViewById(R.id.more_rank);
                        break;
                    case 3: // 广告
                        holder.adHolder = holder.new AdHolder();
                        convertView = inflater.inflate(R.layout.kk_liveroom_viewpager, parent, false);
                        holder.adHolder.adView = convertView.findViewById(R.id.ad_view);
                        holder.adHolder.pager = (CustomViewPager) convertView.findViewById(R.id.view_flipper);
                        holder.adHolder.indicator = (CustomIndicator) convertView.findViewById(R.id.indicator);
                        holder.adHolder.line = (RelativeLayout) convertView.findViewById(com.galmeto.kkplugin.R.id.line);
                        holder.adHolder.lineUp = (RelativeLayout) convertView.findViewById(R.id.line_up);
                        holder.adHolder.line.setVisibility(View.VISIBLE);
                        holder.adHolder.lineUp.setVisibility(View.VISIBLE);
                        // adViews is created on first use and cleared here, so it only holds the
                        // views of the banner row being built.
                        if (adViews == null) {
                            adViews = new ArrayList<>();
                        }
                        adViews.clear();
                        if (position < items.size()) {
                            holder.adHolder.bannerItem = items.get(position);
                            ArrayList<BannerInfo> mADList = (ArrayList<BannerInfo>) items.get(position).getData();
                            if (mADList != null) {
                                // Exactly two banners are doubled in place to A, B, A, B. The
                                // pager adapter detaches and reattaches each view by index modulo
                                // adCount, so with two views the pages on both sides of the
                                // current one would map to the same view; four distinct views
                                // avoid that. Because the list itself grows, a later rebuild from
                                // the same row sees four entries and does not double again.
                                if (mADList.size() == 1) {
                                } else if (mADList.size() == 2) {
                                    mADList.add(mADList.get(0));
                                    mADList.add(mADList.get(1));
                                }
                                adCount = mADList.size();
                                // A single banner gets an indicator count of 0; otherwise the
                                // count equals adCount.
                                if (adCount == 1) {
                                    holder.adHolder.indicator.setCount(0);
                                } else {
                                    holder.adHolder.indicator.setCount(adCount);
                                }
                                int adWidth = AppStorage.baseWidth;
                                // The height keeps a 720:190 ratio. A base width of 1080 gives
                                // 1080 * 190 / 720 = 285.
                                int adHeight = adWidth * 190 / 720;
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.adHolder.adView.getLayoutParams();
                                lp.height = adHeight;
                                lp.width = adWidth;
                                holder.adHolder.adView.setLayoutParams(lp);
                                holder.adHolder.adView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < adCount; i++) {
                                    ImageView banner = new ImageView(context);
                                    banner.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
                                    banner.setScaleType(ImageView.ScaleType.FIT_XY);
                                    banner.setBackgroundColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_ad_bg));
                                    String mURL = mADList.get(i).imageUrl;
                                    // Bitmaps are requested at the same banner size the view is
                                    // given.
                                    Glide.with(context).load(mURL).asBitmap().override(AppStorage.baseWidth, AppStorage.baseWidth * 190 / 720).into(banner);
                                    final BannerInfo addate = mADList.get(i);
                                    // Each view gets its own listener, which holds the banner that
                                    // view shows.
                                    banner.setOnClickListener(new CardClickListener(this, addate));
                                    adViews.add(banner);
                                }
                                holder.adHolder.pager.setAdapter(new AdPagerAdapter());
                                holder.adHolder.pager.setTag(holder.adHolder.indicator);
                                holder.adHolder.pager.setCustomPageChangeListener(new PageIndicatorListener(this));
                                // Starting at adCount * 100 leaves room to swipe backwards in the
                                // near-unbounded page range. For 3 banners this is page 300, and
                                // 300 % 3 = 0 shows the first banner.
                                holder.adHolder.pager.setCurrentItem(adCount * 100);
                                holder.adHolder.pager.setViewCount(adCount);
                                // Auto-switching is turned on only when there is more than one
                                // banner.
                                if (adCount != 1) {
                                    holder.adHolder.pager.setAutoStartSwitch(true);
                                }
                                break;
                            } else {
                                LogUtils2.error(TAG, "getView ColumnItem.ITEM_TYPE_ADVIEW  mADList is null!!!");
                                break;
                            }
                        }
                        // Reached only when the banner position is out of range. The view is
                        // returned at once, before setTag and the binding step run.
                        return convertView;
                    case 7: // 分区标题
                        convertView = inflater.inflate(R.layout.kk_section_layout, parent, false);
                        holder.sectionHolder = holder.new SectionHolder();
                        holder.sectionHolder.clickArea = convertView.findViewById(R.id.section_click_area);
                        holder.sectionHolder.title = (TextView) convertView.findViewById(R.id.section_name);
                        holder.sectionHolder.icon = (ImageView) convertView.findViewById(R.id.section_icon);
                        holder.sectionHolder.actionText = (TextView) convertView.findViewById(R.id.section_action);
                        break;
                    case 8: // 分区分隔线
                        convertView = inflater.inflate(R.layout.kk_section_line_layout, parent, false);
                        break;
                    default:
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for both newly inflated and reused views.
            if (position < items.size()) {
                CataCdnType mCatatype = items.get(position);
                if (mCatatype != null) {
                    switch (itemType) {
                        case 0:
                            int total = (int) mCatatype.getValue();
                            List<RoomNode> roomList = (List<RoomNode>) mCatatype.getData();
                            // The strip is updated only when an adapter exists and the total is
                            // positive, which also keeps computeItemWidth from dividing by zero
                            // columns.
                            if (anchorAdapter != null && roomList != null && total > 0) {
                                anchorAdapter.updateAnchors(roomList, total);
                                holder.anchorHolder.listView.setCount(roomList.size());
                                holder.anchorHolder.listView.setOnItemClickListener(new ItemClickListener(this, roomList));
                            }
                            break;
                        case 4:
                            if (position < items.size()) {
                                if (mCatatype.getData() != null) {
                                    List<GiftStar> mCata = (List<GiftStar>) mCatatype.getData();
                                    // Stars are placed podium-style: the first goes in the middle
                                    // slot, the second on the left and the third on the right.
                                    // Sizes other than 1 to 3 match no case, and onWeekStars
                                    // already trims longer lists to three.
                                    switch (mCata.size()) {
                                        case 1:
                                            GiftStar mFirstStar = mCata.get(0);
                                            bindRankUser(holder.rankHolder, mFirstStar, 1);
                                            break;
                                        case 2:
                                            GiftStar mStarLeft = mCata.get(0);
                                            bindRankUser(holder.rankHolder, mStarLeft, 1);
                                            GiftStar mStarRight = mCata.get(1);
                                            bindRankUser(holder.rankHolder, mStarRight, 0);
                                            break;
                                        case 3:
                                            GiftStar mSL = mCata.get(0);
                                            bindRankUser(holder.rankHolder, mSL, 1);
                                            GiftStar mSR = mCata.get(1);
                                            bindRankUser(holder.rankHolder, mSR, 0);
                                            GiftStar mST = mCata.get(2);
                                            bindRankUser(holder.rankHolder, mST, 2);
                                            break;
                                    }
                                }
                                // The more-rank link is bound on every bind, even when the star
                                // list is null.
                                holder.rankHolder.moreView.setOnClickListener(new RankClickListener(this));
                            }
                            break;
                        case 7:
                            if (holder.sectionHolder != null) {
                                // Headers are told apart by sort order, that is, by section. 2
                                // opens the recommend action, 1 passes the header's source id and
                                // tag, 5 shows the profile's city name as the action text, and 4
                                // hides the action area.
                                switch (mCatatype.getSortOrder()) {
                                    case 2:
                                        holder.sectionHolder.clickArea.setVisibility(View.VISIBLE);
                                        holder.sectionHolder.icon.setImageResource(R.drawable.kk_section_icon_recom);
                                        holder.sectionHolder.title.setText(mCatatype.getTitle());
                                        holder.sectionHolder.title.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));
                                        holder.sectionHolder.actionText.setText(R.string.kk_more);
                                        holder.sectionHolder.clickArea.setOnClickListener(new ActionClickListener(this));
                                        break;
                                    case 1:
                                        int source = mCatatype.getSourceId();
                                        String tag = mCatatype.getTitle();
                                        holder.sectionHolder.clickArea.setVisibility(View.VISIBLE);
                                        holder.sectionHolder.icon.setImageResource(R.drawable.kk_section_icon_dream_stage);
                                        holder.sectionHolder.title.setText(mCatatype.getTitle());
                                        holder.sectionHolder.title.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
                                        holder.sectionHolder.actionText.setText(R.string.kk_more);
                                        holder.sectionHolder.clickArea.setOnClickListener(new TagClickListener(this, source, tag));
                                        break;
                                    case 5:
                                        holder.sectionHolder.clickArea.setVisibility(View.VISIBLE);
                                        holder.sectionHolder.icon.setImageResource(R.drawable.kk_section_icon_city);
                                        holder.sectionHolder.title.setText(mCatatype.getTitle());
                                        holder.sectionHolder.title.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
                                        int cityID = AppSettings.getInstance().getProfile().getCityId();
                                        String cityName = CommonUtils.getCityNameById(context, cityID, true);
                                        holder.sectionHolder.actionText.setText(cityName);
                                        holder.sectionHolder.clickArea.setOnClickListener(new CityClickListener(this, cityName));
                                        break;
                                    case 4:
                                        holder.sectionHolder.clickArea.setVisibility(View.GONE);
                                        holder.sectionHolder.icon.setImageResource(R.drawable.kk_section_icon_star);
                                        holder.sectionHolder.title.setText(mCatatype.getTitle());
                                        holder.sectionHolder.title.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
                                        holder.sectionHolder.clickArea.setOnClickListener(new MoreClickListener(this));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // 填充数据给item
        return convertView;
    }

    /**
     * 按两列显示房间的类型
     */
    @Override
    protected int[] getItemViewTypes() {
        // Room-row view types handed to the parent class: 2 for recommend, 5 for city and 1 for
        // themed rooms.
        int[] typeList = new int[3];
        typeList[0] = 2;
        typeList[1] = 5;
        typeList[2] = 1;
        return typeList;
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        if (position < items.size()) {
            List<RoomNode> items2 = (ArrayList<RoomNode>) items.get(position).getData();
            if (items2.size() >= 1) {
                return items2.get(0);
            }
        }
        return null;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        if (position < items.size()) {
            List<RoomNode> items2 = (ArrayList<RoomNode>) items.get(position).getData();
            if (items2.size() == 2) {
                return items2.get(1);
            }
        }
        return null;
    }

    @Override
    protected void applyRowMargins(int i, View v, View v2, View v3) {

    }

    /**
     * 判断是否是区域类型
     *
     * @param viewType
     */
    @Override
    public boolean isSectionType(int viewType) {
        // Headers (7) and the banner row (3) are reported to PinnedSectionListView as section
        // types.
        return viewType == 7
                || viewType == 3;
    }

    /**
     * 判断是否是有效的ViewType
     *
     * @param viewType
     */
    public boolean isValidViewType(int viewType) {
        return viewType == 3;
    }

    /**
     * Picks the left, middle or right slot by index (0, 1, anything else) and fills its avatar,
     * name, gift icon and gift name. A null star leaves the slot unchanged.
     */
    private void bindRankUser(ViewHolder.RankHolder holder, GiftStar star, int index) {
        if (star != null) {
            // 0: 左, 1: 中, 其他: 右
            CircleImageView avatar;
            if (index == 0) {
                avatar = holder.leftAvatar;
            } else if (index == 1) {
                avatar = holder.middleAvatar;
            } else {
                avatar = holder.rightAvatar;
            }
            TextView name = index == 0 ? holder.leftName : index == 1 ? holder.middleName : holder.rightName;
            ImageView giftIcon = index == 0 ? holder.leftGiftIcon : index == 1 ? holder.middleGiftIcon : holder.rightGiftIcon;
            TextView giftName = index == 0 ? holder.leftGiftName : index == 1 ? holder.middleGiftName : holder.rightGiftName;
            // Both images use the same drawable as their placeholder and their error image.
            Glide.with(context).load(star.avatarUrl).asBitmap().placeholder(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3)
                    .error(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3).into(avatar);
            name.setText(star.nickname);
            Glide.with(context).load(star.giftIconUrl).asBitmap().placeholder(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3)
                    .error(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3).into(giftIcon);
            giftName.setText(star.giftName);
            // Only the avatar is clickable, and its listener keeps the star and the slot index.
            avatar.setOnClickListener(new StarClickListener(this, star, index));
        }
    }

    @Override
    public void bindSectionView(View view) {

    }

    /**
     * 拿到头部的个数
     */
    @Override
    public int getHeaderCount() {
        // No header rows come before the items.
        return 0;
    }

    /**
     * One holder per inflated row view, kept in the view's tag. Only the sub-holder for that row's
     * type is set; the others stay null.
     */
    static class ViewHolder {

        class SectionHolder {
            public View clickArea;
            public TextView title;
            public ImageView icon;
            public TextView actionText;
        }

        public SectionHolder sectionHolder;

        class RankHolder {
            public CircleImageView leftAvatar;
            public TextView leftName;
            public ImageView leftGiftIcon;
            public TextView leftGiftName;
            public CircleImageView middleAvatar;
            public TextView middleName;
            public ImageView middleGiftIcon;
            public TextView middleGiftName;
            public CircleImageView rightAvatar;
            public TextView rightName;
            public ImageView rightGiftIcon;
            public TextView rightGiftName;
            public View moreView;
        }

        public RankHolder rankHolder;

        class AdHolder {
            public View adView;
            public CustomViewPager pager;
            public CustomIndicator indicator;
            public RelativeLayout line;
            public RelativeLayout lineUp;
            /**
             * The row object this pager was built from. getView compares it by reference to decide
             * whether a recycled banner view can be reused.
             */
            public CataCdnType bannerItem;
        }

        public AdHolder adHolder;

        public class AnchorListHolder {
            public HomeHorizontalListView listView;
        }

        public AnchorListHolder anchorHolder;

    }

    /**
     * Actions the home screen can report: the various "more" links, city and banner clicks, and a
     * themed section's source id with its tag.
     */
    public interface HomeListener {
        void onStarMore();
        void onCityClick(String cityname);
        void onBannerClick(BannerInfo banner);
        void onRecommendMore();
        void onRankMore();
        void onSectionMore(int sourceId, String tag);
    }

    /**
     * Pager over the shared adViews list with a near-unbounded page count, so the pages loop.
     */
    private class AdPagerAdapter extends PagerAdapter {
        /**
         * destroyItem leaves views attached; instantiateItem detaches a view before adding it
         * again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (adCount == 0) {
                return null;
            }
            // Maps any page onto a banner view. With 4 views, page 401 shows view 1.
            position = (adCount > 0) ? position % adCount : 0;
            // A view may still belong to the pager from an earlier page. Removing it first matters
            // because ViewGroup.addView throws when the child already has a parent.
            try {
                ((ViewPager) container).removeView(adViews.get(position));
                ImageView banner = (ImageView) adViews.get(position);
                ((ViewPager) container).addView(banner, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            View curAdView = adViews.get(position);
            return curAdView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page object is the banner view itself.
            return view == obj;
        }

        @Override
        public int getCount() {
            // One banner gives a single fixed page. Otherwise Integer.MAX_VALUE pages make the
            // pager loop.
            if (adCount == 1) {
                return adCount;
            } else {
                return Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Horizontal strip of followed anchors. The total sets the column count, and the item width
     * and cell count follow from it.
     */
    class AnchorAdapter extends BaseAdapter {
        private List<RoomNode> anchors = new ArrayList<>();
        private int columns;
        private int itemWidth;

        public AnchorAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Rebuilds only when the total changes or the list differs element by element
         * (List.equals). It copies the nodes into its own list, so structural changes to the
         * caller's list are not seen until the next update.
         */
        public void updateAnchors(List<RoomNode> anchors, int total) {
            if (this.columns != total || (!this.anchors.equals(anchors))) {
                this.columns = total;
                computeItemWidth();
                this.anchors.clear();
                this.anchors.addAll(anchors);
                notifyDataSetChanged();
            }
        }

        /**
         * Up to 5 columns share the base width, for example 1080 / 3 = 360. Above 5, the width
         * less 20dp is split into 5 so the strip scrolls; with 20dp as 60px, (1080 - 60) / 5 =
         * 204. columns must be above zero.
         */
        private void computeItemWidth() {
            if (this.columns <= 5) {
                this.itemWidth = AppStorage.baseWidth / this.columns;
            } else {
                int leftPad = CommonUtils.dpToPx(context, 20.0F);
                this.itemWidth = (AppStorage.baseWidth - leftPad) / 5;
            }
        }

        @Override
        public int getCount() {
            // With a total above 10 the strip shows exactly 11 cells, the last of them a see-all
            // cell; otherwise it shows one cell per stored node.
            return (this.columns > 10) ? 11 : this.anchors.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            AnchorViewHolder holder = null;
            if (convertView == null) {
                holder = new AnchorViewHolder();
                convertView = inflater.inflate(R.layout.kk_my_anchor_item, parent, false);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.anchor_avatar);
                holder.avatar.setDrawBackground(false);
                holder.nameText = (TextView) convertView.findViewById(R.id.anchor_name);
                holder.viewerCount = (TextView) convertView.findViewById(R.id.anchor_viewnum);
                holder.root = convertView.findViewById(R.id.anchor_root);
                convertView.setTag(holder);
            } else {
                holder = (AnchorViewHolder) convertView.getTag();
            }
            // The width is reapplied on every bind, since a recycled cell may date from before a
            // column change.
            ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
            lp.width = itemWidth;
            holder.root.setLayoutParams(lp);
            // The bounds check stops cells beyond the stored nodes from reading the list, such as
            // index 10 when fewer nodes are held.
            if (position < this.anchors.size()) {
                RoomNode anchor = this.anchors.get(position);
                if (anchor != null) {
                    Glide.with(context).load(anchor.avatar)
                            .asBitmap().override(CommonUtils.dpToPx(context, 60.0F), CommonUtils.dpToPx(context, 60.0F))
                            .placeholder(R.drawable.kk_channel_default).error(R.drawable.kk_channel_default).into(holder.avatar);
                    String userName = RoomUtils.truncateWithEllipsis(anchor.roomName, 6);
                    holder.nameText.setText(userName);
                    holder.viewerCount.setText(String.format(context.getString(R.string.online_count), anchor.curMembers));
                }
            }
            // Index 10 is the see-all cell, drawn over whatever node data was bound above.
            if (position == 10) {
                holder.avatar.setImageResource(R.drawable.kk_see_all_icon_selector);
                holder.nameText.setText(R.string.kk_me_more);
                holder.viewerCount.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class AnchorViewHolder {
            public View root;
            public CircleImageView avatar;
            public TextView nameText;
            public TextView viewerCount;
        }
    }
}
