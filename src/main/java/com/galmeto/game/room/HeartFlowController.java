/*
 * Drives floating hearts on a HeartFlowLayout through a main-looper HeartFlowHandler. start
 * resets, stores the combo, and starts three message loops: one rerolls heartRate and
 * intervalMillis, one adds hearts at random delays, and one flips paused. reset removes those
 * loops but not the one-off size update posted 200 ms after construction.
 */
package com.galmeto.game.room;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class HeartFlowController {
	int intervalMillis = 0;
	float heartRate = 0;
	private int color;
	private Random random;
	private int baseDuration = 60; 
	Handler handler;
	boolean paused=false;
	HeartFlowLayout layout;
	private int comboCount=0;
	
	public interface HeartFlowListener {
		public void onFlowEnd();
	}
	
	public HeartFlowController(HeartFlowLayout layout) {
		random = new Random();
		this.color = randomColor();
		this.layout = layout;
		handler = new HeartFlowHandler(this, Looper.getMainLooper());
		handler.sendEmptyMessageDelayed(3,200);
	}

	/**
	 * Hue 0–359, saturation 0.4–0.5 and value 0.85–0.9.
	 */
	public int randomColor() {
		return Color.HSVToColor(new float[] { random.nextInt(360),
				0.4f + random.nextFloat() / 10f, 0.85f + random.nextFloat() / 20f });
	}

	public void start(int duration) {
		reset();
		this.comboCount=duration;
		paused=false;
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessageDelayed(1, 10L);
		handler.sendEmptyMessageDelayed(4,nextToggleDelay());
	}

	public void reset() {
		comboCount=0;
		intervalMillis = 0;
		heartRate = 0;
		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(4);
	}

	public void sendHeart() {
		layout.addHeart(color);
	}

	public void postStart(final int combo) {
		handler.post(new FlowStartRunnable(this,combo));
	}

	/**
	 * With heartRate at 0 it returns -1 and requests a rate update. Otherwise, for example, 4000 /
	 * 0.5 gives a delayBase of 8000, and the delay is 0.2 of one draw plus 1.6 of another.
	 */
	final synchronized int nextDelay() {
		int delay;
		if (heartRate == 0) {
			delay = -1;
			handler.sendEmptyMessage(2);
		} else {
			int delayBase = (int) (intervalMillis / heartRate);
			int min = (int) (random.nextInt(delayBase) * 0.2);
			int max = (int) (random.nextInt(delayBase) * 1.6);
			delay = min + max;
		}
		return delay;
	}

	/**
	 * Paused spans last under 2 s and running spans under 3 s.
	 */
	final int nextToggleDelay() {
		if(this.paused)
			return random.nextInt(2000);
		else
			return random.nextInt(3000);
	}

	/**
	 * A zero combo leaves the rates untouched. For example, combo 6 gives 6*5/60 = 0.5, times a
	 * random fraction and 2.0. Combos of 10 or more use 1.4. intervalMillis is 2000, 4000 or 6000.
	 */
	final synchronized  void updateRate() {
		if(comboCount!=0){
			if(comboCount<10){
				heartRate = (float) (comboCount * 5 * 1.0/ baseDuration)*random.nextFloat()*2.0f;
			}else{
				heartRate = (float) (comboCount * 5 * 1.0 / baseDuration)*random.nextFloat()*1.4f;
			}
			intervalMillis = (2 + random.nextInt(3) * 2) * 1000;
		}
   	}
}
