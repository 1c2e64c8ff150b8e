/*
 * Groups gifts under a category id and name, and tracks owned gifts as GiftTimer entries whose
 * count updateOwnedGift sets and hasOwnedGift checks.
 */
package com.galmeto.kkcommon.room.gift;

import java.util.ArrayList;

public class GiftCategory implements Comparable {
	protected int categoryId;
	protected String categoryName;
	protected ArrayList<Gift> gifts = new ArrayList<Gift>();

	@Override
	public int compareTo(Object another) {
		return compareByCategoryId((GiftCategory) another);
	}

	public GiftCategory() {
		gifts = new ArrayList<Gift>();
	}

	@Override
	public String toString() {
		return "GiftCategory[id=" + this.categoryId + ",categoryName=" + this.categoryName + ",giftSize=" + gifts.size() + "]";
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<Gift> getGifts() {
		return gifts;
	}

	public void addGift(Gift gift) {
		gifts.add(gift);
	}

	public void replaceGifts(ArrayList<Gift> gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
	}

	public void clearGifts() {
		this.gifts.clear();
	}

	public void updateOwnedGift(int giftId, long count, String picUrl) {

		GiftTimer giftTimer = new GiftTimer();

		giftTimer.setGiftId(giftId);
		// the name from the gift list the manager holds (10010266), as the show room's panel reads it
		giftTimer.setName(GiftManager.getInstance().getGiftName(giftId));

		giftTimer.setCount(count);

		giftTimer.setPicUrl(picUrl);

		// A new timer is appended only when no equal entry exists and count is positive; the
		// backward scan then finds the newest entry for this id first.
		if (!gifts.contains(giftTimer) && count > 0) {
			gifts.add(giftTimer);
		}
		// from behind
		for (int i = gifts.size() - 1; i >= 0; i--) {
			Gift giftItem = gifts.get(i);
			if (giftItem.getGiftId() == giftId) {
				if (giftItem instanceof GiftTimer) {
					// An inactive timer whose new count is 0 or below is removed. A matching entry
					// that is not a GiftTimer ends the scan unchanged. Removing at i is fine
					// because the loop breaks right after.
					if (((GiftTimer) giftItem).isActive() || count > 0) {
						((GiftTimer) giftItem).setCount(count);
						if (picUrl != null) {
							giftItem.setPicUrl(picUrl);
						}
					} else {
						gifts.remove(i);
					}
				}
				break;
			}
		}
	}

	/**
	 * Only the first GiftTimer with this id decides the result; plain Gift entries with the same
	 * id are passed over.
	 */
	public boolean hasOwnedGift(int giftId) {
		boolean result = false;
		for (int i = 0; i < gifts.size(); i++) {
			Gift g = gifts.get(i);
			if (g instanceof GiftTimer) {
				GiftTimer gt = (GiftTimer) g;
				if (gt.getGiftId() == giftId) {
					if (gt.getCount() > 0) {
						result = true;
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * gifts is set to null, so any later call that reads gifts throws NullPointerException.
	 */
	public void release() {
		categoryName = null;
		if (gifts != null) {
			gifts.clear();
		}
		gifts = null;
	}

	/**
	 * Never returns 0: ids 3 against 5 give -1, while 5 against 3 and 3 against 3 both give 1.
	 */
	public int compareByCategoryId(GiftCategory otherGiftCategory) {

		int result = 1;

		if (otherGiftCategory.getCategoryId() > this.categoryId) {
			result = -1;
		}

		return result;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GiftCategory && ((GiftCategory) o).getCategoryId() == this.categoryId;
	}

}
