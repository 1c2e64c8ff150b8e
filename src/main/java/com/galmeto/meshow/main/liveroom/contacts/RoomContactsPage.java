/*
 * Builds the room-chat tab, a paged list of rooms fetched over HTTP with a load-more row at the
 * end while pages remain. The constructor inflates the shared layout, registers with
 * MessageCenter, shows progress and starts a page-1 request through RoomListAdapter.reload.
 * Responses arrive as AppMessages in onMsg. A login success requests page 1 unless the list is
 * already visible, a room-list result feeds onPageLoaded, and failures turn the progress bar into
 * a retry view wired to ReloginClickListener or ReloadClickListener. Drawing the load-more row in
 * getView requests the next page, so scrolling drives later loads.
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

/**
 * 房间聊 Tab
 */
public class RoomContactsPage implements MessageCenter.MessageListener2, Contacts.ContactsTab {
    /**
     * Package-visible so RoomItemClickListener logs under the same tag.
     */
    static final String TAG = RoomContactsPage.class.getSimpleName();

    private Context context;
    private View rootView;
    private String listenerId;

    private View noneView;
    /**
     * Package-visible because both retry listeners call showLoading on it.
     */
    AnimProgressBar progressBar;
    private ListView listView;
    /**
     * Package-visible so ReloadClickListener can call loadPage(1) on it.
     */
    RoomListAdapter adapter;

    /**
     * InflateParams is suppressed because the layout is inflated with no parent; the root is
     * handed out through getView3.
     */
    @SuppressLint("InflateParams")
    RoomContactsPage(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);
        // Registered for the page's whole life; Contacts.onDestroy removes it through release().
        this.listenerId = MessageCenter.getInstance().addListener(this);

        noneView = rootView.findViewById(com.galmeto.kkplugin.R.id.none_view);
        progressBar = (AnimProgressBar) rootView.findViewById(com.galmeto.bangim.R.id.progress);

        listView = (ListView) rootView.findViewById(com.galmeto.kkplugin.R.id.list);
        listView.setAdapter(adapter = new RoomListAdapter(context, listView));

