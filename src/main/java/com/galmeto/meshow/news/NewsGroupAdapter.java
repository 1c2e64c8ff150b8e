/*
 * Backs a list of group notifications in which each row shows the sender's avatar and name, the
 * group, the request text, an optional year divider, and either allow/ignore buttons or a status
 * label. Rows arrive in pages through appendNews, where startRefresh makes the next non-empty page
 * replace the list. addNews inserts single items at the top, and removeNews, updateNewsState and
 * clearNews change existing rows. itemCount is kept apart from newsList and counts one extra
 * trailing load-more row while noMore is false. Binding that row calls loadMore, which asks the
 * GroupNotificationStore for 20 more entries. Contact lookups fill in avatars and group nicknames,
 * which are then saved, and redraws from other paths go through NewsGroupHandler message 1.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.contact.cache.GroupNotificationStore;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.meshow.room.util.RoomUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsGroupAdapter extends BaseAdapter implements AdapterLifecycle,
        ContactManager.ContactLoadListener {

    private final String logTag = NewsGroupAdapter.class.getSimpleName();

    /**
     * View type ids returned by getItemViewType; getViewTypeCount reports 2, so they must stay 0
     * and 1. The Alt pair carries the same two values.
     */
    private final int typeItem = 0, typeLoadMore = 1, typeItemAlt = 0, typeLoadMoreAlt = 1;

    private ImageLoader imageLoader;

    private Context context;

    /**
     * itemCount is what getCount reports, and it is one more than newsList.size() while the
     * load-more row is shown; methods that add or remove rows adjust both together.
     */
    private ArrayList<ContactInfo> newsList;
    private int itemCount;

    /**
     * Listeners handed in by the owner. The root-view listeners are attached only when a row view
     * is inflated, so they must be set before the list first draws.
     */
    private View.OnClickListener itemClickListener, allowListener, ignoreListener;
    private View.OnLongClickListener itemLongClickListener;

    /**
     * When true, no load-more row is counted and loadMore does nothing.
     */
    private boolean noMore;
    /**
     * Set when the load-more row starts a request and cleared by appendNews, so rebinding that row
     * while a page is pending does not fire a second request.
     */
    private boolean isLoadingMore;
    /**
     * Set by startRefresh; the next appendNews with data clears the old rows first, so they stay
     * visible until the new page arrives.
     */
    private boolean isRefreshing;
    /**
     * Makes the load-more row show the failure text once; getView resets it so the following bind
     * retries.
     */
    private boolean loadMoreFailed;

    private GroupNotificationStore loader;
    private NewsGroupHandler handler;

    /**
     * The context must be a NewsGroupNotify, because removeNews and loadMore cast it to that type.
     */
    public NewsGroupAdapter(Context context) {
        this.context = context;
        initImageLoader();
        newsList = new ArrayList<ContactInfo>();
        loader = GroupChatManager.getInstance().getDataSource().getGroupNotificationDatabase();
        initHandler();
    }

    private void initImageLoader() {
        imageLoader = new ImageCache(context, 0, 0, 0);
        // Placeholder avatar shown while an avatar URL is loading; getView also uses it when there
        // is no URL.
        imageLoader.setLoadingImage(R.drawable.kk_head_avatar_nosex);
    }

    private void initHandler() {
        handler = new NewsGroupHandler(this);
    }

    /**
     * A null or empty page only clears the loading and refresh flags, so an empty refresh keeps
     * the current rows and noMore stays unchanged. Example: with 20 rows, a page of 20 and noMore
     * false, itemCount becomes 41, which is 40 rows plus the load-more row.
     */
    public void appendNews(ArrayList<ContactInfo> appendList) {
        if (null == appendList || appendList.size() == 0) {
            isLoadingMore = false;
            isRefreshing = false;
            return;
        }

        isLoadingMore = false;
        loadMoreFailed = false;

        if (isRefreshing) {
            newsList.clear();
            isRefreshing = false;
        }

        int oldSize = newsList.size();
        int addSize = appendList.size();
        LogUtils2.verbose(logTag, "appendNews->" + oldSize + " + " + addSize);
        newsList.addAll(appendList);

        itemCount = newsList.size();
        // Adds the load-more row; setNoMore must already hold the right value for this page when
        // appendNews runs.
        if (!noMore) {
            itemCount++;
        }
        LogUtils2.verbose(logTag, "count = " + itemCount);

        notifyDataSetChanged();
    }

    /**
     * A row with the same getUserId and getSequence is replaced in place and itemCount is left as
     * it is. Otherwise the item goes to the top and itemCount grows by one.
     */
    public void addNews(ContactInfo info) {

        if (newsList == null || info == null) {
            return;
        }

        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getUserId() == info.getUserId()
                    && newsList.get(i).getSequence() == info.getSequence()) {
                newsList.remove(i);
                newsList.add(i, info);
                LogUtils2.verbose(logTag, "have same msg in list,replace it.");
                notifyDataSetChanged();
                return;
            }
        }

        newsList.add(0, info);

        itemCount++;

        notifyDataSetChanged();
    }

    /**
     * Compares sequence, user id and timestamp with the first row; callers must make sure the list
     * has at least one row, since get(0) is called.
     */
    public boolean isSameAsTop(ContactInfo info) {
        if (newsList == null || info == null) {
            return false;
        } else {
            return newsList.get(0).getSequence() == info.getSequence()
                    && newsList.get(0).getUserId() == info.getUserId()
                    && newsList.get(0).getTimestamp() == info.getTimestamp();
        }
    }

    public int getListSize() {
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * Also resets noMore, so the load-more row comes back with the next appended page.
     */
    public void startRefresh() {
        isRefreshing = true;
        noMore = false;
    }

    /**
     * Matches mesageId against getUserId, userId against getSequence, and timestamp against
     * getTimestamp. When the match is the only row left, the hosting NewsGroupNotify is finished
     * and the row is not removed.
     */
    public void removeNews(long mesageId, long userId, long timestamp) {
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        for (int i = 0; i < newsList.size(); i++) {
            if (mesageId == newsList.get(i).getUserId()
                    && userId == newsList.get(i).getSequence()
                    && timestamp == newsList.get(i).getTimestamp()) {
                if (newsList.size() == 1) {
                    ((NewsGroupNotify) context).finish();
                    return;
                }
                newsList.remove(i);
                itemCount--;
                // Message 1 makes NewsGroupHandler call notifyDataSetChanged on its looper rather
                // than redrawing inline.
                this.handler.sendEmptyMessage(1);
                return;
            }
        }
    }

    public void clearNews() {
        if (newsList != null && newsList.size() != 0) {
            newsList.clear();
            // A count of 0 also drops the load-more row until the next appendNews.
            itemCount = 0;
            this.handler.sendEmptyMessage(1);
        }
    }

    public ArrayList<ContactInfo> getNewsList() {
        return newsList;
    }

    /**
     * Changes the first row whose user id and sequence match. getView shows buttons for state 0
     * and the agreed or ignored label for 1 or 2.
     */
    public void updateNewsState(long senderId, long dynamicId, int state) {
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        for (int i = 0; i < newsList.size(); i++) {
            if (senderId == newsList.get(i).getUserId()
                    && dynamicId == newsList.get(i).getSequence()) {
                newsList.get(i).setStatus(state);
                this.handler.sendEmptyMessage(1);
                return;
            }
        }
    }

    /**
     * The last row's timestamp is the paging cursor for loadMore; an empty list yields a fixed
     * large value instead.
     */
    private long getLastTime() {
        return newsList == null || newsList.size() == 0 ? 922337203685477580L
                : newsList.get(newsList.size() - 1).getTimestamp();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        LogUtils2.verbose(logTag, "count = " + itemCount);
        return itemCount;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more row is always the last position. Example: itemCount 41 with noMore false
        // makes position 40 the load-more row and 0 to 39 ordinary rows.
        return position == itemCount - 1 && !noMore ? typeLoadMore : typeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        NewsGroupViewHolder holder;
        // A holder is built only for a new view; recycled views keep the holder that was built for
        // their view type.
        if (null == convertView) {
            holder = new NewsGroupViewHolder();

            switch (viewType) {
                case typeItem:
                    convertView = LayoutInflater.from(context).inflate(
                            com.tencent.tmgp.meshow.R.layout.kk_news_group_notify_item, parent, false);

                    holder.rootView = convertView.findViewById(R.id.root);
                    holder.dateView = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.yearDate);
                    holder.avatarView = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.head);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    holder.timeView = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.time);
                    holder.textView = (TextView) convertView.findViewById(R.id.text);
                    holder.operationView = convertView.findViewById(com.tencent.tmgp.meshow.R.id.operation);
                    holder.allowButton = convertView.findViewById(com.tencent.tmgp.meshow.R.id.allow);
                    holder.ignoreButton = convertView.findViewById(com.tencent.tmgp.meshow.R.id.ignore);
                    holder.stateView = (TextView) convertView.findViewById(com.galmeto.kkplugin.R.id.state);

                    holder.rootView.setOnClickListener(itemClickListener);
                    holder.rootView.setOnLongClickListener(itemLongClickListener);
                    break;

                case typeLoadMore:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore,
                            parent, false);
                    holder.loadingProgress = (ProgressBar) convertView
                            .findViewById(R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (NewsGroupViewHolder) convertView.getTag();
        }

        // The first bind while nothing is loading shows the spinner and calls loadMore. Rebinds
        // during a load change nothing. After a failure the error text shows once and the flag is
        // cleared, so the next bind starts another load.
        if (viewType == typeLoadMore) {
            LogUtils2.verbose(logTag,
                    "mIsLoadingMore = " + isLoadingMore + " , mIsLoadingMoreFailed = "
                            + loadMoreFailed);
            if (!isLoadingMore) {
                if (loadMoreFailed) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_load_failed);
                    loadMoreFailed = false;
                } else {
                    isLoadingMore = true;
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_loading);
                    loadMore();
                }
            }
            return convertView;
        }

        // Row positions map straight to list indexes, because the load-more row is always after
        // the last item.
        ContactInfo info = newsList.get(position);
        if (info == null) {
            return convertView;
        }
        // The item clicks read the ContactInfo back from this tag.
        holder.rootView.setTag(info);
        // The remark field is used as the cached avatar URL for the row.
        if (!TextUtils.isEmpty(info.getRemark())) {
            imageLoader.loadImage(info.getRemark(), holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.kk_head_avatar_nosex);
        }

        if (!TextUtils.isEmpty(info.getName())) {
            holder.nameView.setText(info.getName());
        } else {
            holder.nameView.setText(String.valueOf(info.getUserId()));
        }


        // isSelected marks a row whose contact data was already applied. If the contact is not
        // cached yet, getContact is given this adapter as listener, and onLoaded posts message 1
        // so the row is bound again and the lookup retried. Once found, the avatar and group nick
        // are copied into the item, and it is marked and saved asynchronously.
        if (!info.isSelected()) {
            UserInfo userInfo =
                    ContactManager.getInstance().getContact(
                            info.getUserId(), NewsGroupAdapter.this);
            if (userInfo != null) {
                GroupNotificationStore dataStore =
                        GroupChatManager.getInstance().getDataSource().getGroupNotificationDatabase();
                if (!TextUtils.isEmpty(userInfo.avatar)) {
                    imageLoader.loadImage(userInfo.avatar, holder.avatarView);
                    newsList.get(position).setRemark(userInfo.avatar);
                } else {
                    holder.avatarView.setImageResource(R.drawable.kk_head_avatar_nosex);
                }
                // The nickname is looked up per group, keyed by the item's sequence.
                String nick = userInfo.getGroupNick(info.getSequence());
                if (!TextUtils.isEmpty(nick)) {
                    holder.nameView.setText(nick);
                    newsList.get(position).setName(nick);
                }
                info.setSelected(true);
                dataStore.updateNotificationAsync(info);
            }

        }


        // Application text for the row. Stays empty if the field is empty.
        String sequence = "";
        if (!TextUtils.isEmpty(info.getAvatar())) {
            sequence = info.getAvatar();
        }

        String remark = null;
        // group name, falls back to the group id below
        if (info.getSequence() > 0 && GroupChatManager.getInstance().getGroupManager() != null) {
            GroupInfo detailInfo = GroupChatManager.getInstance().getGroupManager().getGroupCache()
                    .getGroup(info.getSequence());
            if (detailInfo != null) {
                remark = detailInfo.getName();
            }
        }
        // Without a cached name, the group id is shown as text.
        if (TextUtils.isEmpty(remark)) {
            remark = String.valueOf(info.getSequence());
        }

        holder.timeView.setText(RoomUtils
                .formatDynamicTime(context, info.getTimestamp()));

        // The header text is the item's four-digit year followed by the localized year unit.
        if (needsDateHeader(position)) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(formatDate(info.getTimestamp(), 0) + context.getString(R.string.kk_year));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        holder.textView.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_group_card_apply_in)
                + remark + "\uff1a" + sequence);

        // Status 0 is the pending state and shows the two action buttons; statuses 1 and 2 hide
        // them and show a label.
        if (info.getStatus() == 0) {
            holder.allowButton.setVisibility(View.VISIBLE);
            holder.ignoreButton.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.GONE);

            // The allow and ignore listeners read the affected item from these tags.
            holder.allowButton.setTag(info);
            holder.ignoreButton.setTag(info);

            holder.allowButton.setOnClickListener(allowListener);
            holder.ignoreButton.setOnClickListener(ignoreListener);

        } else {
            holder.allowButton.setVisibility(View.GONE);
            holder.ignoreButton.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);

            // Recycled rows must not keep listeners from a pending item.
            holder.allowButton.setOnClickListener(null);
            holder.ignoreButton.setOnClickListener(null);

            if (info.getStatus() == 1) {
                holder.stateView.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_agreed));
            } else if (info.getStatus() == 2) {
                holder.stateView.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_ignored));
            }
        }

        return convertView;
    }

    private void loadMore() {
        if (!noMore) {
            // Passes the last row's timestamp, a page size of 20 and -1; the hosting
            // NewsGroupNotify is handed in as the receiver.
            loader.loadNotifications((NewsGroupNotify) context, getLastTime(),
                    20, -1l);
        }
    }

    /**
     * modle 0 gives the four-digit year in the US locale. modle 1 gives "MMM dd" for English, or a
     * month/day pattern built from the localized unit strings for other languages. Any other modle
     * returns an empty string.
     */
    public String formatDate(Long timeStamp, int modle) {
        Date d1 = null;
        String e1 = "";
        if (modle == 0) {
            d1 = new Date(timeStamp);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy", Locale.US);

            e1 = sdf1.format(d1);

        } else if (modle == 1) {
            d1 = new Date(timeStamp);
            boolean isEn = context.getResources().getConfiguration().locale.getLanguage().equals("en");
            SimpleDateFormat sdf1;
            if (isEn) {
                sdf1 = new SimpleDateFormat("MMM dd", Locale.US);
            } else {
                sdf1 = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
                        + "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA);
            }
            e1 = sdf1.format(d1);

        }
        return e1;
    }

    /**
     * Only rows from a year other than the current one get a header, and then only when they are
     * first or their year differs from the previous row. So a run of rows from one past year shows
     * a single divider, and rows from the current year never show one.
     */
    private boolean needsDateHeader(int position) {
        if (newsList == null)
            return false;
        ContactInfo info = newsList.get(position);
        if (info == null)
            return false;
        //确定分割时间
        String itemDate = formatDate(info.getTimestamp(), 0);
        String year = formatDate(new Date().getTime(), 0);
        if (position == 0) {
            if (!itemDate.equals(year)) {
                return true;
            } else {
                return false;
            }
        } else {
            String preItemDate = formatDate(newsList.get(position - 1).getTimestamp(), 0);
            if (!itemDate.equals(year) && !itemDate.equals(preItemDate)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onLoaded(long userId) {
        // Called when a contact finishes loading; the redraw re-runs the lookup in getView for
        // rows not yet marked selected.
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Caches the views of one row; only the fields for its view type are filled.
     */
    private class NewsGroupViewHolder {

        View rootView;
        TextView dateView;
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView textView;
        View operationView;
        View allowButton;
        View ignoreButton;
        TextView stateView;

        ProgressBar loadingProgress;
        TextView loadingInfo;

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the adapter alive;
     * once it is collected, messages are dropped.
     */
    private static class NewsGroupHandler extends Handler {

        private WeakReference<NewsGroupAdapter> adapterRef;

        public NewsGroupHandler(NewsGroupAdapter a) {
            adapterRef = new WeakReference<NewsGroupAdapter>(a);
        }

        @Override
        public void dispatchMessage(Message msg) {
            NewsGroupAdapter a = adapterRef.get();
            if (a != null) {
                switch (msg.what) {
                    case 1:
                        a.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setItemLongClickListener(View.OnLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    public void setAllowListener(View.OnClickListener allowListener) {
        this.allowListener = allowListener;
    }

    public void setIgnoreListener(View.OnClickListener ignoreListener) {
        this.ignoreListener = ignoreListener;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void pause() {

    }

    /**
     * Removes pending redraws, closes the image cache, clears the rows and drops the context. The
     * adapter must not be bound again afterwards, because getView needs both context and
     * imageLoader.
     */
    @Override
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (imageLoader != null) {
            if (imageLoader.getImageCache() != null) {
                imageLoader.getImageCache().close();
            }

            imageLoader = null;
        }

        newsList.clear();

        context = null;
        itemCount = 0;

    }

}
