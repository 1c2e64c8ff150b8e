/*
 * Merges two sources into one sorted row list: stored sheets (sheets, filled by setList and the
 * group and room editors) and IM conversation rows (items, filled by onConversationsReceived and
 * addConversation). Every change to either list runs rebuild, which copies both into rows, sorts
 * them and notifies the list view; getView and the position-based methods read only rows. The
 * paging state is held here, but the fragment sets it around refreshFromServer and its answer.
 * Unread counts live in MsgSheet.index for sheets and in count for other records.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message box list of NewsFragment: the stored message sheets (secretary, comments, notices,
 * likes, group chat and group notices, read from MessageSheetDb) together with the private IM
 * conversations; pinned conversations first, then the newest. Pages of the box are fetched from
 * the server 20 at a time; the fragment writes them to the database and the list is read back
 * from there.
 */
public class NewsBoxAdapter extends BaseAdapter {

    /**
     * Number of box entries asked for in each server page.
     */
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final NewsFragment fragment;
    /**
     * Stored sheets from the database plus the edits made here; one of the two sources that
     * rebuild merges.
     */
    private final ArrayList<BaseRecord> sheets = new ArrayList<BaseRecord>();
    /**
     * Conversation rows; addConversation keeps one per peer, but onConversationsReceived takes its
     * list as given.
     */
    final ArrayList<NewsMessage> items = new ArrayList<NewsMessage>();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * posts it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Merged and sorted copy of sheets and items; positions passed to getView, getItemOrNull,
     * setUnreadCount and removeItem index into this list and hold only until the next rebuild.
     */
    private final ArrayList<BaseRecord> rows = new ArrayList<BaseRecord>();

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    /**
     * 1-based page to fetch next; resetPaging puts it back to 1.
     */
    private int pageIndex = 1;
    private int totalCount;
    /**
     * Set by resetPaging so the fragment can tell that the next answer replaces the list instead
     * of adding to it.
     */
    private boolean pendingRefresh;
    /**
     * Cleared by setList, markLoadFailed, resetPaging and pause; no code in this class sets it to
     * true.
     */
    private boolean loadingMore;
    private boolean isEnd;

