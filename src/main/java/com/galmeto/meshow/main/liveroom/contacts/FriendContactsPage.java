/*
 * Builds the private-chat tab of the contacts screen, listing friends taken from the group-chat
 * member manager once the IM connection reports a login. The constructor inflates the shared
 * contacts-list layout, wires FriendListAdapter, registers with ImDispatcher and calls
 * refreshState. refreshState shows one of three states: progress while not logged in, the empty
 * view when there are no friends, or the list. An IM_LONGINED_MSG event reruns refreshState, so a
 * page built before login fills itself later. Taps go to FriendItemClickListener, which reads the
 * adapter's friends list directly.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * 私聊 Tab
 */
public class FriendContactsPage implements ImEventListener, Contacts.ContactsTab {
    /**
     * Package-visible so FriendItemClickListener logs its clicks under the same tag.
     */
    static final String TAG = FriendContactsPage.class.getSimpleName();

    private Context context;
    private View rootView;
    private FriendListAdapter adapter;
    private ListView listView;

    private String listenerId;

    /**
     * InflateParams is suppressed because the layout is inflated with no parent; the root is
     * handed out through getView3 instead of being attached here.
     */
    @SuppressLint("InflateParams")
    FriendContactsPage(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);
        this.listView = (ListView) rootView.findViewById(com.galmeto.kkplugin.R.id.list);
        // The adapter constructor also installs the list's item-click listener, so listView must
        // already be found before this line.
        adapter = new FriendListAdapter(context, listView);
        listView.setAdapter(adapter);

        // Registered for the page's whole life; Contacts.onDestroy removes it through release().
        listenerId = ImDispatcher.getInstance().register(this);

