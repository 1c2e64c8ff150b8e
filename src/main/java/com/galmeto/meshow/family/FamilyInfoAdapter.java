/*
 * Backs a family page ListView with four fixed head rows, then rows of three room tiles, then an
 * optional trailing load-more row. The head rows are a two-page auto-switching carousel, a leader
 * and deputy avatar strip, rank and honor entries, and a medal row. Callers push data in through
 * the setters and appendRooms, and most of them end with notifyDataSetChanged so getView rebinds
 * from the shared fields. Room paging starts in getView: binding the load-more row asks
 * HttpManager for the next 15 rooms and queues the request on an SnsManager, and the result comes
 * back through appendRooms or onLoadFailed. setRoomTotal must come before appendRooms, and outside
 * click listeners must be set before rows are first inflated.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.struct.FamilyInfo;
import com.galmeto.meshow.struct.FamilyMemberInfo;
import com.tencent.tmgp.meshow.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements AdapterLifecycle so the owner can release the room request manager and the held data
 * through onDestroy.
 */
public class FamilyInfoAdapter extends BaseAdapter implements AdapterLifecycle {

    private final String TAG = FamilyInfoAdapter.class.getSimpleName();

    Context context;
    /**
     * Used twice: as the family id in each room page request, and compared with AppSettings'
     * family id to decide whether the medal block is shown.
     */
    int familyId;

    /**
     * Stays null until setSpecificInfo gets a non-null value; the carousel and medal rows skip
     * their binding while it is null.
     */
    FamilyInfo specificInfo;
    /**
     * Replaced by reference in setManagers, so onDestroy's clear() also empties the list the
     * caller passed in.
     */
    ArrayList<FamilyMemberInfo> managers;
    private UserMedal userMedal;
    private ArrayList<RoomNode> roomList;
    /**
     * roomTotal is the full room count reported by the caller, and pageCount is the number of
     * three-tile room rows currently counted in getCount.
     */
    private int roomTotal, pageCount;

    /**
     * Holds the value last returned by getCount; it is only logged and reset.
     */
    private int count;

    private SnsManager roomCache;
    /**
     * isLoading blocks duplicate page requests, loadFailed makes the next load-more bind show the
     * failure text once, needClear makes the next non-empty append replace the list, and
     * isLastPage hides the load-more row.
     */
    private boolean isLoading, loadFailed, needClear, isLastPage;
    private ListView listView;

    /**
     * Row types 0 to 5; getViewTypeCount returns 6 so each value is a separate recycling pool.
     */
    private final int TYPE_CAROUSEL = 0;
    private final int TYPE_DEPUTY = 1;
    private final int TYPE_RANK_HONOR = 2;
    private final int TYPE_MEDAL = 3;
    private final int TYPE_ROOM = 4;
    private final int TYPE_LOAD_MORE = 5;
    
    /**
     * Number of carousel pages; it must match the size of carouselViews, because positions are
     * taken modulo this value.
     */
    int carouselCount = 2;
    /**
     * Two views inflated once and shared by every carousel row, so all carousel rows bind into the
     * same two views.
     */
    private List<View> carouselViews;

    /**
     * While true, the medal row shows the progress bar instead of the buy or renew button.
     */
    private boolean isBuying;

    /**
     * Pixel size of each room thumbnail, computed once in initSizes and applied to all three tiles
     * of a room row.
     */
    private int itemWidth, itemHeight;
    
    public FamilyInfoAdapter(Context context, int familyId, ListView listView) {
        this.context = context;
        this.familyId = familyId;
        this.listView = listView;
        // initViews must run before any getView call, because getView reads carouselViews and
        // roomList without null checks.
        initViews();
        initSizes();
    }
    
    private void initViews() {
        roomCache = new SnsManager();

        managers = new ArrayList<FamilyMemberInfo>();
        roomList = new ArrayList<RoomNode>();
        
        carouselViews = new ArrayList<View>();
        // Index 0 is the info page and index 1 is the notice page; getView looks up text views by
        // these indices.
        carouselViews.add(View.inflate(context, R.layout.kk_family_carousel_info, null));
        carouselViews.add(View.inflate(context, R.layout.kk_family_carousel_notice, null));
    }

    private void initSizes() {
        // One third of the screen width minus four density-scaled pixels; for example a 1080 px
        // screen at density 3 gives 360 - 12 = 348.
        itemWidth = (int) (AppStorage.screenWidth / 3 - 4 * AppStorage.density);
        // Keeps a 4:3 width to height ratio; 348 / (4/3) gives a height of 261.
        itemHeight = (int) (itemWidth / (4.0 / 3));
    }
    
