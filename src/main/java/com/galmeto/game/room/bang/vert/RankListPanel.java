/*
 * Builds a pop-up panel that shows a room's rank list under a header with one user's avatar, name
 * and level, and forwards close requests and member actions to a UserListListener. The view is
 * inflated lazily on the first getView, which also fills the header and asks the listener for data
 * through onLoadMore(0, 0); setRankList then feeds the adapter. Tapping a row or a row's avatar
 * opens a member dialog whose actions come back to the same listener. A right swipe over the list
 * or the left button closes the panel, and the PopupContent methods fix the pop-up's position,
 * size, animation and background.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.SwipeGestureListener;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class RankListPanel implements SwipeGestureListener.SwipeListener, PopupContent {
    private TextView titleText;
    private View panelView;
    /**
     * Also used as the tag for the adapter's log lines.
     */
    private String logTag = RankListPanel.class.getSimpleName();
    /**
     * Created in the constructor, before any view exists; it is package-visible so the click
     * listeners can read rows and reach the panel.
     */
    RankAdapter adapter;
    private ListView rankList;
    private CircleImageView avatarView;
    private TextView nameText;
    private LevelImageView levelView;
    private UserProfile roomUser;
    /**
     * When set, it takes priority over roomUser for the header in getView.
     */
    private RoomDetail userInfo;
    Context context;
    /**
     * Receives close, load-more and member actions; every use checks it for null, so it may stay
     * unset.
     */
    UserListPanel.UserListListener listener;
    /**
     * Passed to each member dialog alongside the tapped member's own id.
     */
    long userId;
    /**
     * Passed unchanged to every member dialog opened from this panel.
     */
    BaseRoomFragment.ClickCallback userActionHandler;
    boolean showAction;

    /**
     * Because the adapter exists from here on, setRankList may be called before getView and the
     * rows wait until the list attaches.
     */
    public RankListPanel(Context context) {
        this.adapter = new RankAdapter(context);
        this.context = context;
    }

    public void setListener(UserListPanel.UserListListener listener) {
        this.listener = listener;
    }

    public void setRoomUser(UserProfile user) {
        this.roomUser = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    /**
     * A null list is ignored and keeps the previous rows, while an empty list clears them.
     */
    public void setRankList(ArrayList<RoomMember> rankList) {
        if (rankList == null) return;
        if (adapter != null) {
            // No redraw is requested until the view has been inflated, because no ListView holds
            // the adapter before then.
            adapter.setData(rankList, (panelView != null));
        }
    }

    /**
     * Only forwards to the listener; the panel does not dismiss itself.
     */
    synchronized public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Runs from the first getView. The list gets the adapter here, so rows set earlier appear on
     * first layout. The touch forwarder passes list touches to the swipe detector, and
     * onSwipeRight then closes the panel.
     */
    private void initViews() {
        panelView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_thisrank_pan, null);
        rankList = (ListView) panelView.findViewById(R.id.list);
        titleText = (TextView) panelView.findViewById(R.id.kk_title_text);
        titleText.setText(R.string.kk_vert_thisrank_str);
        rankList.setAdapter(adapter);

        final SwipeGestureListener touchHelper = new SwipeGestureListener(context, this);
        // A clickable root view consumes touches that land outside the list, so they do not pass
        // to views behind the panel.
        panelView.setClickable(true);
        rankList.setOnTouchListener(new RankTouchForwarder(this, touchHelper));

        rankList.setOnItemClickListener(new RankItemClickListener(this));

        panelView.findViewById(R.id.left_bt).setOnClickListener(new PanelCloseListener(this));
        avatarView = (CircleImageView) panelView.findViewById(R.id.avatar);
        nameText = (TextView) panelView.findViewById(R.id.name);
        levelView = (LevelImageView) panelView.findViewById(R.id.level);
    }


    /**
     * A single tap is not acted on and is reported as unhandled.
     */
    @Override
    public boolean onSingleTap() {
        return false;
    }

    @Override
    public void onSwipeLeft() {

    }

    /**
     * Only a right swipe does anything; the other three directions are ignored.
     */
    @Override
    public void onSwipeRight() {
        notifyClose();
    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }

    /**
     * Every call refreshes the header and calls onLoadMore(0, 0), so showing the panel again
     * reloads the ranks. The header comes from userInfo, or from roomUser when userInfo is null;
     * with both null the header keeps its previous contents.
     */
    @Override
    public View getView() {
        if (panelView == null) {
            initViews();
        }
        if (userInfo != null) {
            Glide.with(context).load(userInfo.getAvatarUrl()).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(avatarView);
            nameText.setText(userInfo.getNickName());
            RoomDialogUtil.setLevelImage(context, userInfo.getLevel(), levelView);
        } else if (roomUser != null) {
            Glide.with(context).load(roomUser.getAvatarUrl()).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(avatarView);
            nameText.setText(roomUser.getNickName());
            RoomDialogUtil.setLevelImage(context, roomUser.getLevel(), levelView);
        }
        if (listener != null) {
            listener.onLoadMore(0, 0);
        }
        return panelView;
    }

    @Override
    public void release() {

    }

    /**
     * The pop-up is anchored at offset 0, 0.
     */
    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Both values are read from AppStorage on each call.
     */
    @Override
    public int getHeight() {
        return AppStorage.screenWidth - AppStorage.deviceType;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKvertfullUserlistAnim;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    /**
     * Touches outside the pop-up are not treated as inside it.
     */
    @Override
    public boolean getOutsideTouchable() {
        return false;
    }


    /**
     * Holds the adapter's own list of rows; getCount reports itemCount, which is cached in
     * setData.
     */
    class RankAdapter extends BaseAdapter {
        final RankListPanel panel = RankListPanel.this;
        /**
         * Filled by addAll, so later structural changes to the caller's list do not alter the rows
         * shown.
         */
        private ArrayList<RoomMember> rankData = new ArrayList<RoomMember>();
        private int itemCount;
        private int normalColor = Color.parseColor("#000000");
        /**
         * Name colour for the row whose user id equals the logged-in id from GamePreferences;
         * every other row gets normalColor.
         */
        private int highlightColor = Color.parseColor("#f27979");
        Context context;

        RankAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces every row with the new list and updates the cached count; the notify flag
         * decides whether the list redraws now.
         */
        public synchronized void setData(ArrayList<RoomMember> rankList, boolean notify) {
            LogUtils2.verbose(logTag, "setList " + rankList.size());
            rankData.clear();
            rankData.addAll(rankList);
            itemCount = rankData.size();
            LogUtils2.info(logTag, "count = " + itemCount);
            if (notify) {
                notifyDataSetChanged();
            }
        }

        @Override
        public synchronized int getCount() {
            return itemCount;
        }

        /**
         * Bounds-checked lookup: with 5 rows, positions 0 to 4 return members and position 5 or -1
         * returns null.
         */
        public RoomMember getRankItem(int position) {
            return (position >= 0 && position < rankData.size()) ? rankData.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return getRankItem(position);
        }

        /**
         * Every row reports id 0, so item ids do not tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }


        class RankItemHolder {
            ImageView rankIcon;
            TextView rankText;
            ImageView avatarView;
            TextView nameText;
            TextView moneyText;
            LevelImageView levelView;
        }

        /**
         * When convertView is given, it and its holder are reused. Otherwise a row is inflated,
         * its subviews are cached in a holder stored as the row's tag, and one avatar click
         * listener is attached. Binding then fills the member's data and sets the rank badge.
         */
        @Override
        synchronized public View getView(int position, View convertView, ViewGroup parent) {
            View rankView = null;
            RankItemHolder holder;
            if (convertView == null) {
                rankView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_ranklist_panel_item, null);
                holder = new RankItemHolder();
                holder.rankIcon = (ImageView) rankView.findViewById(R.id.rank_idx_icon);
                holder.rankText = (TextView) rankView.findViewById(R.id.rank_idx_text);
                holder.avatarView = (ImageView) rankView.findViewById(R.id.avatar);
                holder.nameText = (TextView) rankView.findViewById(R.id.name);
                holder.moneyText = (TextView) rankView.findViewById(R.id.money);
                holder.levelView = (LevelImageView) rankView.findViewById(R.id.level);
                rankView.setTag(holder);
                holder.avatarView.setOnClickListener(new AvatarClickListener(this));
            } else {
                rankView = convertView;
                holder = (RankItemHolder) convertView.getTag();
            }
            int userCount = rankData.size();
            RoomMember rankUser = (position >= 0 && position < userCount) ? rankData.get(position) : null;
            // A position outside the data leaves a recycled row's old member contents in place;
            // only the rank badge below is updated.
            if (rankUser != null) {
                Glide.with(context).load(rankUser.getAvatarUrl()).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(holder.avatarView);
                holder.nameText.setText(rankUser.getNickName());
                if (rankUser.getUserId() == GamePreferences.getInstance().getUserId()) {
                    holder.nameText.setTextColor(highlightColor);
                } else {
                    holder.nameText.setTextColor(normalColor);
                }
                // The amount is formatted by RoomDialogUtil and followed by the kk_room_money
                // string resource.
                holder.moneyText.setText(RoomDialogUtil.formatMoney(rankUser.getMoney()) + ResourceUtils.getStringByName("kk_room_money"));
                // Set on every bind, so a recycled row's avatar opens the member it now shows.
                holder.avatarView.setTag(rankUser);
                RoomDialogUtil.setLevelImage(context, rankUser.getLevel(), holder.levelView);
            }
            // Positions 0 to 2 show a medal image and hide the number. Later positions hide the
            // image and show position plus one, so position 3 shows "4".
            switch (position) {
                case 0:
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankIcon.setImageResource(R.drawable.kk_vert_rank_1);
                    break;
                case 1:
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankIcon.setImageResource(R.drawable.kk_vert_rank_2);
                    break;
                case 2:
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankIcon.setImageResource(R.drawable.kk_vert_rank_3);
                    break;
                default:
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText(String.valueOf(position + 1));
            }


            return rankView;
        }

    }


}
