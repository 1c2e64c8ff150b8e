/*
 * Full-screen video player. It reads the media URL, image URL and duration from the launching
 * intent, builds the controls, and plays through a MediaPlayerWrapper registered as the
 * SurfaceView holder's callback. Player events go to VideoPlayerListener, and touches and seeks go
 * to small listener classes. A NewsVideoHandler gets progressRunnable posted 50 ms after each
 * start and message 2 three seconds after it. Pausing the screen saves the position, then stops
 * and resets the player, and onDestroy releases it.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.meshow.util.widget.AnimLoadingBar;
import com.tencent.tmgp.meshow.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * @Description: 视频播放
 */
public class NewsVideoPlayerActivity extends BaseActivity {

    ImageView smallPlayBtn;
    View refreshView;
    TextView refreshText;
    SeekBar progressBar;
    TextView timeText;
    com.galmeto.meshow.util.MediaPlayerWrapper player;
    SurfaceView surfaceView;
    RelativeLayout videoBase;
    AnimLoadingBar loadingBar;
    /**
     * timeFormatter writes into this builder, so formatTime must empty it before each format.
     */
    StringBuilder timeBuilder;
    Formatter timeFormatter;
    private View bigPlayBtn;
    View bottomView;


    String mediaUrl = "";
    String imageUrl = "";
    /**
     * The starting 1,000,000 ms is kept only when getIntent() returns null. Otherwise the
     * "mediaDur" extra replaces it and defaults to 0 when absent.
     */
    int mediaDuration = 1000 * 1000;
    /**
     * Player position read in onPause just before stop() and reset() run.
     */
    int savedPosition = 0;
    boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mediaDuration = getIntent().getIntExtra("mediaDur", 0);
            mediaUrl = getIntent().getStringExtra("mediaUrl");
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
        setContentView(R.layout.kk_news_video_player);

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        initViews();
        AudioFocusManager.getInstance().scheduleResumeTask();
    }

    private void initViews() {
        // touchListener is a field initializer, so it already exists when onCreate reaches this
        // line.
        findViewById(com.galmeto.bangim.R.id.root_view).setOnTouchListener(touchListener);
        bottomView = findViewById(R.id.bottom_view);
        surfaceView = (SurfaceView) findViewById(R.id.video_area);
        surfaceView.setOnTouchListener(new VideoTouchListener(this));
        ((ImageView) findViewById(com.galmeto.bangim.R.id.btn_close)).setOnClickListener(new NewsVideoCloseListener(this));

        smallPlayBtn = (ImageView) findViewById(R.id.small_videoplay);
        // The small button starts with the stop image, the same one onVideoPlayClick sets when
        // playback starts.
        smallPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.kk_video_stop_btn_selector));
        bigPlayBtn = findViewById(R.id.big_videoplay);
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setVisibility(View.GONE);
        refreshText = (TextView) findViewById(R.id.refresh_text);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        progressBar.setOnSeekBarChangeListener(seekListener);
        timeText = (TextView) findViewById(R.id.video_player_time);
        // Shows the full duration as a negative countdown: 75,000 ms gives "-01:15".
        timeText.setText(formatTime(mediaDuration));

        videoBase = (RelativeLayout) findViewById(R.id.video_base);

        player = new com.galmeto.meshow.util.MediaPlayerWrapper();
        surfaceView.getHolder().addCallback(player);
        player.setListener(playerCallback);
        // The URL is set up front, and onVideoPlayClick passes mediaUrl again when starting.
        player.setUrl(mediaUrl);

        loadingBar = new AnimLoadingBar(this, AnimLoadingBar.DEFAULT_STYLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(lp);
        // The loading bar starts visible and is centred in videoBase.
        loadingBar.setVisibility(View.VISIBLE);
        videoBase.addView(loadingBar);
    }

    protected View.OnTouchListener touchListener = new NewsVideoTouchListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before stop() and reset() run on the player.
        savedPosition = player.getCurrentPosition();
        surfaceView.setVisibility(View.GONE);
        player.stop();
        player.reset();
        if (handler != null) {
            // Removing progressRunnable stops progress updates while the screen is paused.
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.setVisibility(View.VISIBLE);
        AudioFocusManager.getInstance().requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioFocusManager.getInstance().scheduleStopTask();
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        // After release the player field is null, so nothing may touch it once onDestroy has run.
        player.release();
        player = null;
    }

    /**
     * Also a field initializer, so it exists when initViews hands it to the player.
     */
    private com.galmeto.meshow.util.PlayerContract.PlayerListener playerCallback = new VideoPlayerListener(this);

    /**
     * Toggles on the wrapper's state: Playing pauses, and any other state starts playback from
     * mediaUrl.
     */
    public void onVideoPlayClick(View v) {
        // A pending message 2 is dropped first, so its three-second delay restarts on each start
        // and never fires after a pause.
        handler.removeMessages(2);
        boolean isPlaying = player.getState() == com.galmeto.meshow.util.PlayerContract.PlayerState.Playing;
        if (isPlaying) {
            smallPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
            player.pause();
            bigPlayBtn.setVisibility(View.VISIBLE);
            // While paused the bottom bar is forced visible.
            if (bottomView.getVisibility() == View.GONE) {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            smallPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.kk_video_stop_btn_selector));
            player.start(mediaUrl);
            handler.postDelayed(progressRunnable, progressIntervalMs);
            bigPlayBtn.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            // The refresh view is hidden, but its text is switched to the replay string.
            refreshText.setText(com.tencent.tmgp.meshow.R.string.kk_video_replay);
            handler.sendEmptyMessageDelayed(2, 1000 * 3);
        }
    }

    /**
     * Delay in ms between a start click and the first progressRunnable run.
     */
    int progressIntervalMs = 50;

    /**
     * handler and progressRunnable are created at construction, so onPause and onDestroy can
     * remove callbacks before any play click.
     */
    Handler handler = new NewsVideoHandler(this);

    Runnable progressRunnable = new NewsVideoProgressRunnable(this);

    /**
     * Fits the video to the screen, keeps its aspect ratio and centres the surface. sc and s2 are
     * the video-to-screen ratios for height and width. Dividing both sides by the larger ratio
     * makes that side fill the screen. For example, a 1920x1080 video on a 1080x1920 screen gives
     * sc = 0.5625 and s2 ≈ 1.78, so the surface is about 1080x608.
     */
    final void adjustVideoSize(int videoWidth, int videoHeight) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels, screenHeight = dm.heightPixels;

        int actualWidth, actualHeight;

        float sc = (float) videoHeight / screenHeight;
        float s2 = (float) videoWidth / screenWidth;

        if (sc > s2) {
            actualHeight = (int) Math.ceil(videoHeight / sc);
            actualWidth = (int) Math.ceil(videoWidth / sc);
        } else {
            actualHeight = (int) Math.ceil(videoHeight / s2);
            actualWidth = (int) Math.ceil(videoWidth / s2);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(actualWidth, actualHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }

    SeekBar.OnSeekBarChangeListener seekListener = new NewsVideoSeekListener(this);

    /**
     * Turns milliseconds into a negative countdown, dropping any remainder under a second.
     * 3,725,000 ms is 3725 s: hour 1, min 2, sec 5, giving "-1:02:05". Under an hour the hour part
     * is left out, as in "-02:05". toString copies the text before the next call clears the shared
     * builder.
     */
    final String formatTime(int duration) {
        duration = duration / 1000;
        int sec = duration % 60;
        int min = (duration / 60) % 60;
        int hour = duration / 3600;
        timeBuilder.setLength(0);
        return hour > 0 ? timeFormatter.format("-%d:%02d:%02d", hour, min, sec).toString() : timeFormatter.format("-%02d:%02d", min, sec).toString();
    }
}