    /**
     * Pages over the two shared carousel views by reporting a huge count and mapping each position
     * back onto them, so the pager can be swiped in either direction without reaching an end.
     */
    private class CarouselPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The effectively endless count lets the pager start far from position 0 and wrap
            // around forever.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Folds the endless position onto a view index; with carouselCount 2, position 201
            // maps to view 1.
            int curPosition = 0;
            if (carouselCount >= 0) {
                curPosition = position % carouselCount;
            }

            // A View can only have one parent, so the shared view is detached before being added
            // again; otherwise addView would throw when the pager requests a page whose view is
            // already attached.
            try {
                ((ViewPager) container).removeView(carouselViews.get(curPosition));
                ((ViewPager) container).addView(carouselViews.get(curPosition), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view itself is the page key, which is what isViewFromObject compares against.
            return carouselViews.get(curPosition);
        }

        /**
         * Leaves pages attached; detaching happens in instantiateItem when the same shared view is
         * requested again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

    }
    
    /**
     * A null argument is logged and ignored, keeping the previous info, and no refresh is
     * triggered.
     */
    public void setSpecificInfo(FamilyInfo mFamilyInfo) {
        if(mFamilyInfo == null) {
            LogUtils2.error(TAG, "setSpecificInfo is null ");
            return;
        }
        this.specificInfo = mFamilyInfo;
        notifyDataSetChanged();
    }
    
    /**
     * A null list is ignored; any other list, even an empty one, replaces the current managers and
     * refreshes the rows.
     */
    public void setManagers(ArrayList<FamilyMemberInfo> ListManagers) {
        if(ListManagers == null) {
            LogUtils2.error(TAG, "setManager is null ");
            return;
        }
        
        this.managers = ListManagers;
        notifyDataSetChanged();
    }
    
    /**
     * A null medal is ignored, so the medal row keeps using the previous expiry time.
     */
    public void setUserMedal(UserMedal userMedal) {
        if(userMedal == null) {
            LogUtils2.error(TAG, "setUserMedal is null ");
            return;
        }
        
        this.userMedal = userMedal;
        notifyDataSetChanged();
    }
    
    /**
     * Adds a page of rooms and recomputes how many room rows exist and whether more can be loaded.
     * An empty or null page only ends the loading and clear states without a refresh, so the list
     * and the load-more row stay as they were.
     */
    public void appendRooms(ArrayList<RoomNode> appendRooms) {
        if (appendRooms == null || appendRooms.size() == 0) {
            LogUtils2.error(TAG, "append Pop Data is null ");
            isLoading = false;
            needClear = false;
            return;
        }
        // A pending clear, set by setClearFlag, drops the old rooms only once real data has
        // arrived, so a refresh that returns nothing keeps the old list on screen.
        if(needClear) {
            roomList.clear();
        }
            

        LogUtils2.info(TAG, "append Room Data for adapter");

        isLoading = false;
        needClear = false;
        int appendSize = appendRooms.size();
        
        roomList.addAll(appendRooms);
        int total = roomList.size();

        // 15 is the page size requested by loadRooms, so a full page is taken as a normal page.
        // For example, appending 15 rooms with roomTotal 40 gives 15 in the list, pageCount
        // ceil(15/3) = 5, and isLastPage false. If roomTotal was never set it stays 0, so any full
        // page is marked last.
        if (appendSize >= 15) {
            pageCount = (int) Math.ceil(total / 3d);
            if (total >= roomTotal) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        } else {
            if (appendSize == 0) {
                LogUtils2.error(TAG, "get room data size 0");
            } else {
                // A short page is accepted only if it completes the total. For example, 22 rooms
                // with roomTotal 22 gives pageCount 8, where the last row holds one tile.
                // Otherwise pageCount and isLastPage stay as they were, and the event is only
                // logged.
                if (total == roomTotal) {
                    pageCount = (int) Math.ceil(total / 3d);
                    isLastPage = true;
                } else {
                    LogUtils2.error(TAG, "it's not the lastPage but get roomSize->"
                            + appendSize);
                }
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * No refresh here; the value is read only by the next appendRooms, so set it before that call.
     */
    public void setRoomTotal(int total) {
        LogUtils2.info(TAG, "setRoomTotal total = " + total);
        this.roomTotal = total;
    }

    /**
     * Takes effect at the next appendRooms call, which resets the flag whether or not rooms
     * arrived.
     */
    public void setClearFlag(boolean clear) {
        this.needClear = clear;
    }

    /**
     * True from the moment a load-more bind sends a request until appendRooms or onLoadFailed is
     * called.
     */
    public boolean isLoading() {
        return isLoading;
    }
    
    /**
     * Clears the loading guard and marks the failure, so the load-more row shows the failure text
     * on its next bind instead of requesting again.
     */
    public void onLoadFailed() {
        isLoading = false;
        loadFailed = true;
        notifyDataSetChanged();
    }
    
    /**
     * Refreshes the list so the medal row swaps between its button and the progress bar.
     */
    public void setBuying(boolean isBuying) {
        this.isBuying = isBuying;
        notifyDataSetChanged();
    }
    
    /**
     * Four fixed rows, plus one row per three rooms, plus an optional load-more row. With
     * pageCount 5 and more rooms available this returns 4 + 5 + 1 = 10.
     */
    @Override
    public int getCount() {
        //carousel item,deputy item,(rank-honor) item,medal item
        count = 1 + 1 + 1 + 1 + pageCount;
        // The load-more row appears only once at least one room is present, so the first page of
        // rooms reaches the adapter only through appendRooms called from outside.
        if (roomList.size() != 0 && !isLastPage) {
            count++;
        }

        LogUtils2.info(TAG, "mCount -> " + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up as items; room clicks read the room from the view tags set in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Positions 0 to 3 are the fixed rows, and positions from 4 onward are room rows until 4 +
     * pageCount. For example, with pageCount 5 and isLastPage false, position 9 is the load-more
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = TYPE_CAROUSEL;
        } else if (position == 1) {
            type = TYPE_DEPUTY;
        } else if (position == 2) {
            type = TYPE_RANK_HONOR;
        } else if (position == 3) {
            type = TYPE_MEDAL;
        } else if (position >= 4 + pageCount && !isLastPage) {
            type = TYPE_LOAD_MORE;
        } else {
            type = TYPE_ROOM;
        }
        return type;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both which layout is inflated and which holder fields are set, and
        // ListView recycles only within one type, so a reused holder always has that type's
        // fields.
        final int itemType = getItemViewType(position);
        LogUtils2.info(TAG, "getView position=" + position + ",itemType=" + itemType);

        ViewHolder holder = null;
        // Views are looked up and listeners attached only on first inflation; later binds reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (itemType) {
                case TYPE_CAROUSEL:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.kk_family_info_carousel, parent, false);

                    holder.carouselPager = (CustomViewPager) convertView.findViewById(R.id.carousel_viewpager);
                    holder.carouselIndicator = (CustomIndicator) convertView.findViewById(R.id.indicator);

                    // These fields point into the shared carousel pages rather than into
                    // convertView, so each carousel row's holder binds the same two views.
                    holder.familyPortrait = (ImageView) carouselViews.get(0).findViewById(R.id.family_portrait);
                    holder.familyNameText = (TextView) carouselViews.get(0).findViewById(R.id.family_name_text);
                    holder.actorNumText = (TextView) carouselViews.get(0).findViewById(R.id.actor_num);
                    holder.memNumText = (TextView) carouselViews.get(0).findViewById(R.id.mem_num);
                    holder.createdTimeText = (TextView) carouselViews.get(0).findViewById(R.id.created_time);
                    holder.noticeText = (TextView) carouselViews.get(1).findViewById(R.id.family_notice);

                    holder.carouselIndicator.setCount(carouselCount);

                    holder.carouselPager.setTouchToStop(true);
                    holder.carouselPager.setMaxSwitch(2);
                    holder.carouselPager.setAdapter(new CarouselPagerAdapter());
                    holder.carouselPager.setTag(holder.carouselIndicator);
                    holder.carouselPager.setCustomPageChangeListener(new PagerChangeListener(this));
                    // Starts at position 200, far from both ends of the endless pager; 200 % 2 =
                    // 0, so the info page shows first.
                    holder.carouselPager.setCurrentItem(carouselCount * 100);
                    holder.carouselPager.setViewCount(carouselCount);
                    holder.carouselPager.startSwitch();

                    break;

                case TYPE_DEPUTY:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.kk_family_deputy_portrait_list, parent, false);

                    holder.deputyContainer = (LinearLayout) convertView.findViewById(R.id.family_admin);
                    
                    holder.leaderHead = (RoundAngleImageView) convertView.findViewById(R.id.head_leader);
                    holder.deputyTitle = (TextView) convertView.findViewById(R.id.title_deputy);
                    holder.deputyHead1 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy1);
                    holder.deputyHead2 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy2);
                    holder.deputyHead3 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy3);
                    holder.deputyHead4 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy4);
                    holder.deputyHead5 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy5);
                    holder.deputyHead6 = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy6);
                    
                    // This listener is built in the field initializer with this adapter, so it
                    // already exists when rows are created.
                    holder.deputyContainer.setOnClickListener(deputyClickListener);

                    break;

                case TYPE_RANK_HONOR:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.kk_family_info_honor_rank, parent, false);
                    
                    // The rank and honor row keeps no holder fields because it has nothing to
                    // rebind, only fixed click targets.
                    View familyRank = convertView.findViewById(R.id.family_rank);
                    View familyHonor = convertView.findViewById(R.id.family_honor);
                    
                    familyRank.setOnClickListener(rankClickListener);
                    familyHonor.setOnClickListener(honorClickListener);

                    break;

                case TYPE_MEDAL:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.kk_family_info_medal, parent, false);

                    holder.medalView = convertView.findViewById(R.id.medal);
                    holder.medalIcon = (TextView) convertView.findViewById(R.id.my_medal_icon);
                    holder.medalValidity = (TextView) convertView.findViewById(R.id.validity);
                    holder.medalButton = (Button) convertView.findViewById(R.id.btn);
                    holder.buyProgress = (ProgressBar) convertView.findViewById(R.id.buy_progress);
                    holder.expressionIcon = (ImageView) convertView.findViewById(R.id.expression);

                    // Whatever medalClickListener holds at inflation time is kept; a listener set
                    // later through setMedalClickListener reaches only rows inflated afterwards.
                    holder.medalButton.setOnClickListener(medalClickListener);

                    break;

                case TYPE_ROOM:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.kk_room_list_item_4, parent, false);

                    // Each room row holds three tiles with the same child ids, so every lookup
                    // runs inside its own tile's root view.
                    holder.roomItem1 = convertView.findViewById(R.id.roomitem4_1);
                    holder.roomInfo1 = (RelativeLayout) holder.roomItem1.findViewById(R.id.room_info);
                    holder.memCount1 = (TextView) holder.roomItem1.findViewById(com.galmeto.bangim.R.id.room_mem_count);
                    holder.playIcon1 = (ImageView) holder.roomItem1.findViewById(com.galmeto.bangim.R.id.room_play_icon);
                    holder.thumb1 = (ImageView) holder.roomItem1.findViewById(R.id.room_thumb);
                    holder.beautyTag1 = (TextView) holder.roomItem1.findViewById(R.id.new_beauty);

                    holder.roomInfo1.setVisibility(View.GONE);
                    holder.roomItem1.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
                    // The first thumbnail's LayoutParams object, set to the computed size, is
                    // reused for the other two thumbnails, so all three share one size.
                    ViewGroup.LayoutParams params = holder.thumb1.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemHeight;
                    holder.thumb1.setLayoutParams(params);

                    holder.roomItem2 = convertView.findViewById(R.id.roomitem4_2);
                    holder.roomInfo2 = (RelativeLayout) holder.roomItem2.findViewById(R.id.room_info);
                    holder.memCount2 = (TextView) holder.roomItem2.findViewById(com.galmeto.bangim.R.id.room_mem_count);
                    holder.playIcon2 = (ImageView) holder.roomItem2.findViewById(com.galmeto.bangim.R.id.room_play_icon);
                    holder.thumb2 = (ImageView) holder.roomItem2.findViewById(R.id.room_thumb);
                    holder.beautyTag2 = (TextView) holder.roomItem2.findViewById(R.id.new_beauty2);

                    holder.roomInfo2.setVisibility(View.GONE);
                    holder.roomItem2.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
                    holder.thumb2.setLayoutParams(params);

                    holder.roomItem3 = convertView.findViewById(R.id.roomitem4_3);
                    holder.roomInfo3 = (RelativeLayout) holder.roomItem3.findViewById(R.id.room_info);
                    holder.memCount3 = (TextView) holder.roomItem3.findViewById(com.galmeto.bangim.R.id.room_mem_count);
                    holder.playIcon3 = (ImageView) holder.roomItem3.findViewById(com.galmeto.bangim.R.id.room_play_icon);
                    holder.thumb3 = (ImageView) holder.roomItem3.findViewById(R.id.room_thumb);
                    holder.beautyTag3 = (TextView) holder.roomItem3.findViewById(R.id.new_beauty3);

                    holder.roomInfo3.setVisibility(View.GONE);
                    holder.roomItem3.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
                    holder.thumb3.setLayoutParams(params);

                    // As with the medal button, the room listener is attached only here, so
                    // setRoomClickListener must be called before room rows are first inflated.
                    holder.roomItem1.findViewById(R.id.click_area).setOnClickListener(roomClickListener);
                    holder.roomItem2.findViewById(R.id.click_area).setOnClickListener(roomClickListener);
                    holder.roomItem3.findViewById(R.id.click_area).setOnClickListener(roomClickListener);

                    break;

                case TYPE_LOAD_MORE:
                    convertView = LayoutInflater.from(context).inflate(
                            com.galmeto.bangim.R.layout.kk_room_list_loadmore, parent, false);

                    holder.loadMoreProgress = (ProgressBar) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                    holder.loadMoreInfo = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_info);

                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (itemType) {
            case TYPE_CAROUSEL:
                // Every field is bound only when its source value is non-empty, so an empty value
                // leaves the text already in the shared carousel views.
                if (specificInfo != null) {
                    if (!TextUtils.isEmpty(specificInfo.getNotice())) {
                        // The URL comes from getNotice and loads into the portrait image through
                        // an AvatarTarget, with the family bill background shown until it arrives.
                        Glide.with(context).load(specificInfo.getNotice()).asBitmap()
                                .placeholder(R.drawable.kk_family_bill_bg)
                                .into(new AvatarTarget(this, holder.familyPortrait));
                    }
                    if (!TextUtils.isEmpty(specificInfo.getFamilyName())) {
                        holder.familyNameText.setText(specificInfo.getFamilyName());
                    }
                    // The actor count uses getMemberCount and the member count uses getLevel, each
                    // placed into its own format string.
                    holder.actorNumText.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_family_actor_colon,
                            specificInfo.getMemberCount()));
                    holder.memNumText.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_family_member_colon,
                            specificInfo.getLevel()));
                    if (!TextUtils.isEmpty(specificInfo.getRules())) {
                        try {
                            // getRules is read as epoch milliseconds and split into a year part
                            // and a month-day part, which join in yyyy-MM-dd form.
                            String time = formatDate(Long.parseLong(specificInfo.getRules()), 0);
                            time += formatDate(Long.parseLong(specificInfo.getRules()), 1);
                            holder.createdTimeText.setText(context.getString(
                                    com.tencent.tmgp.meshow.R.string.kk_family_created_time, time));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(specificInfo.getDescription())) {
                        holder.noticeText.setText(specificInfo.getDescription());
                    }
                }
                break;

            case TYPE_DEPUTY:
                if (managers == null || managers.size() == 0) {
                    convertView.setVisibility(View.VISIBLE);
                }
                
                // The avatar strip is rebound from managers on every bind.
                bindManagers(holder.leaderHead, holder.deputyTitle, holder.deputyHead1, holder.deputyHead2, holder.deputyHead3, 
                        holder.deputyHead4, holder.deputyHead5, holder.deputyHead6);
                
                break;

            case TYPE_MEDAL:
                // The expression image shows only while no rooms are loaded.
                if (roomList != null && roomList.size() > 0) {
                    holder.expressionIcon.setVisibility(View.GONE);
                } else {
                    holder.expressionIcon.setVisibility(View.VISIBLE);
                }
                if (specificInfo != null && specificInfo.getExtra() != null) {
                    // The medal block appears only for the matching family and when AppSettings
                    // reports no restriction and a current room id of 3. Otherwise the break skips
                    // the rest of the medal binding.
                    if (!AppSettings.getInstance().isRestricted()
                            && AppSettings.getInstance().getFamilyId() == familyId
                            && AppSettings.getInstance().getCurrentRoomId() == 3) {
                        holder.medalView.setVisibility(View.VISIBLE);
                    } else {
                        holder.medalView.setVisibility(View.GONE);
                        break;
                    }

                    if (!TextUtils.isEmpty(specificInfo.getExtra())) {
                        holder.medalIcon.setText(specificInfo.getExtra());
                    }

                    // Without a user medal the expiry counts as 0, which leads to the buy state
                    // below.
                    long expiredTime = 0;
                    if (userMedal != null) {
                        expiredTime = userMedal.getExpireTime();
                    }
                    // A negative expiry, or either of the AppSettings checks, shows the permanent
                    // label with no button.
                    if (expiredTime < 0 || AppSettings.getInstance().getPendingGameId() == 2
                            || AppSettings.getInstance().getActorTag() == 1) {
                        holder.medalButton.setVisibility(View.GONE);
                        holder.medalValidity.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_family_medal_forever));
                        holder.medalIcon.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_medal));
                    } else {
                        // The click listener reads the family info from this tag.
                        holder.medalButton.setTag(specificInfo);
                        if (isBuying) {
                            holder.medalButton.setVisibility(View.GONE);
                            holder.buyProgress.setVisibility(View.VISIBLE);
                        } else {
                            holder.medalButton.setVisibility(View.VISIBLE);
                            holder.buyProgress.setVisibility(View.GONE);
                        }
                        // A nonzero expiry that converts to zero days counts the same as having no
                        // medal, so it shows the buy state.
                        long days = RoomUtils.millisToDays(expiredTime);
                        if (expiredTime != 0 && days != 0) {
                            holder.medalValidity.setText(context.getString(
                                    com.tencent.tmgp.meshow.R.string.kk_family_medal_validity, days));
                            holder.medalButton.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_family_medal_renew));
                            holder.medalIcon.setBackgroundDrawable(context.getResources().getDrawable(
                                    com.tencent.tmgp.meshow.R.drawable.kk_family_medal_1));
                            holder.medalIcon.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_medal));
                        } else {
                            holder.medalValidity.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_family_medal_none));
                            holder.medalButton.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_buy));
                            holder.medalIcon.setBackgroundDrawable(context.getResources().getDrawable(
                                    R.drawable.kk_family_medal_grey));
                            holder.medalIcon.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_medal_grey));
                        }
                    }
                } else {
                    holder.medalView.setVisibility(View.GONE);
                }
                break;

            case TYPE_ROOM:
                // Each room row shows three consecutive rooms; position 4 covers indices 0 to 2,
                // and position 8 covers 12 to 14.
                int start = (position - 4) * 3;
                LogUtils2.info(TAG, "getView_" + position + ",getStart = " + start);

                RoomNode room1 = null;
                int roomListSize = roomList.size();
                // A short last row leaves some slots null; those tiles are hidden below.
                if (start < roomListSize) {
                    room1 = roomList.get(start);
                }
                // The click area carries the room and its list index under two resource-id keys,
                // and a null room is stored when the slot is empty.
                holder.roomItem1.findViewById(R.id.click_area)
                        .setTag(R.string.meshow_room_node_tag, room1);
                holder.roomItem1.findViewById(R.id.click_area).setTag(
                        R.string.meshow_room_pos_tag, start);
                if (room1 != null) {
                    holder.roomItem1.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.beautyTag1, holder.thumb1, holder.playIcon1, holder.memCount1,
                            room1, TYPE_ROOM);
                } else {
                    LogUtils2.error(TAG, "getStart = " + start + ",but size=" + roomListSize);
                    // INVISIBLE rather than GONE, so the tile keeps its space and the filled tiles
                    // keep their grid position.
                    holder.roomItem1.setVisibility(View.INVISIBLE);
                }

                RoomNode room2 = null;
                if (start + 1 < roomListSize) {
                    room2 = roomList.get(start + 1);
                }
                holder.roomItem2.findViewById(R.id.click_area).setTag(
                        R.string.meshow_room_node_tag, room2);
                holder.roomItem2.findViewById(R.id.click_area).setTag(
                        R.string.meshow_room_pos_tag, start + 1);
                if (room2 != null) {
                    holder.roomItem2.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.beautyTag2, holder.thumb2, holder.playIcon2, holder.memCount2,
                            room2, TYPE_ROOM);
                } else {
                    LogUtils2.error(TAG, "getStart = " + (start + 1) + ",but size=" + roomListSize);
                    holder.roomItem2.setVisibility(View.INVISIBLE);
                }

                RoomNode room3 = null;
                if (start + 2 < roomListSize) {
                    room3 = roomList.get(start + 2);
                }
                holder.roomItem3.findViewById(R.id.click_area).setTag(
                        R.string.meshow_room_node_tag, room3);
                holder.roomItem3.findViewById(R.id.click_area).setTag(
                        R.string.meshow_room_pos_tag, start + 2);
                if (room3 != null) {
                    holder.roomItem3.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.beautyTag3, holder.thumb3, holder.playIcon3, holder.memCount3,
                            room3, TYPE_ROOM);
                } else {
                    LogUtils2.error(TAG, "getStart = " + (start + 2) + ",but size=" + roomListSize);
                    holder.roomItem3.setVisibility(View.INVISIBLE);
                }

                break;

            case TYPE_LOAD_MORE:
                // The failure text is shown once and the flag cleared, so the next bind of this
                // row sends a new request.
                if(loadFailed) {
                    holder.loadMoreProgress.setVisibility(View.GONE);
                    holder.loadMoreInfo.setVisibility(View.VISIBLE);
                    holder.loadMoreInfo.setText(com.galmeto.bangim.R.string.kk_load_failed);
                    loadFailed = false;
                } else {
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder.loadMoreInfo.setVisibility(View.VISIBLE);
                    holder.loadMoreInfo.setText(com.galmeto.bangim.R.string.kk_loading);
                    // Binding this row is what triggers the next page request, starting at the
                    // current room count for 15 rooms. The guard stops repeated binds from sending
                    // it twice before a reply arrives.
                    if (!isLoading) {
                        isLoading = true;
                        loadRooms(roomList.size(), 15);
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Fills one room tile from a RoomNode; the type argument only decides whether the thumbnail
     * URL is loaded.
     */
    private void bindRoomItem(TextView beautyTag, ImageView thumb, ImageView playIcon,
            TextView memCount, RoomNode room, int type) {
        if (room == null) {
            beautyTag.setVisibility(View.INVISIBLE);
            memCount.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            // When both flags are set, the week-star text is written last and wins.
            if (room.isNewBeauty == 1 || room.isWeekStar == 1) {
                beautyTag.setVisibility(View.VISIBLE);
                if (room.isNewBeauty == 1)
                    beautyTag.setText(R.string.kk_beauty);
                if (room.isWeekStar == 1)
                    beautyTag.setText(R.string.kk_week_star);
            } else {
                beautyTag.setVisibility(View.INVISIBLE);
            }

            // The member count is always set, but it is visible only when playState is nonzero.
            memCount.setText("" + room.curMembers);

            playIcon.setImageResource(R.drawable.kk_room_play_on);
            // playState 0 hides the play icon and the member count, 1 shows the single play icon,
            // and any other value shows the multiple-play icon.
            if (room.playState == 0) {
                playIcon.setVisibility(View.INVISIBLE);
                memCount.setVisibility(View.INVISIBLE);
            } else {
                if (room.playState == 1) {
                    playIcon.setImageResource(R.drawable.kk_room_play_on);
                } else {
                    playIcon.setImageResource(R.drawable.kk_room_motiple_play_on);
                }
                playIcon.setVisibility(View.VISIBLE);
                memCount.setVisibility(View.VISIBLE);
            }

            // Loads the small thumbnail at exactly itemWidth by itemHeight; without a URL the
            // default room background is shown.
            if (type == TYPE_ROOM && room.roomThumbSmall != null) {
                Glide.with(context).load(room.roomThumbSmall).asBitmap()
                        .placeholder(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3)
                        .override(itemWidth, itemHeight).into(thumb);
            } else {
                thumb.setImageResource(com.galmeto.kkplugin.R.drawable.kk_live_room_bg_3);
            }
        }
    }
    
    /**
     * Builds a page request from the family id, start index and amount, and queues it only when
     * HttpManager returns one. If none is returned, isLoading stays true and no further load-more
     * request is sent.
     */
    private void loadRooms(int start, int amount) {
        PageResult rooms = HttpManager.getInstance().createExchangeRequest(familyId, start, amount);
        if(rooms != null) {
            roomCache.addTask(rooms);
        }
    }
    
    /**
     * Field initializers run before the constructor body, so these listeners exist before any row
     * is inflated.
     */
    private View.OnClickListener deputyClickListener = new FamilyAdminListener(this);
    
    private View.OnClickListener rankClickListener = new FamilyRankClickListener(this);
    private View.OnClickListener honorClickListener = new FamilyHonorClickListener(this);
    
    /**
     * Affects only room rows inflated after this call, because getView attaches the listener only
     * on inflation.
     */
    public void setRoomClickListener(View.OnClickListener mRoomClickListener) {
        this.roomClickListener = mRoomClickListener;
    }

    private View.OnClickListener roomClickListener;
    
    /**
     * Same rule as the room listener: it only affects medal rows inflated after this call.
     */
    public void setMedalClickListener(View.OnClickListener medalClickListener) {
        this.medalClickListener = medalClickListener;
    }

    private View.OnClickListener medalClickListener;
    
    /**
     * One holder type serves every row type; each instance fills only its own row type's group of
     * fields, and the rank and honor row fills none.
     */
    class ViewHolder {
        View roomItem1;
        View roomItem2;
        View roomItem3;

        RelativeLayout roomInfo1;
        RelativeLayout roomInfo2;
        RelativeLayout roomInfo3;

        TextView beautyTag1;
        TextView beautyTag2;
        TextView beautyTag3;

        ImageView thumb1;
        ImageView thumb2;
        ImageView thumb3;

        ImageView playIcon1;
        ImageView playIcon2;
        ImageView playIcon3;

        TextView memCount1;
        TextView memCount2;
        TextView memCount3;

        ProgressBar loadMoreProgress;
        TextView loadMoreInfo;

        CustomViewPager carouselPager;
        CustomIndicator carouselIndicator;

        ImageView familyPortrait;
        TextView familyNameText;
        TextView actorNumText;
        TextView memNumText;
        TextView createdTimeText;
        TextView noticeText;

        LinearLayout deputyContainer;
        RoundAngleImageView leaderHead;
        TextView deputyTitle;
        RoundAngleImageView deputyHead1;
        RoundAngleImageView deputyHead2;
        RoundAngleImageView deputyHead3;
        RoundAngleImageView deputyHead4;
        RoundAngleImageView deputyHead5;
        RoundAngleImageView deputyHead6;

        View medalView;
        TextView medalIcon;
        TextView medalValidity;
        Button medalButton;
        ProgressBar buyProgress;
        ImageView expressionIcon;
    }

    /**
     * Mode 0 gives the year with a trailing dash, mode 1 gives month-day, and any other mode gives
     * an empty string. The date is formatted in the device's default time zone.
     */
    private String formatDate(Long time, int mode) {
        String expiredTime = "";
        if (mode == 0) {
            Date date = new Date(time);
            DateFormat df = new SimpleDateFormat("yyyy-", Locale.US);
            expiredTime = df.format(date);
        } else if (mode == 1) {
            Date date = new Date(time);
            DateFormat df = new SimpleDateFormat("MM-dd", Locale.US);
            expiredTime = df.format(date);
        }
        return expiredTime;
    }

    /**
     * Index 0 is the leader and indices 1 to 6 fill the six deputy slots; managers beyond the
     * seventh entry are not shown. Slots without a manager are left as they were, so a recycled
     * row may keep earlier avatars.
     */
    private void bindManagers(ImageView leaderHead, TextView deputyTitle, ImageView deputyHead1, ImageView deputyHead2, ImageView deputyHead3, 
            ImageView deputyHead4, ImageView deputyHead5, ImageView deputyHead6) {
        if(managers != null) {
            for (int i = 0; i < managers.size(); i++) {
                switch (i) {
                    case 0:
                        if (managers.get(i).getPortraitUrl() != null) {
                            // Unlike the deputies, a leader without a portrait URL gets no
                            // placeholder, and the image is left as it was.
                            Glide.with(context).load(managers.get(0).getPortraitUrl()).asBitmap()
                                    .placeholder(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
                                    .into(new FamilyPosterTarget(this, leaderHead));
                        }
                        break;
                    case 1:
                        deputyTitle.setVisibility(View.VISIBLE);
                        loadManagerHead(i, deputyHead1);
                    break;
                    case 2:
                        loadManagerHead(i, deputyHead2);
                    break;
                    case 3:
                        loadManagerHead(i, deputyHead3);
                    break;
                    case 4:
                        loadManagerHead(i, deputyHead4);
                    break;
                    case 5:
                        loadManagerHead(i, deputyHead5);
                    break;
                    case 6:
                        loadManagerHead(i, deputyHead6);
                    break;
                    default:
                    break;
                }
            }
        }
    }

    /**
     * Makes the slot visible and loads the manager's portrait, or shows the no-sex default head
     * when the URL is null.
     */
    private void loadManagerHead(int pos, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (managers.get(pos).getPortraitUrl() != null) {
            Glide.with(context).load(managers.get(pos).getPortraitUrl()).asBitmap()
                    .placeholder(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex)
                    .into(new FamilyAvatarTarget(this, imageView));
        } else {
            imageView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex);
        }
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void onPause() {
        
    }

    /**
     * After this call, context is null, so any later getView that inflates a layout or loads an
     * image can no longer work. The room request manager is released, and the lists are emptied
     * but remain non-null.
     */
    @Override
    public void onDestroy() {
        context = null;
        
        count = 0;
        pageCount = 0;

        if (specificInfo != null) {
            specificInfo = null;
        }

        if (managers != null) {
            managers.clear();
        }

        if (roomList != null) {
            roomList.clear();
        }

        if(roomCache != null) {
            roomCache.release();
        }
    }
}
