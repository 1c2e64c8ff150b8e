/*
 * Screen that lists rooms the user viewed before. onCreate registers the screen with
 * MessageCenter, reads the entry source, builds the list and calls loadHistory. loadHistory counts
 * the stored history ids. It then either lets the adapter fetch rooms, which happens only when
 * online and when a refresh is flagged, or posts an empty result. Replies arrive in onMsg and are
 * forwarded as Messages to ViewedHandler, which fills the adapter or shows an error. The popup
 * menu dims the content while it is open, and onDestroy unregisters the screen and flags a refresh
 * for the next visit.
 */
package com.galmeto.meshow.viewed;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.RoomListAdapter;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewedActivity extends FromWhereActivity implements MessageCenter.MessageListener2 {

    private View noDataView;
    private ListView listView;
    /**
     * Read by the listener classes and by ViewedHandler; it is null until initViews creates it.
     */
    RoomListAdapter adapter;
    /**
     * Created on the first showPopupMenu call and reused after that.
     */
    PopupManager popupMenu;

    private TextView titleText;
    private ImageView backButton;
    private AnimProgressBar loadingProgress;

    /**
     * Key returned by MessageCenter.addListener; onDestroy passes it back to unregister this
     * screen.
     */
    private String msgKey;
    /**
     * Entry source taken from the inActivityFrom extra, default 0. HistoryItemClickListener turns
     * 0 and 1 into different enterFrom tags.
     */
    int fromActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_hall_histroy_layout);
        // Registration happens before loadHistory, so a reply to the fetch it starts can reach
        // onMsg.
        msgKey = MessageCenter.getInstance().addListener(this);
        if (getIntent() != null) {
            fromActivity = getIntent().getIntExtra("inActivityFrom", 0);
        }
        initViews();
        loadHistory();
    }

    private ImageView clearButton;

    @SuppressLint("NewApi")
    private void initViews() {
        listView = (ListView) this.findViewById(R.id.popularity);
        clearButton = (ImageView) this.findViewById(R.id.clear_data);
        adapter = new RoomListAdapter(this, listView, 11, 1);
        listView.setAdapter(adapter);
        adapter.setOnRoomClickListener(new HistoryItemClickListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps a touch from being split across two rows, so two items cannot be pressed at
            // once. This call only exists from API 11 onward, hence the version check.
            listView.setMotionEventSplittingEnabled(false);
        }
        loadingProgress = (AnimProgressBar) this.findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        noDataView = this.findViewById(R.id.viewed_no_data);
        clearButton.setOnClickListener(new ClearDataClickListener(this));
        titleText = (TextView) findViewById(R.id.kk_title_text);
        titleText.setText(R.string.me_history);
        backButton = (ImageView) this.findViewById(com.galmeto.bangim.R.id.left_bt);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @SuppressLint("InflateParams")
    final void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupManager(findViewById(R.id.hall_history_root));
        }
        // The menu is rebuilt and shown unless it is already showing a HistoryPopupView, so
        // repeated taps do not stack popups. Each rebuild creates a fresh view and fresh
        // listeners.
        if (!popupMenu.isShowing() || !(popupMenu.getContent() instanceof HistoryPopupView)) {
            popupMenu.setOnDismissListener(new PopupDismissListener(this));
            HistoryPopupView historyPopupView = new HistoryPopupView(this);
            historyPopupView.setClickListener(new PopupItemClickListener(this));
            popupMenu.setContent(historyPopupView);
            popupMenu.showAtTop(80);
            // Dims the list while the menu is open; PopupDismissListener undoes this when the menu
            // closes.
            if (adapter != null) {
                setContentMask(0);
            }
        }
    }

    /**
     * mask 0 puts the kk_black_50 colour over the viewed_content frame. Any other value puts the
     * transparent colour there, which clears the dimming.
     */
    final void setContentMask(int mask) {
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.viewed_content);
        if (mask == 0) {
            contentLayout.setForeground(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_black_50)));
        } else {
            contentLayout.setForeground(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.transparent)));
        }
    }

    /**
     * Counts the comma-separated stored ids into historyCount; for example "12,34,56" gives 3. An
     * empty string leaves historyCount at whatever value it had before. With history but no
     * network, it shows the retry view (only if the list is empty) and a toast. With network, it
     * shows the spinner on an empty list and fetches only when a refresh is flagged. Without
     * history, it posts an empty list, which brings up the no-data view.
     */
    public void loadHistory() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        String historyIds = AppSettings.getInstance().getHistoryIds();
        if (!TextUtils.isEmpty(historyIds)) {
            String[] ids = historyIds.split(",");
            if (ids != null) {
                historyCount = ids.length;
            }
        }
        if (historyCount > 0) {
            if (adapter != null) {
                int networkType = CommonUtils.getNetworkType(this);
                if (networkType == 0) {
                    // NetError
                    if (adapter.getCount() <= 0) {
                        showLoadError(com.galmeto.bangim.R.string.kk_load_failed);
                    }
                    CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
                } else {
                    if (adapter.getCount() <= 0) {
                        loadingProgress.showLoading();
                    }
                    if (AppSettings.getInstance().isNeedRefresh()) {
                        // Resets the adapter's loading state, then fetches. The flag is then
                        // cleared so later calls do not refetch until a failed reply or onDestroy
                        // sets it again.
                        adapter.resetLoadingState();
                        adapter.loadSearchRooms();
                        AppSettings.getInstance().setNeedRefresh(false);
                    }
                }
            }
        } else {
            if (loadingProgress != null) {
                loadingProgress.hideLoading();
            }
            // arg1 0 makes the handler reset historyCount, and the empty list takes the no-data
            // branch.
            Message msg = handler.obtainMessage(MSG_GET_DATA_LIST, 0, 0, new ArrayList<RoomNode>());
            handler.sendMessage(msg);
        }
    }

    /**
     * Codes for ViewedHandler. MSG_GET_DATA_LIST carries a room list in obj; MSG_HISTORY_LIST
     * reports a failed fetch and carries no data.
     */
    final static int MSG_GET_DATA_LIST = 23;
    final static int MSG_HISTORY_LIST = 24;

    /**
     * Created with the activity itself, so it already exists when onCreate calls loadHistory.
     */
    ViewedHandler handler = new ViewedHandler(this);
    /**
     * Number of ids found by the last non-empty read of the history string. Every list result
     * posted in this class sets it back to 0.
     */
    private int historyCount;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it alive. A
     * message is dropped once the activity is collected or while its adapter is still null.
     */
    static class ViewedHandler extends Handler {

        private WeakReference<ViewedActivity> activityRef;

        public ViewedHandler(ViewedActivity activity) {
            activityRef = new WeakReference<ViewedActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            ViewedActivity activity = activityRef.get();
            if (activity != null && activity.adapter != null) {
                switch (msg.what) {
                    case MSG_GET_DATA_LIST:
                        ArrayList<RoomNode> data = (ArrayList<RoomNode>) msg.obj;
                        // Both senders in this class pass arg1 as 0, so every list result resets
                        // historyCount.
                        if (msg.arg1 == 0) {
                            activity.historyCount = 0;
                        }
                        activity.loadingProgress.hideLoading();
                        // A non-empty list is appended and makes the clear button visible. An
                        // empty list shows the no-data view and makes the clear button INVISIBLE,
                        // which hides it but keeps its space in the layout.
                        if (data.size() > 0) {
                            activity.adapter.isValidViewType(data.size());
                            activity.adapter.appendRooms(data);
                            activity.clearButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.noDataView.setVisibility(View.VISIBLE);
                            activity.clearButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MSG_HISTORY_LIST:
                        // A failed fetch flags a refresh, so the next loadHistory call, for
                        // example from Retry, fetches again.
                        AppSettings.getInstance().setNeedRefresh(true);
                        // When nothing is shown yet, the full retry view appears. Otherwise only a
                        // toast appears, and a load-more still in progress is marked as failed.
                        if (activity.adapter.getCount() <= 0) {
                            activity.showLoadError(R.string.kk_get_hall_list_fail_tips);
                        } else {
                            CommonUtils.showShortToastRes(activity, R.string.kk_get_hall_list_fail_tips);
                            if (activity.adapter.isLoadingMore()) {
                                activity.adapter.onLoadMoreFailed();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Switches the loading view to a retry view with the given message; a click on it reruns
     * loadHistory.
     */
    public void showLoadError(int errorMsgRes) {
        if (loadingProgress != null) {
            loadingProgress.setRetryView(errorMsgRes);
            loadingProgress.setRetryClickListener(new RetryClickListener(this));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgKey != null)
            MessageCenter.getInstance().removeListener(msgKey);
        // Because AppSettings is shared, this flag makes the next opening of this screen fetch
        // again.
        AppSettings.getInstance().setNeedRefresh(true);
    }

    @Override
    public void onMsg(AppMessage message) {
        int resultCode = message.getResultCode();
        switch (message.getMessageType()) {
            // Only this one message type is handled here; all others are ignored.
            case 10002033: {
                // Result 0 forwards the data as a list result, with the message's int param in
                // arg2, which the handler does not read. Any other result code becomes a failure
                // message.
                if (resultCode == 0) {
                    Message msg =
                            handler.obtainMessage(MSG_GET_DATA_LIST, 0, message.getIntParam(), message.getData());
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(MSG_HISTORY_LIST);
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        BaseActivityCallback.pendingPage = "44";
        super.onResume();
        if (adapter != null) {
            // Redraws the rows each time the screen comes back to the front.
            adapter.notifyDataSetChanged();
        }
        AppSettings.getInstance().setGameName("kktv.My.History");
    }
}
