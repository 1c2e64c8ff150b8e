/*
 * Wires a ListView to an ArrayAdapter of conversations and routes taps, long presses and popup
 * dismissals to listeners that callers register. As a DataSetObserver it switches between the list
 * and an empty view by item count, once registered with the adapter. The click handlers read
 * selectListener, currentUser and deleteListener directly, so these should be set before the user
 * interacts.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.tencent.tmgp.meshow.R;
import com.tencent.TIMConversationType;

public class ConversationListView extends DataSetObserver {
    private View rootView;
    ArrayAdapter<NormalConversation> adapter;
    Context context;
    /**
     * Read by the long-press handler to protect the user's own conversation from deletion.
     */
    RoomDetail currentUser;
    private ListView listView;
    private View emptyView;
    OnConversationSelectListener selectListener;
    ClickCallback dismissCallback;
    public OnConversationDeleteListener deleteListener;
    private PopupManager popupHelper;

    public void setSelectListener(OnConversationSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDeleteListener(OnConversationDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnConversationSelectListener {
        void onConversationSelected(NormalConversation conversation, TIMConversationType type);
    }

    public interface OnConversationDeleteListener {
        void onConversationDelete(int position);
    }

    public ConversationListView(Context context, ArrayAdapter<NormalConversation> adapter, View rootView) {
        this.context = context;
        this.adapter = adapter;
        this.rootView = rootView;
        // Runs after rootView is assigned, because initViews looks up the list and empty views
        // inside it.
        initViews();
    }

    public void attachPopup(View v) {
        // A new popup helper replaces any earlier one; its dismissal calls dismissCallback if that
        // is set.
        popupHelper = new PopupManager(v);
        popupHelper.setOnDismissListener(new PopupDismissListener2(this));
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Starts with the list shown and the empty view invisible until onChanged first runs.
        emptyView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new ConversationItemClickListener(this));

        listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
    }

    public void setDismissCallback(ClickCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Zero items hides the list with GONE and shows the empty view; any item count above zero
        // does the reverse.
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentUser(RoomDetail self) {
        currentUser = self;
    }
}
