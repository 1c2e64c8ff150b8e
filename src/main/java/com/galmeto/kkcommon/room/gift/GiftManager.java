/*
 * Keeps one shared registry of gift categories. It also holds prefix/suffix pairs that build gift,
 * category, stock and type addresses around a numeric id, a gift-name map and a list of blocked
 * ids. The category list is guarded by `lock`, and the category with id 256 is the one
 * getStockCategory returns; insertCategory and addCategoryWithGift place new categories just
 * before it. The stock-list methods (update, merge, checked states) edit that category's list in
 * place and then hand it a shallow clone through replaceGifts. clearGiftCategories drops every
 * category except id 256, while release drops all of them.
 */
package com.galmeto.kkcommon.room.gift;

import android.util.SparseArray;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.Collection;

public class GiftManager {
	
	private static final String TAG = GiftManager.class.getSimpleName();
	
	private static GiftManager instance;
	
	/**
	 * Guards the categories list. The URL parts, gift names, blocked ids, selectedIndex, ready and
	 * extraInfo are read and written without taking it.
	 */
	private Object lock = new Object();
	
	/**
	 * Each get*Url method puts the id between a prefix and its suffix; a pair that was never set
	 * prints as "null" through string concatenation.
	 */
	private String giftUrlPrefix;
	private String giftUrlSuffix;
	
	private String categoryUrlPrefix;
	private String categoryUrlSuffix;
	private String stockUrlPrefix;
	private String stockUrlSuffix;
	private String typeUrlPrefix;
	private String typeUrlSuffix;
	private String defaultUrlPrefix;
	private String defaultUrlSuffix;
	/**
	 * -1 means no selection, and both clearGiftCategories and release reset it to -1.
	 */
	private int selectedIndex = -1;
	private boolean ready = false;
	
	private SparseArray<String> giftNames = new SparseArray<String>();
	
	/**
	 * A null array means no gift is blocked.
	 */
	private int[] blockedIds;
	
	private ArrayList<GiftCategory> categories;
	
	private GiftManager() {
		categories = new ArrayList<GiftCategory>();
	}
	
