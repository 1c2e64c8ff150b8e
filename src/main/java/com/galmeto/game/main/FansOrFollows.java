/*
 * Shows a paged list of user rooms, either fans (tag 10003004) or follows (tag 10003003), for the
 * user passed in the intent extras. The activity posts a loading message to its own handler, which
 * resets FanListAdapter and calls loadPage for the next page. Replies come in as MessageCenter
 * messages in onMsg, which appends rows or switches the screen to its empty or error state through
 * the same handler. functionTag, userId and the request queue are static, so the nested adapter
 * reads them without an activity reference.
 */
package com.galmeto.game.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.api.RequestQueue2;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.activity.BaseListActivity;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 关注、粉丝共用页面显示列表
 * */
public class FansOrFollows extends BaseListActivity implements MessageCenter.MessageListener2{

	/**
	 * Pending page requests, shared by all instances; loadPage adds to this queue and onDestroy
	 * cancels whatever is still pending.
	 */
	static RequestQueue2 fansCache = new RequestQueue2();
	/** 粉丝或关注功能传进来的标记 10003004 or 10003003 */
	static int functionTag;

	/**
	 * Id of the user whose list is shown; -1 when the intent has no userid extra, and then no
	 * request is made.
	 */
	static long userId;
	
	/** 字体“颜色”橙色*/
    private static final int orangeColor = Color.parseColor("#ff6c00");
	
	/**
	 * Id returned by MessageCenter.addListener, kept so that onDestroy can unregister this
	 * activity.
	 */
	private String listenerId;
	
	/** 空列表提示文字 */
	TextView errorInfo;
	/** 加载菊花 */
	ProgressBar progressBar; 
	
	ListView listView;
	/** 适配器 */
	FanListAdapter adapter;
	
	/**
	 * Rows 0 to items.size()-1 are users. While pageIndex < maxPage, one extra row at items.size()
	 * is the load-more footer, and binding that row starts the next request.
	 */
	public static class FanListAdapter extends BaseAdapter implements AdapterLifecycle{

    /**
     * pageIndex counts the pages appended so far, so the next request asks for pageIndex + 1;
     * maxPage is set from the reply message's int param.
     */
    protected int pageIndex = 0 , maxPage;

    protected ArrayList<RoomNode> items;

    protected Context context;

    /**
     * loading blocks a second request while one is in flight; noMore marks that the last reply had
     * no rows.
     */
    protected boolean loading , paused , noMore;

    private Bitmap defaultAvatar;
		/**
		 * Row count reported to the ListView, including the footer while more pages remain; only
		 * addItems, reset and release change it.
		 */
		protected int count;

		public FanListAdapter(Context context){
    	this.context = context;
    	items = new ArrayList<RoomNode>();

			defaultAvatar = ((BitmapDrawable) this.context.getResources().getDrawable(RoomDialogUtil.getDefaultHeadRes())).getBitmap();
    	preloadResources(this.context);
    }

    /** 判断是否是load more item */
    protected boolean isLoadMoreItem(int position) {
    	// Example: with 20 items at pageIndex 1 of maxPage 3, position 20 is the footer; once the
    	// last page is in, no position matches.
    	return pageIndex<maxPage && position == items.size();
    }

		public void setMaxPage(int maxPage) {
			this.maxPage = maxPage;
		}

		/** 判断是否正在加载 */
    boolean isLoading(){
    	return loading;
    }

    /** 获取当前页数 */
    int getPageIndex() {
    	return pageIndex;
    }

    /** 添加item */
    protected void addItems(ArrayList<RoomNode> items) {
    	// An empty or null page leaves count and pageIndex as they are and only sets noMore, which
    	// getView reads to show the failure text or retry.
    	if(items == null || items.size() == 0) {
    		noMore = true;
    	} else {
    		// 计算pageIdx
    		this.items.addAll(items);
    		pageIndex++;
    		
    		// 判断是否还有更多页
		LogUtils2.info("FansOrFollows","pageIdx=" + pageIndex + ",maxPage=" + maxPage);
    		// Example: with maxPage 3, a first page of 20 rows gives pageIndex 1 and count 21 (20
    		// rows plus the footer); after the third page, count equals the row count with no
    		// footer.
    		if(pageIndex >= maxPage) {
    			count = this.items.size();
    		} else {
    			count = this.items.size() + 1;
    		}
		LogUtils2.info("FansOrFollows","mCount=" + count + ",mFans.size=" + this.items.size());
    	}
    	// Clearing loading lets the footer start the next request the next time it is bound.
    	loading = false;
    	notifyDataSetChanged();
    }

