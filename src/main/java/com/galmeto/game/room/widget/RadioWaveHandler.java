/*
 * Plain Handler holding its RadioWaveView; it uses the creating thread's Looper.
 */
package com.galmeto.game.room.widget;

import android.os.Handler;

class RadioWaveHandler extends Handler {

	final RadioWaveView radioWaveView;
	
	RadioWaveHandler(RadioWaveView bRadioWaveView) {
		radioWaveView = bRadioWaveView;
	}
	
}
