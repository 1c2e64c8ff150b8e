/*
 * Supplies the content of a popup listing the room's members, paged in 20 at a time. getView
 * inflates the view once and asks the listener for positions 0 to 19 on every show. Pages come
 * back through updateUserList, and the adapter's trailing row asks for the next page when it is
 * drawn. Taps on rows or avatars open a member menu whose actions go back out through the same
 * listener, and a back tap or a right swipe asks it to close the panel. RoomUserStateListener
 * keeps the chosen rank group that orders the list.
 */
package com.galmeto.game.room.bang.vert;

import android.app.Dialog;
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

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.SwipeGestureListener;
import com.galmeto.game.room.bang.RankDataManager;
import com.galmeto.game.room.model.RoomGroup;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;

public class UserListPanel implements SwipeGestureListener.SwipeListener, PopupContent {
    private String tag = UserListPanel.class.getSimpleName();
    private RankDataManager bangManager = RankDataManager.getInstance();
    private ListView listView;
    private TextView titleView;
    View rootView;
    Context context;
    BaseRoomFragment.ClickCallback roomData;
    /**
     * Rank group set by RoomUserStateListener and passed to the rank manager whenever the users
     * are sorted.
     */
    RoomGroup selectedUser;
    boolean isAdmin;
    boolean isGuestMode;
    /**
     * The owner's user id, left out of the list and passed to every member menu.
     */
    long ownerId;
    UserListAdapter adapter;
    /**
     * Member menu last opened from a row or avatar, kept so that a mute request can dismiss it.
     */
    Dialog menuDialog;

    /**
     * Receives page requests, close requests and forwarded menu actions; every call to it is
     * skipped while it is null.
     */
    UserListListener listener;


    public void setTapListener(BaseRoomFragment.ClickCallback roomData) {
        this.roomData = roomData;
    }

    public interface UserListListener extends RoomMemberInfoDialog.OnMemberActionListener {
        /**
         * Positions are inclusive, matching how appendUsers chains pages: after the first page, 0
         * to 19, the next is requested as 20 to 39.
         */
        void onLoadMore(int start, int end);
        void onClose();
    }

