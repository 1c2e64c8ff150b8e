/*
 * Runnable that shows the kk_kick_out_success short toast in the room context, so the toast can be
 * posted to a handler.
 */
package com.galmeto.game.room.bang.vert;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;

class KickSuccessToast implements Runnable {

	final BangVertRoomFragment fragment;
	
	KickSuccessToast(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_kick_out_success);
	}
	
}
