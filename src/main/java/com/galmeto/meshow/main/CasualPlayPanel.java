package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.galmeto.game.GameConfig;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.RoomInfos;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.widget.BackPlayImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Panel added at the bottom center of a root view. Shows the start view in casual-play
 * mode, otherwise the play view, and cycles through three recommended room images.
 */
public class CasualPlayPanel implements AdapterLifecycle, MessageCenter.MessageListener2 {
	/**
	 * Root {@link AbsoluteLayout} that hosts {@link #contentLayout}; aligned to the bottom center of the root view.
	 */
	private AbsoluteLayout container;

	/** Inflated content that holds the start view, play view, background image, icon and carousel images inside {@link #container}. */
	private RelativeLayout contentLayout;

	/** Layout params for {@link #contentLayout}: full size, shifted down by 17dp. */
	private AbsoluteLayout.LayoutParams contentParams;

	/** Shown (VISIBLE) when casual-play mode is active. */
	private View startView;
	/** Shown when casual-play mode is inactive or after a stream-state 1 message. */
	View playView;

	/** Shadow view found in the root view; kept invisible. */
	private View shadowView;

	/** Fading icon; hidden while a stream plays. */
	private View iconView;

	/** Alpha animation playing on {@link #iconView}; cancelled when a stream starts and restarted when it stops. */
	private AlphaAnimation iconAnimation;
	/** Cycles the recommended room images, switching every 3 seconds. */
	CasualCarousel carousel;

	/** Shows the image of the current stream; hidden when the stream stops. */
	private BackPlayImageView backgroundImage;

	/** Image loader sized 63dp square, with the app icon as loading image. */
	private ImageCache placeholderLoader;

	/**
	 * Data for one carousel slot or for the current stream: the user to open on tap, the image
	 * shown and the view that shows it.
	 */
	static class CasualMode {
		public long userId;
		public String imageUrl;
		@Override
		public String toString() {
			return "CasualMode{" +
					"userId=" + userId +
					", imageUrl='" + imageUrl + '\'' +
					", view=" + view +
					'}';
		}

		public android.widget.ImageView view;
		public int type;
		public int tag;
	}
	
	/**
	 * Snapshot of the current stream: user ID, image URL, display view, room type and tag.
	 * Cleared when the stream stops.
	 */
	CasualMode currentMode;

	/**
	 * Rotates up to three recommended room images in fixed slots. Ticks come from a background
	 * Timer but are applied on the main thread through the panel's handler.
	 */
	class CasualCarousel {
		final CasualPlayPanel playPanel = CasualPlayPanel.this;
		private final List<CasualMode> modes = new ArrayList<>();
		private final List<CircleImageView> imageViews = new ArrayList<>();
		/**
		 * Period of the rotation task in milliseconds, so each slot stays on screen for about 3
		 * seconds.
		 */
		private final int intervalMs = 3000;
		private final Timer timer = new Timer();
		private CircleImageView imageView1;
		private CircleImageView imageView2;
		private CircleImageView imageView3;
		private ImageCache imageLoader;
		private TimerTask rotateTask;
		/**
		 * Set by pause() and read by resume(), so that only a paused carousel reschedules its
		 * rotation task.
		 */
		private boolean paused = false;
		/** Checked before refilling the carousel with new data; cleared by {@link #stop()}. */
		private boolean running = false;
		/**
		 * Index of the next slot to show. When it equals the number of modes, the handler takes
		 * the wrap-around path that refills slot 1 instead of indexing.
		 */
		private int index = 0;

		/** Holds the URL and user id of the most recently shown carousel image, used when the user taps the panel. */
		private CasualMode currentMode = new CasualMode();

		public CasualCarousel(View rootView, ImageCache imageCache) {
			bindViews(rootView, imageCache);
		}

