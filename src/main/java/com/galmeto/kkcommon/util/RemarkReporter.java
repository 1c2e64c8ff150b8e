/*
 * Each insert method turns its arguments into a page id, an action, an optional object id and an
 * optional remark text. It passes them through record to the shared StatService instance. A static
 * currentPageId tracks the last page named, so calls without a page, such as insertUserRemark and
 * resolvePageId, fall back to it.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.statistics.StatService;

/**
 * Records page visits and user actions ("remarks") for the statistics service: each call names
 * the page, the action code and, where there is one, the object acted on.
 */
public class RemarkReporter {

    private static final String TAG = "RemarkReporter";

    /** The page id of the last page recorded. */
    private static String currentPageId;

    /**
     * Every remark method goes through here: it logs at verbose level, then calls recordEvent when
     * there is no object id and recordEventDetail when there is one. Only a non-empty page id
     * moves currentPageId, so calls without a page keep the last one.
     */
    private static void record(String pageId, String action, String id, String remark) {
        if (!TextUtils.isEmpty(pageId)) {
            currentPageId = pageId;
        }
        LogUtils2.verbose(TAG, "page=" + pageId + " action=" + action + " id=" + id + " remark=" + remark);
        StatService stat = StatService.getInstance();
        if (id == null) {
            stat.recordEvent(pageId, action, remark);
        } else {
            stat.recordEventDetail(pageId, action, id, remark);
        }
    }

    /**
     * The page id given, or the id of the last page recorded when none is given.
     */
    public static String resolvePageId(String pageId) {
        // Empty and null both fall back; before any page is recorded the fallback is null.
        return TextUtils.isEmpty(pageId) ? currentPageId : pageId;
    }

    public static void insertNormalPage(Context context, String pageId, String action) {
        record(pageId, action, null, null);
    }

    /**
     * A page event; with startPage the page also becomes the current page of the statistics
     * service, with sendNow the queued events are sent at once.
     */
    public static void insertPageWithFlag(Context context, String pageId, String action, boolean startPage,
                                          boolean sendNow) {
        // The start-page path goes straight to onPageStart without logging or recordEvent, and
        // unlike record it sets currentPageId even to an empty id.
        if (startPage) {
            StatService.getInstance().onPageStart(pageId, action);
            currentPageId = pageId;
        } else {
            record(pageId, action, null, null);
        }
        // Sending does not depend on startPage, so a plain event can also flush the queue.
        if (sendNow) {
            StatService.getInstance().sendPendingInfo();
        }
    }

    public static void recordPageStart(Context context, String pageId, String action) {
        insertPageWithFlag(context, pageId, action, true, false);
    }

    public static void recordPageEnd(Context context, String pageId, String action, boolean startPage,
                                     boolean sendNow) {
        // Only forwards the caller's flags; with startPage true it starts a page just as
        // recordPageStart does.
        insertPageWithFlag(context, pageId, action, startPage, sendNow);
    }

    /** A page event about a room, with where it came from. */
    public static void insert2RoomRemark(Context context, String pageId, String action, long roomId,
                                         String source, String position) {
        String remark = null;
        // A remark is built when either part is present, and a missing part appears as the text
        // null: source "home" with no position gives "source=home,pos=null". With both absent the
        // remark stays null.
        if (source != null || position != null) {
            remark = "source=" + source + ",pos=" + position;
        }
        record(pageId, action, String.valueOf(roomId), remark);
    }

    public static void insertRoomOpenRemark(Context context, long startTime, long sessionId, long elapsedTime,
                                            int fromType) {
        // Page and action are fixed here; the session id is the object, and the timing values go
        // in the remark, so start 1000, elapsed 250 and from 1 give
        // "start=1000,elapsed=250,from=1".
        record("2", "97", String.valueOf(sessionId),
                "start=" + startTime + ",elapsed=" + elapsedTime + ",from=" + fromType);
    }

    public static void insertVRActionRemark(Context context, String pageId, String action, long roomId) {
        record(pageId, action, String.valueOf(roomId), null);
    }

    public static void insertVRGiftRemark(Context context, String pageId, String action, long roomId, int giftId) {
        record(pageId, action, String.valueOf(roomId), "giftId=" + giftId);
    }

    public static void insertProfileRemark(Context context, String pageId, String action, long userId) {
        record(pageId, action, String.valueOf(userId), null);
    }

    public static void report(Context context, String pageId, String action, long userId) {
        // Same as insertProfileRemark, with the user id as the object id.
        insertProfileRemark(context, pageId, action, userId);
    }

    public static void insertFamilyRemark(Context context, String pageId, String action, long familyId) {
        record(pageId, action, String.valueOf(familyId), null);
    }

    /** A newly registered (or logged in) user. */
    public static void insertUserRemark(long userId, boolean isNew) {
        // Uses the last recorded page, which is null if none has been recorded yet; a null page
        // leaves currentPageId unchanged.
        record(currentPageId, isNew ? "new" : "login", String.valueOf(userId), null);
    }

    public static void insertPlatformRegisterRemark(Context context, String pageId, String action, int platform) {
        record(pageId, action, null, "platform=" + platform);
    }

    public static void insertToImDetail(String pageId, String action, String peer) {
        // The peer text is the object id, so a null peer makes this an event without detail.
        record(pageId, action, peer, null);
    }

    public static void insertLoginNameRemark(String pageId, String action, String name) {
        record(pageId, action, null, "name=" + name);
    }

    public static void insertLoginPhoneRemark(String pageId, String action, String phone) {
        record(pageId, action, null, "phone=" + phone);
    }

    public static void insertKeyRemark(String pageId, String action, String keyword) {
        record(pageId, action, null, "key=" + keyword);
    }

    public static void insertCateRemark(String pageId, String action, int cataId) {
        record(pageId, action, String.valueOf(cataId), null);
    }

    public static void insertTimeRemark(String pageId, String action, boolean start, String time) {
        // The flag picks the remark prefix: true with "10:00" gives "start=10:00", and false gives
        // "end=10:00".
        record(pageId, action, null, (start ? "start=" : "end=") + time);
    }

    public static void insertActivityRemark(Context context, String pageId, String action, int activityId,
                                            String url) {
        record(pageId, action, String.valueOf(activityId), "url=" + url);
    }

    public static void insertDynamicRemark(Context context, String pageId, String action, long dynamicId,
                                           String source, String position) {
        String remark = null;
        // Same rule as insert2RoomRemark: a remark is made only when source or position is
        // present.
        if (source != null || position != null) {
            remark = "source=" + source + ",pos=" + position;
        }
        record(pageId, action, String.valueOf(dynamicId), remark);
    }

    public static void insertDynamicCommentRemark(Context context, String pageId, String action, long commentId,
                                                  String name) {
        record(pageId, action, String.valueOf(commentId), "name=" + name);
    }

    public static void insertRechargeRemark(Context context, String pageId, String action, int money) {
        record(pageId, action, null, "money=" + money);
    }

    public static void insertBannerRemark(Context context, String pageId, String action, int bannerId, String url) {
        record(pageId, action, String.valueOf(bannerId), "url=" + url);
    }

    public static void insertGroupRemark(String pageId, String action, long groupId) {
        record(pageId, action, String.valueOf(groupId), null);
    }
}
