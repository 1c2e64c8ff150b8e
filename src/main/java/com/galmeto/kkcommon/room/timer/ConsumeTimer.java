/*
 * Times how long the current room item has been consumed and forwards events to overridable hooks
 * on the handler's thread. setCurrentItem and setItems feed updateTiming. For items classified as
 * 1, updateTiming looks up the matching ItemInfo, loads threshold and elapsed, and starts at most
 * one ConsumeTask thread. Ticks and the finish come back as handler messages 4 and 3. Messages are
 * sent only while handler is set, which attachView does and stop undoes. threshold and elapsed are
 * read and written under lock, which they share with the task thread.
 */
package com.galmeto.kkcommon.room.timer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConsumeTimer {
	private static final String logTag = ConsumeTimer.class.getSimpleName();
	/**
	 * Routes each message code to one hook: 4 tick, 3 finished, 5 item changed, 6 state changed, 7
	 * cleared, and 8 event, with the message in obj and the type in arg1. Once the referent is
	 * collected, messages are dropped.
	 */
	public class TimerHandler extends Handler {
		protected WeakReference<ConsumeTimer> ownerRef;

		public TimerHandler(ConsumeTimer owner) {
			this.ownerRef = new WeakReference<ConsumeTimer>(owner);
		}
		@Override
		public void dispatchMessage(Message msg) {
			ConsumeTimer owner = ownerRef.get();
			if (owner == null)
				return;
			switch (msg.what) {
			case 4:
				owner.onTick();
				break;
			case 3:
				owner.onFinished();
				break;
			case 5:
				owner.onItemChanged();
				break;
			case 6:
				owner.onStateChanged();
				break;
			case 7:
				owner.onCleared();
				break;
			case 8:
				owner.onEvent((MarqueeMessage) msg.obj, msg.arg1);
				break;
			}
		}
	}
	public RoomState currentItem;
	public int totalCount;
	public int pageNo;
	/**
	 * Set while a ConsumeTask is running, so startWaiting never launches a second one; the task
	 * clears it when its loop exits.
	 */
	boolean threadStarted = false;
	/**
	 * The task loop runs only while this is false; setting it ends counting without a report.
	 */
	boolean idle = true;
	private boolean active = false;
	long elapsed = 0;
	long threshold = 0;
	/**
	 * Seconds per tick; the task waits tickInterval * 1000 ms and then adds tickInterval to
	 * elapsed.
	 */
	long tickInterval = 1;
	public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	Object lock = new Object();
	public TimerHandler handler;
	public RoomFragment room;
	public RoomCallback callback;
	protected int state;

	public ConsumeTimer(RoomFragment room) {
		this.room = room;
		this.callback = room.getPresenter();
	}
	/**
	 * Sends the first report when no item list is loaded yet. It sends the third and then the
	 * second report when no current item is known or when auto is set.
	 */
	public final void start2(boolean auto) {
		active = true;
		if (items.isEmpty()) {
			reportFirst(this.callback);
		}
		if (currentItem == null || auto) {
			reportThird(this.callback);
			reportSecond(this.callback);
		}
	}
	public void attachView(View owner) {
		if (handler == null) {
			// The handler is created on the calling thread, so the hooks run on that thread's
			// looper.
			handler = new TimerHandler(this);
		}
		start2(false);
		// Replays the hooks directly for an item that arrived before the view attached.
		if (currentItem != null) {
			onStateChanged();
			onItemChanged();
		}
	}
	protected void onItemChanged() {
	}
	protected void onStateChanged() {
	}
	protected void onCleared() {
	}
	protected void onTick() {
	}
	protected void onFinished() {
	}
	protected void onEvent(MarqueeMessage message, int state) {
	}
	public void stop() {
		synchronized (lock) {
			// Marking idle under the lock ends the task loop at its next check without a report;
			// removing the handler drops queued hooks.
			setIdle();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		}
		active = false;
	}
	public void reset() {
		if (active) {
			setIdle();
			currentItem = null;
			onItemChanged();
			// When login is needed, the item is cleared but no report is sent.
			if (UserSettings.getInstance().needsLogin())
				return;
			reportThird(this.callback);
		}
	}
	/**
	 * Returns 4 when e is 1, and 1 when b > c. When b equals c, it returns 3 if the last listed
	 * item's id equals c, otherwise 2. It returns 0 for null or b < c; for example, b 5 and c 3
	 * give 1.
	 */
	public final int classifyItem(RoomState item) {
		int kind = 0;
		if (item != null) {
			if (item.e == 1) {
				kind = 4;
			} else if (item.b > item.c) {
				kind = 1;
			} else if (item.b == item.c) {
				kind = !items.isEmpty() && items.get(items.size() - 1).id == item.c ? 3 : 2;
			}
		}
		return kind;
	}
	protected final long getThreshold() {
		synchronized (lock) {
			return threshold;
		}
	}
	protected final long getElapsed() {
		synchronized (lock) {
			return elapsed;
		}
	}
	public final int getCurrentItemId() {
		int item = -1;
		if (this.currentItem == null) {
			return item;
		} else {
			return this.currentItem.a;
		}
	}
	private void setIdle() {
		idle = true;
	}
	private void startWaiting() {
		if (UserSettings.getInstance().needsLogin())
			return;
		synchronized (lock) {
			// A zero threshold means no matching ItemInfo was found, so no thread starts.
			if (this.threshold == 0) {
				return;
			}
		}
		idle = false;
		// If a task is already running, clearing idle lets it keep counting with the updated
		// threshold and elapsed.
		if (!threadStarted) {
			threadStarted = true;
			new Thread(new ConsumeTask(this)).start();
		}
	}
	public final void reportFirst(RoomCallback rp) {
		if (rp != null) {
			rp.send(MessageBuilder.exitMessage());
		}
	}
	public final void reportSecond(RoomCallback rp) {
		if (rp != null) {
			rp.send(MessageBuilder.leaveMessage());
		}
	}
	public final void reportThird(RoomCallback rp) {
		if (rp != null) {
			rp.send(MessageBuilder.ackMessage());
		}
	}
	public final void reportFourth(RoomCallback rp) {
		if (rp != null) {
			rp.send(MessageBuilder.timeMessage());
		}
	}
	public final void reportFifth(RoomCallback rp) {
		if (rp != null) {
			rp.send(MessageBuilder.countMessage());
		}
	}
	public final void setItems(List<ItemInfo> items, int totalCount, int pageNo) {
		// The first list to arrive after an item was set re-runs timing, because the earlier
		// lookup in the empty list found no ItemInfo.
		boolean bump = this.items.isEmpty() && this.currentItem != null;
		this.items.clear();
		this.items.addAll(items);
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		if (bump) {
			updateTiming();
		}
	}
	public final void setState(int state) {
		this.state = state;
		if (handler != null) {
			// Removing first keeps at most one pending state message.
			handler.removeMessages(6);
			handler.sendEmptyMessage(6);
		}
	}
	public final void sendEvent(MarqueeMessage message, int type) {
		if (handler != null) {
			handler.removeMessages(8);
			// Replaces any pending event, so only the latest one reaches onEvent.
			Message msg = handler.obtainMessage(8);
			msg.arg1 = type;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}
	public final void setCurrentItem(RoomState item) {
		if (item != null) {
			// while counting on the same item, keep the running timer
			boolean head = threadStarted && currentItem != null && classifyItem(item) == 1
					&& item.b == this.currentItem.b;
			this.currentItem = item;
			if (!head) {
				// Otherwise, threshold and elapsed are reloaded from the new item.
				updateTiming();
			}
			if (handler != null) {
				handler.removeMessages(5);
				handler.sendEmptyMessage(5);
			}
		}
	}
	protected void updateTiming() {
		if (classifyItem(currentItem) == 1) {
			// For example, info.seconds 60 and an item d of 20 lead to 40 ticks before the finish.
			ItemInfo info = findItemById(currentItem.b, this.items);
			if (info != null) {
				synchronized (lock) {
					this.threshold = info.seconds;
					this.elapsed = currentItem.d;
				}
			} else {
				synchronized (lock) {
					this.threshold = 0;
					this.elapsed = 0;
				}
			}
			startWaiting();
		} else {
			setIdle();
		}
	}
	/**
	 * Linear search that returns the first item with a matching id, or null.
	 */
	private ItemInfo findItemById(int id, ArrayList<ItemInfo> list) {
		ItemInfo target = null;
		for (ItemInfo it : list) {
			if (it.id == id) {
				target = it;
				break;
			}
		}
		return target;
	}
}