		/**
		 * Binds the three carousel image views and stores the image loader used on each rotation tick.
		 */
		private void bindViews(View rootView, ImageCache imageCache) {
			this.imageLoader = imageCache;
			imageView1 = (CircleImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.casual_image_1);
			imageView2 = (CircleImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.casual_image_2);
			imageView3 = (CircleImageView) rootView.findViewById(com.tencent.tmgp.meshow.R.id.casual_image_3);

			imageViews.add(imageView1);
			imageViews.add(imageView2);
			imageViews.add(imageView3);
		}

		/**
		 * Rebuilds the modes list from the nodes, one per slot, and restarts rotation. A null list
		 * changes nothing. More than three nodes would overrun imageViews, which is why callers
		 * pass nextThreeItems().
		 */
		public void setData(List<RoomNode> nodes) {
			if(nodes != null) {
				modes.clear();

				for(int i = 0; i < nodes.size(); i++) {
					RoomNode node = nodes.get(i);
					CasualMode mode = new CasualMode();
					mode.userId = node.userId;
					mode.imageUrl = node.avatar;
					mode.view = imageViews.get(i);
					mode.tag = node.streamType;

					modes.add(mode);

					// Only the first slot is made visible here. The other slots keep whatever
					// visibility they already had until the first tick hides them.
					if(i == 0) {
						mode.view.setVisibility(View.VISIBLE);
					}
					imageLoader.loadImage(mode.imageUrl, mode.view);
				}
				
				scheduleRotation();
			}
		}

		/**
		 * Schedules repeating rotation. Cancels any existing {@link #rotateTask}, then
		 * creates and fires a new one immediately, repeating every {@link #intervalMs}.
		 * Used both on first activation and when resuming from the paused state.
		 */
		private void scheduleRotation() {
			// Guards against a concurrent replacement of rotateTask. Cancelling the old task first
			// keeps two tasks from ticking at once.
			synchronized (timer) {
				if(rotateTask != null) {
					rotateTask.cancel();
				}

				rotateTask = new TimerTask() {
					@Override
					public void run() {
						requestRotate();
					}
				};
				// A delay of 0 makes the first image switch happen right away, then once every 3
				// seconds.
				timer.scheduleAtFixedRate(rotateTask, 0, intervalMs);
			}
		}

		/**
		 * Resumes carousel animation after a pause and refreshes the apply manager.
		 */
		public void resume() {
			// Rotation is restarted only when paused. Calling resume() without a pause leaves the
			// current schedule untouched.
			if(paused) {
				scheduleRotation();
			}

			paused = false;
			if(applyManager != null) {
				applyManager.refresh();
			}
		}

		/** Pauses carousel animation and stops the apply-status refresh loop. */
		public void pause() {
			paused = true;
			if(rotateTask != null) {
				rotateTask.cancel();
			}
			if(applyManager != null) {
				applyManager.stopRefresh();
			}
		}

		/** Sends a message to the handler to advance the carousel to the next image. Called by the {@link #rotateTask} timer. */
		final void requestRotate() {
			// Posts to the main thread, because the timer thread must not touch views.
			handler.sendEmptyMessage(PlayHandler.HANDLE_MESSAGE_CAROUSEL_IMAGE);
		}

		/**
		 * Handles a tap on the panel.
		 * In plugin mode a guest gets the login prompt, others apply for live.
		 * In casual-play mode starts live; otherwise opens the shown room,
		 * or requests rooms when none are loaded.
		 */
		public void onItemClick() {
			if(AppSettings.isEnabled) {
				if(com.galmeto.meshow.AppSettings.getInstance().isGuest()) {
					CommonUtils.showLoginDialog(context);
				}else if(applyManager!=null){
					applyManager.submitApply(context, new OwnerCallback(this), false);
				}
			}else {
				if (isCasualMode()) {
					RoomUtils.startLive(context);
				} else if (modes.size() > 0) {
					// Opens the user from the carousel's own currentMode, which is the last image
					// shown. This is not the panel's stream currentMode.
					CommonUtils.enterRoom(context, currentMode.userId, 1, 1, "kktv.Home.Look");
					((Activity) context).overridePendingTransition(com.tencent.tmgp.meshow.R.anim.kk_casual_chat_room_in,
							com.tencent.tmgp.meshow.R.anim.kk_casual_main_out);
				} else {
					requestRecommendRooms();
				}
			}
		}

