/*
 * Routes combo gift tasks onto three display slots, which are the first three child views
 * collected once inflation finishes. For each task, playTask either adds the task's count to the
 * slot already playing an equal task, or claims the first idle slot. A claimed slot records the
 * task and its count at the slot index in playingTasks and playCounts. In both cases the slot's
 * play message is posted to handler. A task that finds every slot busy and matches none of them is
 * appended to waitingTasks.
 */
package com.galmeto.game.room.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Three gift slots, one per child view (0 to 2), each driven by its own play and finish message
 * kinds on ComboLayoutHandler. Tasks that arrive while all three slots are busy wait in
 * waitingTasks.
 */
public class ComboLayout extends RelativeLayout {

	private final String TAG = "ComboLayout";

	/**
	 * Tasks are appended in arrival order by playTask.
	 */
	ArrayList<ComboGiftData> waitingTasks = new ArrayList<ComboGiftData>();
	/**
	 * Index i holds the task last placed in slot i; it is kept parallel to playCounts, so one
	 * index addresses both lists.
	 */
	private List<ComboGiftData> playingTasks = new ArrayList<ComboGiftData>();
	// 显示等动画用的连投动画
	List<ComboGiftShow> giftShows = new ArrayList<ComboGiftShow>();

	/**
	 * Running gift total for slot i, e.g. a task of count 5 followed by an equal one of count 3
	 * leaves 8 here.
	 */
	List<Integer> playCounts = new ArrayList<Integer>();
	// 每个跑道的播放消息和结束消息
	private final int slotWhat0 = 1;
	private final int slotWhat1 = 16;
	private final int slotWhat2 = 17;
	/**
	 * Per-slot kinds whose pending messages playTask removes before it extends that slot's running
	 * combo.
	 */
	private final int cancelWhat0 = 0x00000101;
	private final int cancelWhat1 = 0x00000111;
	private final int cancelWhat2 = 0x00001000;
	@SuppressWarnings("unused")
	private final int noneWhat = 0x000000100;

	/**
	 * Bound to the looper of the thread that builds the view, so every list change made from its
	 * handleMessage runs on that one thread.
	 */
	Handler handler = new ComboLayoutHandler(this);

	private Context context;

