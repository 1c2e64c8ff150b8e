/*
 * Builds the purchase task. propId, type and count are kept final and passed in that order to
 * SnsUrlBuilder.getVirtualPurchaseUrl, and a ShowEndTimeParser reads the reply. Nothing is checked
 * here, so a zero or negative count reaches the URL builder as given.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;

/**
 * 购买（续费）靓号（FuncTag 10005041）。
 */
public class BuyLuckIdRequest extends HttpTask<ShowEndTimeParser> {

    private final int propId;

    private final int type;

    private final int count;

    /**
     * The arguments run propId, type, count, then callback. All three are ints, so swapping them
     * still compiles.
     */
    public BuyLuckIdRequest(Context context, int propId, int type, int count, TaskCallback<ShowEndTimeParser> callback) {
        super(context, callback);
        this.propId = propId;
        this.type = type;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getVirtualPurchaseUrl(propId, type, count);
    }

    @Override
    public int getRequestCode() {
        return 10005041;
    }

    @Override
    public ShowEndTimeParser createResult() {
        return new ShowEndTimeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
