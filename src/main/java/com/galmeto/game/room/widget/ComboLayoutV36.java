/*
 * Shows combo gifts on two slot views fed from one queue of PlayGift entries. showGift builds an
 * entry and merges it with any queued entry of the same id and type by adding counts. It then
 * picks a slot through findFreeSlot and posts a message whose what is the slot index plus one,
 * carrying the queued entry. Each slot view's tag holds the gift it shows; onSlotFinished fades
 * the view, drops that gift from the queue and the tag, and dispatches the next queued gift. A
 * gift is flagged selected when its count equals one of four thresholds read from integer
 * resources.
 */
package com.galmeto.game.room.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.mode.PlayGift;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ComboLayoutV36 extends RelativeLayout {

	private final int slotCount = 2;
	private List<PlayGift> giftQueue = new ArrayList<PlayGift>();

	List<ComboGiftShowV36> giftShows = new ArrayList<ComboGiftShowV36>();

	/**
	 * All four stay zero until loadThresholds runs after inflation.
	 */
	private int continueCount66 = 0;
	private int continueCount100 = 0;
	private int continueCount520 = 0;
	private int continueCount1314 = 0;

	private Context context;

	Handler handler;

	public ComboLayoutV36(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ComboLayoutV36Handler(this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadThresholds();
	}

	/**
	 * 从资源中加载连送数量，并登记两个礼物跑道
	 */
	private void loadThresholds() {
		if (!isInEditMode()) {
			continueCount66 = context.getResources().getInteger(R.integer.gift_continue_count_66);
			continueCount100 = context.getResources().getInteger(R.integer.gift_continue_count_100);
			continueCount520 = context.getResources().getInteger(R.integer.gift_continue_count_520);
			continueCount1314 = context.getResources().getInteger(R.integer.gift_continue_count_1314);

			// Slot 0 is the second child and slot 1 the first, so slot order is the reverse of
			// child order.
			this.giftShows.add(0,(ComboGiftShowV36) this.getChildAt(1));
			this.giftShows.add(1,(ComboGiftShowV36)this.getChildAt(0));
		}
	}

	/**
	 * 传送礼物数据到队列，进行分发
	 * 
	 * @param senderName
	 * @param senderPortal
	 * @param senderId
	 * @param giftId
	 * @param giftName
	 * @param giftFileName
	 * @param giftFileMd5
	 * @param giftCount
	 */
	public void showGift(String senderName, String senderPortal,
			long senderId, int giftId, String giftName,
			String giftFileName, String giftFileMd5, int giftCount) {

		PlayGift playGift = new PlayGift(senderName, senderPortal,
				senderId, giftId, giftName, giftFileName, giftFileMd5,
				giftCount);

		// getToPlayGift looks for position 1 when it picks the next gift after a slot finishes.
		playGift.position = 1;
		playGift.selected = isContinueCount(playGift);
		queueGift(playGift);
		// The queued entry carries the summed count and is the one dispatched, e.g. a queued entry
		// with count 10 plus a new gift with count 5 sends the queued entry with 15.
		if (indexOfGift(playGift) > -1) {
			cancelGift(giftQueue.get(indexOfGift(playGift)));
		} else {
			cancelGift(playGift);
		}
	}

	/**
	 * The first entry with the same id and type absorbs the new count, and setInitialCount
	 * receives only the new part. selected stays true if the new gift alone hit a threshold;
	 * otherwise it is recomputed on the sum, e.g. 10 then 5 give 15, which is selected only if 15
	 * equals a threshold.
	 */
	private void queueGift(PlayGift playGift) {

		if (giftQueue.isEmpty()) {
			giftQueue.add(playGift);
		} else if (indexOfGift(playGift) > -1) {
			PlayGift toPlay = giftQueue.get(indexOfGift(playGift));
			toPlay.count += playGift.count;
			toPlay.setInitialCount(playGift.count);
			if (playGift.selected) {
				toPlay.selected = true;
			} else {
				toPlay.selected = isContinueCount(toPlay);
			}
		} else {
			giftQueue.add(playGift);
		}
	}

	/**
	 * Matches on id and type only. It returns -1 when nothing matches, because indexOf(null) finds
	 * nothing in a queue that holds only built entries.
	 */
	private int indexOfGift(PlayGift playGift) {
		PlayGift toPlay = null;
		for (PlayGift g : giftQueue) {
			if (g.id == playGift.id && g.type == playGift.type) {
				toPlay = g;
				break;
			}
		}
		return giftQueue.indexOf(toPlay);
	}

	/**
	 * 取消当前正在播放的礼物
	 * 
	 * @param obj
	 *            传放的礼物数据
	 */
	private void cancelGift(PlayGift obj) {
		int runWayIndex = findFreeSlot(obj);
		LogUtils2.debug("ComboLayoutNew", "cancel gift runway:" + runWayIndex);
		if (runWayIndex > -1) {
			// Removes any pending message of the slot's cancel kind, 16 for slot 0 and 17 for slot
			// 1, before posting.
			handler.removeMessages(getCancelWhat(runWayIndex));
			Message dismiss = new Message();
			// what is 1 for slot 0 and 2 for slot 1; clearGifts removes these same kinds.
			dismiss.what = runWayIndex + 1;
			dismiss.obj = obj;
			handler.sendMessage(dismiss);
		}
	}

	/**
	 * 找空闲的跑道，避免同发同字段礼物的重复播放
	 * 
	 * @param playGift
	 *            礼物数据
	 * @return
	 */
	private synchronized int findFreeSlot(PlayGift playGift) {
		int found = -1;

		if (giftShows.get(0).getTag() == null
				&& giftShows.get(1).getTag() == null) {
			return 0;
		}

		if (giftShows.get(0).getTag() != null) {
			PlayGift toPlay = (PlayGift) giftShows.get(0).getTag();

			if (toPlay.equals(playGift)) {
				found = 0;
			} else if (giftShows.get(1).getTag() == null) {
				found = 1;
			}
		}

		if (giftShows.get(1).getTag() != null) {
			PlayGift toPlay = (PlayGift) giftShows.get(1).getTag();
			if (toPlay.equals(playGift)) {
				found = 1;
			} else if (giftShows.get(0).getTag() == null) {
				found = 0;
			}
		}

		return found;
	}

	/**
	 * 获取礼物的数量
	 * 
	 * @param gift
	 *            要显示的礼物
	 * @return int 返回礼物的数量
	 */
	public int getCountForGift(Gift gift) {
		int result = 0;
		if (gift != null) {
			for (int size = 0; size < giftQueue.size(); size++) {
				if (GamePreferences.getInstance().getUsername().equals(
						giftQueue.get(size).name)) {
					if (gift.getGiftId() == giftQueue.get(size).type) {
						result = giftQueue.get(size).count;
						break;
					}
				}
			}
		}
		if (result == 0) {
			return 0;
		}
		return result;
	}

	private boolean isContinueCount(PlayGift playGift) {
		return playGift.count == continueCount66
				|| playGift.count == continueCount100
				|| playGift.count == continueCount520
				|| playGift.count == continueCount1314;
	}

	private int getCancelWhat(int index) {
		if (index == 0) {
			return 16;
		} else if (index == 1) {
			return 17;
		} else {
			return -1;
		}
	}

	/**
	 * 清空礼物数据队列
	 */
	public void clearGifts() {
		giftQueue.clear();
		for (int i = 0; i < giftShows.size(); i++) {
			ComboGiftShowV36 gShow = giftShows.get(i);
			gShow.setVisibility(View.GONE);
			gShow.clearAnimation();
			gShow.setTag(null);
		}
		this.handler.removeMessages(1);
		this.handler.removeMessages(2);
		this.handler.removeMessages(16);
		this.handler.removeMessages(17);
	}

	/**
	 * 礼物播放完毕，清除跑道和礼物数据
	 * 
	 * @param slotNumber
	 */
	void onSlotFinished(int slotNumber) {
		fadeOut(giftShows.get(slotNumber));
		if (giftShows.get(slotNumber).getTag() != null) {
			PlayGift playGift = (PlayGift) giftShows.get(slotNumber).getTag();
			giftQueue.remove(playGift);
		}
		giftShows.get(slotNumber).setTag(null);

		if (!giftQueue.isEmpty() && getToPlayGift() != null) {
			cancelGift(getToPlayGift());
		}

		if (giftShows.isEmpty()) {
			clearGifts();
		}
	}

	/**
	 * 获取即将要播放的礼物
	 * 
	 * @return
	 */
	private PlayGift getToPlayGift() {

		PlayGift toPlay = null;

		for (PlayGift p : giftQueue) {
			if (p.position == 1) {
				toPlay = p;
				break;
			}
		}

		return toPlay;
	}

	public void onSlotIdle(int slotNumber) {
	}

	/**
	 * 礼物滑动显示动画
	 * 
	 * @param showView
	 *            礼物播放条
	 */
	void slideIn(ComboGiftShowV36 showView) {
		AnimatorSet in = new AnimatorSet();
		in.playTogether(ObjectAnimator.ofFloat(showView, "translationX",
				new float[] { -showView.getWidth(), 0 }),
				ObjectAnimator.ofFloat(showView, "translationY",
						new float[] { 0, 0 }),
				ObjectAnimator.ofFloat(showView, "alpha", new float[] { 1, 1 }));
		in.setDuration(250).start();
	}

	/**
	 * 礼物消失动画
	 * 
	 * @param showView
	 *            礼物跑道
	 */
	private void fadeOut(ComboGiftShowV36 showView) {
		AnimatorSet out = new AnimatorSet();
		out.playTogether(ObjectAnimator.ofFloat(showView, "translationY",
				new float[] { 0, -100 }),
				ObjectAnimator.ofFloat(showView, "alpha", new float[] { 1, 0 }));
		out.setDuration(250).start();
	}

	/**
	 * 控制停止播放
	 */
	public void stopAllShows() {
		for (ComboGiftShowV36 show : giftShows) {
			show.clearImages();
		}
	}
	
	/**
	 * 设置是否显示礼物跑道
	 * 
	 * @param isShow
	 */
	public void setShowView(boolean isShow) {
		for (ComboGiftShowV36 show : giftShows) {
			show.setShowView(isShow);
		}

		// INVISIBLE rather than GONE keeps this view's space in the parent layout.
		if (isShow) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}
}
