/*
 * Lets the user pick an area from a city list. onCreate registers with MessageCenter, sets up the
 * list with a CityAdapter and calls loadCities, which issues the request through HttpManager and
 * SnsManager. The result arrives as message 10002036 and passes through SelectHandler, which fills
 * the adapter or shows an empty or retry view. Tapping a row stores the choice via
 * CityItemClickListener, and itemClickListener then closes this page and opens AreaDetailActivity.
 */
package com.galmeto.meshow.area;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.struct.StatInfo;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class AreaSelectActivity extends BaseActivity implements MessageCenter.MessageListener2
{
	private final String tag = AreaSelectActivity.class.getSimpleName();
	private AnimProgressBar progressBar;
	CityAdapter cityAdapter;
	ListView cityListView;
	private SnsManager cityRequester = new SnsManager();
	private SelectHandler messageHandler = new SelectHandler(this);
	/**
	 * Handed to the adapter and run after a row click has stored the chosen area, so the detail
	 * page reads the new id.
	 */
	public View.OnClickListener itemClickListener = new OpenDetailClickListener(this);
	String listenerKey;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before loadCities sends the first request.
        listenerKey = MessageCenter.getInstance().addListener(this);
        setContentView(R.layout.kk_hall_city_select);
        initViews();
        loadCities();    
    }

    private void initViews() {
		TextView tv=(TextView) findViewById(R.id.kk_title_text);
		tv.setText(com.galmeto.bangim.R.string.areaselecttitle);

		ImageView bt=(ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		bt.setOnClickListener(new SelectCloseClickListener(this));
		
		progressBar = (AnimProgressBar)findViewById(R.id.progressbar);
		cityAdapter = new CityAdapter(this);
		cityAdapter.setItemClickListener(itemClickListener);
		cityListView = (ListView)findViewById(R.id.citylist);
		cityListView.setAdapter(cityAdapter);
	}
    
    final void loadCities(){
		// The loading view is set on every attempt, including retries started from the retry view.
		progressBar.setLoadingView(R.string.kk_loading_wait);
        if(CommonUtils.getNetworkType(this) == 0) {
            // 没有网络
        	if(cityAdapter.getCount() <= 0) {
        		showRetryView(com.galmeto.bangim.R.string.kk_load_failed);
            }
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
        } else {			
        	Calendar.getInstance();
        	PageResult resultData = HttpManager.getInstance().createTaskRequest(0, 0);
			// A null PageResult means nothing is parsed and the loading view stays as it is.
			if(resultData != null){
				cityRequester.parseCities(resultData);
			}
		}
    }

    public void onBackPressed(){
    	finish();
    	// overridePendingTransition has to follow finish directly to replace the exit animation;
    	// here the page slides out to the right.
    	overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }
    
	public void showRetryView(int msgId) {
		progressBar.setRetryView(msgId);
		progressBar.setRetryClickListener(new SelectRetryClickListener(this));
	}
	
    public void onDestroy ()
    {
		if(listenerKey != null){
			MessageCenter.getInstance().removeListener(listenerKey);
		}
    	// The adapter is detached from the list, and pending requests of cityRequester are
    	// cancelled as the page goes away.
    	if(cityListView != null){
    		cityListView.setAdapter(null);
    	}
    	super.onDestroy ();
    	cityRequester.cancelAll();
    }
	
 	@Override
	public void onMsg(AppMessage msg) {
 		LogUtils2.verbose(tag, "onMsg->" + msg.getMessageType());
 		int rc = msg.getResultCode();
		int eventId = msg.getMessageType();
		LogUtils2.verbose(tag, "rc->" + rc);
		switch (eventId) {
			case 10002036:
			{		
				if (rc == 0) {
					Message message = messageHandler.obtainMessage(SelectHandler.EVENT_GET_CITIES_SUCCESS, 0, 0, msg.getData());;
					messageHandler.sendMessage(message);
				}else {
					Message message = messageHandler.obtainMessage(SelectHandler.EVENT_GET_CITIES_FAILED);
					messageHandler.sendMessage(message);
				}
				break;
			}
			default:
				break;
		}
	}
	
 	private static class SelectHandler extends Handler {
 		/**
 		 * Weak reference so queued messages do not keep the activity alive after it finishes.
 		 */
 		WeakReference<AreaSelectActivity> activityRef;
 		public final static int EVENT_GET_CITIES_SUCCESS = 22;
 		public final static int EVENT_GET_CITIES_FAILED = 23;

 		public SelectHandler(AreaSelectActivity activity) {
 			activityRef = new WeakReference<AreaSelectActivity>(activity);
 		}
 		
 		
		@SuppressWarnings("unchecked")
		public void dispatchMessage(Message msg) {
			AreaSelectActivity activity = activityRef.get();
			if (activity != null) {
				switch(msg.what) {
					case EVENT_GET_CITIES_SUCCESS:
						ArrayList<StatInfo> zoneList = (ArrayList<StatInfo>)msg.obj;
						if (zoneList.size() > 0) {
							// setCities copies the entries into the adapter's own list, so
							// clearing zoneList afterwards leaves the shown cities intact.
							activity.cityAdapter.setCities(zoneList);
							activity.progressBar.hideLoading();
							zoneList.clear();
						}else {//暂无直播
							activity.progressBar.showEmptyView(com.galmeto.bangim.R.string.areaelectnone);
						}
						break;
					case EVENT_GET_CITIES_FAILED:
						// An empty adapter gets a retry view; if cities are already shown, only a
						// toast reports the failure.
						if (activity.cityAdapter.getCount() <= 0) {
				            activity.showRetryView(com.galmeto.bangim.R.string.areaselectfail);
				        }else{
				            CommonUtils.showShortToastRes(activity, com.galmeto.bangim.R.string.areaselectfail);
				        }
						break;
				}
			}			
		}
 	}

	@Override
	protected void onResume() {
		BaseActivityCallback.pendingPage ="53";
		super.onResume();
	}
}