		/**
		 * Stops the carousel. Cancels the Timer, removes all handler callbacks, and sets
		 * running = false.
		 */
		public void stop() {
			// A cancelled java.util.Timer cannot schedule again, so the carousel cannot restart
			// after stop().
			if(timer != null) {
				timer.cancel();
			}
			if(handler != null) {
				// Removes every pending handler message, including room-request messages, not only
				// carousel ticks.
				handler.removeCallbacksAndMessages(null);
			}
			running = false;
		}
	}

	/** Set while a recommended-data request (type 16) is outstanding. */
	private boolean requesting = false;

	/** Context the panel was created with; cast to an Activity for room transitions. */
	Context context;

	/** Repeating task run by {@link #refreshTimer} every 300000 ms. */
	private TimerTask refreshTask;

	/** Empty room list placeholder initialized at construction; items are added after a successful network response. */
	private List<RoomNode> dataSource = new ArrayList<>();

	/** Timer that runs {@link #refreshTask}. */
	private Timer refreshTimer = new Timer();

	/** Current page offset for the recommended-room API, incremented after each request (10 items per page). */
	private int pageOffset = 0;

	/** Main-thread handler for room requests and carousel ticks. */
	private PlayHandler handler = new PlayHandler(this);

	/** Cursor into {@link #dataSource} used by {@link #takeItems(int)}. */
	private int rotateIndex = 0;

	static final String logTag = CasualPlayPanel.class.getSimpleName();

	boolean modeShowing = false;

	private ApplyLiveManager applyManager;

	/**
	 * Registers the bus and protocol listeners before building the layout. In plugin mode it sets
	 * up the apply manager. Otherwise it starts the periodic room refresh.
	 */
	public CasualPlayPanel(Context context, ViewGroup rootView) {
		this.context = context;
		busListenerId = MessageCenter.getInstance().addListener(this);
		// Registers under the tag "-65527". onDestroy() unregisters this id from CallbackRegistry.
		protocolListenerId = CallbackRegistry.getInstance().registerTagged(new ErrorCodeListener(this), "-65527");

		initImageLoader();
		initLayout(rootView);

		if(AppSettings.isEnabled) {
			ApplyLiveManager.init(context);
			applyManager = ApplyLiveManager.getInstance();
		}else {
			startRefreshTimer();
		}
	}

	/**
	 * Returns true when casual-play mode is active: in plugin mode, or when the
	 * setting value is 1 and the config enables casual play.
	 */
	protected boolean isCasualMode() {
		// Plugin mode always counts as casual-play mode. Otherwise the update flag must equal
		// exactly 1 and the config switch must also be on.
		return AppSettings.isEnabled
				|| (com.galmeto.meshow.AppSettings.getInstance().getActorTag() == 1
					&& ConfigManager.getInstance().getMeshowConfig().isCasualPlayEnabled());
	}

	/** Lazily initializes the {@link #placeholderLoader} with a no-fade loader sized 63dp square. */
	private void initImageLoader() {
		if(placeholderLoader == null) {
			int imgSize = CommonUtils.dpToPx(context, 63.0F);
			placeholderLoader = new ImageCache(context, imgSize, imgSize);
			placeholderLoader.setImageFadeIn(false);
			placeholderLoader.setLoadingImage(context.getResources().getDrawable(R.drawable.app_icon));
		}
	}

