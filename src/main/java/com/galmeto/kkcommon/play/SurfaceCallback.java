/*
 * Keeps a VideoPlayer in step with its surface by writing the player's package-private fields
 * directly. Destroying the surface clears the holder and both ready flags, so unforced
 * setVideoSource calls return early. A size change marks the surface ready, reattaches the engine
 * and, if the activity is ready, replays the stored videoUrl.
 */
package com.galmeto.kkcommon.play;

import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;

class SurfaceCallback implements SurfaceHolder.Callback {

    private final VideoPlayer player;

    SurfaceCallback(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.error(player.TAG, "==============111222surfaceDestroyed");
        player.surfaceHolder = null;
        player.activityReady = false;
        player.surfaceReady = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.error(player.TAG, "==============111222surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils2.verbose(player.TAG, "surfaceChanged : " + format + " , " + width + " x " + height);
        player.surfaceReady = true;
        player.surfaceHolder = holder;

        if (player.engine != null) {
            player.engine.attachSurface(player.surfaceView);
        }
        // Replay happens only when activityReady is set. State 4 from a stop is first turned into
        // 1, state 5 is switched to 3 without calling play, and any other state calls play with
        // the stored videoUrl.
        if (player.activityReady) {
            if (player.state == 4) {
                player.state = 1;
            }

            LogUtils2.verbose(player.TAG, "==============111222surfaceChanged activityReady = " + player.activityReady);

            if (player.state != 5) {
                player.play(player.videoUrl);
            }else {
                player.state = 3;
            }

        } else {
            LogUtils2.verbose(player.TAG, "surfaceChanged activityReady = " + player.activityReady);
        }
    }
}
