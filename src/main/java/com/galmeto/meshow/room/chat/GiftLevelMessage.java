/*
 * Serves as the base for gift chat items that grade a gift's running combo value into levels.
 * updateLevel turns a unit price and a hit count into state, packing the level into the low four
 * bits and a first-hit flag into bit 0x10; isFirstHit and getLevel unpack them. countLevelsBelow
 * grades a single price against the shared levelThresholds. Subclasses supply the hit checks, and
 * setItem blanks a GiftViewHolder before they fill it.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.chat.AvatarHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftWinXLayout;

public abstract class GiftLevelMessage<T> implements ChatItemListener<GiftLevelMessage.GiftViewHolder> {
	

	public static int[] levelThresholds =new int[]{
			1000,
			9400,
			26000,
			52000,
			167200,
			334400,
			1500000,
			9999999
	};
	public static final int levelCount = levelThresholds.length + 2;
	private int flagMask = 0x10;
	private int levelMask = 0xf;
	int[] hitLevels = {1000,9400,26000,52000,100000,500000,Integer.MAX_VALUE};
	protected int[] hitThresholds = {9400,26000,52000,167200,334400,Integer.MAX_VALUE};
	protected int level = 0; 
	public int state = 0;
	public int hitCount;

	public int baseLevel = 0;

	public boolean isFirstHit() {
		return (state & flagMask) == flagMask;
	}

	public int getLevel() {
		return (state & levelMask);
	}

	/**
	 * Counts the thresholds at or below price and stops at the first one above it: 30000 passes
	 * 1000, 9400 and 26000 and stops at 52000, giving 3.
	 */
	public int countLevelsBelow(long price) {
		int res = 0;

		for(int i = 0; i < levelThresholds.length ; i++) {
			if(price < levelThresholds[i])
				break;

			res = i + 1;
		}

		return res;
	}

	public abstract boolean checkHit(String upId, int giftId, int count);

	public abstract boolean isValidHit(T t);
	
	public void updateLevel(int mHitTimes,long mPrice){

		// Holds the combo value before this hit. It is -1 on the first hit, so any threshold
		// crossed counts as newly reached.
		long preHit =  mHitTimes == 1 ? -1L: mPrice*(mHitTimes - 1);

		level = 0;
		for(int i = 0; i < hitLevels.length ; i++) {
			if(mPrice < hitLevels[i]) {
				level  = i;
				break;
			}
		}
			LogUtils2.debug("xyz", "levelup== pLevel=" + level + ",mHitTimes=" + mHitTimes);
			if (mHitTimes == 1) {
				state = flagMask | level;
			} else {
				state = level;
			}
			long curHit = mPrice * mHitTimes;
			// Promotes the level when the combo total falls in a hitThresholds band above the
			// price level, and sets the flag when the previous total was below that band. For
			// price 1000 with 26 hits, level is 1 and the total of 26000 falls in band 2. The
			// previous 25000 was below 26000, so state = 0x10 | 2.
			for (int i = level + 1; i < hitThresholds.length; i++) {
				if (curHit >= hitThresholds[i - 1] && curHit < hitThresholds[i]) {
					if (preHit < hitThresholds[i - 1]) {
						state = flagMask | i;
					} else {
						state = i;
					}
					LogUtils2.debug("xyz", "levelup== preMoney=" + preHit + ",curMoney=" + curHit + ",level="+state);
					break;
				}
			}
	}
	
	public abstract boolean isMaxLevel();

	@Override
	public void setItem(GiftViewHolder holder) {
		holder.avatar.setImageResource(0);

		holder.iconLeft.setImageResource(0);
		holder.textTop.setText("");
		holder.textBottom.setText("");
		holder.badge0.setVisibility(View.GONE);
		holder.badge1.setVisibility(View.GONE);
		holder.badge2.setVisibility(View.GONE);
		holder.badge3.setVisibility(View.GONE);
	}

	public static class GiftViewHolder extends AvatarHolder {
		public ImageView iconLeft;
		public TextView textTop;
		public TextView textBottom;
		public GiftWinXLayout winLayout;
		public ComboNumberLayout comboLayout;

		public ImageView badge0;
		public ImageView badge1;
		public ImageView badge2;
		public ImageView badge3;


		public ImageView getBadge(int pos) {
			switch (pos) {
				case 0:
					return badge0;
				case 1:
					return badge1;
				case 2:
					return badge2;
				case 3:
					return badge3;
				default:
					return badge0;
			}

		}
	}

	public interface LevelChangeListener {
		void onLevelChanged(int last, int now);
	}
}
