/*
 * Routes VRCallback events to the fragment's floating guide: onProgress shows a loading value,
 * onStart shows a toast and starts the recognizer, and onStop shows an icon toast.
 */
package com.galmeto.game.room.vr;

import com.tencent.tmgp.meshow.R;

class VRCallbackImpl implements VRHoriFragment.VRCallback {
    final VRHoriFragment fragment;

	VRCallbackImpl( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onProgress(int progress) {
		fragment.floatingGuide.showLoading(progress);
	}

	@Override
	public void onStart() {
		fragment.floatingGuide.showToastMessage(R.string.kk_vr_no_next_vr_room);
		fragment.startRecognizer();
	}

	@Override
	public void onStop() {
		fragment.floatingGuide.showIconToast(R.drawable.kk_vr_ic_microphone, R.string.kk_vr_room_end_video);
	}
}
