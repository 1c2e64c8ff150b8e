/*
 * Drives a loading overlay for the room's video stream. Public methods store state and post
 * messages to a LoadingHandler. handleMessage then switches between the text row, the percent row,
 * the lazily inflated stub view and toasts, so all view changes happen on that handler's thread.
 * It also maps video level and decode choices onto the presenter and GamePreferences, and shows a
 * one-time network tip. Subclasses supply the loading background resource and setupView.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.media.player.VideoLevel;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public abstract class LoadingController {

    protected int percent;
    protected boolean loadFinished;
    final static String TAG = LoadingController.class.getSimpleName();
    /**
     * Read from preferences when the instance is built. switchVideoLevel later stores the raw
     * requested level here, not the mapped one.
     */
    protected int videoLevel = GamePreferences.getInstance().getVideoLevel();
    private int roomMode = 0;

    public int getRoomMode() {
        return roomMode;
    }

    public View inflatedView;

    /**
     * Called through LoadingHandler for each message. Codes with no case here fall through the
     * switch and change nothing.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SET_LOADING_TXT: {
                LogUtils2.info(TAG, "handle MSG_SET_LOADING_TXT");
                // A playing stream wins, so the loading text is not shown over it.
                if (host.getPresenter().isPlaying()) {
                    LogUtils2.verbose(TAG, "MSG_SET_LOADING_TXT but videoPlayer isPlaying");
                    break;
                }
                rootView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                percentLayout.setVisibility(View.GONE);
                String txt;
                // Any non-String obj, including null, shows the default loading string.
                if (msg.obj != null && msg.obj instanceof String) {
                    txt = (String) msg.obj;
                } else {
                    txt = context.getString(R.string.kk_game_room_loading_str);
                }
                LogUtils2.info(TAG, "handle MSG_SET_LOADING_TXT : " + txt);

                loadingText.setText(txt);

                break;
            }
            case MSG_SET_BUFFING_PERCENT: {
                LogUtils2.info(TAG, "handle MSG_SET_BUFFING_PERCENT");
                rootView.setVisibility(View.VISIBLE);
                percentLayout.setVisibility(View.VISIBLE);

                // Fades the text row out only if it is actually on screen; the percent row then
                // takes its place.
                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                    Animation fadeopen = AnimationUtils.loadAnimation(context,
                            R.anim.kk_fade_out);
                    fadeopen.setDuration(650);
                    loadingLayout.startAnimation(fadeopen);
                }

                // The percent shown comes from the field, not msg.arg1, so coalesced messages
                // display the latest value.
                LogUtils2.info(TAG, "handle MSG_SET_LOADING_PERCENT : " + percent + " -> " + msg.arg1);

                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                // Values outside 1..100 show as 0%. For example, 100 hides the whole overlay,
                // while 120 shows "0%" and keeps it.
                int p = (percent > 0 && percent <= 100) ? percent : 0;
                percentText.setText(p + "%");
                if (p >= 100) {
                    rootView.setVisibility(View.GONE);
                }
                break;
            }
            case MSG_HIDE_LOADING: {
                LogUtils2.info(TAG, "handle MSG_HIDE_LOADING");

                percentLayout.setVisibility(View.VISIBLE);
                /*校验传进来的值是否正常*/
                int p = (percent > 0 && percent <= 100) ? percent : 0;
                percentText.setText(p + "%");
                // Unlike the buffering case, this tests the raw field, so 120 shows "0%" yet still
                // hides rootView.
                if (percent >= 100) {
                    rootView.setVisibility(View.GONE);
                }

                if (loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.GONE);
                    Animation fadeopen = AnimationUtils.loadAnimation(context,
                            R.anim.kk_fade_out);
                    fadeopen.setDuration(650);
                    loadingLayout.startAnimation(fadeopen);
                }

                // Set again unconditionally so the row ends up hidden even when the fade branch
                // was skipped.
                loadingLayout.setVisibility(View.GONE);

                if (inflatedView != null) {
                    inflatedView.setVisibility(View.GONE);
                }

                break;
            }
            case MSG_SHOW_INFLATE_VIEW: {
                // A ViewStub can be inflated only once, so the result is cached and reused on
                // later messages.
                if (inflatedView == null) {
                    inflatedView = loadingStub.inflate();
                }
                inflatedView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.GONE);
                break;
            }
            case MSG_SHOW_INTENT_TOAST: {
                // arg1 holds a string resource id; 0 means no toast.
                if (msg.arg1 > 0) {
                    CommonUtils.showShortToastRes(context, msg.arg1);
                }
                break;
            }
        }
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    protected RelativeLayout percentLayout;

    protected TextView percentText;

    protected Handler handler = new LoadingHandler(this);
    protected View loadingLayout;
    protected ProgressBar loadingBar;

    protected TextView loadingText;

    protected AnimationDrawable loadingAnimation;

    protected ViewStub loadingStub;

    protected View rootView;
    protected BaseRoomFragment host;
    protected Context context;

    /**
     * The constructor ends with initLoading(0), which calls getLoadingBackgroundRes. Subclass
     * overrides therefore run before subclass field initializers and must not depend on them.
     */
    public LoadingController(BaseRoomFragment host, View rootView, ViewStub loadingStub) {
        this.host = host;
        context = host.getRoom();
        this.rootView = rootView;
        this.loadingStub = loadingStub;
        loadingLayout = rootView.findViewById(R.id.loadinglayout);
        loadingText = (TextView) rootView.findViewById(R.id.loadingtxt);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingbar);

        percentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_loading_percent);
        percentText = (TextView) rootView.findViewById(R.id.txt_loading_precent);
        ImageView loadingIcon = (ImageView) rootView.findViewById(R.id.image_loading_precent);
        if (loadingIcon != null) {
            loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        }
        if (percentLayout != null) {
            percentLayout.setOnClickListener(new InterceptClickListener(this));
        }
        initLoading(0);
    }

    public void setLoadingMsg(String txt) {
        LogUtils2.verbose(TAG, "setLoadingMsg : " + txt);
        Message msg = handler.obtainMessage(LoadingController.MSG_SET_LOADING_TXT);
        msg.obj = txt;
        handler.sendMessage(msg);
    }

    public void setLoadingPercent(int percent) {
        LogUtils2.verbose(TAG, "setLoadingPercent : " + percent);

        this.percent = percent;
        // Posts only when no buffering message is pending. For example, calls with 30 then 60
        // before the handler runs yield one message that shows 60%.
        if (!handler.hasMessages(MSG_SET_BUFFING_PERCENT)) {
            Message msg = handler.obtainMessage(LoadingController.MSG_SET_BUFFING_PERCENT);
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }

    }

    public void hideLoading() {
        LogUtils2.verbose(TAG, "hideLoading");
        Message msg = handler.obtainMessage(LoadingController.MSG_HIDE_LOADING);
        handler.sendMessage(msg);

    }

    public void onPaused() {
        LogUtils2.verbose(TAG, "onPaused");
    }

    public void onDestroy() {
        LogUtils2.verbose(TAG, "onDestroy");
        // Drops every pending message so no view update runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    protected long timestamp;

    /**
     * Resets for a new load: shows the overlay with the percent row hidden and discards messages
     * left from the previous load, so stale text or percent cannot appear.
     */
    public void initLoading(long timestamp) {
        LogUtils2.verbose(TAG, "init : " + timestamp);
        this.timestamp = timestamp;
        this.loadFinished = false;
        rootView.setVisibility(View.VISIBLE);
        if (percentLayout != null) {
            percentLayout.setVisibility(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
        if (getLoadingBackgroundRes() != 0) {
            loadingLayout.setBackgroundResource(getLoadingBackgroundRes());
        }
    }

    public void onStreamStarted() {
        handler.sendEmptyMessage(21);
    }

    public void onStreamStopped() {
        handler.sendEmptyMessage(22);
    }

    private static final int MSG_SET_LOADING_TXT = 17;

    private static final int MSG_SET_BUFFING_PERCENT = 20;
    private static final int MSG_SHOW_INFLATE_VIEW = 19;
    private static final int MSG_HIDE_LOADING = 16;

    private static final int MSG_SHOW_INTENT_TOAST = 33;

    /**
     * Any level other than 10 is mapped to 7. For example, 8 sets the presenter and preferences to
     * 7 but videoLevel to 8. Always returns true.
     */
    public boolean switchVideoLevel(int level) {
        LogUtils2.verbose(TAG, "switchVideoLevel " + level);
        int mappedLevel = level == 10 ? 10 : 7;
        LogUtils2.verbose(TAG, "level = " + mappedLevel);
        host.getPresenter().setVideoLevel(VideoLevel.fromLevel(mappedLevel));
        videoLevel = level;
        GamePreferences.getInstance().setVideoLevel(mappedLevel);
        return true;
    }

    /**
     * Type 2 needs hard-decode support; otherwise a toast is shown, nothing changes and false is
     * returned. Any other type selects 1.
     */
    public boolean switchVideoDecode(int type) {
        LogUtils2.verbose(TAG, "switchVideoDecode " + type);
        if (type == 2) {
            if (host.getPresenter().isHardDecodeSupported()) {
                host.getPresenter().setDecodeType(2);
                GamePreferences.getInstance().setDecodeType(2);
            } else {
                CommonUtils.showShortToastRes(context, R.string.kk_cant_harddecode);
                return false;
            }
        } else {
            host.getPresenter().setDecodeType(1);
            GamePreferences.getInstance().setDecodeType(1);
        }
        return true;

    }

    /**
     * Mode 0 shows the inflated stub view, and 1, 2 and 5 only log. Other modes just store the
     * value.
     */
    public void setRoomMode(int mode) {
        LogUtils2.verbose(TAG, " ROOM_MODE: " + mode);
        roomMode = mode;
        switch (roomMode) {
            case 0:
                Message msg = handler.obtainMessage(MSG_SHOW_INFLATE_VIEW);
                handler.sendMessage(msg);
                break;
            case 1:
            case 2:
            case 5:
                LogUtils2.verbose(TAG, "live mode ");
                break;
        }

    }

    /**
     * Reapplies the current level to the presenter, with the same 10-or-7 mapping.
     */
    public void onStreamLoadFailed() {
        LogUtils2.error(TAG, ">>>>>onStreamLoadFailed");
        int level = videoLevel;
        level = level == 10 ? 10 : 7;
        LogUtils2.verbose(TAG, "level = " + level);
        host.getPresenter().setVideoLevel(VideoLevel.fromLevel(level));
    }

    public void onNetworkBlock() {
        LogUtils2.error(TAG, ">>>>>onNetworkBlock");
        // initLoading does not clear networkBlocked, so the tip shows at most once per controller,
        // and only while videoLevel is 10.
        if (networkBlocked) {
            // 提示过了
            return;
        }
        if (videoLevel != 10) {
            // 不是高清画质，不提示
            return;
        }
        networkBlocked = true;
        Message msg = handler.obtainMessage(MSG_SHOW_INTENT_TOAST);
        msg.arg1 = R.string.kk_video_network_tips;
        handler.sendMessage(msg);
    }

    /**
     * Set by onNetworkBlock the first time it posts the tip.
     */
    private boolean networkBlocked;
    protected abstract int getLoadingBackgroundRes();

    protected abstract void setupView(View mStubView);


}
