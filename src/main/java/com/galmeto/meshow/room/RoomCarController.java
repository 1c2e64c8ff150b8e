/*
 * Runs the timed car gifts in the stock gift category. start checks the flow setting and loads the
 * category. If any GiftTimer is still playable, it starts each playable one with a shared
 * completion listener and schedules a repeating poll task every 500 ms. stop halts every GiftTimer
 * in the category and discards the timer and task. A GiftTimer is playable while its played count
 * is below its loop count, its count is below its max count, and it is active.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RoomCarController {

	AbstractRoomFragment anchorView;
	private Timer pollTimer;
	private TimerTask pollTask;
	private boolean running = false;
	GiftCategory roomSession;
	
	public RoomCarController (AbstractRoomFragment fragment) {
		this.anchorView = fragment;
	}
	
	StateListener listener ;
	public void setListener(StateListener listener) {
		this.listener = listener;
	}
	
	public static interface StateListener {
		void onStateChanged();
	}
	
	/**
	 * A single listener instance is attached to every car that updateCars starts.
	 */
	private GiftTimer.OnTimerCompleteListener eventListener = new AmountListener ( this);
	
	private void initPollTask () {
		if (pollTask == null) {
			pollTask = new RoomTickTask(this);
		}
	}	
	
	public void start () {
		if (!AppSettings.getInstance().isFlowEnabled()) {
			return;
		}
		roomSession = GiftManager.getInstance().getStockCategory();
		// When nothing can play, start falls through to stop, which halts any cars still running
		// and cancels polling.
		if (!hasPlayableCar()) {
			stop();
			return;
		}
		// This runs before the running check, so a repeated start restarts eligible cars but does
		// not schedule polling twice.
		updateCars(true);
		if (running || roomSession == null) return;
		running = true;
		if (pollTimer == null) pollTimer = new Timer();
		initPollTask();
		// Fixed-rate scheduling with delay 0, so the first tick runs at once and then every 500
		// ms.
		if (pollTimer != null && pollTask != null) pollTimer.scheduleAtFixedRate(pollTask, 0, 500);		
	}

	public void stop () {
		running = false;
		updateCars(false);
		if (pollTimer != null) {
			// A cancelled Timer accepts no new tasks and a TimerTask can be scheduled only once,
			// so both are nulled and recreated by the next start.
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}
	
	public boolean hasPlayableCar () {
		if (roomSession != null) {
			ArrayList<Gift> gifts = roomSession.getGifts();
			if (gifts != null && gifts.size() != 0) {
				for (int i=0; i<gifts.size(); i++) {
					if (gifts.get(i) instanceof GiftTimer) {
						GiftTimer carObj = (GiftTimer) gifts.get(i);
						if (carObj != null && carObj.getPlayedCount() < carObj.getLoopCount() && carObj.getCount() < carObj.getMaxCount() && carObj.isActive()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	private void updateCars (boolean start) {
		if (roomSession != null) {
			ArrayList<Gift> gifts = roomSession.getGifts();
			// A null or empty gift list leaves every car untouched.
			if (gifts == null || gifts.size() == 0) return;
			for (int i=0; i<gifts.size(); i++) {
				if (gifts.get(i) instanceof GiftTimer) {
					GiftTimer carObj = (GiftTimer) gifts.get(i);
					if (carObj == null) continue;
					if (start) {
						if (carObj.getPlayedCount() < carObj.getLoopCount() && carObj.getCount() < carObj.getMaxCount() && carObj.isActive()) {
							carObj.setListener(eventListener);
							carObj.start();
						}
					} else {
						// Stopping applies to every GiftTimer in the list, whether or not it was
						// playable.
						carObj.stop();
					}
				}
			}
		}
	}
}
