/*
 * Forwards each camera preview frame to the push session as video data.
 */
package com.galmeto.meshow.room.mic;

class AudioDataListener implements CameraController.CameraFrameListener {
    final MicController2 owner;

    AudioDataListener(MicController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(byte[] frame) {
        // Frames that arrive while no session exists, such as after release, are dropped.
        if (owner.pushSession != null) {
            owner.pushSession.pushVideoData(frame);
        }
    }
}
