/*
 * Animates a text label as the same word followed by zero, one, two, then three dots, advancing
 * one step every 500 ms by reposting itself on the view's handler.
 */
package com.galmeto.game.room.widget;

class RadioWaveDotsAnimator implements Runnable {

	final RadioWaveView radioWaveView;
	
	RadioWaveDotsAnimator(RadioWaveView bRadioWaveView) {
		radioWaveView = bRadioWaveView;
	}
	
	@Override
	public void run() {
		if (radioWaveView.step % 4 == 0) {
			radioWaveView.rightText.setText("说");
		} else if (radioWaveView.step % 4 == 1) {
			radioWaveView.rightText.setText("说.");
		} else if (radioWaveView.step % 4 == 2) {
			radioWaveView.rightText.setText("说..");
		} else if (radioWaveView.step % 4 == 3) {
			radioWaveView.rightText.setText("说...");
		}
		radioWaveView.step++;
		radioWaveView.handler.postDelayed(this, 500);
	}
	
}