	public ComboLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Registers children 0 to 2 as slots 0 to 2 in that order, so slot index equals child index;
	 * each must be a ComboGiftShow. In the layout editor nothing is added and giftShows stays
	 * empty.
	 */
	private void initGiftShows() {
		LogUtils2.verbose(TAG, "init");

		if (!isInEditMode()) {
			for (int i = 0; i < 3; i++) {
				this.giftShows.add(i, ((ComboGiftShow) this.getChildAt(i)));
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so slots are collected here and not in the
		// constructor.
		this.initGiftShows();
	}

	/**
	 * One gift event. count is left out of equals and hashCode, so repeats of the same gift from
	 * the same sender compare equal and can be merged.
	 */
	class ComboGiftData {
		String extra;
		String senderName;
		long senderId;
		int count;
		String giftName;
		String giftKey;
		int giftType;
		String key;

		@Override
		public String toString() {
			return "PlayTask : " + this.senderName + " , " + this.count + " , "
					+ this.giftName + " , " + this.giftKey;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The owning layout is part of the hash, and equals compares it too, so tasks
			// belonging to two different layouts never match.
			result = prime * result + getOwner().hashCode();
			result = prime * result
					+ ((senderName == null) ? 0 : senderName.hashCode());
			result = prime * result
					+ ((giftKey == null) ? 0 : giftKey.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ComboGiftData other = (ComboGiftData) obj;
			if (!getOwner().equals(other.getOwner()))
				return false;
			if (senderName == null) {
				if (other.senderName != null)
					return false;
			} else if (!senderName.equals(other.senderName))
				return false;
			// giftType is compared but not hashed; equal objects still share a hash because
			// hashCode uses only fields that equals also compares.
			if (this.giftType != other.giftType) {
				return false;
			} else {
				if (giftKey == null) {
					if (other.giftKey != null)
						return false;
				} else if (!giftKey.equals(other.giftKey))
					return false;
			}
			return true;
		}

		private ComboLayout getOwner() {
			return ComboLayout.this;
		}

	}

	void playTask(ComboGiftData leftGiftData) {
		LogUtils2.verbose(TAG, "play : " + leftGiftData);
		int slotNum = this.giftShows.size();
		boolean isAllPlaying = true;
		// Busy flags are read before any slot changes, e.g. slots busy, busy, idle give false.
		for (int i = 0; i < slotNum; i++) {
			isAllPlaying = (isAllPlaying && giftShows.get(i).isPlaying());
		}
		for (int i = 0; i < slotNum; i++) {
			boolean currentSlotPlaying = giftShows.get(i).isPlaying();
			// Absorb case: the slot shows an equal task and is still playing, so the new count is
			// added to its total and the play message is reposted with no new task object.
			if (playingTasks.size() > i
					&& leftGiftData.equals(playingTasks.get(i))
					&& currentSlotPlaying) {
				handler.removeMessages(getCancelWhat(i));
				int playNum = this.playCounts.get(i);
				// The old entry is removed first, so add(i, ...) keeps later entries in place.
				if (this.playCounts.size() > i) {
					this.playCounts.remove(i);
				}
				playNum += leftGiftData.count;
				this.playCounts.add(i, playNum);
				isAllPlaying = false;

				Message msg = new Message();
				msg.what = getSlotWhat(i);
				handler.sendMessage(msg);
				break;
			} else if (!currentSlotPlaying) {
				// Marked busy at once, so the next task handled sees this slot as taken.
				giftShows.get(i).setIsPlaying(true);
				if (this.playingTasks.size() > i) {
					this.playingTasks.remove(i);
				}
				if (this.playCounts.size() > i) {
					this.playCounts.remove(i);
				}

				this.playingTasks.add(i, leftGiftData);
				this.playCounts.add(i, leftGiftData.count);

				giftShows.get(i).set(leftGiftData);

				Message msg = new Message();
				msg.what = getSlotWhat(i);
				msg.obj = giftShows.get(i);
				handler.sendMessage(msg);

				break;
			}
		}

		LogUtils2.info(TAG, "isAllPlaying =" + isAllPlaying);
		// isAllPlaying was computed before the loop and is cleared when a busy slot absorbs the
		// task, so with all three slots busy only an unabsorbed task is queued.
		if (isAllPlaying) {
			this.waitingTasks.add(leftGiftData);
		}
	}

	private int getSlotWhat(int index) {
		if (index == 0) {
			return slotWhat0;
		} else if (index == 1) {
			return slotWhat1;
		} else {
			return slotWhat2;
		}
	}

	private int getCancelWhat(int index) {
		if (index == 0) {
			return cancelWhat0;
		} else if (index == 1) {
			return cancelWhat1;
		} else {
			return cancelWhat2;
		}
	}

	/**
	 * True only when index has a recorded task whose sender id equals the current user id from
	 * GamePreferences; an empty list or an index outside 0 to size-1 gives false.
	 */
	final boolean isSlotPlaying(int index) {
		return playingTasks == null || playingTasks.size() <= 0 || 0 > index
				|| index > playingTasks.size() - 1 ? false : (GamePreferences
				.getInstance().getUserId() == playingTasks.get(index).senderId);
	}

	/**
	 * Moves the view up 100 pixels while fading it to transparent over 250 ms; the view keeps
	 * those end values afterwards.
	 */
	void animateOut(ComboGiftShow showView) {
		AnimatorSet out = new AnimatorSet();
		out.playTogether(ObjectAnimator.ofFloat(showView, "translationY",
				new float[] { 0, -100 }),
				ObjectAnimator.ofFloat(showView, "alpha", new float[] { 1, 0 }));
		out.setDuration(250).start();
	}

	/**
	 * Uses set, not add, so giftShows must already hold three entries from initGiftShows, or set
	 * throws IndexOutOfBoundsException.
	 */
	public void setComboisPlayAnim(boolean isPlayTextAnim) {
		for (int i = 0; i < 3; i++) {
			this.giftShows.set(i, ((ComboGiftShow) this.getChildAt(i)));
			((ComboGiftShow) this.getChildAt(i)).setPlayTextAnim(isPlayTextAnim);
		}
	}

}
