/*
 * Plain Handler tied to a RippleView; it overrides no message handling.
 */
package com.galmeto.game.room.widget;

import android.os.Handler;

class RippleHandler extends Handler {

	final RippleView rippleView;
	
	RippleHandler(RippleView brippleView) {
		rippleView = brippleView;
	}
	
}