	/**
	 * Builds the panel layout:
	 * 1. Adds an 83dp container at the bottom center of the root view.
	 * 2. Inflates the content into it, shifted down by 17dp.
	 * 3. Binds the play, start, background and icon views and starts the icon animation.
	 * 4. Creates the carousel and the click listener on the container.
	 * 5. Updates the panel to reflect the initial casual-play state.
	 */
	private void initLayout(ViewGroup rootView) {
		if(rootView == null) {
			// A null root view is rejected at once, because the container has no parent to attach
			// to.
			throw new IllegalStateException("the root view can not be null!");
		}

		// Removes an older container from the root view before adding a new one, so a rebuild does
		// not stack panels.
		if(container != null) {
			rootView.removeView(container);
		}

		container = new AbsoluteLayout(this.context);
		int absHeight = CommonUtils.dpToPx(this.context, 83.0F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(absHeight, absHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.setLayoutParams(lp);
		rootView.addView(container);

		contentLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(
				com.tencent.tmgp.meshow.R.layout.kk_casual_play_content, rootView, false);
		// The inflated content sits 17dp lower inside the 83dp container, so its bottom part is
		// pushed past the container's edge.
		int offsetY = CommonUtils.dpToPx(this.context, 17.0F);
		contentParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, offsetY);
		container.addView(contentLayout, contentParams);

		playView = contentLayout.findViewById(com.tencent.tmgp.meshow.R.id.play);
		startView = contentLayout.findViewById(com.tencent.tmgp.meshow.R.id.start_view);
		backgroundImage = (BackPlayImageView) contentLayout.findViewById(com.tencent.tmgp.meshow.R.id.background_play);
		iconView = contentLayout.findViewById(com.tencent.tmgp.meshow.R.id.kk_casual_play_icon);
		// Fades from opaque to clear over 4500 ms. It then reverses without end, so one full pulse
		// takes 9 seconds.
		iconAnimation = Animations.alphaAnimation(4500, 1.0F, 0.0F);
		iconAnimation.setInterpolator(new LinearInterpolator());
		iconAnimation.setRepeatCount(Animation.INFINITE);
		iconAnimation.setRepeatMode(Animation.REVERSE);
		iconView.startAnimation(iconAnimation);
		carousel = new CasualCarousel(contentLayout, placeholderLoader);

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				carousel.onItemClick();
			}
		});

		shadowView = rootView.findViewById(com.tencent.tmgp.meshow.R.id.kaibo_shadow);

		refreshPlayState();
	}

	/** Returns true after a stream-state 1 message was handled, until a stream-state 0 message arrives. */
	public boolean isModeShowing() {
		return modeShowing;
	}

	/** Requests the first page of recommended rooms (type 172) from the network. */
	final void requestRecommendRooms() {
		// Page 0 with 10 items for type 172. The result comes back as message 20010302 in onMsg().
		HttpManager.getInstance().requestRoomList(172, 0, 10, false, CataCdnType.CdnState.CDN_HAVE, true);
	}

	/** Creates and schedules a repeating {@link #refreshTask} that fires immediately and then every 300000 ms. */
	private void startRefreshTimer() {
		if(refreshTask != null) {
			refreshTask.cancel();
		}

		refreshTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(PlayHandler.HANDLE_MESSAGE_REQUEST_ROOMS);
			}
		};
		// A delay of 0 starts the first room request right away. After that it repeats every
		// 300000 ms, which is 5 minutes.
		refreshTimer.schedule(refreshTask, 0, 300000);
	}

	/** Replaces {@link #dataSource} contents with the provided list, then fills the carousel when it is not running. */
	private void updateData(List<RoomNode> items) {
		// The list is copied under the dataSource lock. The carousel gets three items only while
		// it is not running, and running is never set to true here.
		if(items != null) {
			synchronized (dataSource) {
				dataSource.clear();
				dataSource.addAll(items);

				if(carousel != null && !carousel.running) {
					carousel.setData(nextThreeItems());
				}
				LogUtils2.info(logTag, "mDataSource size =>" + dataSource.size());
			}
		}
	}

	/** Calls {@link #takeItems(int)} with count=3, returning the three items at the current {@link #rotateIndex} offset. Returns null if fewer than three items are loaded. */
	private List<RoomNode> nextThreeItems() {
		return takeItems(3);
	}

	/** Calls {@link #takeItems(int)} with count=1, returning the item at the current {@link #rotateIndex} offset. Returns null if the data source is empty. */
	private RoomNode nextItem() {
		List<RoomNode> items = takeItems(1);
		if(items != null && items.size() >= 1) {
			return items.get(0);
		}
		return null;
	}

	/**
	 * Extracts {@code count} items from {@link #dataSource} starting at
	 * {@link #rotateIndex}. Wraps around with modulo so the list cycles. When the
	 * cursor reaches {@code Integer.MAX_VALUE}, it is reset to 0.
	 * Returns null when {@code count} is not positive or exceeds the data size.
	 */
	private List<RoomNode> takeItems(int count) {
		// The size check runs before the lock is taken. Asking for 3 items when only 2 are loaded
		// returns null, and any count above zero on an empty source returns null.
		if(count > 0 && count <= dataSource.size()) {
			synchronized (dataSource) {
				List<RoomNode> items = new ArrayList<>();
				for(int i = 0; i < count; i++) {
					// The modulo makes the cursor wrap. With 5 items and rotateIndex 4, count 3
					// yields the items at positions 4, 0 and 1, leaving rotateIndex at 7.
					int pos = rotateIndex % dataSource.size();
					items.add(dataSource.get(pos));
					rotateIndex++;
					// Resetting the cursor before it reaches Integer.MAX_VALUE keeps the increment
					// from overflowing into a negative index.
					if(rotateIndex == Integer.MAX_VALUE) {
						rotateIndex = 0;
					}
				}
				return items;
			}
		}
		return null;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		if(busListenerId != null) {
			MessageCenter.getInstance().removeListener(busListenerId);
		}

		if(protocolListenerId != null) {
			CallbackRegistry.getInstance().unregister(protocolListenerId);
		}

		if(refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if(carousel != null) {
			// After this call the carousel's Timer is dead, so the panel cannot be reused once
			// destroyed.
			carousel.stop();
		}

		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if(dataSource != null) {
			dataSource.clear();
			// Setting dataSource to null after destroy makes any later takeItems() or updateData()
			// call fail.
			dataSource = null;
		}

		if(placeholderLoader != null) {
			if(placeholderLoader.getCache() != null) {
				placeholderLoader.getCache().clear();
			}
			placeholderLoader = null;
		}

		if(ApplyLiveManager.getInstance() != null) {
			ApplyLiveManager.getInstance().release();
		}
	}

	private String busListenerId;
	private String protocolListenerId;

	/**
	 * Handles bus and protocol messages on the main thread:
	 * - 2020: stream state; updates the background and icon for a stopped (0) or running (1) stream.
	 * - Login/logout: refreshes the apply status and reloads the panel state.
	 * - Room result 172 (recommended rooms): updates the carousel or requests more rooms.
	 * - Room result 16 (recommended data): similar, but page-offset based.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
			case 2020:
				int state = msg.getIntParam();
				// Any stream-state message first stops the icon pulse and pauses the carousel. The
				// state-0 branch below restarts both.
				if (iconView != null && backgroundImage != null) {
					iconView.clearAnimation();
					if (carousel != null) carousel.pause();
				}
				// State 0 dereferences backgroundImage and iconView without checking them for
				// null.
				if (state == 0) {
					refreshPlayState();
					modeShowing = false;
					backgroundImage.stopPlay();
					backgroundImage.setVisibility(View.GONE);
					iconView.setVisibility(View.VISIBLE);
					iconView.startAnimation(iconAnimation);
					currentMode = null;
					if (carousel != null) carousel.resume();
				} else if (state == 1) {
					showPlayingState();
					if (backgroundImage != null) {
						Object obj = msg.getData();
						if (obj != null && obj instanceof RoomDetail) {
							RoomDetail detail = (RoomDetail) obj;
							long uid = detail.getUserId();
							String url = null;
							// For room type 1 the avatar is preferred and the cover is the
							// fallback. Every other type uses the cover only.
							if (detail.getRoomType() == 1) {
								url = detail.avatarUrl != null ? detail.avatarUrl : detail.coverUrl;
							} else {
								url = detail.coverUrl;
							}
							modeShowing = true;
							iconView.clearAnimation();
							iconView.setVisibility(View.GONE);
							LogUtils2.info(logTag, "state = " + state + ", userId = " + uid + ", imageUrl = " + url);
							// An empty or null URL shows the app icon in place of a network image.
							if (!TextUtils.isEmpty(url)) {
								placeholderLoader.loadImage(url, backgroundImage);
							} else {
								backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.app_icon));
							}
							backgroundImage.setVisibility(View.VISIBLE);
							backgroundImage.startPlay();
							currentMode = new CasualMode();
							currentMode.userId = uid;
							currentMode.imageUrl = url;
							currentMode.view = backgroundImage;
							currentMode.type = detail.getRoomType();
							currentMode.tag = detail.getTag();
						}
					}
				}
				break;

			case 10001013:
			// This case has no break, so after the apply check these messages also run the
			// login/logout refresh below.
			case 40001011:
				if(applyManager != null) {
					applyManager.checkApplyStatus();
				}
			case 10001025:
				LogUtils2.debug("hsw", "onMsg->login or logout");
				// The panel state is refreshed 100 ms after the message instead of right away.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshPlayState();
					}
				}, 100);
				break;

			case 20010302:
				if(msg.getResultCode() == 0) {
					if(msg.getIntParam() == 172) {
						Object data = msg.getData();
						RoomInfos roomInfos = null;
						if(data instanceof RoomInfos) {
							roomInfos = (RoomInfos) data;
						}

						if(roomInfos != null) {
							List<RoomNode> nodeList = roomInfos.roomList;
							// Fewer than 3 rooms cannot fill the three slots, so a type-16 page is
							// requested instead.
							if(nodeList == null || nodeList.size() < 3) {
								handler.sendEmptyMessage(PlayHandler.HANDLE_MESSAGE_REQUEST_ROOMS);
							}else {
								updateData(nodeList);
							}
						}
					}else if(requesting && msg.getIntParam() == 16 && !TextUtils.isEmpty(msg.getStringHParam())
							&& !Boolean.valueOf(msg.getStringHParam())){
						LogUtils2.info(logTag, "recommendData is back");
						requesting = false;
						Object data = msg.getData();
						RoomInfos roomInfos = null;
						if(data instanceof RoomInfos) {
							roomInfos = (RoomInfos) data;
						}

						// Three rooms fill the three slots, as on the type-172 path. Anything else
						// restarts paging from offset 0.
						if(roomInfos != null && roomInfos.roomList.size() >= 3) {
							updateData(roomInfos.roomList);
						}else {
							// A short first page is not re-requested; the next refresh tries again.
							boolean firstPage = pageOffset <= 10;
							pageOffset = 0;
							if(!firstPage) {
								handler.sendEmptyMessage(PlayHandler.HANDLE_MESSAGE_REQUEST_ROOMS);
							}
						}
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Holds the panel only weakly, so queued messages do not keep a destroyed panel alive.
	 * Messages that arrive after the panel is collected are dropped.
	 */
	private static class PlayHandler extends Handler {
		static final int HANDLE_MESSAGE_REQUEST_ROOMS = 10;
		static final int HANDLE_MESSAGE_CAROUSEL_IMAGE = 11;
		WeakReference<CasualPlayPanel> activityRef;

		public PlayHandler(CasualPlayPanel panel) {
			activityRef = new WeakReference<>(panel);
		}

		@Override
		public void handleMessage(Message msg) {
			final CasualPlayPanel panel = activityRef.get();
			if(panel != null) {
				switch (msg.what) {
					case HANDLE_MESSAGE_REQUEST_ROOMS:
						panel.requesting = true;
						if(!com.galmeto.meshow.AppSettings.getInstance().isGuest()) {
							// Logged-in users are fetched through the API source and guests
							// through the CDN source. Both ask for 10 rooms at the current offset.
							HttpManager.getInstance().requestRoomList(16, panel.pageOffset, 10, false, CataCdnType.CdnState.API, true);
						}else {
							HttpManager.getInstance().requestRoomList(16, panel.pageOffset, 10, false, CataCdnType.CdnState.CDN_NEED_GET, true);
						}
						// The offset moves forward before the response arrives, so the next
						// request asks for the following page of 10.
						panel.pageOffset += 10;
						break;

					case HANDLE_MESSAGE_CAROUSEL_IMAGE:
						// Shows the next carousel image; once all were shown, the first slot is refilled from the data source
						if(panel.carousel.modes.size() < 3) {
							break;
						}

						CasualMode mode1 = panel.carousel.modes.get(0);
						CasualMode mode2 = panel.carousel.modes.get(1);
						CasualMode mode3 = panel.carousel.modes.get(2);
						// While index is below the slot count, it shows exactly one slot and
						// records it as the tap target.
						if(panel.carousel.index < panel.carousel.modes.size()) {
							for(CasualMode mode: panel.carousel.modes) {
								mode.view.setVisibility(View.GONE);
							}
							panel.carousel.modes.get(panel.carousel.index).view.setVisibility(View.VISIBLE);
							panel.carousel.currentMode.imageUrl = panel.carousel.modes.get(panel.carousel.index).imageUrl;
							panel.carousel.currentMode.userId = panel.carousel.modes.get(panel.carousel.index).userId;

							panel.carousel.index++;
							// After the last slot is shown, slot 1's data is replaced with the
							// next room. When no room is left, rotation stops.
							if(panel.carousel.index == panel.carousel.modes.size() && mode1 != null) {
								RoomNode node = panel.nextItem();
								if(node != null) {
									mode1.userId = node.userId;
									mode1.imageUrl = node.avatar;

									panel.carousel.imageLoader.loadImage(node.avatar, mode1.view);
								}else {
									if(panel.carousel.rotateTask != null) {
										panel.carousel.rotateTask.cancel();
									}
								}
							}
						}else if(mode1 != null && mode2 != null && mode3 != null) {
							panel.carousel.currentMode.imageUrl = mode1.imageUrl;
							panel.carousel.currentMode.userId = mode1.userId;
							RoomNode node = panel.nextItem();
							// Slot 1's view is reloaded with its current URL before mode1 is
							// pointed at the next room below.
							panel.carousel.imageLoader.loadImage(mode1.imageUrl, mode1.view);
							mode1.view.setVisibility(View.VISIBLE);
							mode2.view.setVisibility(View.GONE);
							mode3.view.setVisibility(View.GONE);

							if(node != null) {
								mode1.userId = node.userId;
								mode1.imageUrl = node.avatar;

								// The next room's image is loaded into slot 2's view, while its
								// user and URL are stored in mode1.
								panel.carousel.imageLoader.loadImage(node.avatar, mode2.view);
							}else {
								if(panel.carousel.rotateTask != null) {
									panel.carousel.rotateTask.cancel();
								}
							}
						}
						break;
				}
			}
		}
	}

	/**
	 * Updates the panel based on the current casual-play mode:
	 * - Casual-play mode active: show the start view, hide the shadow and the play view,
	 *   and clear the background.
	 * - Not in casual-play mode: hide both the start view and the shadow, show the play view,
	 *   set the kk_tab_live_bg drawable and reapply the content layout params.
	 */
	protected void refreshPlayState() {
		if (isCasualMode()) {
			startView.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.INVISIBLE);
			playView.setVisibility(View.INVISIBLE);
			contentLayout.setBackgroundResource(0);
		} else {
			startView.setVisibility(View.INVISIBLE);
			shadowView.setVisibility(View.INVISIBLE);
			playView.setVisibility(View.VISIBLE);
			contentLayout.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_tab_live_bg);
			// Reapplying the stored params restores the 17dp offset inside the container.
			contentLayout.setLayoutParams(contentParams);
		}
	}

	/** Hides the start view and shadow, shows the play view, and applies the live background drawable. Called when a stream becomes active. */
	public void showPlayingState() {
		startView.setVisibility(View.INVISIBLE);
		shadowView.setVisibility(View.INVISIBLE);
		playView.setVisibility(View.VISIBLE);
		contentLayout.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_tab_live_bg);
		contentLayout.setLayoutParams(contentParams);
	}
}