	public static GiftManager getInstance() {
		if (instance == null) {
			synchronized (GiftManager.class) {
				instance = new GiftManager();
			}
		}

		return instance;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public void setStockUrlPrefix(String stockUrlPrefix) {
		this.stockUrlPrefix = stockUrlPrefix;
	}
	
	public void setStockUrlSuffix(String stockUrlSuffix) {
		this.stockUrlSuffix = stockUrlSuffix;
	}
	
	public void setCategoryUrlPrefix(String categoryUrlPrefix) {
		this.categoryUrlPrefix = categoryUrlPrefix;
	}
	
	public void setCategoryUrlSuffix(String categoryUrlSuffix) {
		this.categoryUrlSuffix = categoryUrlSuffix;
	}
	
	public void setGiftUrlPrefix(String giftUrlPrefix) {
		this.giftUrlPrefix = giftUrlPrefix;
	}
	
	public void setGiftUrlSuffix(String giftUrlSuffix) {
		this.giftUrlSuffix = giftUrlSuffix;
	}

	public void setTypeUrlPrefix(String typeUrlPrefix) {
		this.typeUrlPrefix = typeUrlPrefix;
	}
	
	public void setTypeUrlSuffix(String typeUrlSuffix) {
		this.typeUrlSuffix = typeUrlSuffix;
	}
	
	public void setDefaultUrlPrefix(String defUrlPrefix) {
		this.defaultUrlPrefix = defUrlPrefix;
	}
	
	public void setDefaultUrlSuffix(String defUrlSuffix) {
		this.defaultUrlSuffix = defUrlSuffix;
	}
	
	public void putGiftName(int gid, String name) {
		giftNames.put(gid, name);
	}
	
	public String getGiftName(int gid) {
		return giftNames.get(gid);
	}
	
	public void clearBlockedIds() {
		blockedIds = null;
	}
	
	/**
	 * Scans the array linearly; for example, with blocked ids {5, 9}, gid 9 gives false and gid 7
	 * gives true.
	 */
	public boolean isNotBlocked(int gid) {
		if (blockedIds != null) {
			for (int blockedId : blockedIds) {
				if (blockedId == gid) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public void setBlockedIds(int[] blocked) {
		this.blockedIds = blocked;
	}
	
	/**
	 * 获取 (0,1,2,3...) 对应类型的category
	 * @return
	 */
	public final GiftCategory getGiftCategory(int index) {
		synchronized (lock) {
			LogUtils2.info(TAG, "getGiftCategory-" + index);
			GiftCategory category = null;
			// A negative or too-large index yields null instead of throwing.
			if (0 <= index && index < categories.size()) {
				category = categories.get(index);
			}
	
			return category;
		}
	}
	
	/**
	 * get category by giftId
	 * 
	 * @param gid
	 * @return
	 */
	public int getCategoryByGiftId(int gid) {
		synchronized (lock) {
			LogUtils2.info(TAG, "getCategoryByGiftId " + gid);
			
			int res = -1;
			// The probe gift carries only the id, so whether a category matches depends on how
			// Gift.equals compares. The first matching category in list order wins, and -1 is
			// returned if none matches.
			Gift tempGift = new Gift();
			tempGift.setGiftId(gid);
			for (GiftCategory category : categories) {
				if (category.getGifts().contains(tempGift)) {
					res = category.getCategoryId();
					break;
				}
			}
			
			return res;
		}
	}
	
	public GiftTimer getStockGift(int gid) {
		synchronized (lock) {
			LogUtils2.info(TAG, "getStockGift : " + gid);
			GiftTimer res = null;
			// getStockCategory takes `lock` again, which works because Java monitors are
			// reentrant.
			if (getStockCategory() != null) {
				// the last matching gift wins
				for (Gift gift : getStockCategory().getGifts()) {
					if (gift.getGiftId() == gid && gift instanceof GiftTimer) {
						res = (GiftTimer) gift;
					}
				}
			}
	
			return res;
		}
	}
	
	/** The icon address of a gift (the gift address). */
	public String getGiftIconUrl(int gid) {
		return getGiftUrl(gid);
	}

	/** Where a gift's animation is unpacked: the gift folder plus the hash of its address. */
	public String getAnimationPath(int gid) {
		// The int hash of the gift URL can be negative, so the folder name may begin with a minus
		// sign.
		return com.galmeto.kkcommon.AppStorage.giftDir + getGiftUrl(gid).hashCode();
	}

	/** The gift list version the room reports (kept as the selected index). */
	public int getGiftVersion() {
		return selectedIndex;
	}

	public String getGiftUrl(int gid) {
		return giftUrlPrefix + gid + giftUrlSuffix;
	}
	
	public String getCategoryUrl(int typeNum) {
		return categoryUrlPrefix + typeNum + categoryUrlSuffix;
	}
	
	public String getStockUrl(int roomId) {
		return stockUrlPrefix + roomId + stockUrlSuffix;
	}

	/**
	 * Only level 3 uses the type pair; any other level uses the default pair. For example, roomId
	 * 10 at level 3 gives typeUrlPrefix + "10" + typeUrlSuffix.
	 */
	public String getTypeUrl(int roomId,int level) {
		if(level == 3){
			return typeUrlPrefix + roomId+ typeUrlSuffix;
		}
		return defaultUrlPrefix + roomId + defaultUrlSuffix;
	}
	
	/**
	 * 添加礼物到其对应类型的category 里面
	 * @param typeNum
	 * @param categoryName
	 * @param gift
	 */
	public void addCategoryWithGift(int typeNum, String categoryName, Gift gift) {
		synchronized (lock) {
			// A probe category holding only the id is used for contains and indexOf, so matching
			// relies on GiftCategory.equals.
			GiftCategory category = new GiftCategory();
			category.setCategoryId(typeNum);
			if (!categories.contains(category)) {
				category.setCategoryName(categoryName);
				category.addGift(gift);
				GiftCategory tempCategory = new GiftCategory();
				tempCategory.setCategoryId(256);
				// A new category goes just before the id-256 category if one exists; for example,
				// [1, 2, 256] plus 5 becomes [1, 2, 5, 256]. Without an id-256 category it is
				// appended.
				if (categories.indexOf(tempCategory) > -1) {
					categories.add(categories.indexOf(tempCategory), category);
				} else {
					categories.add(category);
				}
				
			} else {
				// The loop does not break, so the gift is added to every category that has this
				// id.
				for (GiftCategory category2 : categories) {
					if (category2.getCategoryId() == typeNum) {
						category2.addGift(gift);
					}
				}
			}
		}
	}
	
	/**
	 * Unlike insertCategory, this appends even after the id-256 category.
	 */
	public void addCategory(GiftCategory category) {
		synchronized (lock) {
			if (!categories.contains(category)) {
				categories.add(category);
			}
		}
	}
	
	public void insertCategory(GiftCategory category) {
		synchronized (lock) {
			if (!categories.contains(category)) {
				GiftCategory tempCategory = new GiftCategory();
				tempCategory.setCategoryId(256);
				if (categories.indexOf(tempCategory) > -1) {
					categories.add(categories.indexOf(tempCategory), category);
				} else {
					categories.add(category);
				}
			}
		}
	}
	
	/**
	 * Copies played count, count and state of the given timers into the
	 * matching active timers of the stock category.
	 */
	public void updateStockGifts(ArrayList<Gift> value) {
		synchronized (lock) {
			if (value == null || value.size() == 0) {
				return;
			}

			// Scans from the end, so the last id-256 category is the one updated. An empty stock
			// list ends the call without changes.
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					ArrayList<Gift> gifts = staticCategory.getGifts();
					if (gifts == null || gifts.size() == 0) {
						return;
					}

					for (int j = 0; j < gifts.size(); j++) {
						for (int k = 0; k < value.size(); k++) {
							if (value.get(k) instanceof GiftTimer
									&& gifts.get(j) instanceof GiftTimer) {
								GiftTimer giftTimer = (GiftTimer) gifts.get(j);
								GiftTimer t1 = (GiftTimer) value.get(k);
								// Only local timers that are active and equal an incoming timer
								// get its played count, count and state; inactive ones keep their
								// values.
								if (giftTimer != null && giftTimer != null
										&& giftTimer.equals(t1)
										&& giftTimer.isActive()) {
									giftTimer.setPlayedCount(t1
											.getPlayedCount());
									giftTimer.setCount(t1.getCount());
									giftTimer.setState(t1.getState());
								}
							}
						}
					}
					
					staticCategory.replaceGifts((ArrayList<Gift>) gifts.clone());
					break;
				}
			}
		}

	}
	
	/**
	 * 合并尚未使用的新的背包礼物
	 */
	public void mergeStockGifts(ArrayList<Gift> gifts, boolean isPreppend, boolean needRemove) {
		// Hidden entries are captured first. Then the timers whose active flag equals isPreppend
		// are optionally removed, and the new gifts are added at the front or the back. Duplicates
		// are folded, and finally the hidden flags are restored on equal entries.
		synchronized (lock) {
			if (gifts == null || gifts.size() == 0) {
				return;
			}

			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					ArrayList<Gift> stockGifts = staticCategory.getGifts();
					if (stockGifts == null || stockGifts.size() == 0) {
						// An empty stock list takes the incoming list object itself, with no
						// clone.
						staticCategory.replaceGifts(gifts);
						break;
					}
					
					// This is captured before the list changes so that the hidden flags can be put
					// back onto equal entries afterwards.
					ArrayList<Gift> checkedGifts = filterCheckedGifts(stockGifts);
					
					if (needRemove) {
						removeStockGifts(stockGifts, isPreppend);
					}
					if (isPreppend) {
						stockGifts.addAll(0, gifts);
					} else {
						stockGifts.addAll(gifts);
					}
					
					dedupeStockGifts(stockGifts);
					
					markCheckedGifts(stockGifts, checkedGifts);
					
					staticCategory.replaceGifts((ArrayList<Gift>) stockGifts.clone());
					break;
				}
			}
		}

	}
	
