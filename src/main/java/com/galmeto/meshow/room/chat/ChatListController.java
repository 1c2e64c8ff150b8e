/*
 * Runs a chat room's public chat area. The parts are a ListView fed by ChatAdapter, a user-entry
 * banner, a history tip view and two gift-combo layouts. Chat rows go through addMessage to the
 * adapter's handler, which appends them on its looper thread and trims old rows. Prize messages
 * either become rows or go to GiftComboManager. The scroll and touch listeners share
 * firstVisibleItem and visibleItemCount with scrollToBottom. They also use a handler to show the
 * tip on a fast downward drag and hide it later. release() detaches the adapter and drops pending
 * work.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.widget.GiftComboLayout;
import com.galmeto.meshow.room.widget.UserInLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 房间内公聊区控制器
 * <p/>
 * 注意生命周期: <p/>
 * 1.与公聊区同生命周期 <p/>
 * 2.{@link #release()} 释放资源
 */
public class ChatListController {
    static final String TAG = ChatListController.class.getSimpleName();
    private Context context;
    private ListView listView;
    AbstractRoomFragment roomHost;
    private ChatAdapter adapter;
    ChatTouchListener touchListener;
    private AbsListView.OnScrollListener scrollListener;
    private View rootView;
    View.OnClickListener clickListener;
    /**
     * Bound to the context's main looper, so posted combo and user-in work runs on the main
     * thread; release() removes all of its pending work.
     */
    Handler handler;
    final GiftComboManager comboManager;
    final UserInLayout userInLayout;
    private boolean scrollEnabled = true;
    ChatListCallback callback;
    /**
     * Tip view that a fast downward drag shows and that hides two seconds after a scroll or touch
     * release; it starts GONE.
     */
    View historyItemView;
    /**
     * Latest first visible position and visible row count from onScroll; scrollToBottom and the
     * touch-release height check read them.
     */
    int firstVisibleItem;
    int visibleItemCount;

    /**
     * onTipShow is called when the history tip's show animation starts.
     */
    public interface ChatListCallback {
        public void onTipShow();

        public void onTipHide();
    }

