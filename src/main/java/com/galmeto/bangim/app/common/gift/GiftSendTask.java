/*
 * Describes the send-gift HTTP request: it keeps the receiver id, gift id and count, builds the
 * URL from them through CommonUrls, returns a new GiftSendParser for each result and requires
 * login.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.bangim.app.common.CommonUrls;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 赠送礼物
 */
public class GiftSendTask extends HttpTask {

    private int giftCount;
    private int giftId;
    private long userId;

    @Override
    public BaseParser createResult() {
        return createParser();
    }

    /**
     * The argument order is callback, user, gift, count, which is the order
     * GiftRepository.sendGift passes them in.
     */
    public GiftSendTask(TaskCallback<GiftSendParser> callback, long userId, int giftId, int giftCount) {
        super(callback);
        this.userId = userId;
        this.giftId = giftId;
        this.giftCount = giftCount;
    }

    @Override
    public String getUrl() {
        return CommonUrls.getGiftSendUrl(userId, giftId, giftCount);
    }

    public GiftSendParser createParser() {
        return new GiftSendParser();
    }

    @Override
    public int getRequestCode() {
        return 80010808;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
