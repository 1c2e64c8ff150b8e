/*
 * Hosts the hot room list with pull-to-refresh, a loading and retry view, and a pinned-section
 * list. Its public update methods do not touch views directly. Instead they post numbered messages
 * to MainHandler, which applies them in send order on the handler's thread. Refreshes, retries and
 * room clicks are forwarded to a RoomListListener set by the owner.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RoomListHost extends ScrollRestoreBase{
	
	/**
	 * Callbacks from the host to its owner; onRefresh is called by both pull-to-refresh and the
	 * retry button.
	 */
	protected interface RoomListListener{
		
		public void onRefresh();
		
		public void onSortChanged(int type);
		
		public void onLoadMore(int type);
	}
	RoomListListener listener;
	private final String tag = RoomListHost.class.getSimpleName();
	
	Context context;
	
	MainHandler handler;
	
	private AnimProgressBar loadingProgress;
	private PullToRefresh pullToRefresh;
	
	private PinnedSectionListView hotListView;
	private RoomListAdapter adapter;
	
	private android.view.View.OnClickListener itemClickListener = new HotBannerClickListener(this);
	
	private android.view.View.OnClickListener retryClickListener = new HotRetryClickListener(this);
	
	private PullToRefresh.UpdateHandler refreshListener = new HotRefreshListener(this);
	
	public RoomListHost(Context context, View rootView) {
		super(context, rootView);
		// context and handler must be set before setupScrollListener, which uses both.
		this.context = context;
		
		handler = new MainHandler(this);
		
		setupScrollListener();
	}
	
	@Override
	public ListView getListView(){
		return hotListView;
	}
	

	@Override
	protected void setupScrollListener() {
		loadingProgress = (AnimProgressBar) findView(R.id.loading_progress);
		loadingProgress.setRetryClickListener(retryClickListener);
		
		pullToRefresh = (PullToRefresh) findView(com.tencent.tmgp.meshow.R.id.refresh_root);
		pullToRefresh.setUpdateHandle(refreshListener);
		
		hotListView = (PinnedSectionListView) findView(com.tencent.tmgp.meshow.R.id.hot_list_view);
		adapter = new RoomListAdapter(context, hotListView);
		adapter.setClickListener(itemClickListener);
		adapter.setOnRoomClickListener(new HotItemClickListener(this));
		hotListView.setAdapter(adapter);
		
		loadingProgress.hideLoading();
		hotListView.setVisibility(View.VISIBLE);
		
		// Message 6 adds a section to the adapter when the queue reaches it, which is after this
		// method returns.
		handler.sendEmptyMessage(6);
		
		// Called after hotListView is assigned, so the base class gets the list rather than null
		// through getListView.
		super.setupScrollListener();
	}
	
	/**
	 * Besides storing the listener, this also hands it to the adapter as its room-click listener
	 * when the adapter exists.
	 */
	public void setListener(RoomListListener listener2){
		listener = listener2;
		if(adapter != null){
			adapter.setOnRoomClickListener(listener);
		}
	}
	
	private void postData(ArrayList<BannerInfo> list){
		handler.obtainMessage(5, list).sendToTarget();
	}
	
	private void postList(int sort, ArrayList<RoomNode> list){
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = sort;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	public void updateList(int sort, ArrayList<RoomNode> list, int listSelection){
		// The selection is applied now, against the items already shown, before the queued new
		// list is added. An index at or past the current count is skipped.
		if(listSelection >= 0){
			if(hotListView != null && hotListView.getCount() > listSelection){
				hotListView.setSelection(listSelection);
			}
		}
		postList(sort, list);
		// Queued after the list message, so the list is added before the loading view is hidden
		// and the update time is set.
		handler.sendEmptyMessage(2);
	}
	
	public void showData(ArrayList<BannerInfo> listAd){
		postData(listAd);
		handler.sendEmptyMessage(2);
	}
	
	public void showError() {
		handler.sendEmptyMessage(3);
	}
	
	public void onDataRefreshed(){
		handler.sendEmptyMessage(4);
	}
	
	/**
	 * Returns the adapter's sort type, or 1 when there is no adapter.
	 */
	public int getCount(){
		return (adapter != null ) ? adapter.getSortType() : 1;
	}

	static class MainHandler extends Handler{

		/**
		 * A weak reference, so queued messages do not keep the host alive; once the host is
		 * collected, they are dropped.
		 */
		WeakReference<RoomListHost> ref;
		
		public MainHandler(RoomListHost activity){
			ref = new WeakReference<RoomListHost>(activity);
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			RoomListHost host = ref.get();
			if(host != null){
				switch (msg.what) {
				
				case 1:	//loading
					host.hotListView.setVisibility(View.GONE);
					host.loadingProgress.showLoading();
					break;

				case 2:
					host.loadingProgress.hideLoading();
					host.hotListView.setVisibility(View.VISIBLE);
					// The last-update label shows the current local time as hours and minutes, for
					// example 14:05.
					String date = (new SimpleDateFormat("HH:mm")).format(Long.valueOf(System.currentTimeMillis()));
					host.pullToRefresh.setDateAndReset(host.context.getString(com.galmeto.bangim.R.string.last_update, date));
					break;
					
				case 3:	//failed
					host.loadingProgress.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
					host.hotListView.setVisibility(View.GONE);
					break;

				case 4:
					if(host.adapter != null){
						host.adapter.addLoadMoreItem();
					}
					// falls through: msg.obj is also handed to the banner data
				case 5:
					if(host.adapter != null){
						host.adapter.addAdData((ArrayList<BannerInfo>) msg.obj);
					}
					break;
					
				case 7:
					if(host.adapter != null){
						host.adapter.addRoomList(msg.arg1, (ArrayList<RoomNode>) msg.obj);
					}
					break;

				case 6:
					if(host.adapter != null){
						host.adapter.addSection();
					}
					break;
					
				default:
					break;
				}
			}
		}
	}
}
