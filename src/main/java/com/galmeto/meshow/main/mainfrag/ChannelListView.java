/*
 * Screen logic for the channel list: it owns the pull-to-refresh container, the progress bar and
 * the pinned-section list with its adapter. Callers on any thread post numbered messages to
 * UiMessageHandler, which applies them on the thread that created the view. Code 1 resets to
 * loading, 2 shows the list and its update time, 3 shows the retry view, and 4 loads data into the
 * adapter. Retry taps and pull-to-refresh both call the action listener's onRetry.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.struct.ChannelGroup;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChannelListView extends ScrollRestoreBase {

	private PullToRefresh pullToRefresh;
	private PinnedSectionListView listView;
	private AnimProgressBar progressBar;
	private ChannelListAdapter adapter;
	private View.OnClickListener retryListener = new RetryClickListener2(this);
	private PullToRefresh.UpdateHandler refreshListener = new PullRefreshListener(this);

	Context context7;
	ChannelActionListener listener;
	UiMessageHandler handler;

	@Override
	public ListView getListView() {
		return listView;
	}

	public ChannelListView(Context context, View contentView) {
		super(context, contentView);

		this.context7 = context;
		// Handler() binds to the Looper of the current thread, so this object must be built on the
		// UI thread for its updates to run there.
		this.handler = new UiMessageHandler(this);

		setupScrollListener();
	}

	@Override
	protected void setupScrollListener() {
		// 添加监听 还原 重试 更新 事件
		progressBar = (AnimProgressBar) findView(R.id.loading_progress);
		progressBar.setRetryClickListener(retryListener);
		pullToRefresh = (PullToRefresh) findView(com.tencent.tmgp.meshow.R.id.refresh_root);
		pullToRefresh.setUpdateHandle(refreshListener);
		listView = (PinnedSectionListView) findView(com.tencent.tmgp.meshow.R.id.channel_list_view);

		// listview
		progressBar.setVisibility(View.VISIBLE);
		// The list stays hidden behind the progress bar until message 2 arrives.
		listView.setVisibility(View.GONE);
		adapter = new ChannelListAdapter(context7, listView);
		adapter.setOnRoomClickListener(new ChannelItemClickListener(this));
		listView.setAdapter(adapter);

		// Called after the list view and adapter exist, since the base setup uses the list
		// returned by getListView.
		super.setupScrollListener();
	}

	public void setListener(ChannelActionListener listener2) {
		this.listener = listener2;
		// Passed on to the adapter so that grid and section taps reach the same listener as retry
		// and pull-to-refresh.
		if (this.adapter != null) {
			this.adapter.setChannelActionListener(this.listener);
		}
	}

	/* 更新添加数据 */
	public void setChannelList(ArrayList<ChannelGroup> channelList) {
		// ui
		sendChannelMessage(channelList);

		// ui
		handler.sendEmptyMessage(2);
	}

    /* 加载频道时失败 */
	public void showLoadFailed() {
		// Shows the retry view, and RetryClickListener2 then handles the tap.
		handler.sendEmptyMessage(3);
	}

    /* 发送数据ui更新消息 */
	private void sendChannelMessage(ArrayList<ChannelGroup> comingData) {
		// setChannelList sends this message before message 2. The handler processes them in order,
		// so the adapter has its new rows before the list is made visible.
		handler.obtainMessage(4, comingData).sendToTarget();
	}

	/* 主线程ui更新 */
	static class UiMessageHandler extends Handler {

		/**
		 * Held weakly so queued messages do not keep a discarded view alive; once it is collected,
		 * messages are dropped.
		 */
		WeakReference<ChannelListView> owner;

		public UiMessageHandler(ChannelListView owner) {
			this.owner = new WeakReference<>(owner);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {

            ChannelListView fragment = owner.get();
            if (fragment == null) {
                return;
            }

			// Unknown codes do nothing.
			switch (msg.what) {
			case 1:
				// reset to init status
				fragment.listView.setVisibility(View.GONE);
				fragment.progressBar.showLoading();
				break;

			case 2:
				// data list D_S
				fragment.progressBar.hideLoading();
				fragment.listView.setVisibility(View.VISIBLE);

                // The time of the last successful load, in 24-hour hours and minutes, is shown in
                // the pull-to-refresh header, which is also reset.
                SimpleDateFormat eFormat = new SimpleDateFormat("HH:mm");
                String nowDate = eFormat.format(System.currentTimeMillis());
                fragment.pullToRefresh.setDateAndReset(fragment.context7.getString(com.galmeto.bangim.R.string.last_update, nowDate));
				break;

			case 3:
				// retry D_F
				fragment.progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
				fragment.listView.setVisibility(View.GONE);
				break;

			case 4:
				// ui D_S
				if (fragment.listView != null) {
					fragment.adapter
							.setChannelList((ArrayList<ChannelGroup>) msg.obj);
				}
				break;

			}
		}
	}

	protected interface ChannelActionListener {
		void onRetry();
		void onSectionSelected(int id, String title, String tagName);
	}
}