	/**
	 * Removes the timer gifts whose active flag equals isActive.
	 */
	private void removeStockGifts(ArrayList<Gift> stockGifts, boolean isActive) {
		if (stockGifts == null || stockGifts.size() == 0) {
			return;
		}
		
		// Walks backwards so that each removal does not shift the indexes still to be visited.
		for (int i = stockGifts.size() - 1; i >= 0; i--) {
			if (stockGifts.get(i) instanceof GiftTimer) {
				if (((GiftTimer)stockGifts.get(i)).isActive() == isActive) {
					stockGifts.remove(i);
				}
			}
		}
	}
	
	/**
	 * Returns the gifts of originList that are marked hidden.
	 */
	private ArrayList<Gift> filterCheckedGifts(ArrayList<Gift> originList) {
		// Null entries are skipped. The result is a new list that holds the same gift objects.
		ArrayList<Gift> resultList = new ArrayList<Gift>();
		if (originList == null || originList.size() == 0) {
			return resultList;
		}
		
		for (int i = 0; i < originList.size(); i++) {
			Gift gift = originList.get(i);
			if (gift != null) {
				if (gift.isHidden()) {
					resultList.add(gift);
				}
			}
		}
		return resultList;
		
	}
	
	/**
	 * Marks every gift of originList that equals one of markList as hidden.
	 */
	private void markCheckedGifts(ArrayList<Gift> originList, ArrayList<Gift> markList) {
		if (originList == null || originList.size() == 0
				|| markList == null || markList.size() == 0) {
			return;
		}
		
		// This only ever sets hidden to true and never clears it. Each gift is compared with every
		// marked gift, which costs n×m equals calls.
		for (Gift gift : originList) {
			if (gift != null) {
				for (Gift markGift : markList) {
					if (markGift != null && gift.equals(markGift)) {
						gift.setHidden(true);
					}
				}
			}
		}
		
	}
	
