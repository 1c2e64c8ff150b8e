/*
 * A tab page that lists the user's rooms in pages and is driven by MessageCenter messages. The
 * constructor inflates the layout and registers this page as a listener, so release must be called
 * to unregister it. onShow reloads only when the logged-in user id differs from the one seen last
 * time. The adapter queues page requests through SnsManager. A message of type 10003003 carries a
 * room list and a page count into onPageLoaded. A successful 10001013 result requests page 1 while
 * the list is still hidden. While pages remain, the adapter adds a trailing load-more row, and
 * binding that row requests the next page.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class ContactsListPage implements MessageCenter.MessageListener2, Contacts.ContactsTab {
    final static String TAG = ContactsListPage.class.getSimpleName();
    private Context context;
    private String listenerId;

    /**
     * noneView is the empty-state view. It is shown only when a room-list message arrives with no
     * rooms and the adapter is still empty.
     */
    private View rootView, noneView;
    AnimProgressBar progressBar;
    private ListView listView;
    ContactsAdapter adapter;

    /**
     * Holds the user id from the last reload. It starts null, so the first onShow always loads,
     * and a change of account forces a fresh load.
     */
    private String lastUserId;

    @SuppressLint("InflateParams")
    ContactsListPage(Context context) {
        this.context = context;

        // Inflated with a null parent, which is why the lint check is suppressed.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);
        // The returned id is the only handle removeListener accepts, and it is used only in
        // release.
        listenerId = MessageCenter.getInstance().addListener(this);

        noneView = rootView.findViewById(com.galmeto.kkplugin.R.id.none_view);
        progressBar = rootView.findViewById(com.galmeto.bangim.R.id.progress);
        listView = rootView.findViewById(com.galmeto.kkplugin.R.id.list);

        listView.setAdapter(adapter = new ContactsAdapter(context, listView));
    }

    @Override
    public View getView3() {
        return rootView;
    }

    void release() {
        MessageCenter.getInstance().removeListener(listenerId);
    }

    @Override
    public void onShow() {
        // String.valueOf turns the numeric id into text, so it can be compared with lastUserId,
        // which starts as null.
        String userId = String.valueOf(AppSettings.getInstance().getUserId());
        if (!userId.equals(lastUserId)) {
            // For a new user, the list and the empty view are both hidden and the spinner is shown
            // until the first room-list message arrives.
            noneView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            adapter.reload();
            // lastUserId is updated only here. Later shows for the same user keep the loaded rows
            // and do not request again.
            lastUserId = userId;
        }
    }

    @Override
    public void onHide() {
        // Hiding only drops queued requests and clears the flags. The items stay, and because
        // loadingMore is reset, a visible load-more row will request again when it is next bound.
        adapter.cancelLoad();
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Only two message types are handled; all others are ignored.
        switch (msg.getMessageType()) {
            case 10001013: {
                int result = msg.getResultCode();
                if (result == 0) {
                    // If the list is already visible, page 1 is not requested again. onPageLoaded
                    // appends rows, so a second page 1 would add duplicates.
                    if (listView.getVisibility() != View.VISIBLE) {
                        // This covers a reload that ran before a token existed. In that case
                        // loadPage only logged, so page 1 is requested here once the login result
                        // is 0.
                        adapter.loadPage(1);
                    } else {
                        LogUtils2.info(TAG, "the Listview is shown");
                    }
                } else {
                    LogUtils2.error(TAG, "login failed->" + result);
                    // The retry view replaces the spinner, and its click goes to a
                    // DialogActionClickListener built with this page.
                    progressBar.setRetryView(com.galmeto.kkcommon.R.string.kk_login_not_yet);
                    progressBar.setRetryClickListener(new DialogActionClickListener(this));
                }
                break;
            }
            case 10003003: {
                int result = msg.getResultCode();
                if (result == 0) {
                    // Unchecked cast: the message data is taken as the room list, and the int
                    // param is passed on as the page count.
                    ArrayList<RoomNode> rooms = (ArrayList<RoomNode>) msg.getData();
                    int pageCount = msg.getIntParam();

                    LogUtils2.info(TAG, "get room list size = " + rooms.size());

                    // The empty state appears only when nothing was loaded before and this
                    // response is empty too. An empty later page goes to onPageLoaded instead,
                    // which marks the load-more as failed.
                    if (adapter.getCount() == 0 && rooms.size() == 0) {
                        // no data to show
                        noneView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.onPageLoaded(pageCount, rooms);
                    }
                } else {
                    LogUtils2.error(TAG, "load room list error->" + result);
                    // With no rows loaded, the whole page switches to a retry view. Otherwise
                    // onPageLoaded(0, null) only flags the load-more row as failed and leaves
                    // totalPages as it is once it has been set.
                    if (adapter.getCount() == 0) {
                        progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
                        progressBar.setRetryClickListener(new PopupClickListener(this));
                    } else {
                        adapter.onPageLoaded(0, null);
                    }
                }
                break;
            }
        }
    }

    /**
     * A paged adapter. items holds the rooms in arrival order, and itemCount adds one extra
     * load-more row while loadedPages is below totalPages.
     */
    class ContactsAdapter extends BaseAdapter {
        Context context;
        private ListView listView;
        private ImageCache imageLoader;

        /**
         * This is the row count reported to the ListView. It is kept apart from items.size() so
         * the extra load-more row can be counted.
         */
        private int itemCount = 0;
        ArrayList<RoomNode> items = new ArrayList<>();

        /**
         * totalPages is taken from the first onPageLoaded call that reports a nonzero count, and
         * only reload resets it to 0.
         */
        private int loadedPages, totalPages;

        /**
         * Guards itemCount, items and the two flags while reload, cancelLoad, onPageLoaded and
         * getCount update or read them.
         */
        private Object lock = new Object();
        private SnsManager snsLoader = new SnsManager();

        /**
         * loadingMore stops repeated binds of the load-more row from requesting the same page
         * twice. loadFailed makes that row show the failure text once.
         */
        private boolean loadingMore, loadFailed;

        ContactsAdapter(Context context, ListView listView) {
            this.context = context;
            this.listView = listView;

            // The avatar size is 50 scaled by the display factor. For example, a factor of 2 gives
            // 100 px.
            int icon_Size = (int) (50 * AppStorage.scaleFactor);
            imageLoader = new ImageCache(context, icon_Size);

            // Row taps go to a MemberItemClickListener that gets both this adapter and the outer
            // page.
            listView.setOnItemClickListener(new MemberItemClickListener(this, ContactsListPage.this));
        }

        void cancelLoad() {
            synchronized (lock) {
                // Drops pending requests so no late page lands while the tab is hidden. Clearing
                // the flags lets the load-more row request again later.
                snsLoader.clearTasks();
                loadFailed = false;
                loadingMore = false;
            }
        }

        void reload() {
            // All paging state is cleared under the lock, so getCount never sees a half-reset
            // list.
            synchronized (lock) {
                itemCount = 0;
                items.clear();
                loadedPages = 0;
                totalPages = 0;
                snsLoader.clearTasks();
                loadFailed = false;
                loadingMore = false;

                // loadedPages is 0 here, so this always requests page 1.
                loadPage(loadedPages + 1);
            }
        }

        void loadPage(int page) {
            // Without a token nothing is requested and the call only logs. onMsg requests page 1
            // after a successful login result.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
                // Each call builds a new page request and queues it on snsLoader, and clearTasks
                // can drop it later.
                PageResult result = HttpManager.getInstance().getRoomList(AppSettings.getInstance().getUserId(), page, true);
                snsLoader.addTask(result);
            } else {
                LogUtils2.verbose(TAG, "getNextData  but wait for login...");
            }
        }

        void onPageLoaded(int pageCount, ArrayList<RoomNode> rooms) {
            // For example, if the first result reports pageCount 3, totalPages becomes 3 and later
            // calls leave it unchanged. A failure call with 0 leaves totalPages at 0 until a real
            // count arrives.
            if (totalPages == 0) {
                totalPages = pageCount;
            }

            synchronized (lock) {
                loadingMore = false;
                // A null or empty list counts as a failure: nothing is appended and loadedPages
                // does not advance, so the next load-more asks for the same page again.
                if (rooms != null && rooms.size() > 0) {
                    loadFailed = false;
                    items.addAll(rooms);
                    loadedPages++;

                    // Example: with totalPages 3, page 1 of 20 rooms gives loadedPages 1 and
                    // itemCount 21, the last row being load-more. After page 3, itemCount equals
                    // items.size() and the extra row is gone.
                    if (loadedPages < totalPages) {
                        itemCount = items.size() + 1;
                    } else {
                        itemCount = items.size();
                    }
                } else {
                    loadFailed = true;
                }
            }
            // Called outside the lock. The ListView then calls getCount and getView again.
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            synchronized (lock) {
                return itemCount;
            }
        }

        @Override
        public Object getItem(int i) {
            // Rows are not exposed through getItem or getItemId; both return fixed values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;

            if (convertView == null) {
                // Each row layout holds both the data part and the load-more part. getView toggles
                // which part is visible, so one recycled view type serves both kinds of row.
                convertView = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_my_fans_item, parent, false);

                holder = new ContactViewHolder();
                holder.dataLayout = convertView.findViewById(com.galmeto.kkplugin.R.id.data_layout);
                holder.avatarView = (ImageView) convertView.findViewById(com.galmeto.bangim.R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.name);
                holder.anchorLevelIcon = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.a_lv);
                holder.richLevelIcon = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.r_lv);
                holder.luckIdView = (TextView) convertView.findViewById(com.galmeto.kkplugin.R.id.luck_id);

                holder.loadMoreLayout = convertView.findViewById(com.galmeto.kkplugin.R.id.loading_more_layout);
                holder.loadMoreProgress = (ProgressBar) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                holder.loadMoreInfo = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_info);

                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }

            // This uses != rather than <, so when both values are 0, before any count is known, no
            // load-more row is treated as present.
            boolean hasMore = loadedPages != totalPages;
            LogUtils2.verbose(TAG, "getView:" + position + ",hasMore = " + hasMore);
            // The load-more row is the position just past the last room. It only exists when
            // itemCount was set to items.size() + 1.
            if (hasMore && position == items.size()) {
                // LoadMore item
                LogUtils2.verbose(TAG, "loadMore item,loadingMore = " + loadingMore + ",loadmoreFailed = " + loadFailed);
                holder.dataLayout.setVisibility(View.GONE);
                if (!loadingMore) {
                    // The failure text is shown only once. loadFailed is cleared here, so the next
                    // bind of this row starts a new request.
                    if (loadFailed) {
                        loadFailed = false;
                        holder.loadMoreLayout.setVisibility(View.VISIBLE);
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreInfo.setText(com.galmeto.bangim.R.string.kk_load_failed);
                    } else {
                        holder.loadMoreLayout.setVisibility(View.VISIBLE);
                        holder.loadMoreProgress.setVisibility(View.VISIBLE);
                        holder.loadMoreInfo.setText(com.galmeto.bangim.R.string.kk_loading);

                        // Set before loadPage, so a rebind of this row while the request runs only
                        // shows the spinner.
                        loadingMore = true;
                        loadPage(loadedPages + 1);
                    }
                } else {
                    // A request is already running, so the (possibly recycled) view just shows the
                    // spinner again.
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder.loadMoreInfo.setText(com.galmeto.bangim.R.string.kk_loading);
                }
            } else {
                holder.dataLayout.setVisibility(View.VISIBLE);
                holder.loadMoreLayout.setVisibility(View.GONE);

                final RoomNode node = items.get(position);
                // sex 1 picks the male default avatar, and any other value picks the female one.
                int drawableDefault = node.sex == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men : com.galmeto.bangim.R.drawable.kk_head_avatar_women;
                imageLoader.loadImage(node.avatar, drawableDefault, holder.avatarView);
                holder.nameView.setText(node.roomName);

                // The result of spToPxInt is used as a drawable resource id, and -1 means no icon.
                // INVISIBLE keeps the icon's space in the row.
                int iconRes = CommonUtils.spToPxInt(node.actorLevel);
                if (iconRes != -1) {
                    holder.anchorLevelIcon.setVisibility(View.VISIBLE);
                    holder.anchorLevelIcon.setImageResource(iconRes);
                } else {
                    holder.anchorLevelIcon.setVisibility(View.INVISIBLE);
                }

                // The same rule applies to richLevel through dpToPxInt.
                iconRes = CommonUtils.dpToPxInt(node.richLevel);
                if (iconRes != -1) {
                    holder.richLevelIcon.setVisibility(View.VISIBLE);
                    holder.richLevelIcon.setImageResource(iconRes);
                } else {
                    holder.richLevelIcon.setVisibility(View.INVISIBLE);
                }

                // A luckId of 0 or less hides the field with GONE, unlike the level icons.
                if (node.luckId > 0) {
                    holder.luckIdView.setVisibility(View.VISIBLE);
                    holder.luckIdView.setText(String.valueOf(node.luckId));
                } else {
                    holder.luckIdView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Holds the looked-up child views in each row's tag, so recycled rows skip findViewById.
         */
        class ContactViewHolder {
            View dataLayout;
            ImageView avatarView;
            TextView nameView;
            ImageView anchorLevelIcon, richLevelIcon;
            TextView luckIdView;
            // 载入更多
            View loadMoreLayout;
            ProgressBar loadMoreProgress;
            TextView loadMoreInfo;
        }
    }
}
