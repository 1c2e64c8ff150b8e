/*
 * When the MediaPlayer finishes a clip, puts RoomPhotoPreView back in its stopped state. The next
 * toggle tap starts playback again, the icon shows start and the formatted clip duration is shown
 * again.
 */
package com.galmeto.meshow.imageviewer;

import android.media.MediaPlayer;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final RoomPhotoPreView owner;

    PlaybackCompletionListener(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.readyToPlay = true;
        owner.playStartIcon.setBackgroundResource(R.drawable.kk_public_audio_start);
        owner.durationText.setText(CommonUtils.formatDuration(owner.audioDuration));
        owner.durationText.setVisibility(View.VISIBLE);
    }
}