        // Runs after registration, so a login that lands between this state check and the
        // registration is not missed.
        refreshState();
    }

    /**
     * When logged in, the friend snapshot is reloaded first, so the empty test uses fresh data:
     * zero friends shows none_view, while three friends shows the list and notifies it to redraw
     * its rows. When not logged in, progress stays up until an IM_LONGINED_MSG event calls this
     * again.
     */
    private void refreshState() {
        if (GroupChatManager.getInstance().isLogined()) {
            adapter.reloadFriends();
            LogUtils2.info(TAG, "adapter.getCount:" + adapter.getCount());
            if (adapter.getCount() <= 0) {
                listView.setVisibility(View.GONE);
                rootView.findViewById(com.galmeto.kkplugin.R.id.none_view).setVisibility(View.VISIBLE);
                rootView.findViewById(com.galmeto.bangim.R.id.progress).setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                rootView.findViewById(com.galmeto.kkplugin.R.id.none_view).setVisibility(View.GONE);
                rootView.findViewById(com.galmeto.bangim.R.id.progress).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else {
            LogUtils2.verbose(TAG, "isLogined false ,show loading");
            listView.setVisibility(View.GONE);
            rootView.findViewById(com.galmeto.kkplugin.R.id.none_view).setVisibility(View.GONE);
            rootView.findViewById(com.galmeto.bangim.R.id.progress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView3() {
        return rootView;
    }

    @Override
    public void onShow() {
        // Redraws rows from the current snapshot without refetching friends; only refreshState
        // reloads them.
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing is paused on hide; the IM listener stays registered until release.
     */
    @Override
    public void onHide() {
    }

    /**
     * Undoes the constructor's registration; call it once the page is discarded, as nothing else
     * here unregisters.
     */
    void release() {
        ImDispatcher.getInstance().unregister(listenerId);
    }

    /**
     * Only the login event is acted on; every other task type is just logged.
     */
    @Override
    public void onImEvent(XmppMessage msg) {
        LogUtils2.verbose(TAG, "onXMPPMsg:" + msg.toString());
        switch (msg.getTaskType()) {
            case IM_LONGINED_MSG:
                refreshState();
                break;
        }
    }

    /**
     * Adapter over a snapshot of the member manager's friends; ListView sees itemCount, which is
     * set only by reloadFriends, so rows change only after a reload followed by a notify.
     */
    class FriendListAdapter extends BaseAdapter {
        Context ctx;
        /**
         * Starts at 0, so the list shows no rows until reloadFriends runs.
         */
        private int itemCount = 0;
        /**
         * Replaced as a whole by reloadFriends rather than appended to; FriendItemClickListener
         * indexes this field directly.
         */
        ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
        /**
         * Lets reloadFriends swap the list and its count in one step as seen by getCount.
         */
        private Object lock = new Object();
        private ImageCache imageLoader;

        FriendListAdapter(Context c, ListView lv) {
            LogUtils2.verbose(TAG, "getFriends count = " + itemCount);
            this.ctx = c;
            // The cache size is 50 times AppStorage.scaleFactor, cast down to int; for example, a
            // factor of 1.5 gives 75.
            imageLoader = new ImageCache(c, (int) (50 * AppStorage.scaleFactor));
            // Registers the tap handler here, so any list given to this adapter gets it.
            lv.setOnItemClickListener(new FriendItemClickListener(this, FriendContactsPage.this));
        }

        /**
         * Keeps whatever list getFriends returns; the count is fixed at this moment, not tracked
         * afterwards.
         */
        void reloadFriends() {
            synchronized (lock) {
                friends = GroupChatManager.getInstance().getMemberManager().getFriends();
                itemCount = friends.size();
            }
        }

        @Override
        public int getCount() {
            synchronized (lock) {
                return itemCount;
            }
        }

        /**
         * No item objects or ids are exposed; FriendItemClickListener looks users up by position
         * in friends.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through its FriendViewHolder tag or inflates a new one, then fills
         * it from friends at position.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            LogUtils2.verbose(TAG, "getView:" + position);
            FriendViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(ctx).inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_my_fans_item, parent, false);
                holder = new FriendViewHolder();
                holder.avatar = (ImageView) v.findViewById(com.galmeto.bangim.R.id.avatar);
                holder.nameText = (TextView) v.findViewById(com.galmeto.bangim.R.id.name);
                holder.levelIcon = (ImageView) v.findViewById(com.galmeto.kkplugin.R.id.a_lv);
                holder.richIcon = (ImageView) v.findViewById(com.galmeto.kkplugin.R.id.r_lv);
                holder.luckText = (TextView) v.findViewById(com.galmeto.kkplugin.R.id.luck_id);
                // The shared row layout has a load-more area that friend rows never use, so it is
                // hidden once when the row is built.
                v.findViewById(com.galmeto.kkplugin.R.id.loading_more_layout).setVisibility(View.GONE);
                v.setTag(holder);
            } else {
                holder = (FriendViewHolder) v.getTag();
            }
            UserInfo user = friends.get(position);
            // Gender 1 picks the men placeholder; any other value picks the women one.
            int defaultAvatar = user.getGender() == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men : com.galmeto.bangim.R.drawable.kk_head_avatar_women;
            imageLoader.loadImage(user.avatar, defaultAvatar, holder.avatar);
            holder.nameText.setText(user.getNickname());

            // A result of -1 means no icon; the view becomes INVISIBLE rather than GONE, so it
            // keeps its space in the row.
            int res = CommonUtils.spToPxInt(user.actorLevel);
            if (res != -1) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setImageResource(res);
            } else {
                holder.levelIcon.setVisibility(View.INVISIBLE);
            }
            // The rich-level icon follows the same -1 rule.
            res = CommonUtils.dpToPxInt(user.getRichLevel());
            if (res != -1) {
                holder.richIcon.setVisibility(View.VISIBLE);
                holder.richIcon.setImageResource(res);
            } else {
                holder.richIcon.setVisibility(View.INVISIBLE);
            }
            // Only a positive luck id is shown; 0 or a negative value removes the text with GONE.
            if (user.getLuckId() > 0) {
                holder.luckText.setVisibility(View.VISIBLE);
                holder.luckText.setText(String.valueOf(user.getLuckId()));
            } else {
                holder.luckText.setVisibility(View.GONE);
            }
            return v;
        }


        /**
         * Caches child views per row, so recycled rows skip findViewById.
         */
        class FriendViewHolder {
            ImageView avatar;
            TextView nameText;
            ImageView levelIcon;
            ImageView richIcon;
            TextView luckText;
        }
    }
}