    /** 加载结束 */
    void finishLoading() {
    	loading = false;
    	notifyDataSetChanged();
    }

    /** 重置 */
    void reset() {
    	// Returns to the state before the first page, but does not notify the list, so the
    	// ListView only redraws on the next change.
    	if(items != null) {
    		items.clear();
    	}
    	count = 0;
    	maxPage = 0;
    	pageIndex = 0;
    	loading = false;
    }

    /** 获取列表项长度 */
    @Override
    public int getCount() {
        return count;
    }

    /** 获取列表项内容 */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /** 获取列表项id */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** 获取列表项view */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The load-more click listener is attached once per inflated row and reads the adapter's
    	// own loading flag.
    	ViewHolder holder;
    	if(convertView == null) {
    		convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
    		holder = new ViewHolder();

                   holder.avatar = (CircleImageView) convertView
                           .findViewById(R.id.avatar);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.level = (LevelImageView)convertView.findViewById(R.id.level);
            holder.loadingMore = convertView.findViewById(R.id.loading_more_layout);
			holder.arrow = (ImageView)convertView.findViewById(R.id.item_arrow);
			holder.liveState = (ImageView)convertView.findViewById(R.id.live_state);
			holder.liveState.setImageResource(ResourceUtils.getDrawableResId("icon_game_live_search"));
            holder.loadingMore.setOnClickListener(new android.view.View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Taps are ignored while a request is in flight, so the footer starts at most
    				// one request at a time.
    				if(!loading) {
    					loading = true;
    					noMore = false;
    					notifyDataSetChanged();
    					loadPage();
    				}
    			}
    		});
            holder.loadingInfo = (TextView)convertView.findViewById(R.id.loading_more_info); 
            holder.loadingProgress = (ProgressBar)convertView.findViewById(R.id.loading_more_progress);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the last item can only be the footer, since count is never more than
        // items.size() + 1.
        if(position >= items.size()) {
        	// load more item
        	holder.avatar.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
			holder.liveState.setVisibility(View.GONE);
            holder.loadingMore.setVisibility(View.VISIBLE);
            holder.loadingInfo.setVisibility(View.VISIBLE);
            // After an empty reply: if the spinner was still showing, this attempt is reported as
            // failed; on the next bind, a retry starts when a network is present.
            if(noMore) {
                if(holder.loadingProgress.getVisibility() == View.VISIBLE) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setText(R.string.kk_load_failed);
                } else {
					if(CommonUtils.getNetworkType(context) > 0) {
						noMore = false;
						loading = true;
						holder.loadingProgress.setVisibility(View.VISIBLE);
						holder.loadingInfo.setText(R.string.kk_loading);
						loadPage();
					}else {
                        holder.loadingProgress.setVisibility(View.GONE);
                        holder.loadingInfo.setText(R.string.kk_error_no_network);
					}
                   
                }
            } else if(loading) {
                // A request is already in flight, so only the spinner is shown.
                holder.loadingProgress.setVisibility(View.VISIBLE);
                holder.loadingInfo.setText(R.string.kk_loading);
            }else {
            	 // Binding the footer with nothing in flight starts the next page, so scrolling to
            	 // the end loads more without a tap; with no network, the offline text is shown
            	 // instead.
            	 if(CommonUtils.getNetworkType(context) > 0) {
						holder.loadingProgress.setVisibility(View.VISIBLE);
						holder.loadingInfo.setText(R.string.kk_loading);
						loading = true;
						loadPage();
				}else {
					holder.loadingProgress.setVisibility(View.GONE);
					holder.loadingInfo.setText(R.string.kk_error_no_network);
				}
            	
            }

        }else {

        	holder.loadingMore.setVisibility(View.GONE);
        	holder.avatar.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.level.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.VISIBLE);

         final RoomNode item = items.get(position);
         holder.name.setText(item.roomName);

				// Rooms with no linked room are shown at level 0.
				RoomDialogUtil.setLevelImage(context, item.linkedRoom != null ? item.linkedRoom.getLevel() : 0, holder.level);

				final String imgUrl = item.avatar;
				// Glide shows the default head image until the avatar URL has loaded.
				Glide.with(context).load(imgUrl).asBitmap().placeholder(RoomDialogUtil.getDefaultHeadRes()).into(holder.avatar);

			int playState = item.playState;
			// playState 1 or 2 shows the live icon; any other value hides it.
			if (playState == 1 || playState == 2){
				holder.liveState.setVisibility(View.VISIBLE);
			}else {
				holder.liveState.setVisibility(View.GONE);
			}

         // Tapping the avatar enters the row's room, as tapping the row does in onListItemClick.
         holder.avatar
                 .setOnClickListener(new android.view.View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
							CommonUtils.enterRoomWithNetCheck((Activity)context, item.roomId, 10,
									item.streamType,null);
                     }
                 });

        }
        return convertView;
    }

    /** 加载更多数据 */
    protected void loadPage() {
    	// 发送请求
		if (functionTag == 10003004){
			// Asks for page pageIndex + 1, through requestFollowStatus for fans (10003004) or
			// requestFollowList for follows (10003003); any other tag sends nothing. A non-null
			// PageResult is queued in fansCache so that onDestroy can cancel it.
			PageResult pageResult = HttpManager
					.getInstance()
					.requestFollowStatus(userId,pageIndex + 1);
			if(pageResult != null) {
				fansCache.add(pageResult);
			}
		}else if (functionTag == 10003003){
			PageResult pageResult = HttpManager
					.getInstance()
					.requestFollowList(userId,
							pageIndex + 1,true);
			if(pageResult != null) {
				fansCache.add(pageResult);
			}
		}
    }

	@Override
	public void resume(){
		paused = false;
		notifyDataSetChanged();
	}

	@Override
    public void pause(){
	   paused = true;
		notifyDataSetChanged();
	}

    private static void preloadResources(Context context){
    }

		class ViewHolder {
			CircleImageView avatar;
			TextView name;
			LevelImageView level;
			View loadingMore;
			ProgressBar loadingProgress;
			TextView loadingInfo;
			ImageView arrow, liveState;

		}

		/**
		 * Drops the items and the context, so getView and getItem can no longer run; onDestroy
		 * calls this last, after unregistering.
		 */
		@Override
		public void release(){
			paused = true;
			if(items != null) {
				items.clear();
			}
			items = null;
			count = 0;
			context = null;
		}
}

	/**
	 * The what codes for FansOrFollowsHandler; its switch uses the literal values 1 to 4, so the
	 * two must stay in step.
	 */
	final private int msgLoading = 1;

	final private int msgError = 2;

	final private int msgEmpty = 3;

	final private int msgLoaded = 4;

	private Handler handler;
	private TextView titleText;
	ImageView noneView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		LogUtils2.info("FansOrFollows","fansorfollows oncreate...");
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.kk_my_fans);
    	initViews();
    	listenerId = MessageCenter.getInstance().addListener(this);
		handler = new FansOrFollowsHandler(this);
		// Both extras default to -1, which marks a missing value and leads to the retry dialog
		// instead of a request.
		functionTag = getIntent().getIntExtra("functionTag",-1);
		userId = getIntent().getLongExtra("userid",-1);
		LogUtils2.info("FansOrFollows","mUserId=" + userId + " , functionTag->" + functionTag);
		if(userId != -1 && functionTag != -1){
			LogUtils2.info("FansOrFollows","functionTag->" + functionTag);
			// Ownership here comes from comparing with the stored user id, which picks the "my"
			// title or the friend title.
			boolean isMine = userId == GamePreferences.getInstance().getUserId();
			if (functionTag==10003004){
				// 粉丝
					if (isMine) {
						titleText.setText(R.string.kk_my_fans_title);
					} else {
						titleText.setText(R.string.kk_friend_fans);
					}
				}else if (functionTag==10003003){
					// 关注
					if (isMine) {
						titleText.setText(R.string.kk_my_follows_title);
					} else {
						titleText.setText(R.string.kk_friend_follows);

					}
			}
			int errorText = -1;
				// Network type 0 means no connection: the offline text replaces the list and no
				// request is sent; otherwise the handler starts the first page.
				if(CommonUtils.getNetworkType(this) == 0) {
					errorText = R.string.kk_error_no_network;
				}
				if(errorText != -1) {
					listView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setText(errorText);
				}else {
					handler.sendEmptyMessage(msgLoading);
				}

		}else{
			CommonUtils.showRetryDialogRes(this, R.string.kk_no_this_user);
		}
		
    	
	}
    


    @Override
    protected void onResume() {
    	super.onResume();
    	// Clearing isPaused lets onMsg process list replies again.
    	isPaused = false;
    	if(adapter != null) {
    		adapter.resume();
    	}
    }

    @Override
    protected void onStop() {
		super.onStop();
		if(adapter != null) {
			adapter.pause();
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
		LogUtils2.info("FansOrFollows","fansorfollows onNewIntent...");
        isPaused = false;
		// The old tag is cleared and the adapter emptied before the new extras are read, so rows
		// from the previous list do not mix with the new one.
		functionTag = 0;
		if(adapter != null) {
			adapter.reset();
		}
		functionTag = intent.getIntExtra("functionTag",-1);
		userId = intent.getLongExtra("userid",-1);
		LogUtils2.info("FansOrFollows","mUserId=" + userId + " , functionTag->" + functionTag);
		if(userId != -1 && functionTag != -1){
			LogUtils2.info("FansOrFollows","functionTag->" + functionTag);
			// Unlike onCreate, ownership here comes from the mine extra, which defaults to false.
			boolean isMine = intent.getBooleanExtra("mine",false);
			if (functionTag== 10003004){
				// 粉丝
				if (isMine) {
					titleText.setText(R.string.kk_my_fans_title);
				} else {
					titleText.setText(R.string.kk_friend_fans);
				}

			}else if (functionTag==10003003){
				// 关注
				if (isMine) {
					titleText.setText(R.string.kk_my_follows_title);
				} else {
					titleText.setText(R.string.kk_friend_follows);

				}
			}
			int errorText = -1;
				if(CommonUtils.getNetworkType(this) == 0) {
					errorText = R.string.kk_error_no_network;
				}
				if(errorText != -1) {
					listView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setText(errorText);
				}else {
					handler.sendEmptyMessage(msgLoading);
				}

		}else{
			CommonUtils.showRetryDialogRes(this, R.string.kk_no_this_user);
		}

    }	 
    
    /** 初始化界面和事件 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.kk_title_text);
		ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
		leftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		
		// The adapter is built before onCreate reads the extras; it reads the static functionTag
		// and userId only when loadPage runs.
		listView = getListView();
		adapter = new FanListAdapter(this);
		listView.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		errorInfo = (TextView) findViewById(R.id.error_info);
		noneView = (ImageView) findViewById(R.id.none_view);
	}

	
    /**
     * Set in onPause and cleared in onResume and onNewIntent; while it is true, onMsg drops list
     * replies and holds back the relogin dialog.
     */
    private boolean isPaused = false;
    
	@Override
	protected void onPause(){
		isPaused = true;
		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps onMsg from running against the views and handler that are set
        // to null below.
        MessageCenter.getInstance().removeListener(listenerId);
        listenerId = null; 
        // 引用置空，等待GC
        if(adapter != null) {
        	adapter.release();
        }
        adapter = null;
        if(listView != null) {
        	listView.setAdapter(null);
        }
        listView = null;
        progressBar = null;
        errorInfo = null;
        noneView = null;
        handler = null;
         // Cancels the requests still pending in the shared static queue.
         fansCache.cancelPending();
    }

    /** 点击对应行事件 */
    @Override
    protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	// Taps on the footer are ignored here; the footer's own click listener handles loading.
    	if(adapter.isLoadMoreItem(position)) {
    		// 正在加载更多页中
    	} else {
        	RoomNode item = (RoomNode)adapter.getItem(position);
			CommonUtils.enterRoomWithNetCheck(this, item.roomId, 10,item.streamType,null);
    	}
    }

	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.verbose("FansOrFollows", "onMsg->" + msg.getMessageType());
	  	// Result code 30001005 shows the relogin dialog with the invalid-token text, but only
	  	// while the activity is visible and not finishing; this check comes before the message
	  	// type is looked at.
	  	if(msg.getResultCode() == 30001005){
			if(!isFinishing()&&!isPaused){
				RoomDialogUtil.showReloginDialog(this, ResourceUtils.getAppName(), getString(R.string.kk_error_http_invalid_token), false);
			}
	  	}else{
			if(isPaused){
	  			return;
	  		}
	  		// A fans message (10003004) is used only while fans are shown, and then falls through
	  		// into the shared branch; a follows message (10003003) goes straight into it.
	  		switch (msg.getMessageType()) {
	  		case 10003004:
					if (functionTag != 10003004) {
						break;
	  			}
	  		case 10003003: {
				// Messages that carry a string param are skipped.
				if (msg.getStringHParam() != null) {
					break;
				}
				int result = msg.getResultCode();
				if (result == 0) {
					@SuppressWarnings("unchecked")
					ArrayList<RoomNode> list = (ArrayList<RoomNode>) msg.getData();
				LogUtils2.info("FansOrFollows","get fans size=" + (list == null ? 0 : list.size()));
					// An empty reply means an empty list only for the first page; while a
					// load-more is in flight, it goes to addItems instead, which sets noMore.
					if ((list == null || list.size() == 0) && !adapter.isLoading()) {
						// 列表为空，显示空界面
						Message emptyMsg = handler.obtainMessage(msgEmpty);
						emptyMsg.what = msgEmpty;
						if (functionTag == 10003004) {
							emptyMsg.arg1 = R.string.kk_no_fans;
						} else if (functionTag == 10003003) {
							emptyMsg.arg1 = R.string.kk_no_follows;
						}
						if (handler != null) {
							handler.sendMessage(emptyMsg);
						}
					} else {
						// maxPage must be set before addItems, which compares it with the new
						// pageIndex to decide whether to add the footer.
						adapter.setMaxPage(msg.getIntParam());
						adapter.addItems(list);
						if (handler != null){
							handler.sendEmptyMessage(msgLoaded);
						}
						// addAll has already copied the rows into the adapter, so clearing the
						// message's list does not remove them.
						if (list != null) {
							list.clear();
						}
					}
				} else {
					LogUtils2.error("FansOrFollows", "get fans failed->" + result);
					// A failed load-more keeps the rows and shows a toast; a failed first page
					// replaces the list with the error text.
					if (adapter.isLoading()) {
						adapter.finishLoading();
						// 加载更多失败
						CommonUtils.showShortToast(this,
								ErrorMessages.getErrorMessage(result));
					} else {
						// 准备显示
						Message errorMsg = handler.obtainMessage(msgError);
						errorMsg.what = msgError;
						errorMsg.obj = ErrorMessages.getErrorMessage(result);
						if (handler != null){
							handler.sendMessage(errorMsg);
						}
					}
				}
	  		}
	  		break;	
			// Type 202 with result 0 only redraws the current rows.
			case 202:
				if(adapter != null && msg.getResultCode() == 0) {
					adapter.notifyDataSetChanged();
				}
				break;
	  		}
	  	}
	}

	/**
	 * Holds the activity weakly, so queued messages do not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class FansOrFollowsHandler extends Handler{

		private final WeakReference<FansOrFollows> reference;

		private FansOrFollowsHandler(FansOrFollows ref) {
			reference = new WeakReference<FansOrFollows>(ref);
		}

		@Override
		public void handleMessage(Message msg) {
			FansOrFollows ref = reference.get();
			if (ref == null) {
				return;
			}
			switch (msg.what) {
				// First page: clears old rows, shows the list and spinner, scrolls to the top,
				// then requests page 1, because reset set pageIndex to 0.
				case 1: {
					// 开始加载第一页
					ref.adapter.reset();
					if (ref.listView != null) {
						ref.listView.setVisibility(View.VISIBLE);
					}
					if (ref.progressBar != null) {
						ref.progressBar.setVisibility(View.VISIBLE);
					}
					if (ref.errorInfo != null) {
						ref.errorInfo.setVisibility(View.GONE);
					}
					if (ref.noneView != null) {
						ref.noneView.setVisibility(View.GONE);
					}
					if (ref.listView != null) {
						ref.listView.setSelection(0);
					}
					ref.adapter.loadPage();
					break;
				}
				case 2: {
					// 加载失败
					if (ref.progressBar != null) {
						ref.progressBar.setVisibility(View.GONE);
					}
					if (ref.noneView != null) {
						ref.noneView.setVisibility(View.GONE);
					}
					if (ref.listView != null) {
						ref.listView.setVisibility(View.GONE);
					}
					if (ref.errorInfo != null) {
						ref.errorInfo.setVisibility(View.VISIBLE);
						// msg.obj holds the error text built in onMsg.
						ref.errorInfo.setText((String) msg.obj);
					}
					break;
				}
				case 3: {
					// 列表为空
					if (ref.errorInfo != null) {
						ref.errorInfo.setVisibility(View.GONE);
					}
					if (ref.noneView != null) {
						ref.noneView.setVisibility(View.VISIBLE);
					}
					if (ref.listView != null) {
						ref.listView.setVisibility(View.GONE);
					}
					if (ref.progressBar != null) {
						ref.progressBar.setVisibility(View.GONE);
					}
					break;
				}
				case 4: {
					// 加载完成
					if (ref.listView != null) {
						ref.listView.setVisibility(View.VISIBLE);
					}
					if (ref.errorInfo != null) {
						ref.errorInfo.setVisibility(View.GONE);
					}
					if (ref.noneView != null) {
						ref.noneView.setVisibility(View.GONE);
					}
					if (ref.progressBar != null) {
						ref.progressBar.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}

}
