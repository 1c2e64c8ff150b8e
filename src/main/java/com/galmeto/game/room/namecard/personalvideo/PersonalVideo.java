/*
 * Activity that plays one recorded video chosen by id. onCreate reads the id and poster URL from
 * the intent and wires the surface, the portrait and landscape control panels, the danmaku overlay
 * and the info view. It then registers a message listener and submits a detail request handled by
 * DetailLoadCallback. Configuration changes swap which panel is shown and stored in currentPlayer.
 * Lifecycle calls go to both panels and the overlay, and onDestroy releases them. A new intent
 * with a different id stops the surface and reloads within the same activity.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.game.model.PlaybackVideoDetail;
import com.galmeto.game.model.VideoChatInfo;
import com.galmeto.game.request.PlaybackVideoDetailRequest;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.BlurImageLoader;
import com.galmeto.game.room.bang.vert.SlidePanelTouchListener;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 个人录播
 */
public class PersonalVideo extends BaseActivity implements
		MessageCenter.MessageListener2 {
	private VideoSurface videoSurface;
	private BlurImageLoader bluImage;
	private RelativeLayout coverRoot;
	private View root;

	private SlidePanelTouchListener slidePanelTouchListener;

	ImageView loadingView;

	final String logTag = PersonalVideo.class.getSimpleName();

	long videoId = -1;

	Handler handler = new PersonalVideoHandler(this);

	PlaybackVideoDetail roomInfo;
	List<VideoChatInfo> chatDatas;

	PersonalVideoPanel portraitPlayer;
	VideoControlPanel landscapePlayer;
	BasePlayerView currentPlayer;
	DanmakuController overlayController;

	GamePopup cardController;

	private String coverUrl;

    public interface PlayerStateListener {
        void handle();
    }

    /**
     * A single listener instance is shared by both panels; startPlayback hands it to them.
     */
    PlayerStateListener stateListener = new LoginPopupCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtils2.verbose(logTag, ">>onCreate");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.kk_personalvideo);

		videoId = parseVideoId(getIntent());

        // A missing or unparsable id closes the activity before any view is set up.
        if (videoId < 0) {
            closeOnInvalidId();
        } else {
            initViews();
            startPlayback();
            registerRoomListener();
        }
    }

	public void registerRoomListener() {
		// Hands an ErrorCodeCallback for this activity to the registry under the key "BaseKKRoom".
		CallbackRegistry.getInstance().deliverByKey("BaseKKRoom", new ErrorCodeCallback(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		long id = parseVideoId(intent);

		if (id < 0) {
			closeOnInvalidId();
		} else if (videoId != id) {
			if (videoSurface != null) {
				videoSurface.stop();
			}
			videoId = id;
			startPlayback();
			showLoading();
		}
	}

	private void closeOnInvalidId() {
		this.finish();
	}

	/**
	 * Returns -1 when there is no intent, no id extra and no parsable query parameter. The
	 * "videoId" extra takes priority over the URI query. As a side effect it stores posterUrl in
	 * coverUrl when present, so the latest intent's poster wins.
	 */
	private long parseVideoId(Intent intent) {
		long id = -1;

		if (intent != null) {
			if (intent.hasExtra("posterUrl"))
				coverUrl = intent.getStringExtra("posterUrl");

			if (intent.hasExtra("videoId"))
				id = intent.getLongExtra("videoId", -1);
			else {
				Uri data = intent.getData();

				if (data != null) {
					try {
						// A missing parameter (null) or a non-numeric value throws, is caught, and
						// leaves id at -1.
						id = Integer.parseInt(data.getQueryParameter("videoId"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return id;
	}

	private void initViews() {
		root = findViewById(R.id.root);

		videoSurface = (VideoSurface) findViewById(R.id.surface);

		loadingView = (ImageView) findViewById(R.id.loadingview);

		bluImage = new BlurImageLoader(this);
		videoSurface.setOnClickListener(new PanelClickListener(this));

		coverRoot = (RelativeLayout) findViewById(R.id.cover_root);
		coverRoot.setOnClickListener(new ToggleClickListener(this));

		slidePanelTouchListener = new SlidePanelTouchListener(coverRoot);
		slidePanelTouchListener.updatePanelWidth(false);
		coverRoot.setOnTouchListener(slidePanelTouchListener);

		DanmakuView danmakuView = (DanmakuView) findViewById(R.id.danmaku);

        overlayController = new DanmakuController(this, danmakuView);

		portraitPlayer = new PersonalVideoPanel(this, videoSurface, danmakuView);
		landscapePlayer = new VideoControlPanel(this, videoSurface, danmakuView);

		// Both panels stay registered with the surface at once; switchPlayer only changes which
		// one is visible.
		videoSurface.addListener(portraitPlayer);
		videoSurface.addListener(landscapePlayer);

		portraitPlayer.setProgressListener(overlayController);
		landscapePlayer.setPlaybackListener(overlayController);

		cardController = new GamePopup(findViewById(R.id.root));

        portraitPlayer.setChatManager(cardController);
        landscapePlayer.setDialogManager(cardController);

		infoView = (VertfullInfoView) findViewById(R.id.info_layout);
		infoView.goneMoneyLayout();

		infoView.setShown(true);
		infoView.setVisibility(View.VISIBLE);

		infoView.setActionListener(new BangRankCallback(this));

		showLoading();

		loadPoster();
	}

	public RelativeLayout getCoverRoot() {
		return coverRoot;
	}

	private void loadPoster() {
		// With no poster URL from the intent, no blurred background is loaded.
		if (coverUrl != null)
			bluImage.loadBlurBitmap(coverUrl, new AvatarLoadCallback(this));
	}

    public void playVideo(String url) {
		// Empty URLs and calls made before the surface exists are ignored. The source is set and
		// then prepared asynchronously, and the loading image stays until hideLoading is called.
		if (!TextUtils.isEmpty(url) && videoSurface != null) {
			videoSurface.setSourceUrl(url);
			videoSurface.prepare();
			showLoading();
		}
    }

	public void showLoading() {
		if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void startPlayback() {
        // The listener is registered once; onNewIntent calls this method again and the non-null
        // key prevents a second registration.
        if (sessionKey == null) {
            sessionKey = MessageCenter.getInstance().addListener(this);
        }

        // A network type of 0 shows the network-error toast and closes the activity without
        // requesting details.
        if (CommonUtils.getNetworkType(this) == 0) {
			CommonUtils.showShortToastRes(this, R.string.kk_playback_net_err_str);
			finish();
		} else {
			TaskManager.getInstance().submit(new PlaybackVideoDetailRequest(videoId,
					new DetailLoadCallback(this)));
            // Listeners and the poster are set on every call, including each new intent, so both
            // panels get the current cover.
            portraitPlayer.setPlayerListener(stateListener);
            landscapePlayer.setLoginListener(stateListener);

            portraitPlayer.setPosterUrl(coverUrl);
            landscapePlayer.setPosterUrl(coverUrl);
		}
	}

	/**
	 * Only one panel is visible at a time; currentPlayer records it so onBackPressed can tell
	 * landscape from portrait.
	 */
	void switchPlayer(boolean landscape) {
		if (landscape) {
			portraitPlayer.hide();
			landscapePlayer.show();

			currentPlayer = landscapePlayer;
		} else {
			landscapePlayer.hide();
			portraitPlayer.show();

			currentPlayer = portraitPlayer;
		}

		if (slidePanelTouchListener != null) {
			slidePanelTouchListener.updatePanelWidth(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		LogUtils2.verbose(logTag, ">>onResume");

		// Both panels are resumed and paused whichever one is visible.
		portraitPlayer.onResume();
		landscapePlayer.onResume();

		overlayController.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils2.verbose(logTag, ">>onPause");

		portraitPlayer.onPause();
		landscapePlayer.onPause();

		overlayController.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtils2.verbose(logTag, ">>onDestroy");
        // Each object is null-checked because the activity can finish before initViews runs.
        // videoSurface.release ends its MediaPlayer, so the surface cannot play again.
        if (sessionKey != null) {
            MessageCenter.getInstance().removeListener(sessionKey);
        }
        sessionKey = null;
		hideLoading();

        if (portraitPlayer != null) {
            portraitPlayer.onDestroy();
        }

        if (landscapePlayer != null) {
            landscapePlayer.onDestroy();
        }

        if (overlayController != null) {
            overlayController.release();
        }

        if (videoSurface != null) {
            videoSurface.release();
        }

        if (cardController != null) {
            cardController.release();
        }
	}

    @Override
    public void onBackPressed() {
        // In landscape, back requests portrait orientation instead of leaving; only in portrait
        // does it close the activity.
        if (currentPlayer == landscapePlayer) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LogUtils2.verbose(logTag, "onConfigurationChanged : " + newConfig);
		// The orientation is read from the activity's current resources rather than newConfig. Any
		// orientation other than landscape or portrait leaves the panels unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 处理显示逻辑,横屏模式
			switchPlayer(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 处理显示逻辑,竖屏模式
			switchPlayer(false);
		}
	}


    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
        }
    }


	VertfullInfoView infoView;
    private String sessionKey;

    public View getRootView() {
        return root;
    }
}
