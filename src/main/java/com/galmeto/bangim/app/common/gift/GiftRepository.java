/*
 * Holds one shared in-memory gift list and the icon URL parts, which GiftListResultHandler fills
 * after a GiftListTask succeeds. loadGifts answers from that list when it has entries and
 * otherwise submits a new request, while sendGift submits a GiftSendTask.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;

import java.util.ArrayList;

public class GiftRepository {
    private static GiftRepository instance;

    ArrayList<GiftItem> gifts = new ArrayList<>();
    String urlPrefix, urlSuffix;

    public static GiftRepository getInstance() {
        if (instance == null) {
            instance = new GiftRepository();
        }
        return instance;
    }

    public interface GiftListCallback {
        void onGiftsLoaded(ArrayList<GiftItem> gifts);
    }

    public void loadGifts(GiftListCallback callback) {
        // An empty list counts as not loaded, so each call submits a new request until one
        // succeeds, and calls made while a request is pending each submit their own task.
        if (gifts != null && !gifts.isEmpty()) {
            if (callback != null) {
                callback.onGiftsLoaded(gifts);
            }
        } else {
            GiftListTask task = new GiftListTask(new GiftListResultHandler(this, callback));
            TaskManager.getInstance().submit(task);
        }
    }

    /**
     * For example, prefix p/, id 42 and suffix .png give p/42.png.
     */
    public String getIconUrl(int giftId) {
        return urlPrefix + giftId + urlSuffix;
    }

    public void sendGift(long targetUserId, int giftId, int num, TaskCallback<GiftSendParser> callback) {
        GiftSendTask task = new GiftSendTask(callback, targetUserId, giftId, num);
        TaskManager.getInstance().submit(task);
    }
}