    /**
     * Must be built on a thread with a looper, because the adapter's and tip's handlers take the
     * calling thread's looper while handler uses the main looper.
     */
    public ChatListController(AbstractRoomFragment roomFragment, View rootView, View.OnClickListener listener) {
        this.context = roomFragment.getRoom();
        this.roomHost = roomFragment;
        this.rootView = rootView;
        this.listView = ((ListView) rootView.findViewById(R.id.chatlist));
        handler = new Handler(context.getMainLooper());
        userInLayout = (UserInLayout) rootView.findViewById(R.id.user_in);
        comboManager = new GiftComboManager(roomFragment.getRoom());
        // setComboSize must come before the addComboLayout calls, because addComboLayout throws
        // once the layout count reaches comboSize; with size 2 exactly two layouts fit. The number
        // view comes from the fragment's root view, not this chat root.
        comboManager
                .setComboSize(2)
                .addComboLayout((GiftComboLayout) rootView.findViewById(R.id.gift_combo_1))
                .addComboLayout((GiftComboLayout) rootView.findViewById(R.id.gift_combo_2))
                .setNumberView((ImageView) roomFragment.getRootView().findViewById(R.id.full_image_view));
        historyItemView = rootView.findViewById(R.id.history_item);
        clickListener = listener;
        // Clicks on the history tip go to the caller's listener.
        historyItemView.setOnClickListener(listener);
        historyItemView.setVisibility(View.GONE);
        adapter = new ChatAdapter(context, listView);
        listView.setAdapter(adapter);
        // The touch listener holds the tip view weakly and drives it through its own handler.
        touchListener = new ChatTouchListener(historyItemView);
        listView.setOnTouchListener(touchListener);

        scrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firsVisibleItem, int visibleItemCount, int totalItemCount) {
                ChatListController.this.firstVisibleItem = firsVisibleItem;
                ChatListController.this.visibleItemCount = visibleItemCount;
                // True when the last row lies below the visible window. Example: first 10, 5
                // visible and 20 total gives 15 < 20, so the user-entry banner is hidden while
                // older rows are read.
                if (firsVisibleItem + visibleItemCount < totalItemCount) {
                    LogUtils2.debug("hsw", "goUserView scroll");
                    postHideUserIn();
                }
                // Each scroll callback queues another tip hide two seconds out; extra hides do
                // nothing, since hideTip returns when the tip is not shown.
                if (touchListener != null)
                    touchListener.tipHandler.sendEmptyMessageDelayed(2, 2000);
            }

        };
        listView.setOnScrollListener(scrollListener);

    }

    /**
     * 获取第一个消息
     */
    public ChatItemListener getFirstMessage() {
        // Returns null when the adapter is gone or holds no rows; the read happens under the
        // adapter's lock.
        if (adapter != null)
            return adapter.peekFirstMessage();
        return null;
    }

    public void scrollToBottom() {
        if (listView != null && adapter != null) {
            // Jumps only if the last row is already in view. Example: 30 rows with 8 visible gives
            // threshold 21, so first visible 22 (rows 22 to 29) jumps and first visible 21 does
            // not.
            if (firstVisibleItem > adapter.getCount() - visibleItemCount - 1) {
                listView.setSelection(adapter.getCount());
            } else {
                return;
            }
        }
    }

    /**
     * 设置监听callback
     *
     * @param callback
     */
    public void setCallback(ChatListCallback callback) {
        this.callback = callback;
    }

    public void setHistoryVisibility(int visibility) {
        historyItemView.setVisibility(visibility);
    }

    public void addMessage(ChatItemListener message) {
        // Returns before the row exists, because the adapter's handler appends it later; the
        // banner is then hidden unless it is shaking.
        adapter.enqueueMessage(message);
        LogUtils2.debug("hsw", "goUserView addmsg");
        postHideUserIn();
    }

    public void handleGiftMessage(final PrizeChatMessage msg) {
        // Prize messages with showStore become chat rows; the rest go to the combo manager's
        // gift-win check with their detail, level and count.
        if (msg.showStore) {
            addMessage(msg);
        } else {
            LogUtils2.debug("hsw", "isGiftWin mHtiId=" + msg.detail + "=============   gift win");
            comboManager.handleGiftWin(msg.detail, msg.level,msg.count);
        }
    }

    public void postComboMessage(final GiftLevelMessage message) {
        // Posting to the main-looper handler keeps changes to waiting queues and combo layouts on
        // the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                comboManager.addComboMessage(message);
            }
        });
    }

    public void postShowUserIn(final UserEnterChatItem message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A shaking banner that is not sliding out has its slide cancelled, is rebound and
                // slides out again. One that is already sliding out is only rebound. An idle
                // banner is bound, shaken and slid out.
                synchronized (ChatListController.class) {
                    userInLayout.setVisibility(View.VISIBLE);
                    if (userInLayout.isShaking()) {
                        if (!userInLayout.isSlidingOut()) {
                            userInLayout.cancelSlide();
                            message.bindView(userInLayout);
                            userInLayout.slideOut();
                        } else {
                            message.bindView(userInLayout);
                        }

                    } else {
                        message.bindView(userInLayout);
                        userInLayout.shake();
                        userInLayout.slideOut();
                    }
                }
            }
        });
    }

    final void postHideUserIn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The banner is hidden only when it is not shaking, so a scroll or a new row does
                // not cut off its shake.
                if (!userInLayout.isShaking()) {
                    userInLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void refresh() {
        if (adapter != null) {
            // Clearing also drops appends still queued on the adapter's handler; the list then
            // redraws empty.
            adapter.clearMessages();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The list's adapter is detached before the rows are cleared, and pending main-handler
        // posts are dropped. With roomHost null, later touches and row clicks no longer hide input
        // or emoji.
        if (comboManager != null) {
            comboManager.release();
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (adapter != null) {
            adapter.clearMessages();
        }
        touchListener = null;
        scrollListener = null;
        handler.removeCallbacksAndMessages(null);
        roomHost = null;
    }


    /**
     * Watches list touches. A fast downward drag shows the history tip; an upward drag, or two
     * seconds after release, hides it; a tap below the rows hides input and emoji.
     */
    class ChatTouchListener implements View.OnTouchListener {
        private WeakReference<View> viewRef;

        ChatTouchListener(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @SuppressLint("HandlerLeak")
        Handler tipHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LogUtils2.verbose(TAG, "MSG_SHOW_TIP");
                        if (tipHandler.hasMessages(2))
                            tipHandler.removeMessages(2);
                        showTip();
                        break;
                    case 2:
                        LogUtils2.verbose(TAG, "MSG_HIDE_TIP");
                        if (tipHandler.hasMessages(1))
                            tipHandler.removeMessages(1);
                        hideTip();
                        break;
                }
            }
        };
        private float startY;
        private int lastY;


        void showTip() {
            // Does nothing if the tip is already shown; otherwise it makes the tip visible, plays
            // kk_down_in and reports onTipShow when the animation starts.
            if (viewRef == null)
                return;
            View view = viewRef.get();
            if (view.isShown())
                return;

            View v = view;
            LogUtils2.verbose(TAG, "showHistoryTip");
            v.setVisibility(View.VISIBLE);

            final Animation animation;

            animation = AnimationUtils.loadAnimation(context, R.anim.kk_down_in);
            v.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    if (callback != null)
                        callback.onTipShow();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }

        void hideTip() {
            // Returns when the view was collected or is not shown; otherwise the view goes GONE at
            // once and kk_up_out plays on it.
            if (viewRef == null) return;
            View view = viewRef.get();
            if (view == null) return;
            if (!view.isShown())
                return;

            View v = view;
            LogUtils2.verbose(TAG, "hideHistoryTip");
            v.setVisibility(View.GONE);
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.kk_up_out);
            v.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Hides the tip only if it is shown and still carries this animation; a later
                    // showTip replaces the animation, so that tip's visibility is left alone.
                    View vie = viewRef.get();
                    if (vie == null || !vie.isShown())
                        return;
                    if (vie != null && vie.getAnimation() == animation)
                        vie.setVisibility(View.GONE);
                }
            });

        }


        private VelocityTracker velocityTracker = null;
        @SuppressLint("Recycle")
        private void trackMovement(MotionEvent event) {
            // The tracker is created on the first event and fed each event after that.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

        }

        /**
         * Y velocity in pixels per second (units of 1000 ms), positive when moving down; 0 before
         * any event.
         */
        private int getVelocity() {
            if (velocityTracker == null) {
                return 0;
            } else {
                velocityTracker.computeCurrentVelocity(1000);
                return (int) velocityTracker.getYVelocity();
            }
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            trackMovement(event);
            // 0 means no gesture start yet, so the first event after a release sets it.
            if (startY == 0)
                startY = event.getY();
            float moveY = event.getY();
            LogUtils2.verbose(TAG, "onTouch " + event.getAction() + " " + this.startY + " -> " + moveY + " speed=" + getVelocity());
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    // On release, a pending show is cancelled and the tip is set to hide two
                    // seconds later.
                    LogUtils2.verbose(TAG, "onTouch delay hide~~~");
                    startY = 0;
                    tipHandler.removeMessages(1);
                    tipHandler.sendEmptyMessageDelayed(2, 2000);
                    if (roomHost != null) {
                        if (visibleItemCount > 0 && listView.getChildCount() > 0) {
                            int listViewHeight = listView.getHeight();
                            // Rows are taken as tall as the first child. Example: 40 px rows with
                            // 5 visible gives 200, and in a 600 px list a last move Y of 350 lies
                            // in the empty band below the rows, so input and emoji are hidden. A
                            // tap with no move leaves lastY at 0 and hides nothing.
                            int visibleItemHeight = listView.getChildAt(0).getHeight() * visibleItemCount;
                            LogUtils2.info(TAG, "moveY = " + lastY + ", visibleHeight = " + visibleItemHeight + ", listHeight = " + listViewHeight);
                            if (lastY > visibleItemHeight && lastY <= listViewHeight) {
                                roomHost.hideInput();
                                roomHost.hideEmoji();
                            }
                        } else {
                            // With no rows measured, any release hides input and emoji.
                            roomHost.hideInput();
                            roomHost.hideEmoji();
                        }
                    }
                    lastY = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    // A downward drag of more than 10 px from the start at 1200 px/s or faster
                    // shows the tip at once.
                    if (startY >= 0 && moveY - this.startY > 10 && getVelocity() >= 1200) {
                        LogUtils2.verbose(TAG, "onTouch show~~~");
                        Message msg = tipHandler.obtainMessage(1);
                        tipHandler.sendMessage(msg);
                    } else if (moveY - this.startY < 0) {
                        // Any position above the start hides the tip at once.
                        LogUtils2.verbose(TAG, "onTouch hide right now~~~");
                        Message msg = tipHandler.obtainMessage(2);
                        tipHandler.sendMessage(msg);
                    }
                    // The release check above reads this value.
                    lastY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:

                    break;
            }


            // Returning false lets the ListView still scroll and handle clicks.
            return false;
        }

    }


    /**
     * Changes to messages happen under lock, and appends go through the adapter's handler; getView
     * binds rows by position.
     */
    public class ChatAdapter extends BaseAdapter {
        ArrayList<ChatItemListener> messages = new ArrayList<ChatItemListener>();
        /**
         * Mirrors messages.size() after each append, and getCount reports it.
         */
        int itemCount = 0;
        Object lock = new Object();
        private final int highlightColor = Color.parseColor("#bd8100");
        private Context context;

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        synchronized (lock) {
                            if (msg.obj != null && msg.obj instanceof ChatItemListener) {
                                // Trims before adding: at 60 rows the 30 oldest are reset and
                                // removed, so the list drops to 30 and holds 31 after this add.
                                if (itemCount >= 60) {
                                    for (int i = 0; i < 30; i++) {
                                        ChatItemListener chatItemListener = messages.remove(0);
                                        chatItemListener.reset();
                                    }
                                }
                                final ChatItemListener cmsg = (ChatItemListener) msg.obj;
                                messages.add(cmsg);
                                itemCount = messages.size();
                                notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        // Message 2 only redraws the list.
                        notifyDataSetChanged();
                        break;
                }
            }
        };

        ChatAdapter(Context context, ListView listView) {
            this.itemCount = 0;
            // TRANSCRIPT_MODE_NORMAL makes the list follow new rows only when it already shows the
            // last one.
            listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            this.context = context;
        }

        ChatItemListener peekFirstMessage() {
            ChatItemListener item = null;
            synchronized (lock) {

                if (messages.size() > 0)
                    item = messages.get(0);
            }
            return item;
        }

        void enqueueMessage(ChatItemListener message) {
            Message msg = handler.obtainMessage(1);
            msg.obj = message;
            handler.sendMessage(msg);
        }

        void clearMessages() {
            synchronized (lock) {
                // Queued appends are removed first, then every held row is reset before the list
                // is emptied.
                handler.removeCallbacksAndMessages(null);
                itemCount = 0;
                for (ChatItemListener cim : messages) {
                    cim.reset();
                }
                messages.clear();
            }
        }

        @Override
        public int getCount() {
            synchronized (lock) {
                return itemCount;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // No item lookup is offered; getView reads messages by position directly.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            synchronized (lock) {
                ChatItemHolder holder;
                if (arg1 == null) {
                    holder = new ChatItemHolder();
                    arg1 = LayoutInflater.from(context).inflate(R.layout.kk_room_chat_list_item, arg2, false);
                    holder.bgView = arg1.findViewById(R.id.root_view);
                    holder.avatar = (CircleImageView) arg1.findViewById(R.id.head);
                    holder.messageView = (ChatItemView) arg1.findViewById(R.id.content);
                    holder.avatarView = (ImageView) arg1.findViewById(R.id.vip_emo);
                    holder.timeView = arg1.findViewById(R.id.king);
                    holder.tagView = arg1.findViewById(R.id.coin);
                    holder.avatar.setDrawBackground(false);
                    arg1.setTag(holder);
                } else {
                    holder = (ChatItemHolder) arg1.getTag();
                }
                // Recycled views keep the previous row's state, so each bind restores the default
                // background first.
                holder.reset(R.drawable.kk_chat_room_item_bg);
                ChatItemListener message = messages.get(position);
                holder.messageView.setCallbackGeneric(message);
                // A click on a row's background hides input and emoji while a room host is
                // attached.
                holder.bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roomHost != null) {
                            roomHost.hideInput();
                            roomHost.hideEmoji();
                        }
                    }
                });
                message.setItem(holder);
                return arg1;
            }
        }
    }

}
