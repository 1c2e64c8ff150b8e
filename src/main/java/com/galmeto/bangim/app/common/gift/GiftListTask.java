/*
 * Describes the gift-list HTTP request for the task framework: a URL from CommonUrls, a new
 * GiftListParser for each result, a fixed request code and a login requirement.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.bangim.app.common.CommonUrls;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 礼物
 */
public class GiftListTask extends HttpTask {
    @Override
    public BaseParser createResult() {
        return createParser();
    }

    /**
     * The callback receives the parser; GiftRepository passes a GiftListResultHandler here.
     */
    public GiftListTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return CommonUrls.getGiftListUrl();
    }

    public GiftListParser createParser() {
        return new GiftListParser();
    }

    @Override
    public int getRequestCode() {
        return 80011005;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