    public NewsBoxAdapter(Context context, NewsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** Starts again from the first page; the next server answer replaces the list. */
    public void resetPaging() {
        pageIndex = 1;
        totalCount = 0;
        pendingRefresh = true;
        loadingMore = false;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void markLoadFailed() {
        // Only the loading flag is cleared; the page index stays, so a retry asks for the same
        // page again.
        loadingMore = false;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /** Asks the server for the current page of the message box (answer: message 50006101). */
    public void refreshFromServer() {
        // A guest session sends no request, and the box keeps whatever it already shows.
        if (AppSettings.getInstance().isGuest()) {
            return;
        }
        // Asks for PAGE_SIZE entries of page pageIndex for the signed-in user; the answer arrives
        // asynchronously and not through this method.
        HttpManager.getInstance().createRoomStatusRequest(AppSettings.getInstance().getUserId(), PAGE_SIZE, 0,
                false, pageIndex);
    }

    /** Reads the stored sheets again; they come back through the fragment's onMessagesLoaded. */
    public void queryDb(long beforeTime) {
        // The fragment is handed over as the receiver of the asynchronous read, so this method
        // returns before any data arrives.
        MessageSheetDb.getInstance(context).asyncUpdateMessages(fragment, new ArrayList<BaseRecord>());
    }

    /** The stored sheets read from the database. */
    public void setList(ArrayList<BaseRecord> list) {
        // Replaces instead of merging; a null list leaves no sheets but keeps the conversation
        // rows.
        sheets.clear();
        if (list != null) {
            sheets.addAll(list);
        }
        // A database answer ends any load that was in progress.
        loadingMore = false;
        rebuild();
    }

    /** Drops the stored sheets, keeping the IM conversations. */
    public void clearNormalItems() {
        sheets.clear();
        rebuild();
    }

    public void onConversationsReceived(List<NormalConversation> list) {
        // The whole conversation list is replaced; a null list empties it.
        items.clear();
        if (list != null) {
            for (NormalConversation conversation : list) {
                // Each row gets its own ConversationUpdateListener bound to this adapter.
                items.add(new NewsMessage(conversation, new ConversationUpdateListener(this)));
            }
        }
        rebuild();
    }

    /** Adds a conversation, or replaces the one with the same peer. */
    public void addConversation(NormalConversation conversation) {
        if (conversation == null) {
            return;
        }
        NewsMessage message = new NewsMessage(conversation, new ConversationUpdateListener(this));
        // TextUtils.equals treats two null peers as equal; only the first match is removed, and
        // the new row is then appended.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).imMessage.getPeer(), conversation.getPeer())) {
                items.remove(i);
                break;
            }
        }
        items.add(message);
        rebuild();
    }

    /**
     * Linear search for the first MsgSheet of this type; with matchId its msgId must also equal
     * msgId, which holds the group id for chat rows, and without it msgId is ignored. Returns null
     * when nothing matches; for example findSheet(12, 7, true) skips a type-12 sheet whose msgId
     * is 8.
     */
    private MsgSheet findSheet(int type, long msgId, boolean matchId) {
        for (BaseRecord record : sheets) {
            if (record instanceof MsgSheet && record.type == type
                    && (!matchId || ((MsgSheet) record).msgId == msgId)) {
                return (MsgSheet) record;
            }
        }
        return null;
    }

    /** The group notice row (type 13) goes away. */
    public void removeGroupNoticeItem() {
        // Only the first type-13 sheet is removed; when there is none, nothing is rebuilt or
        // redrawn.
        MsgSheet sheet = findSheet(13, 0, false);
        if (sheet != null) {
            sheets.remove(sheet);
            rebuild();
        }
    }

    /** The chat row of this group (type 12) goes away. */
    public void removeGroupChatItem(long groupId) {
        // The group id is compared with the sheet's msgId.
        MsgSheet sheet = findSheet(12, groupId, true);
        if (sheet != null) {
            sheets.remove(sheet);
            rebuild();
        }
    }

    /** The chat row of this group shows no unread messages any more. */
    public void markGroupChatRead(long groupId) {
        MsgSheet sheet = findSheet(12, groupId, true);
        if (sheet != null) {
            // index is a sheet's unread count; the sort order does not depend on it, so a redraw
            // is enough.
            sheet.index = 0;
            notifyDataSetChanged();
        }
    }

    public void updateGroupNoticeItem(MsgSheet msgSheet) {
        // At most one group notice sheet is kept: any old one is dropped and the new one is
        // appended, even when none existed before.
        MsgSheet sheet = findSheet(13, 0, false);
        if (sheet != null) {
            sheets.remove(sheet);
        }
        sheets.add(msgSheet);
        rebuild();
    }

    public void updateGroupChatItem(MsgSheet msgSheet) {
        // Keyed on the group id in msgId, so each group keeps a single chat row.
        MsgSheet sheet = findSheet(12, msgSheet.msgId, true);
        if (sheet != null) {
            sheets.remove(sheet);
        }
        sheets.add(msgSheet);
        rebuild();
    }

    /** The conversation row of this user, or null. */
    public NewsMessage getItemAt(long messageId) {
        // The first row with this messageId wins.
        for (NewsMessage message : items) {
            if (message.messageId == messageId) {
                return message;
            }
        }
        return null;
    }

    /** Puts the rows in order again, e.g. after a conversation was pinned. */
    public void sortItems() {
        rebuild();
    }

    /** Replaces the stored sheet shown at this position. */
    public void updateItem(int position, BaseRecord item) {
        // The position refers to rows, and the object found there is then looked up in sheets;
        // when that row is a conversation or the position is out of range, the item is appended as
        // a new sheet instead.
        Object old = getItemOrNull(position);
        int index = sheets.indexOf(old);
        if (index >= 0) {
            sheets.set(index, item);
        } else {
            sheets.add(item);
        }
        rebuild();
    }

    /** Removes the room message rows (type 1) and tells how many unread messages they held. */
    public int removeRoomMessages() {
        int unread = 0;
        // Walks backwards so that removing by index does not skip the next element; for example,
        // two type-1 sheets with index 3 and 5 return 8. The list is rebuilt even when nothing was
        // removed.
        for (int i = sheets.size() - 1; i >= 0; i--) {
            BaseRecord record = sheets.get(i);
            if (record instanceof MsgSheet && record.type == 1) {
                unread += ((MsgSheet) record).index;
                sheets.remove(i);
            }
        }
        rebuild();
        return unread;
    }

    /** The group notice row shows no unread notices any more. */
    public void markGroupNoticeRead() {
        MsgSheet sheet = findSheet(13, 0, false);
        if (sheet != null) {
            sheet.index = 0;
            notifyDataSetChanged();
        }
    }

    public Object getItemOrNull(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    /** Sets the unread count shown on this row. */
    public void setUnreadCount(int position, int count) {
        Object item = getItemOrNull(position);
        // Sheets keep their unread count in index and other records in count; a null from an
        // out-of-range position only causes a redraw.
        if (item instanceof MsgSheet) {
            ((MsgSheet) item).index = count;
        } else if (item instanceof BaseRecord) {
            ((BaseRecord) item).count = count;
        }
        notifyDataSetChanged();
    }

    /** Removes the row and tells how many unread messages it held. */
    public int removeItem(int position) {
        Object item = getItemOrNull(position);
        if (item == null) {
            return 0;
        }
        // The unread count is read before removal with the same index and count split; the object
        // is removed from whichever source list holds it, and the other remove does nothing.
        int unread = item instanceof MsgSheet ? ((MsgSheet) item).index : (int) ((BaseRecord) item).count;
        sheets.remove(item);
        items.remove(item);
        rebuild();
        return unread;
    }

    /** Nothing is loading while the box is not on screen. */
    public void pause() {
        loadingMore = false;
    }

    public void release() {
        // All three lists are emptied without calling notifyDataSetChanged.
        sheets.clear();
        items.clear();
        rows.clear();
    }

    private void rebuild() {
        rows.clear();
        // Sheets go in before items, and Collections.sort is stable, so among rows with the same
        // selected flag and time a sheet stays above a conversation.
        rows.addAll(sheets);
        rows.addAll(items);
        Collections.sort(rows, new Comparator<BaseRecord>() {
            @Override
            public int compare(BaseRecord a, BaseRecord b) {
                // Pinned (selected) conversations first, then the newest.
                if (a.selected != b.selected) {
                    return a.selected ? -1 : 1;
                }
                // Descending time: a row at time 200 sorts before a row at time 100.
                return Long.compare(b.time, a.time);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemOrNull, this throws for a position outside rows.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rebuild reorders the rows.
        return position;
    }

    /** Name of a stored sheet row by its type. */
    private String sheetTitle(BaseRecord record) {
        // A non-empty subtitle overrides the fixed name for every type.
        if (!TextUtils.isEmpty(record.subtitle)) {
            return record.subtitle;
        }
        switch (record.type) {
            case 2:
                return context.getString(R.string.kk_news_secretary);
            case 3:
                return context.getString(R.string.kk_message_dynamic_comment);
            case 4:
                return context.getString(R.string.kk_news_sysmsg);
            case 5:
                return context.getString(R.string.kk_news_notice);
            case 6:
                return context.getString(R.string.kk_news_dynamic);
            case 9:
                return context.getString(R.string.kk_news_praise);
            case 13:
                return context.getString(R.string.kk_news_group_notice);
            // Types without a fixed name, such as 12 with an empty subtitle, show an empty title.
            default:
                return "";
        }
    }

    static class ViewHolder {
        View container;
        ImageView headImage;
        TextView countText;
        TextView nameText;
        TextView messageText;
        TextView timeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Click listeners are attached only when a view is inflated, so recycled views keep
            // the listeners that were set at that time.
            view = LayoutInflater.from(context).inflate(R.layout.kk_news_item, parent, false);
            holder = new ViewHolder();
            holder.container = view.findViewById(R.id.news_item);
            holder.headImage = (ImageView) view.findViewById(R.id.news_head);
            holder.countText = (TextView) view.findViewById(R.id.news_count);
            holder.nameText = (TextView) view.findViewById(R.id.news_name);
            holder.messageText = (TextView) view.findViewById(R.id.news_message);
            holder.timeText = (TextView) view.findViewById(R.id.news_msgtime);
            // Falls back to the root view when the layout has no news_item.
            if (holder.container == null) {
                holder.container = view;
            }
            holder.container.setOnClickListener(itemClickListener);
            holder.container.setOnLongClickListener(itemLongClickListener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BaseRecord record = rows.get(position);
        // The tags carry the record and its position to the click listeners, which receive only
        // the view.
        holder.container.setTag(R.string.kk_news_idx_tag, record);
        holder.container.setTag(R.string.kk_news_position_tag, position);
        int unread;
        if (record instanceof NewsMessage) {
            unread = (int) record.count;
            holder.nameText.setText(record.subtitle);
            if (!TextUtils.isEmpty(record.title)) {
                // The head image URL is taken from title.
                Glide.with(context).load(record.title).into(holder.headImage);
            }
        } else {
            unread = record instanceof MsgSheet ? ((MsgSheet) record).index : (int) record.count;
            holder.nameText.setText(sheetTitle(record));
            // Group chat rows also carry their subtitle as the group name tag.
            if (record.type == 12) {
                holder.container.setTag(R.string.news_groupname_tag, record.subtitle);
            }
        }
        holder.messageText.setText(record.imageUrl);
        if (unread > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            // The shown count is capped: 150 shows as 99+.
            holder.countText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // The time is hidden when there is no time or no imageUrl text; INVISIBLE rather than GONE
        // keeps its space in the row layout.
        if (record.time <= 0 || TextUtils.isEmpty(record.imageUrl)) {
            holder.timeText.setVisibility(View.INVISIBLE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(RoomUtils.formatDynamicDate(context, record.time));
        }
        return view;
    }
}
