/*
 * Runs the panel's progress loop and error handling on the handler's thread: code 16 updates the
 * seek bar, time text and danmaku clock and reposts itself every 100 ms while playing, and code 17
 * stops playback and shows a network error toast.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class PlayProgressHandler extends Handler {

    final PersonalVideoPanel owner;

    PlayProgressHandler(PersonalVideoPanel v) {
        owner = v;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 16:
            LogUtils2.verbose(owner.TAG, "MSG_REFRESH_CUR_POS , surface.getState() = " + owner.surface.getState());

            // An Idle surface gets no update and no repost, which ends the loop.
            if (owner.surface.getState() != VideoSurface.PlaybackState.Idle) {
                int pos = owner.surface.getCurrentPosition();

                // The first tick after completion rewinds the danmaku controller to 0, then clears
                // the flag.
                if (owner.completed) {
                    owner.progressListener.seekTo(0);
                }

                owner.completed = false;
                // The bar takes the raw position; only the text and the danmaku time use the
                // clamped one. Example: position 61000 with duration 60000 shows formatTime(60000)
                // on both sides of the slash.
                owner.seekBar.setProgress(pos);

                if (pos > owner.surface.getDuration()) {
                    pos = owner.surface.getDuration();
                }
                owner.durationText.setText(BasePlayerView.formatTime(pos) + "/"
                        + BasePlayerView.formatTime(owner.surface.getDuration()));

                // Once playback stops the loop ends; play, onPrepared or onSeekComplete start it
                // again.
                if (owner.surface.isPlaying()) {
                    sendEmptyMessageDelayed(16, 100);
                }

                if (owner.progressListener != null) {
                    owner.progressListener.scheduleTimeUpdate(pos);
                }
            }

            break;
        case 17:
            owner.stop();
            CommonUtils.showShortToastRes(owner.activity, R.string.kk_playback_net_err_str);
            break;
        default:
            break;
        }
    }
}