    public void setListener(UserListListener listener) {
        this.listener = listener;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Ignored until the adapter exists; once rootView is inflated the append runs on the view's
     * thread via rootView.post, before that it is stored directly.
     */
    public void updateUserList(final ArrayList<RoomMember> list, final int listStart, final int listEnd, final int totalNum, final int guestNum) {
        if (adapter == null)
            return;
        if (rootView == null) {
            adapter.appendUsers(list, listStart, listEnd, totalNum, guestNum, false);
            return;
        }
        rootView.post(new UpdateUserListRunnable(this, list, listStart, listEnd, totalNum, guestNum));
    }

    /**
     * Same threading rule as updateUserList: the removal is posted to rootView once it exists,
     * and applied directly before that.
     */
    public void removeUser(final RoomMember user) {
        if (adapter == null)
            return;
        if (rootView == null) {
            adapter.removeUser(user, false);
            return;
        }
        rootView.post(new RemoveUserRunnable(this, user));
    }

    public synchronized void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public UserListPanel(Context context, boolean isGuestMode) {
        // The adapter exists from construction, so pages can be stored before the view is
        // inflated.
        adapter = new UserListAdapter(context);
        this.isGuestMode = isGuestMode;
        this.context = context;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    private void initView() {
        // Inflated once, by the first getView; whether rootView is set decides if list updates are
        // posted to it or applied directly.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_userlist_panel, null);
        listView = (ListView) rootView.findViewById(R.id.list);
        titleView = (TextView) rootView.findViewById(R.id.kk_title_text);
        titleView.setText(R.string.kk_vert_userlist_str);
        listView.setAdapter(adapter);

        final SwipeGestureListener swipeListener = new SwipeGestureListener(context, this);
        rootView.setClickable(true);
        listView.setOnTouchListener(new ListTouchListener(this, swipeListener));
        listView.setOnItemClickListener(new UserItemClickListener(this));

        rootView.findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
    }

    class UserListAdapter extends BaseAdapter {
        /**
         * Members in display order, without duplicates or the owner.
         */
        private ArrayList<RoomMember> users = new ArrayList<RoomMember>();
        /**
         * Set to users.size() + 1 after every accepted append or removal, and to 0 by clear. The
         * last row, at itemCount - 1, draws as the loading or guest row; with no members,
         * itemCount 1 puts it at position 0.
         */
        private int itemCount;
        /**
         * Last position of the most recently accepted page; the next page is accepted only if it
         * starts at listEnd + 1.
         */
        private int listEnd;
        private int totalNum;
        private int guestNum;
        /**
         * True from a load-more request until the next accepted append or removal, so repeated
         * redraws of the trailing row send only one request.
         */
        private boolean loadingMore;
        private int highlightColor = Color.parseColor("#f27979");
        private int normalColor = Color.parseColor("#474747");
        // enclosing panel, reached by the avatar click listener
        final UserListPanel panel = UserListPanel.this;

        @Override
        public Object getItem(int position) {
            return getUserAt(position);
        }

        Context context;

        UserListAdapter(Context context) {
            this.context = context; 
            // Avatars load at 38 dp without fade-in, with the default head image shown meanwhile.
            imageLoader = new ImageCache(context, CommonUtils.dpToPx(context, 38.0F));
            imageLoader.setImageFadeIn(false);
            imageLoader.setLoadingImage(R.drawable.kk_me_default_head_sculpture);
        }

        /**
         * Empties the members, counts and avatar cache; with itemCount 0, even the trailing row
         * disappears.
         */
        synchronized void clear() {
            users.clear();
            itemCount = 0;
            imageLoader.getImageCache().clearCache();

            totalNum = 0;
            guestNum = 0;
        }

        public synchronized void appendUsers(ArrayList<RoomMember> src, int listStart, int listEnd, int totalNum, int guestNum, boolean notifyChanged) {
            LogUtils2.info(tag, "listStart:" + listStart + " listEnd: " + listEnd
                    + " , append " + src.size() + " and now has " + users.size());
            LogUtils2.info(tag, "totalNum = " + totalNum + " , guestNum = " + guestNum);

            // A page is taken only when it starts over at 0 or continues right after the last one.
            // With listEnd 19, a page starting at 20 is appended, while one starting at 40 is
            // dropped with no change.
            if (listStart == 0 || this.listEnd + 1 == listStart) {
                if (listStart == 0) {
                    // A page at position 0 replaces the whole list, as happens on each show of the
                    // panel.
                    users.clear();
                }

                this.listEnd = listEnd;
                this.totalNum = totalNum;
                this.guestNum = guestNum;
                loadingMore = false;
                int size = src.size();
                for (int i = 0; i < size; i++) {
                    // contains relies on RoomMember equality, so members already listed, including
                    // repeats within the same page, and the owner are skipped. The list can
                    // therefore grow by fewer than the page sent.
                    if (!users.contains(src.get(i)) && src.get(i).getUserId() != ownerId) {
                        users.add(src.get(i));
                    }
                }
                // Sorting runs before the count and the redraw, so the rows show the new order.
                updateBangState();
                itemCount = users.size() + 1; // +1 for load more or guest mode
                LogUtils2.info(tag, "count = " + itemCount);

                // Callers pass false before the root view exists, when no list is attached to the
                // adapter yet.
                if (notifyChanged) notifyDataSetChanged();
            }
        }

        public synchronized void removeUser(RoomMember user, boolean notifyChanged) {
            if (user == null || users == null || users.size() <= 0)
                return;
            // A member not in the list leaves everything untouched, including a pending
            // loadingMore flag.
            if (users.contains(user)) {
                users.remove(user);
                loadingMore = false;
                updateBangState();
                // +1 for load more
                itemCount = users.size() + 1;

                if (notifyChanged) {
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public synchronized int getCount() {
            return itemCount;
        }

        /**
         * Returns null for the trailing row and any out-of-range position; click handling relies
         * on this to tell member rows apart.
         */
        public synchronized RoomMember getUserAt(int position) {
            if (position < 0 || position >= users.size())
                return null;
            else
                return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private ImageCache imageLoader;

        @Override
        public synchronized View getView(int position, View convertView, ViewGroup parent) {
            UserListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_userlist_panel_item, null);

                holder = new UserListViewHolder();
                holder.avatarContainer = convertView.findViewById(R.id.item_member);
                holder.avatarView = (ImageView) holder.avatarContainer.findViewById(R.id.avatar);
                holder.nameView = (TextView) holder.avatarContainer.findViewById(R.id.name);
                holder.loadingView = convertView.findViewById(R.id.item_loadingmore);
                holder.guestView = convertView.findViewById(R.id.item_guester);
                holder.guestNumView = (TextView) holder.guestView.findViewById(R.id.guester_num);
                holder.levelView = (LevelImageView) holder.avatarContainer.findViewById(R.id.level);

                // One listener per inflated row; the member it opens comes from the avatar's tag,
                // which is rebound on every getView.
                holder.avatarView.setOnClickListener(new UserAvatarClickListener(this));

                convertView.setTag(holder);
            } else {
                holder = (UserListViewHolder) convertView.getTag();
            }

            RoomMember user = null;
            int size = users.size();
            if (position >= 0 && position < size) {
                user = users.get(position);
            }
            LogUtils2.verbose(tag, "getview " + position + "/" + getCount() + " , " + user);
            if (user != null) {
                imageLoader.loadImage(user.getAvatar(), holder.avatarView);
                holder.nameView.setText(user.getName());
                RoomDialogUtil.setLevelImage(context, user.getLevelValue(), holder.levelView);

                // The signed-in user's own name is shown in the highlight color.
                if (user.getUserId() == GamePreferences.getInstance().getUserId()) {
                    holder.nameView.setTextColor(highlightColor);
                } else {
                    holder.nameView.setTextColor(normalColor);
                }

                holder.avatarContainer.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.guestView.setVisibility(View.GONE);

                holder.avatarView.setTag(user);                 // read back by the avatar click listener
            } else if (position == itemCount - 1) {
                // More members remain when listEnd + 1 is below the non-guest total, e.g. listEnd 19,
                // totalNum 50, guestNum 10 gives 20 < 40.
                if (listEnd + 1 < totalNum - guestNum) {
                    holder.avatarContainer.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.guestView.setVisibility(View.GONE);

                    // Requests the next 20 positions, e.g. 20 to 39 after listEnd 19, only once
                    // until loadingMore is reset.
                    if (listener != null && !loadingMore) {
                        loadingMore = true;
                        listener.onLoadMore(listEnd + 1, listEnd + 1 + 19);
                    }
                } else {
                    // When every non-guest member is loaded, the trailing row shows guestNum
                    // through the kk_guest string instead.
                    holder.avatarContainer.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.guestView.setVisibility(View.VISIBLE);

                    holder.guestNumView.setText(context.getString(R.string.kk_guest, guestNum));
                }
            }

            return convertView;
        }

        /**
         * The rank manager reorders users in place using the selected rank group.
         */
        final synchronized void updateBangState() {
            bangManager.sortRankList(users, selectedUser);
        }

        class UserListViewHolder {
            View avatarContainer;
            View loadingView;
            View guestView;
            ImageView avatarView;
            TextView nameView;
            TextView guestNumView;
            LevelImageView levelView;
        }
    }

    private RankDataManager.RankListener roomListener = new RoomUserStateListener(this);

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

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    public boolean isSwipeHandled() {
        return false;
    }

    public void onShow() {
    }

    @Override
    public void onSwipeLeft() {
    }

    /**
     * A right swipe on the list closes the panel, the same as the back button.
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
     * Taps are left to the list rows.
     */
    @Override
    public boolean onSingleTap() {
        return false;
    }


    public void clear() {
        if (adapter != null) adapter.clear();

        // Only the reference is dropped; a dialog that is showing is not dismissed here.
        if (menuDialog != null) {
            menuDialog = null;
        }
    }

    @Override
    public View getView() {
        // Lazy inflation: the view is built on the first call and reused on later shows.
        if (rootView == null) {
            initView();
        }
        onShow();
        // Each show reloads from position 0, and appendUsers replaces the list when that page
        // arrives.
        if (listener != null) {
            listener.onLoadMore(0, 19);
        }
        return rootView;
    }

    @Override
    public void release() {
        // Empties the adapter but keeps the root view and listener, so a later getView reloads
        // from the first page.
        if (adapter != null)
            adapter.clear();
    }

}
