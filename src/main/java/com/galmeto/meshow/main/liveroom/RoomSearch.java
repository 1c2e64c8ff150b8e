/*
 * Runs a room search screen: results arrive as application messages through MessageCenter, and a
 * list shows each room with its avatar, level icons, luck id and live marker. The activity
 * registers as a listener in onCreate and unregisters in onDestroy. onMsg fills the adapter and
 * posts a failed, empty or success code to a handler. onStop and onResume pause and resume the
 * adapter, which drops and later re-decodes avatar bitmaps. Tapping a row opens the room, or an
 * apply page when the room is the user's own and the user has no actor tag.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereListActivity;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class RoomSearch extends FromWhereListActivity implements MessageCenter.MessageListener2{

	/**
	 * Built in initViews and set to null in onDestroy after release, so code that can run after
	 * destruction checks it for null.
	 */
	private SearchResultAdapter adapter;
		
	/**
	 * Key returned by MessageCenter.addListener; onDestroy needs it to unregister this activity.
	 */
	private String listenerId;

	TextView titleText;
	
	ListView listView;
	View divider;
	
	ProgressBar progressBar;
	TextView errorInfo;
	ImageView clearButton;
	
	EditText searchEdit;
	private Button searchButton;
	
	String keyword;
	
	/**
	 * RoomSearchHandler created in onCreate; onMsg posts the three what codes below to it.
	 */
	private Handler handler;
	private final String tag = "RoomSearch";
	/**
	 * msgFailed carries the error text in obj, msgEmpty a string resource id in arg1, and
	 * msgSuccess nothing.
	 */
	private final int msgFailed = 2;
	private final int msgEmpty = 3;
	private final int msgSuccess = 4;
	
	SnsManager snsManager = new SnsManager();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_search);
		
		initViews();
         
		// Registered only after initViews, so the adapter already exists by the time onMsg can be
		// called.
		listenerId = MessageCenter.getInstance().addListener(this);
		handler = new RoomSearchHandler(this);
        
        // All four result views start hidden until a search produces something to show.
        listView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorInfo.setVisibility(View.GONE);
        
	}
	
	/**
	 * Empties the search box; does nothing if the views were never bound.
	 */
	public void onClear(android.view.View v)
	{
		if(null != searchEdit)
		{
			searchEdit.setText("");
		}	
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// The first call only clears a flag that starts false; after onStop it lets avatars be
		// decoded again and redraws the rows.
		if(null != adapter)
			adapter.resume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Pausing recycles every cached avatar bitmap, so a stopped screen keeps no decoded
		// avatars.
		if(null != adapter)
			adapter.pause();
	}
	
	private void initViews(){
			
		titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.search_title);
		ImageView mBack;
		mBack = (ImageView)findViewById(R.id.left_bt);
		mBack.setOnClickListener(new SearchBackClickListener(this));
		
		View rightButton = findViewById(R.id.right_bt);
		// INVISIBLE rather than GONE keeps the right button's space in the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		
		listView = getListView();
		divider = findViewById(R.id.line);	
		adapter = new SearchResultAdapter(this);
		listView.setAdapter(adapter);
		
		progressBar = (ProgressBar)findViewById(R.id.progress);
		errorInfo = (TextView)findViewById(R.id.error_info);
		
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchButton = (Button)findViewById(R.id.search_btn);
		clearButton = (ImageView) findViewById(R.id.search_clear);
		// The clear icon starts hidden.
		clearButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

	}
	

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null;
        
        if ( adapter != null ) {
        	// Release happens before the list is detached, and the adapter reference is then
        	// dropped.
        	adapter.release();
        }
        adapter = null;
        
        if ( null != listView) {
            listView.setAdapter(null);
        }
        listView = null;
        
        progressBar = null;
        errorInfo = null;
        handler = null;
         
        snsManager.release();	    
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    
	    RoomNode target = (RoomNode) adapter.getItem(position);
	    // Rooms with roomMode 1 or 2 go through a dialog first when the network is not Wi-Fi and
	    // the plan gate is not due; for example, roomMode 2 on mobile data shows the dialog, while
	    // the same room on Wi-Fi opens at once.
	    if ((target.roomMode == 1 || target.roomMode == 2)
	    		&& CommonUtils.getNetworkType(this) != ConnectivityManager.TYPE_WIFI
	    		&& !WirelessPlanManager.getInstance(this).shouldShowPlanGate()) {
	    	CommonUtils.showGpsDataDialog(this,
	    			new SearchDialogDismissListener(this), 
	    			new DeleteRoomDialogListener(this, target));
	    } else
	    	openRoom(target);
	}

	
	/**
	 * Keeps its own copy of the rooms and a url-keyed soft cache of decoded avatars; the paused
	 * flag stops new decoding while the activity is stopped.
	 */
	class SearchResultAdapter extends BaseAdapter implements AdapterLifecycle
	{
		Context context;
		/**
		 * Only setItems and release update this, and getCount reports it instead of items.size().
		 */
		private int count;
		private ArrayList<RoomNode> items;
		private boolean paused;
		
		private HashMap<String, SoftReference<Bitmap>> bitmapCache;
		
		SearchResultAdapter(Context context){
			this.context = context;
			items = new ArrayList<RoomNode>();
			bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		}
		
		/**
		 * A null or empty list is ignored, so the earlier results stay on screen; otherwise the
		 * rows are replaced by a copy, which lets the caller clear its own list afterwards.
		 */
		void setItems(ArrayList<RoomNode> items)
		{
			if(items == null || items.size() == 0)
				return;
			
			this.items.clear();
			this.items.addAll(items);
			
			count = this.items.size();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_my_fans_item, parent, false);
			
				holder = new ViewHolder();
				holder.avatar =  (ImageView) convertView.findViewById(R.id.avatar);
				holder.lvIcon = (ImageView) convertView.findViewById(R.id.a_lv);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_arrow);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.rLvIcon = (ImageView) convertView.findViewById(R.id.r_lv);
				holder.luckId = (TextView) convertView.findViewById(R.id.luck_id);
				holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RoomNode room = items.get(position);
			holder.name.setText(room.roomName);
			// Yields a drawable id or -1; -1 hides the icon with INVISIBLE, so the row keeps its
			// layout.
			int lv = CommonUtils.spToPxInt(room.actorLevel);
			if (lv != -1) {
				holder.lvIcon.setVisibility(View.VISIBLE);
				holder.lvIcon.setImageResource(lv);
			} else {
				holder.lvIcon.setVisibility(View.INVISIBLE);
			}
			
			int res = CommonUtils.dpToPxInt(room.richLevel);		
			if ( res != -1) {
				holder.rLvIcon.setVisibility(View.VISIBLE);
				holder.rLvIcon.setImageResource(res);
			} else {
				holder.rLvIcon.setVisibility(View.INVISIBLE);
			}
			
			loadAvatar(holder.avatar, room);			
			
			// Only a positive luck id is shown; 0 hides the field with GONE.
			if (room.luckId > 0) {
				holder.luckId.setVisibility(View.VISIBLE);
				holder.luckId.setText(String.valueOf(room.luckId));
			}else
				holder.luckId.setVisibility(View.GONE);

			// A fresh listener on each bind makes a recycled row point at its current room.
			holder.avatar.setOnClickListener(new RoomSearchItemClickListener(this, room));
			
			int state = room.playState;
			
			// The live marker shows only for playState 1 or 2.
			if (state != 1 && state != 2)
				holder.liveState.setVisibility(View.GONE);
			else
				holder.liveState.setVisibility(View.VISIBLE);
		
			
			return convertView;
		}
		
		private void loadAvatar(ImageView iconView, RoomNode room) {
			/*加载头像*/
			int defaultAvatar;
			if (room.sex == 1)
				defaultAvatar = R.drawable.kk_head_avatar_men;
			else
				defaultAvatar = R.drawable.kk_head_avatar_women;
			String url = room.avatar;
			if (!paused && (url != null && !"".equals(url) && CommonUtils.isSdCardMounted())) {
				boolean fileExists = ImageDownloader.getInstance().contains(url);
				if (url.startsWith("http://") && !fileExists) {
					// The file name is the url's hashCode, which can be negative: a hash of -42
					// gives pictureDir + "-42", and two urls with the same hash share one file.
					final File file = new File(AppStorage.pictureDir + url.hashCode());
					if (file.exists()) {
						// The garbage collector may clear a soft reference, so ref.get() can be
						// null, and the file is then decoded again.
						SoftReference<Bitmap> ref = bitmapCache.get(url);
						Bitmap cached = ref != null ? ref.get() : null;
						if(cached == null)
						{
							Bitmap bitmap = null;
							try {
								bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							} catch (Exception e) {
								LogUtils2.error(tag, "" + e.getMessage());
								e.printStackTrace();
							}
							// A failed decode leaves no cache entry, and the default avatar is
							// shown instead.
							if(bitmap != null)
								bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
							cached = bitmap;
						}
						if (cached != null)
							iconView.setImageBitmap(cached);
						else
							iconView.setImageResource(defaultAvatar);
					} else {
						// No file yet, so a download to that path is queued and the default is
						// shown; the row picks up the file only on a later redraw, such as the one
						// after a type 202 message.
						final ImageDownloadTask task = new ImageDownloadTask(url,file.getAbsolutePath());
						ImageDownloader.getInstance().addTask(task);
						iconView.setImageResource(defaultAvatar);
					}
				} else {
					LogUtils2.verbose(tag, "url->" + url);
					iconView.setImageResource(defaultAvatar);
				}
			} else {
				iconView.setImageResource(defaultAvatar);
			}
		}

		
		class ViewHolder {
			ImageView avatar;
			ImageView lvIcon;
            ImageView arrowIcon;
			TextView name;
			ImageView rLvIcon;
			TextView luckId;
			TextView liveState;
		}

		@Override
		public void resume() {
			paused = false;
			notifyDataSetChanged();
		}

		@Override
		public void pause() {
			paused = true;
			// Recycling before the redraw means the rows are rebound while paused and show default
			// avatars, not recycled bitmaps.
			recycleBitmaps();
			notifyDataSetChanged();
		}
		

		@SuppressWarnings("unchecked")
		private void recycleBitmaps()
		{
			SoftReference<Bitmap> temp;
			Bitmap tempBit;
			// Iterates over a copy of the values, and the cache is cleared afterwards so later
			// lookups cannot return a recycled bitmap.
			ArrayList<SoftReference<Bitmap>> values = new ArrayList<SoftReference<Bitmap>>(
					bitmapCache.values());

			for (int i = 0; i < values.size(); i++) {
				temp = values.get(i);
				if(temp != null){
					tempBit = temp.get();
					if(tempBit != null && !tempBit.isRecycled())
						tempBit.recycle();
				}
			}
			bitmapCache.clear();
		}

		@Override
		public void release() {
			// After this call items and bitmapCache are null, so the adapter is not meant to bind
			// rows again; onDestroy detaches it from the list straight after.
			paused = true;
			recycleBitmaps();
			if(items != null)
			    items.clear();
			items = null;
			count = 0;
			context = null;
			bitmapCache = null;
		}
	}

	final void openRoom(RoomNode room) {
		long mSendRoomId = AppSettings.getInstance().getUserId();
		// The user's own room, with an actor tag of 0 or less, opens the apply page in a web view
		// and not the room.
		if (room.userId == mSendRoomId && AppSettings.getInstance().getActorTag() <= 0) {
			Intent intent = new Intent(RoomSearch.this , ActionWebview.class);
			intent.putExtra("ActionWebview.url", SnsUrlBuilder.getApplyActorUrl());
			intent.putExtra("ActionWebview.title", getString(R.string.my_liveroom_request));
			startActivity(intent);
		} else {
			try {
				AppStorage.retryCount = 13;
				Intent intent = CommonUtils.createRoomIntent(this, room.userId, room.roomSource,room.streamType,room.enterFrom);
				// AppStorage.startTime holds the user id of the last room opened, and 0 means
				// none, so no flag is added and nothing is recorded. The same id reorders the
				// running room to the front. A different id, for example 5 when 7 is stored, adds
				// SINGLE_TOP and stores 5.
				if (AppStorage.startTime != 0) {
					if (AppStorage.startTime == room.userId) {
						AppStorage.startTime = room.userId;
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					} else if (AppStorage.startTime != room.userId) {
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppStorage.startTime = room.userId;
					}
				}
				CommonUtils.startIntent(this, intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish directly so the exit animation replaces the default one.
		overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}

	@Override
	public void onMsg(AppMessage msg) {

		LogUtils2.verbose(tag, "onMsg->" + msg.getMessageType());
		
		// invalid token
		if (msg.getResultCode() == 30001005) {
			if (!isFinishing())
				RoomUtils.showReloginDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			return;
		}
		
		int resultcode = msg.getResultCode();
		
		switch (msg.getMessageType()) {
		// A type 202 success redraws the rows, which re-runs loadAvatar for files that may have
		// finished downloading.
		case 202:
			if ( null != adapter && resultcode == 0){
				adapter.notifyDataSetChanged();
			}
			break;
		// Search result: a failure posts msgFailed, an empty list posts msgEmpty, and otherwise
		// the rows are filled before msgSuccess is posted.
		case 10002008:
			if (resultcode != 0) {
				LogUtils2.error(tag, "search room failed->" + resultcode);
				
				Message temp = handler.obtainMessage(msgFailed);
				temp.what = msgFailed;
				// The readable error text for the code travels in obj.
				temp.obj = ErrorMessages.getErrorMessage(resultcode);
				if(handler != null)
					handler.sendMessage(temp);
				
			} else {
				
				ArrayList<RoomNode> rooms = (ArrayList<RoomNode>)msg.getData();
				LogUtils2.info(tag, "search rooms size="+rooms.size());
				
				if (rooms == null || rooms.size() == 0){
					Message temp = handler.obtainMessage(msgEmpty);
					temp.what = msgEmpty;
					temp.arg1 = R.string.no_room_finded;
					if(handler != null)
						handler.sendMessage(temp);
				}else{
					// setItems copies the rooms, so clearing the message's list below leaves the
					// adapter's rows untouched.
					adapter.setItems(rooms);
					if(handler != null)
						handler.sendEmptyMessage(msgSuccess);
				
					rooms.clear();
				}
			}
			
		default:
			break;
		}
	}

}
