package com.galmeto.meshow.imageviewer;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class PlayToggleClickListener implements View.OnClickListener {

    final RoomPhotoPreView owner;

    PlayToggleClickListener(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.readyToPlay) {
            // A saved position from a previous stop is consumed once and then cleared to 0. The
            // seek comes after playAudio, whose reset would discard a seek made before it.
            owner.playAudio();
            if (owner.playPosition > 0) {
                owner.audioPlayer.seekTo(owner.playPosition);
                owner.playPosition = 0;
            }
            owner.readyToPlay = false;
            owner.playStartIcon.setBackgroundResource(R.drawable.kk_public_video_stop);
            owner.durationText.setVisibility(View.GONE);
        } else {
            // A tap while not playing, such as after an error, does nothing.
            if (owner.audioPlayer.isPlaying()) {
                owner.readyToPlay = true;
                owner.playPosition = owner.audioPlayer.getCurrentPosition();
                owner.audioPlayer.stop();
                owner.playStartIcon.setBackgroundResource(R.drawable.kk_public_audio_start);
                owner.durationText.setText(CommonUtils.formatDuration(owner.audioDuration));
                owner.durationText.setVisibility(View.VISIBLE);
            }
        }
    }
}
