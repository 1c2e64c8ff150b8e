package com.galmeto.meshow.imageviewer;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

import java.io.File;

class DeleteAudioClickListener implements View.OnClickListener {

    final RoomPhotoPreView owner;

    DeleteAudioClickListener(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onClick(View arg0) {
        // Playback is stopped before the file is deleted.
        if (owner.audioPlayer.isPlaying())
            owner.audioPlayer.stop();
        if (!TextUtils.isEmpty(owner.audioPath)) {
            File redio = new File(owner.audioPath);
            if (redio.exists()) {
                // The path and duration are cleared only if the delete succeeds. If it fails, the
                // old values stay and onSend still sends them.
                if (redio.delete()) {
                    owner.audioPath = null;
                    owner.audioDuration = 0;
                    LogUtils2.info(RoomPhotoPreView.TAG, "delete redio succeed");
                }
            } else {
                LogUtils2.info("TAG", "redio is not exist");
            }
        }
        // The UI returns to the record state whether or not a file existed, and a position saved
        // for the old clip is dropped so the next clip plays from its start.
        owner.readyToPlay = true;
        owner.playPosition = 0;
        owner.photoAudioLayout.setVisibility(View.VISIBLE);
        owner.audioPlayLayout.setVisibility(View.GONE);
        owner.audioTipButton.setText(R.string.kk_public_audio_say);
        owner.audioTipButton.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_public_audio_bg);

        owner.recordedAudio = null;
    }
}
