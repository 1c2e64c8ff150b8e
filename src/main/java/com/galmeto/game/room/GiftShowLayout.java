/*
 * Stacks up to three GiftShowItem rows to announce gifts. play puts a task into the first idle
 * row, in the order item1, item2, item3, and queues it in pendingTasks when all three are busy.
 * Each row has its own playing flag, which play sets before starting a freshly loaded animation
 * whose listener is given this layout. release drops the queue and any pending handler messages,
 * stops running row animations and hides the whole layout, and reset also clears the row images.
 * The three rows must be the first three children of the inflated layout.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public class GiftShowLayout extends LinearLayout {

	GiftShowItem item1;
	GiftShowItem item2;
	GiftShowItem item3;

	boolean item1Playing;
	boolean item2Playing;
	boolean item3Playing;

	/**
	 * Holds tasks that arrived while all three rows were busy, in arrival order; play only ever
	 * appends to it.
	 */
	ArrayList<PlayTask> pendingTasks = new ArrayList<PlayTask>();

	class PlayTask {
		String avatarUrl;
		String senderName;
		int count;
		String giftName;
		String giftSuffix;
		String giftImageUrl;

		@Override
		public String toString() {
			return "PlayTask : " + senderName + " , " + count + " , "
					+ giftName + " , " + giftSuffix;
		}
	}

	final String logTag = GiftShowLayout.class.getSimpleName();

	public GiftShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new GiftShowHandler(this);
		this.context = context;
	}

	private Context context;
	Handler handler;

	private final int initialCount = 1;

	public void release() {
		LogUtils2.verbose(logTag, " >> release");
		pendingTasks.clear();

		handler.removeCallbacksAndMessages(null);

		// Only a row that still has an animation attached gets its flag cleared and is hidden; a
		// row without one keeps its flag as it is.
		if (item1.getAnimation() != null) {
			item1.clearAnimation();
			item1Playing = false;
			item1.setVisibility(View.INVISIBLE);
		}
		if (item2.getAnimation() != null) {
			item2.clearAnimation();
			item2Playing = false;
			item2.setVisibility(View.INVISIBLE);
		}
		if (item3.getAnimation() != null) {
			item3.clearAnimation();
			item3Playing = false;
			item3.setVisibility(View.INVISIBLE);
		}

		setVisibility(View.GONE);
	}

	public void reset() {
		release();
		if (item2 != null) {
			item2.clearImages();
		}
		if (item1 != null) {
			item1.clearImages();
		}
		if (item3 != null) {
			item3.clearImages();
		}
	}

	private void initViews() {
		LogUtils2.verbose(logTag, "init");
		if (!isInEditMode()) {
			setOrientation(VERTICAL);

			// These casts require children 0 to 2 to be GiftShowItem views; any other view type at
			// those positions throws ClassCastException.
			item1 = (GiftShowItem) getChildAt(0);
			item2 = (GiftShowItem) getChildAt(1);
			item3 = (GiftShowItem) getChildAt(2);

			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	final void play(PlayTask task) {
		LogUtils2.verbose(logTag, "play : " + task);
		LogUtils2.verbose(logTag, "01exists = " + item1Playing);
		LogUtils2.verbose(logTag, "_1exists = " + item2Playing);
		LogUtils2.verbose(logTag, "_2exists = " + item3Playing);

		setVisibility(View.VISIBLE);

		if (!item1Playing) {
			item1Playing = true;

			// A new Animation is loaded for each row so that each row carries its own listener
			// object.
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.kk_room_gift_show_item);
			anim.setAnimationListener(new GiftShowFirstAnimListener(this));

			item1.set(task);
			item1.setVisibility(View.VISIBLE);
			item1.startAnimation(anim);
		} else if (!item2Playing) {
			item2Playing = true;

			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.kk_room_gift_show_item);
			anim.setAnimationListener(new GiftShowSecondAnimListener(this));

			item2.set(task);
			item2.setVisibility(View.VISIBLE);
			item2.startAnimation(anim);
		} else if (!item3Playing) {
			item3Playing = true;

			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.kk_room_gift_show_item);
			anim.setAnimationListener(new GiftShowThirdAnimListener(this));

			item3.set(task);
			item3.setVisibility(View.VISIBLE);
			item3.startAnimation(anim);
		} else {
			LogUtils2.verbose(logTag, "else add and wait");
			pendingTasks.add(task);
		}
	}
}
