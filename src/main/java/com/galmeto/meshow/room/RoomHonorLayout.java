/*
 * Shows a room's medal list as a grid inside a panel that is inflated on first use, with loading,
 * empty and error states around it. setParams, or setVisibility(VISIBLE) with a non-negative room
 * id, calls initView once; initView creates the static HonorHandler, binds the views and starts a
 * fetch through TaskManager with a HonorListCallback. Every view-state change goes through the
 * handler by message code: 1 refreshes the title, 2 shows the error text, 3 the loading text, 4
 * the empty text and 5 the grid. MedalAdapter renders the medals list, and release() drops the
 * views, the list and the handler.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.request.RoomHonorListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomHonorLayout extends RelativeLayout implements AdapterLifecycle {
	
	/**
	 * Static, so every instance shares one handler: the most recent initView replaces it, and
	 * release() on any instance clears it for all.
	 */
	static HonorHandler honorHandler;
	private View honorView;
	private GridView honorGrid;
	private View loadingView;
	private ProgressBar loadingProgress;
	private TextView loadingInfo;
	private RelativeLayout noneView;
	private TextView noneText;
	private Context context;
	private UserProfile roomInfo;
	private long roomId ;
	MedalAdapter adapter;
	private String statParam;
	private Dismissable showContentListener;
	
	/**
	 * Created in bindViews; it stays null until the panel has been initialised, and refresh()
	 * relies on that to skip fetching before init.
	 */
	ArrayList<UserMedal> medals ;

	
	public RoomHonorLayout(Context context) {
		super(context);
		this.context = context;
	}

	public RoomHonorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomHonorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	
	
	
	/**
	 * 设置房间信息
	 */
	public void setRoomInfo(UserProfile roomInfo){
		// A null profile is ignored. When the handler exists, the title update is posted as
		// message 1; otherwise bindViews sets the title when the panel is first built.
		if(roomInfo != null){
			this.roomInfo = roomInfo;
			if(honorHandler != null){
				honorHandler.sendEmptyMessage(1);
			}
		}
	}
	

	/**
	 * 一次性配置。
	 */
	public void setParams(long roomId) {
		this.roomId = roomId;
		// A negative id hides the panel and never inflates it; any id of zero or more builds the
		// panel once, on the first call.
		if(roomId < 0){
			super.setVisibility(View.GONE);
		}else{
			if(this.honorView == null){
				initView();
			}
		}
	}
	
	public void refresh(long roomId){
		this.roomId= roomId;

		// Only an initialised panel is refetched; the list is emptied and the grid notified before
		// the new request goes out.
		if(medals != null){
			medals.clear();
			adapter.notifyDataSetChanged();
			getHonorList();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (View.VISIBLE == visibility) {
			// Stats and lazy init run only for a valid room id, but any visibility other than
			// VISIBLE records a page end.
			if (roomId >= 0) {
				// 设置Page跳转属性
				statParam = RemarkReporter.resolvePageId("2");
				RemarkReporter.recordPageStart(context, "17", "99");
				
				if (this.honorView == null) {
					initView();
				}
			}
		} else {
			RemarkReporter.recordPageEnd(context, "17", statParam, false, false);
		}
	}
	
	/**
	 * 页面初始化
	 */
	private void initView(){
		// The order matters: the handler must exist before getHonorList posts to it, and bindViews
		// must create the list, adapter and views that the handler's cases use.
		honorView = LayoutInflater.from(context).inflate(R.layout.kk_room_honor, null);
		addView(honorView);
		honorHandler = new HonorHandler(this);
		bindViews();
		getHonorList();
	}
	
	private void bindViews(){
		if(roomInfo != null){
			((TextView)findViewById(R.id.title_text)).setText(context.getString(R.string.kk_room_honor_name,roomInfo.getThumbnail()));
		}
		((ImageView)findViewById(R.id.right_bt)).setOnClickListener(new HonorCloseClickListener(this));
		
		// Precondition: roomId must be zero or more here; a negative id throws before any list or
		// view fields are set.
		if(roomId < 0){throw new NullPointerException();}
		
		medals = new ArrayList<UserMedal>();
		honorGrid = (GridView)findViewById(R.id.room_honor_grid);
		honorGrid.setVisibility(View.GONE);

		adapter = new MedalAdapter();
		honorGrid.setAdapter(adapter);
		
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		loadingProgress = (ProgressBar)loadingView.findViewById(R.id.loading_progress);
		loadingInfo = (TextView)loadingView.findViewById(R.id.loading_info);

		noneView = (RelativeLayout)findViewById(R.id.none_view);
		noneView.setVisibility(View.GONE);
		noneText = (TextView)noneView.findViewById(R.id.none_text);
		
	}
	
	
	
	/**
	 * 获取房间荣誉榜
	 */
	final void getHonorList(){
		// Only a network type above zero starts a request. It first posts message 3 with the
		// loading string in arg1, which the handler shows through setText(int).
		if(CommonUtils.getNetworkType(context) > 0){
			Message msg = honorHandler.obtainMessage(3);
			msg.arg1 = R.string.kk_room_honor_loading;
			honorHandler.sendMessage(msg);
			
         TaskManager.getInstance().submit(new RoomHonorListRequest(new HonorListCallback(this),roomId));
		}else{
			showError(R.string.kk_error_no_network);
		}
	}
	
	/**
	 * 获取列表失败
	 */
	private void showError(int error){
		// Whatever resource id is passed in, the handler shows its own fixed failure text for
		// message 2.
		honorHandler.sendEmptyMessage(2);
	}
	
	public void setShowContentListener(Dismissable listener) {
		showContentListener = listener;
	}

	final void notifyContentShown() {
		if (showContentListener != null) {
			showContentListener.dismiss();
		}
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		// Only acts when the panel has been built and is on screen. Hiding records the page end in
		// setVisibility, and the listener's dismiss() is then called.
		if(honorView != null && isShown()){
			setVisibility(View.GONE);
            notifyContentShown();	
		}
	}

	@Override
	public void release() {
		if(honorGrid!=null)
			honorGrid.setAdapter(null);
		if(medals!=null){
			medals.clear();
			medals = null;
		}
		honorGrid = null;
		adapter = null;
		loadingView = null;
		loadingProgress = null;
		loadingInfo = null;
		noneView = null;
		noneText = null;
		context = null;
		// All five message codes are removed before the shared handler is dropped, so no queued
		// message runs against the cleared views.
		if(honorHandler != null){
			honorHandler.removeMessages(1);
			honorHandler.removeMessages(2);
			honorHandler.removeMessages(3);
			honorHandler.removeMessages(4);
			honorHandler.removeMessages(5);
			honorHandler = null;
		}
	}
	
	class MedalAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return medals.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the medal; callers must read medals directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MedalViewHolder holder;
			if(convertView == null){
				holder = new MedalViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_honor_item, parent, false);
				holder.icon = (ImageView)convertView.findViewById(R.id.honor_img);
				holder.name = (TextView)convertView.findViewById(R.id.honor_name);
				holder.endTime = (TextView)convertView.findViewById(R.id.honor_end_time);
				convertView.setTag(holder);
			}else{
				holder = (MedalViewHolder)convertView.getTag();
			}
			
			UserMedal medal = medals.get(position);
			if(medal != null){
				String url = medal.getIconUrl();
				if(!TextUtils.isEmpty(url)){
					// The decode size is 48 scaled by AppStorage.scaleFactor, so a factor of 2.0
					// gives a 96×96 bitmap; the default icon shows until it loads.
					Glide.with(context).load(url).asBitmap().placeholder(R.drawable.kk_room_honor_default_icon).override((int)(48*AppStorage.scaleFactor),(int)(48*AppStorage.scaleFactor)).into(holder.icon);
				}else{
					holder.icon.setImageResource(R.drawable.kk_room_honor_default_icon);
				}
				
				String name = medal.getName();
				if(!TextUtils.isEmpty(name)){
					holder.name.setText(name);
				}else{
					holder.name.setText("");
				}
				// Remaining milliseconds are divided by one day and rounded up: 90,000,000 ms is
				// about 1.04 days and shows as 2. Zero or negative time shows 1 day instead.
				int endDays = (int) Math.ceil(
						medal.getLeftTime() / (24 * 60 * 60 * 1000d));// 有效期（天）
				if (endDays > 0) {
					holder.endTime.setText(context.getString(R.string.kk_prop_lefttime_day, endDays));
				} else {
					holder.endTime.setText(context.getString(R.string.kk_prop_lefttime_day, 1));
				}
			}
			
			return convertView;
		}
		
		class MedalViewHolder{
			ImageView icon;
			TextView name;
			TextView endTime;
		}
	}
	
	static class HonorHandler extends Handler{
		private WeakReference<RoomHonorLayout> layoutRef;
		
		public HonorHandler(RoomHonorLayout layout){
			layoutRef = new WeakReference<RoomHonorLayout>(layout);
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			// Because the layout is only weakly referenced, a collected layout makes every message
			// a no-op.
			RoomHonorLayout layout = layoutRef.get();
			if(layout == null){return;}
			switch(msg.what){
			case 1:
				// Case 1 reads roomInfo without a null check; it is reached only through
				// setRoomInfo, which has already stored a non-null profile.
				if(layout.honorView != null){
					TextView titleText = (TextView)layout.findViewById(R.id.title_text);
					if(titleText != null && layout.context != null){
						titleText.setText(layout.context.getString(R.string.kk_room_honor_name, layout.roomInfo.getThumbnail()));
					}
				}
				
				break;
			case 2://获取失败提示：加载失败，请[点击]重试
				layout.loadingView.setVisibility(View.GONE);
				layout.loadingProgress.setVisibility(View.GONE);
				layout.noneView.setVisibility(View.VISIBLE);
				layout.honorGrid.setVisibility(View.GONE);
				
				String retry = layout.context.getString(R.string.kk_please_retry);
				SpannableString sp = new SpannableString(layout.context.getString(R.string.kk_room_honor_error) +retry);
				// The span covers everything from offset 5 to the end of the joined failure and
				// retry text; it is given this handler and the layout.
				sp.setSpan(new HonorNameSpan(this,layout), 5, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				layout.noneText.setText(sp);
				// LinkMovementMethod is needed so that taps on the span in noneText are delivered.
				layout.noneText.setMovementMethod(LinkMovementMethod.getInstance());
				
				break;
			case 3://加载中...
				layout.loadingView.setVisibility(View.VISIBLE);
				layout.loadingProgress.setVisibility(View.VISIBLE);
				layout.loadingInfo.setVisibility(View.VISIBLE);
				layout.loadingInfo.setText(msg.arg1);
				layout.noneView.setVisibility(View.GONE);
				layout.honorGrid.setVisibility(View.GONE);
				break;
			case 4://空数据，未上榜！
				layout.loadingView.setVisibility(View.GONE);
				layout.loadingProgress.setVisibility(View.GONE);
				layout.noneView.setVisibility(View.VISIBLE);
				layout.honorGrid.setVisibility(View.GONE);
				layout.noneText.setText(layout.context.getString(R.string.kk_room_honor_none));
				break;
			case 5:
				layout.loadingView.setVisibility(View.GONE);
				layout.loadingProgress.setVisibility(View.GONE);
				layout.noneView.setVisibility(View.GONE);
				layout.honorGrid.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
