/*
 * Flips the fragment's danmaku flag on each click, then has the fragment apply it; the flip comes
 * first so that toggleDanma reads the new value.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class DanmaClickListener implements View.OnClickListener {

    final VRHoriFragment fragment;
    DanmaClickListener(VRHoriFragment mDanmaKuFragment) {
        fragment = mDanmaKuFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.danmaOn = !fragment.danmaOn;
        fragment.toggleDanma();
    }
}