        // Starts in the loading state; onMsg switches to the list, the empty view or a retry view
        // once a response arrives.
        noneView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Requests page 1 at once; if no token is stored yet, loadPage only logs, and the
        // login-result message makes the request later.
        adapter.reload();
    }

    @Override
    public View getView3() {
        return rootView;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Cancels pending requests and clears both loading flags, so the load-more row requests
        // again the next time it is drawn.
        adapter.cancelLoading();
    }

    /**
     * Undoes the constructor's registration; call it once the page is discarded, as nothing else
     * here removes the listener.
     */
    void release() {
        MessageCenter.getInstance().removeListener(listenerId);
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            // login result
            case 10001013:
                // A result code of 0 counts as success; any other code puts a retry view on the
                // progress bar.
                int result = msg.getResultCode();
                if (result == 0) {
                    // A visible list means rows have already arrived; requesting page 1 again
                    // would append its rooms a second time, because onPageLoaded only adds.
                    if (listView.getVisibility() == View.VISIBLE) {
                        LogUtils2.info(TAG, "the Listview is shown");
                        return;
                    }
                    adapter.loadPage(1);
                } else {
                    LogUtils2.error(TAG, "login failed->" + result);
                    progressBar.setRetryView(com.galmeto.kkcommon.R.string.kk_login_not_yet);
                    // A new listener is made for each failure; tapping it shows loading and logs
                    // in again.
                    progressBar.setRetryClickListener(new ReloginClickListener(this));
                }
                break;
            // room list loaded
            case 10003004:
                result = msg.getResultCode();
                if (result == 0) {
                    ArrayList<RoomNode> data = (ArrayList<RoomNode>) msg.getData();
                    LogUtils2.info(TAG, "get room list size = " + data.size());
                    // The empty view appears only when nothing has loaded and this page is empty
                    // too; an empty later page goes to onPageLoaded, which sets loadFailed so the
                    // load-more row shows the failure text.
                    if (adapter.getCount() == 0 && data.size() == 0) {
                        noneView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // This int becomes totalPages only while totalPages is still 0; for
                        // example, a first result carrying 3 fixes totalPages at 3, and later
                        // values are ignored.
                        int page = msg.getIntParam();
                        adapter.onPageLoaded(page, data);
                    }
                } else {
                    LogUtils2.error(TAG, "load room list error->" + result);
                    // With nothing loaded, the whole page shows a retry view; otherwise
                    // onPageLoaded(0, null) only sets loadFailed, so the error shows in the
                    // load-more row and the loaded rows stay.
                    if (adapter.getCount() == 0) {
                        progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
                        progressBar.setRetryClickListener(new ReloadClickListener(this));
                    } else {
                        adapter.onPageLoaded(0, null);
                    }
                }
        }
    }

    /**
     * Collects pages of rooms in items; getCount adds one load-more row after them while
     * loadedPages is below totalPages, and loadingMore and loadFailed decide what that row shows
     * and whether drawing it sends the next request.
     */
    class RoomListAdapter extends BaseAdapter {
        Context ctx;
        private ListView listView;
        /**
         * Reported by getCount; changed only in reload and onPageLoaded, under lock.
         */
        private int itemCount = 0;
        ArrayList<RoomNode> items = new ArrayList<RoomNode>();

        /**
         * loadedPages counts non-empty pages received; totalPages comes from the first result and
         * stays fixed until reload resets both to 0.
         */
        private int loadedPages;
        private int totalPages;
        /**
         * loadingMore keeps redraws of the load-more row from requesting the same page again;
         * loadFailed makes that row's next draw show the failure text once.
         */
        private boolean loadingMore;
        private boolean loadFailed;

        private Object lock = new Object();
        private ImageCache imageLoader;

        /**
         * Tracks outstanding page requests so cancelLoading and reload can cancel them.
         */
        private SnsManager requestTask = new SnsManager();

        RoomListAdapter(Context c, ListView lv) {
            this.ctx = c;
            this.listView = lv;
            imageLoader = new ImageCache(c, (int) (50 * AppStorage.scaleFactor));
            listView.setOnItemClickListener(new RoomItemClickListener(this, RoomContactsPage.this));
        }

        /**
         * Drops pending requests but keeps items and page counts, so loading resumes at
         * loadedPages + 1.
         */
        void cancelLoading() {
            synchronized (lock) {
                requestTask.cancelAll();
                loadFailed = false;
                loadingMore = false;
            }
        }

        /**
         * Clears all rows and counters and cancels in-flight requests before asking again, so a
         * late response from an earlier request is not appended to the fresh list.
         */
        void reload() {
            synchronized (lock) {
                this.itemCount = 0;
                this.items.clear();
                loadedPages = 0;
                totalPages = 0;

                requestTask.cancelAll();
                loadFailed = false;
                loadingMore = false;
                loadPage(loadedPages + 1);
            }
        }

        /**
         * Sends nothing without a token, only logging. Otherwise the request is tracked in
         * requestTask, and its response is handled in onMsg.
         */
        void loadPage(int page) {
            if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
                PageResult pr = HttpManager.getInstance().requestRoomList(AppSettings.getInstance().getUserId(), page);
                requestTask.addTask(pr);
            } else {
                LogUtils2.verbose(TAG, "getNextData  but wait for login...");
            }
        }

        /**
         * Worked example: a first call with pageTime 3 and 20 rooms sets totalPages 3, loadedPages
         * 1 and itemCount 21 (20 rooms plus the load-more row); once loadedPages reaches 3,
         * itemCount equals items.size() and the extra row goes away. Null or empty data adds
         * nothing and sets loadFailed.
         */
        void onPageLoaded(int pageTime, ArrayList<RoomNode> data) {
            if (totalPages == 0) {
                totalPages = pageTime;
            }
            synchronized (lock) {
                loadingMore = false;
                if (data != null && data.size() > 0) {
                    loadFailed = false;
                    items.addAll(data);
                    loadedPages++;
                    if (loadedPages < totalPages) {
                        itemCount = items.size() + 1;
                    } else {
                        itemCount = items.size();
                    }
                } else {
                    loadFailed = true;
                }
            }
            // Notifies even on failure, so the load-more row redraws with the error text.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            synchronized (lock) {
                return itemCount;
            }
        }

        /**
         * No item objects or ids are exposed; RoomItemClickListener reads items by position.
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
        public View getView(int position, View v, ViewGroup parent) {
            RoomViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(ctx).inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_my_fans_item, parent, false);
                holder = new RoomViewHolder();
                holder.dataLayout = v.findViewById(com.galmeto.kkplugin.R.id.data_layout);
                holder.avatar = (ImageView) v.findViewById(com.galmeto.bangim.R.id.avatar);
                holder.nameText = (TextView) v.findViewById(com.galmeto.bangim.R.id.name);
                holder.levelIcon = (ImageView) v.findViewById(com.galmeto.kkplugin.R.id.a_lv);
                holder.richIcon = (ImageView) v.findViewById(com.galmeto.kkplugin.R.id.r_lv);
                holder.luckText = (TextView) v.findViewById(com.galmeto.kkplugin.R.id.luck_id);
                holder.loadMoreLayout = v.findViewById(com.galmeto.kkplugin.R.id.loading_more_layout);
                holder.loadMoreProgress = (ProgressBar) v.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                holder.loadMoreText = (TextView) v.findViewById(com.galmeto.bangim.R.id.loading_more_info);
                v.setTag(holder);
            } else {
                holder = (RoomViewHolder) v.getTag();
            }

            boolean hasMore;
            if (loadedPages != totalPages) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            LogUtils2.verbose(TAG, "getView:" + position + ",hasMore = " + hasMore);
            // The row at index items.size() exists only while pages remain, because getCount added
            // one for it.
            if (hasMore && position == items.size()) {
                LogUtils2.verbose(TAG, "loadMore item,loadingMore = " + loadingMore
                        + ",loadmoreFailed = " + loadFailed);
                holder.dataLayout.setVisibility(View.GONE);
                // If a request is already pending, the row only shows the spinner. Otherwise
                // loadingMore is set before loadPage, so redraws during the request do not send it
                // again.
                if (!loadingMore) {
                    if (loadFailed) {
                        // Cleared here, so the next draw of this row, for example after scrolling,
                        // sends a new request.
                        loadFailed = false;
                        holder.loadMoreLayout.setVisibility(View.VISIBLE);
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreText.setText(com.galmeto.bangim.R.string.kk_load_failed);
                    } else {
                        holder.loadMoreLayout.setVisibility(View.VISIBLE);
                        holder.loadMoreProgress.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setText(com.galmeto.bangim.R.string.kk_loading);
                        loadingMore = true;
                        loadPage(loadedPages + 1);
                    }
                } else {
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(com.galmeto.bangim.R.string.kk_loading);
                }
            } else {
                // Data row: the load-more area is hidden because a recycled view may have shown
                // it.
                holder.dataLayout.setVisibility(View.VISIBLE);
                holder.loadMoreLayout.setVisibility(View.GONE);
                RoomNode room = items.get(position);
                // sex 1 picks the men placeholder; any other value picks the women one.
                int defaultAvatar = room.sex == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men : com.galmeto.bangim.R.drawable.kk_head_avatar_women;
                imageLoader.loadImage(room.avatar, defaultAvatar, holder.avatar);
                holder.nameText.setText(room.roomName);

                // -1 means no icon; INVISIBLE keeps the icon's space in the row.
                int res = CommonUtils.spToPxInt(room.actorLevel);
                if (res != -1) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(res);
                } else {
                    holder.levelIcon.setVisibility(View.INVISIBLE);
                }

                // The rich-level icon follows the same -1 rule.
                res = CommonUtils.dpToPxInt(room.richLevel);
                if (res != -1) {
                    holder.richIcon.setVisibility(View.VISIBLE);
                    holder.richIcon.setImageResource(res);
                } else {
                    holder.richIcon.setVisibility(View.INVISIBLE);
                }

                // Only a positive luck id is shown; otherwise the text is removed with GONE.
                if (room.luckId > 0) {
                    holder.luckText.setVisibility(View.VISIBLE);
                    holder.luckText.setText(String.valueOf(room.luckId));
                } else {
                    holder.luckText.setVisibility(View.GONE);
                }

            }

            return v;
        }

        /**
         * Per-row cache of child views, including the load-more area that every row carries.
         */
        class RoomViewHolder {
            View dataLayout;
            ImageView avatar;
            TextView nameText;
            ImageView levelIcon;
            ImageView richIcon;
            TextView luckText;
            View loadMoreLayout;
            ProgressBar loadMoreProgress;
            TextView loadMoreText;
        }
    }
}
