/*
 * Drives the playback screen's controls around a VideoSurface: it finds the activity's views,
 * wires click and seek listeners, and turns MediaPlayer and SurfaceHolder callbacks into updates
 * of the play icon, seek bar and time text. Progress runs as a self-rescheduling message loop on a
 * PlayProgressHandler, started by play, onPrepared and onSeekComplete and stopped by pause, stop,
 * completion, hide and onDestroy; playback errors go through the same handler. setVideoNode
 * registers with MessageCenter and feeds room data to the chat popup that resumeAt shows.
 * onDestroy releases the surface, the registration and any queued work.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.bangim.ImConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.PlaybackVideoDetail;
import com.galmeto.game.main.im.view.BangImPopup;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.RequestQueue2;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.play.ScreenType;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.LogUtils2;

import master.flame.danmaku.ui.widget.DanmakuView;

public class PersonalVideoPanel extends BasePlayerView implements
        MessageCenter.MessageListener2 {
    final String TAG = PersonalVideoPanel.class.getSimpleName();
    /**
     * Static, so every panel shares it; the constructor sets it to the display's full pixel height
     * and applies it as the surface height.
     */
    private static int videoHeight = 0;
    /**
     * Its pending requests are cancelled in onDestroy.
     */
    private RequestQueue2 resourceHolder = new RequestQueue2();

    /**
     * Message codes posted to handler; PlayProgressHandler matches them as the literals 16 and 17,
     * so a change here must be made there too.
     */
    private final int msgRefresh = 16;
    private final int msgError = 17;
    /**
     * Set by onCompletion and cleared by the next refresh tick, which first rewinds the danmaku
     * controller to 0.
     */
    boolean completed = false;
    Handler handler;
    /**
     * Registration token from MessageCenter; non-null means registered, so setVideoNode adds the
     * listener at most once until onDestroy clears it.
     */
    private String msgToken;
    VideoSurface surface;

    PlaybackVideoDetail videoNode;
    private View controlBar;
    private ImageView closeBtn;

    ImageView playIcon;

    SeekBar seekBar;
    TextView durationText;
    private ImageView turnIcon, danmuSendIcon, shareIcon, imIcon;
    TextView imNumber;
    ImageView imPoint;

    DanmuInputPopup mediaHelper;
    private BangImPopup imPanel;
    GamePopup chatManager;

    private DanmakuView danmakuView;
    DanmakuController progressListener;

    PersonalVideoPanel(Activity context, VideoSurface surface,
            DanmakuView danmuScreen) {
        super(context);
        handler = new PlayProgressHandler(this);

        this.surface = surface;

        this.danmakuView = danmuScreen;

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        videoHeight = activity.getResources().getDisplayMetrics().heightPixels;

        LogUtils2.info(TAG, "video_height = " + videoHeight);

        // The cast requires the surface to sit in a RelativeLayout; only its height is changed, to
        // the full display height, while its width keeps its layout value.
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) surface
                .getLayoutParams();
        videoLayoutParams.height = videoHeight;
        surface.setLayoutParams(videoLayoutParams);

        initViews();
    }

    private void initViews() {
        LogUtils2.verbose(TAG, ">> initViews");

        controlBar = activity.findViewById(R.id.v_control_bar);
        playIcon = (ImageView) activity.findViewById(R.id.v_play_icon);
        closeBtn = (ImageView) activity.findViewById(R.id.close_btn);
        seekBar = (SeekBar) activity.findViewById(R.id.v_video_seek);
        durationText = (TextView) activity.findViewById(R.id.v_video_dur);

        turnIcon = (ImageView) activity.findViewById(R.id.v_turn_icon);

        danmuSendIcon = (ImageView) activity.findViewById(R.id.v_danmu_send);

        shareIcon = (ImageView) activity.findViewById(R.id.kk_v_share_icon);
        imIcon = (ImageView) activity.findViewById(R.id.kk_v_im_icon);
        imNumber = (TextView) activity.findViewById(R.id.im_number);
        imPoint = (ImageView) activity.findViewById(R.id.im_point);
        imNumber.setVisibility(View.GONE);
        imPoint.setVisibility(View.GONE);

        if (ImConfig.verbose) {
            imIcon.setVisibility(View.VISIBLE);
        } else {
            imIcon.setVisibility(View.GONE);
        }

        // Stays disabled until onPrepared sets the max to the duration and enables it;
        // onCompletion disables it again.
        seekBar.setEnabled(false);

        closeBtn.setOnClickListener(new CloseClickListener(this));
        playIcon.setOnClickListener(new PlayButtonListener(this));
        seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
        shareIcon.setOnClickListener(new ShareClickListener(this));
        turnIcon.setOnClickListener(new OrientationClickListener(this));
        danmuSendIcon.setOnClickListener(new DanmuClickListener(this));

        // The cast requires the hosting activity to be a PersonalVideo, whose root view anchors
        // the chat popup.
        imPanel = new BangImPopup(activity,
                ((PersonalVideo) activity).getRootView());
        imPanel.setUnreadListener(new UnreadCountListener(this));
        imPanel.setRefreshListener(new PopupCloseListener(this));
        imIcon.setOnClickListener(new ImIconClickListener(this));

        resetProgress();
    }

    public void setVideoNode(PlaybackVideoDetail videoNode) {
        // The field is assigned before the null check, so a null argument clears it and then the
        // NullPointerException is thrown.
        this.videoNode = videoNode;

        if (videoNode == null) {
            throw new NullPointerException(" VideoNode info can't be null ");
        }

        if (msgToken == null) {
            msgToken = MessageCenter.getInstance().addListener(this);
        }
        // Screen type 1 shows the rotate icon; every other value hides it.
        if (videoNode.getScreenType() == 1) {
            turnIcon.setVisibility(View.VISIBLE);
        } else {
            turnIcon.setVisibility(View.GONE);
        }

        // When the node's getDuration value differs from the stored user id, a RoomDetail with
        // that value as room id plus the play and share URLs is handed to the chat popup; when
        // they match, the popup is left as it was.
        if (videoNode.getDuration() != GamePreferences.getInstance()
                .getUserId()) {
            if (imPanel != null) {
                RoomDetail room = new RoomDetail();
                room.setRoomId(videoNode.getDuration());
                room.setLink(videoNode.getPlayUrl());
                room.setShareUrl(videoNode.getShareUrl());
                imPanel.updateConversations(room);
            }
        }
    }

    public void setProgressListener(DanmakuController danmakuController) {
        this.progressListener = danmakuController;
    }

    private void resetProgress() {
        LogUtils2.verbose(TAG, ">> init");
        seekBar.setProgress(0);
    }

    /**
     * Without a session token the player listener handles the request instead; with one,
     * chatManager must already be set through setChatManager, and a positive uid also opens that
     * uid's detail. Example: resumeAt(0) with a token only shows the popup.
     */
    void resumeAt(long uid) {
        String sessionKey = GamePreferences.getInstance().getToken();

        if (TextUtils.isEmpty(sessionKey)) {
            if (playerListener != null) {
                playerListener.handle();
            }
        } else {
            chatManager.show(imPanel);
            chatManager.showAt(80);
            if (uid > 0) {
                imPanel.openDetail(uid);
            }
        }

    }

    public void onResume() {
        LogUtils2.verbose(TAG, ">> onResume");
        if (imPanel != null) {
            imPanel.onResume();
        }
    }

    public void onPause() {
        LogUtils2.verbose(TAG, ">> onPause");
    }

    public void onDestroy() {
        LogUtils2.verbose(TAG, ">> onDestroy");
        if (surface != null) {
            surface.stop();
            surface.release();
        }
        if (msgToken != null) {
            MessageCenter.getInstance().removeListener(msgToken);
        }
        if (imPanel != null) {
            imPanel.onDestroy();
        }
        // Clearing the token lets a later setVideoNode register again.
        msgToken = null;
        // Dropping queued refresh and error messages keeps the handler from reaching the surface
        // after it was stopped and released above.
        handler.removeCallbacksAndMessages(null);
        resourceHolder.cancelPending();
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(TAG, "onMsg->" + msg);
        switch (msg.getMessageType()) {
        default:
            break;
        }
    }

    public void show() {
        LogUtils2.verbose(TAG, ">> show ");
        // With no video node yet, screen type 2 is passed to ScreenType.chooseType.
        this.surface
                .setStreameType(ScreenType.chooseType(
                        false,
                        10,
                        videoNode != null ? videoNode.getScreenType()
                                : 2));

        // show status bar
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(lp);

        // keep the window layout inside the screen decorations
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (surface.isPlaying()) {
            // Posts a refresh only if none is queued, because each tick reposts itself while
            // playing and a second message would run a second, parallel loop.
            if (!handler.hasMessages(msgRefresh)) {
                Message msg = handler.obtainMessage(msgRefresh);
                handler.sendMessage(msg);
            }

            playIcon.setImageResource(R.drawable.kk_video_v_pause);
        } else {
            playIcon.setImageResource(R.drawable.kk_video_v_play);
        }

        controlBar.setVisibility(View.VISIBLE);

        // Only logged; the danmaku view's visibility does not change the controls.
        boolean isDanmuShown = (danmakuView.getVisibility() == View.VISIBLE) ? true
                : false;
        LogUtils2.verbose(TAG, "danmuSurface.isShown() : " + isDanmuShown);
    }

    public void hide() {
        LogUtils2.verbose(TAG, ">> hide ");
        controlBar.setVisibility(View.GONE);
        // Removes every queued message, error ones included, not only the refresh tick.
        handler.removeCallbacksAndMessages(null);
    }

    public void play() {
        surface.play();
        playIcon.setImageResource(R.drawable.kk_video_v_pause);
        if (!handler.hasMessages(msgRefresh)) {
            Message msg = handler.obtainMessage(msgRefresh);
            handler.sendMessage(msg);
        }
    }

    public void pause() {
        // Only the refresh message is removed, so an error message already queued still runs.
        handler.removeMessages(msgRefresh);

        surface.pause();

        playIcon.setImageResource(R.drawable.kk_video_v_play);
    }

    public void stop() {
        // stop is also what the handler runs for an error message.
        handler.removeMessages(msgRefresh);

        surface.reset();

        playIcon.setImageResource(R.drawable.kk_video_v_play);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils2.verbose(TAG, ">> onCompletion ");
        // The flag makes the next refresh tick rewind the danmaku controller before it updates the
        // bar.
        completed = true;
        playIcon.setImageResource(R.drawable.kk_video_v_play);
        seekBar.setProgress(0);
        // Only onPrepared enables the bar again.
        seekBar.setEnabled(false);
        surface.seekTo(0);
        handler.removeMessages(msgRefresh);
        durationText.setText(formatTime(0) + "/"
                + formatTime(surface.getDuration()));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils2.error(TAG, ">> onError : " + what + " , " + extra);
        // The stop and toast run through the handler rather than inside this callback; false
        // reports the error as not handled under MediaPlayer's contract.
        handler.sendEmptyMessage(msgError);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils2.verbose(TAG, ">> onInfo : " + what + " , " + extra);
        switch (what) {
        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            LogUtils2.verbose(TAG, "Meida Info, Media info video track lagging"
                    + extra);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            LogUtils2.error(TAG, "*********************MEDIA_INFO_BUFFERING_START");
            break;

        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            LogUtils2.error(TAG, "*********************MEDIA_INFO_BUFFERING_END");
            break;
        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
            LogUtils2.verbose(TAG, "Meida Info, Media infoBad Interleaving"
                    + extra);
            break;
        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
            LogUtils2.verbose(TAG, "Meida Info, Media info not Sekkable"
                    + extra);
            break;
        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
            LogUtils2.verbose(TAG, "Meida Info, Media info metadata update"
                    + extra);
            break;
        case MediaPlayer.MEDIA_INFO_UNKNOWN:
            LogUtils2.verbose(TAG, "Meida Info, Media info UNKNOWN" + extra);
            break;
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            LogUtils2.verbose(TAG, "Meida Info, Media info RENDERING START "
                    + extra);
            break;
        default:
            break;
        }

        // Every info code is only logged; false leaves the player's default handling in place.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils2.verbose(TAG, ">> onPrepared ");
        // The duration becomes the seek bar max, so bar progress and surface positions share one
        // unit.
        int duration = surface.getDuration();
        LogUtils2.info(TAG, "duration = " + duration);

        int videoWidth = mp.getVideoWidth();
        int videoHight = mp.getVideoHeight();

        // applyVideoSize takes height first, unlike setVideoSize below, which takes width first.
        ScreenType.applyVideoSize(videoHight, videoWidth);

        surface.setVideoSize(videoWidth, videoHight);
        seekBar.setMax(duration);
        seekBar.setEnabled(true);

        // play starts the refresh loop, so the guarded post below adds nothing when a refresh is
        // already queued.
        play();

        // The activity is cast to PersonalVideo to hide its loading view.
        if (activity != null) {
            ((PersonalVideo) activity).hideLoading();
        }

        if (shouldTrackProgress() && !handler.hasMessages(msgRefresh)) {
            Message msg = handler.obtainMessage(msgRefresh);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtils2.verbose(TAG, ">> onSeekComplete ");
        // After a seek on a completed video the icon stays on play and no loop is started.
        if (surface.getState() != VideoSurface.PlaybackState.Completed) {
            playIcon.setImageResource(R.drawable.kk_video_v_pause);
            if (!handler.hasMessages(msgRefresh)) {
                Message msg = handler.obtainMessage(msgRefresh);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtils2.verbose(TAG, ">> onVideoSizeChanged : " + width + " , "
                + height);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtils2.verbose(TAG, ">> onBufferingUpdate : " + percent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.verbose(TAG, ">> surfaceCreated ");
        if (surface == null) {
            return;
        }
        // Resumes whenever the surface comes back while in the Paused state, which is how
        // surfaceDestroyed leaves a video that was playing.
        if (surface.getState() == VideoSurface.PlaybackState.Paused) {
            play();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        LogUtils2.verbose(TAG, ">> surfaceChanged : " + width + " , " + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.verbose(TAG, ">> surfaceDestroyed ");
        // Pausing also stops the refresh loop; the play icon is set even when nothing was playing.
        if (surface != null && surface.isPlaying()) {
            pause();
        }

        playIcon.setImageResource(R.drawable.kk_video_v_play);
    }

    @Override
    public void onSurfaceClick() {
        LogUtils2.verbose(TAG,
                "onSurfaceClick , surface.getState : " + surface.getState());

    }

    /**
     * resumeAt calls it when no session token is stored.
     */
    PersonalVideo.PlayerStateListener playerListener;

    public void setPlayerListener(PersonalVideo.PlayerStateListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setChatManager(GamePopup chatManager) {
        this.chatManager = chatManager;
    }
}
