/*
 * Shows the live rooms of the area stored in AppSettings. onCreate registers with MessageCenter,
 * builds the list with a RoomListAdapter and starts a load. Room results come back as message
 * 10002037, which onMsg turns into a Handler message so that DetailHandler updates the views on
 * the thread that created it. Pull-to-refresh, retry and back are handled by small listener
 * classes that call back into this activity, and the listener key is removed again in onDestroy.
 */
package com.galmeto.meshow.area;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.liveroom.RoomListAdapter;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AreaDetailActivity extends FromWhereActivity implements MessageCenter.MessageListener2
{
	private AnimProgressBar loadingProgress;
	/**
	 * Area id of the last load; 0 means nothing has been loaded yet, so the first load never
	 * clears the adapter.
	 */
	private int lastAreaId = 0;

	private PullToRefresh refreshLayout;
	RoomListAdapter adapter;//房间列表控制器
	private ListView listView;
	private String	listenerKey;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper.
	 */
	private DetailHandler messageHandler = new DetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_hall_popularity_layout);
		listenerKey = MessageCenter.getInstance().addListener(this);
		initViews();
		initRefresh();
	}

	@SuppressLint("NewApi")
	private void initViews(){

		TextView tv=(TextView) findViewById(R.id.kk_title_text);
		
		tv.setText(AppSettings.getInstance().getAreaName());

		ImageView bt=(ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		bt.setOnClickListener(new BackClickListener(this));

		refreshLayout = (PullToRefresh) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.popularity);

		adapter = new RoomListAdapter(this, listView, 17, 2);
		listView.setAdapter(adapter);
		adapter.setOnRoomClickListener(new HallItemClickListener(this));

		// setMotionEventSplittingEnabled exists from API 11; turning it off keeps touches on two
		// rows from being delivered to both at once.
		if(Build.VERSION.SDK_INT >= 11)
			listView.setMotionEventSplittingEnabled(false);

		loadingProgress = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);

		loadList(AppSettings.getInstance().getAreaId());

	}

	private void initRefresh(){
		refreshLayout.setUpdateHandle(new DetailRefreshListener(this));
	}

	public void loadList(int startIndex)
	{
		if(adapter!=null){
			// When offline, the retry view replaces the list only if there is nothing to show, but
			// the no-network toast appears either way.
			if(CommonUtils.getNetworkType(this) == 0) {
				// 没有网络
				if(adapter.getCount() <= 0) {
					showRetryView(com.galmeto.bangim.R.string.kk_load_failed);
				}
				CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
			} else {
				// If another area was picked since the last load, the old area's rooms are cleared
				// first. For example, lastAreaId 3 with current id 5 clears the list, while 0 or
				// an unchanged id keeps it.
				if(lastAreaId != 0 && (lastAreaId != AppSettings.getInstance().getAreaId())){
					adapter.clearRooms();
				}
				lastAreaId =  AppSettings.getInstance().getAreaId();
				// The full-page loading indicator is shown only over an empty list, so a reload of
				// a filled list keeps its rows visible.
				if(adapter.getCount() <= 0){
					if(loadingProgress != null){
						loadingProgress.showLoading();
					}
				}
				adapter.resetLoadingState();
				adapter.loadMyRooms(0, 20);
			}
		}
	}

	public void showRetryView(int msgId) {
		loadingProgress.setRetryView(msgId);
		loadingProgress.setRetryClickListener(new DetailRetryClickListener(this));
	}

	public void onDestroy(){
		super.onDestroy();
		if(listenerKey != null)
			MessageCenter.getInstance().removeListener(listenerKey);
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
			case 10002037:		
				int rc = msg.getResultCode();
				// A running pull-to-refresh gets the current time stamped into the last-update
				// text, for example 14:05, and the header is reset whether the load succeeded or
				// not.
				if(adapter != null && adapter.isRefreshing()){
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
		        	String date = formatter.format(System.currentTimeMillis());
		        	String lastUpdate = getString(com.galmeto.bangim.R.string.last_update, date);
					refreshLayout.setDateAndReset(lastUpdate);
				}
				if (rc == 0) {
					// The room list travels as obj and msg.getIntParam() as arg2, which
					// DetailHandler passes to isValidViewType.
					Message message = messageHandler.obtainMessage(DetailHandler.EVENT_GET_ROOMS_SUCCESS, 0, msg.getIntParam(), msg.getData());
					messageHandler.sendMessage(message);
				} else {
					Message message = messageHandler.obtainMessage(DetailHandler.EVENT_GET_ROOMS_FAILED);
					messageHandler.sendMessage(message);
				}				
				break;
		}
	}
	private static class DetailHandler extends Handler {
		/**
		 * Weak reference so queued messages do not keep a finished activity alive; messages that
		 * arrive after it is collected are dropped.
		 */
		private WeakReference<AreaDetailActivity> activityRef;
		public final static int EVENT_GET_ROOMS_SUCCESS = 23;
		public final static int EVENT_GET_ROOMS_FAILED = 24;
		
		public DetailHandler(AreaDetailActivity activity) {
			activityRef = new WeakReference<AreaDetailActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {
			AreaDetailActivity activity = activityRef.get();
			if (activity != null && activity.adapter != null){
				switch(msg.what) {
					case EVENT_GET_ROOMS_SUCCESS:
						ArrayList<RoomNode> totalRooms = (ArrayList<RoomNode>) msg.obj;
						// An empty result shows the empty view and leaves the adapter unchanged.
						if (totalRooms.size() <= 0) {//暂无直播
							activity.loadingProgress.showEmptyView(R.string.kk_get_hall_list_info_tips);
						} else {
							activity.adapter.isValidViewType(msg.arg2);
							activity.adapter.appendRooms( totalRooms );
							activity.loadingProgress.hideLoading();
						}
						break;
					case EVENT_GET_ROOMS_FAILED:
						// With no rows, a failure replaces the page with a retry view. With rows
						// already shown, only a toast appears, and an ongoing load-more is told
						// that it failed.
						if (activity.adapter.getCount() <= 0) {
							activity.showRetryView(R.string.kk_get_hall_list_fail_tips);
						}else{
				            CommonUtils.showShortToastRes(activity, R.string.kk_get_hall_list_fail_tips);
				            if(activity.adapter.isLoadingMore()){
				            	activity.adapter.onLoadMoreFailed();
				            }
						}
						break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume ();
	}
}