	/**
	 * 更新静态category中已经checked过的gift的状态
	 * 
	 * @param checkedGifts
	 */
	public void updateCheckedStates(ArrayList<Gift> checkedGifts) {
		// Unlike markCheckedGifts, this copies the hidden flag either way, true or false, from
		// each equal checked gift.
		synchronized (lock) {
			if (checkedGifts == null || checkedGifts.size() == 0) {
				return;
			}

			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					ArrayList<Gift> gifts = staticCategory.getGifts();
					if (gifts == null || gifts.size() == 0) {
						return;
					}

					for (int j = 0; j < gifts.size(); j++) {
						for (int k = 0; k < checkedGifts.size(); k++) {
							
							if (checkedGifts.get(k) != null && gifts.get(j) != null
									&& checkedGifts.get(k).equals(gifts.get(j))) {
								
								gifts.get(j).setHidden(checkedGifts.get(k).isHidden());
							}
						}
					}
					
					staticCategory.replaceGifts((ArrayList<Gift>) gifts.clone());
					break;
				}
			}
		}

	}
	
	/**
	 * Copies each later duplicate timer into its earlier equal entry and
	 * removes the later one.
	 */
	private ArrayList<Gift> dedupeStockGifts(ArrayList<Gift> stockList) {
		
		if (stockList == null || stockList.size() == 0) {
			return stockList;
		}
		
		// Stops at index 1, because index 0 has no earlier entry. For example, [A1, B, A2] has A1
		// take A2's data through copyFrom, which leaves [A1, B].
		for (int i = stockList.size() - 1; i > 0; i--) {
			if (stockList.get(i) instanceof GiftTimer) {
				GiftTimer giftTimer = (GiftTimer) stockList.get(i);
				
				for (int j = i - 1; j >= 0; j--) {
					if (stockList.get(j) instanceof GiftTimer && giftTimer.equals(stockList.get(j))) {
						GiftTimer oriGift = (GiftTimer) stockList.get(j);
						oriGift.copyFrom(giftTimer);
						stockList.remove(i);
						break;
					}
				}
			}
		}
		
		return stockList;
	}
	
	public void refreshStockGiftCount(int giftId, long count, String state) {
		// The log runs before the lock is taken. If no id-256 category exists, the call changes
		// nothing.
		LogUtils2.verbose(TAG, "refreshStockGiftCount:" + giftId + ","
				+ count + "," + state);
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					staticCategory.updateOwnedGift(giftId, count, state);
					break;
				}
			}
		}

	}

	/**
	 * Only the gifts are cleared; the id-256 category stays in the list.
	 */
	public void resetStockCategory() {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					staticCategory.clearGifts();
					break;
				}
			}
		}
	}
	
	public ArrayList<GiftCategory> getGiftCategories() {
		// Returns a new list in reverse order without the id-256 category; for example, [1, 2,
		// 256] gives [2, 1].
		ArrayList<GiftCategory> giftCategories = new ArrayList<GiftCategory>();
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() != 256) {
					giftCategories.add(staticCategory);
				}
			}
		}
		return giftCategories;
	}
	
	public GiftCategory getStockCategory() {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory staticCategory = categories.get(i);
				if (staticCategory.getCategoryId() == 256) {
					return staticCategory;
				}
			}
			return null;
		}
	}
	
	/**
	 * 是否有已选中背包礼物
	 * @return
	 */
	public boolean hasCheckedStockGift() {
		GiftCategory category = getStockCategory();

		if (category == null) {
			return false;
		}
		
		// The stock list is read after getStockCategory has released the lock. A gift counts as
		// checked when its hidden flag is set.
		ArrayList<Gift> stockGifts = category.getGifts();
		if (stockGifts == null || stockGifts.size() == 0) {
			return false;
		}
		
		for (Gift gift : stockGifts) {
			if (gift != null && gift.isHidden()) {
				return true;
			}
		}
		
		return false;
	}
	
	public Collection<GiftCategory> getAllCategories() {
		synchronized (lock) {
			return categories;
		}

	}
	
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public void clearGiftCategories() {
		synchronized(lock) {
			selectedIndex = -1;
			for(int i = categories.size() - 1; i>= 0; i--) {
				GiftCategory category = categories.get(i);
				// Keeps the id-256 category and null entries; every other category is released
				// before it is removed.
				if(category != null && category.getCategoryId() != 256) {
					category.release();
					categories.remove(i);
				}
			}
			
			blockedIds = null;
		}
		
	}

	public void release() {
		LogUtils2.verbose(TAG, ">>>>>>>release");
		synchronized (lock) {
			selectedIndex = -1;
			// Releases every non-null category, then empties the list and clears the blocked ids.
			for (GiftCategory category : categories) {
				if (category != null) {
					category.release();
				}
			}
			categories.clear();
			blockedIds = null;
		}
	}

	private String extraInfo;

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
