/*
 * Popup content that holds a conversation list and, when asked, one chat view in the same
 * FrameLayout, hiding the list while the chat is shown. The list is filled from
 * ConversationListPresenter, whose listener receives the unread counts on every refresh. Refreshes
 * happen when the unread listener is set, when the room changes, when the popup resumes and when a
 * chat closes. At most one BangImDetailView exists at a time, and closeDetail is the only path
 * that tears it down.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.game.main.im.presenter.ConversationListPresenter;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.List;

/**
 * Private chat panel of a room: the list of conversations, and a conversation's chat
 * (BangImDetailView, half screen) when one is opened. Unread counts go to the unread listener;
 * closing a chat goes to the refresh listener, which dismisses the panel.
 */
public class BangImPopup implements PopupContent {

    private final Context context;
    private final View rootView;
    private final FrameLayout container;
    private final ListView listView;
    private final ConversationListAdapter adapter;
    /**
     * Starts without a listener; setUnreadListener swaps in a new presenter rather than changing
     * this one.
     */
    private ConversationListPresenter presenter = new ConversationListPresenter(null);
    private ClickCallback refreshListener;
    private BangImDetailView detailView;
    private RoomDetail roomInfo;

    public BangImPopup(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        container = new FrameLayout(context);
        listView = new ListView(context);
        adapter = new ConversationListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalConversation conversation = adapter.getConversationItem(position);
                // The peer string is parsed to a numeric id, and openDetail turns it back into a
                // peer string with toBangId.
                openDetail(ImUtils.parseBangId(conversation.getPeer()));
            }
        });
        container.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUnreadListener(ConversationListPresenter.UnreadCountListener listener) {
        presenter = new ConversationListPresenter(listener);
        // Refreshing at once gives the new listener the current counts without waiting for another
        // event.
        refreshList();
    }

    public void setRefreshListener(ClickCallback listener) {
        refreshListener = listener;
    }

    public void setRoomInfo(RoomDetail roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * The room changed (e.g. another replay video): the list is read again.
     */
    public void updateConversations(RoomDetail room) {
        setRoomInfo(room);
        refreshList();
    }

    public void onResume() {
        refreshList();
        if (detailView != null) {
            detailView.resumeConversation();
        }
    }

    /**
     * Shows the chat with the given user in the panel.
     */
    public void openDetail(long userId) {
        // Tears down any open chat first, so opening a second chat never leaves two chat views in
        // the container.
        closeDetail();
        // false asks for the half-screen form used inside the panel.
        detailView = new BangImDetailView(context, ImUtils.toBangId(userId), false);
        detailView.setCloseListener(new ClickCallback() {
            @Override
            public void onClick() {
                // Closes the chat before refreshing, so the list is visible again and its counts
                // are read again after the chat.
                closeDetail();
                refreshList();
                if (refreshListener != null) {
                    refreshListener.onClick();
                }
            }
        });
        listView.setVisibility(View.GONE);
        container.addView(detailView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * With no chat open this only shows the list again, so onDestroy, release and openDetail can
     * all call it unconditionally.
     */
    private void closeDetail() {
        if (detailView != null) {
            container.removeView(detailView.getView());
            // The view is removed from the container before destroy, and the field is then cleared
            // so a later close does nothing to it.
            detailView.destroy();
            detailView = null;
        }
        listView.setVisibility(View.VISIBLE);
    }

    private void refreshList() {
        List<NormalConversation> conversations = presenter.loadConversations();
        // The adapter is cleared and refilled from a fresh copy, so rows for conversations the
        // manager no longer returns disappear.
        adapter.clear();
        adapter.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        closeDetail();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return CommonUtils.dpToPx(context, 320);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        // Puts the popup's bottom at the root view's bottom: with a root 1920px high and getHeight
        // at 960px (320dp at density 3), y is 960. Before the root is measured its height is 0, so
        // the screen height from AppStorage is used instead.
        return rootView != null && rootView.getHeight() > 0
                ? rootView.getHeight() - getHeight() : AppStorage.screenHeight - getHeight();
    }

    @Override
    public Drawable getBackground() {
        // Color 0 is fully transparent.
        return new ColorDrawable(0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public void release() {
        closeDetail();
    }
}
