/*
 * Builds a request from a prop id and a time value without a callback, so only the Context reaches
 * HttpTask. getUrl combines both values in SnsUrlBuilder.getLuckyDrawUrl. needsLogin is not
 * overridden, so HttpTask's own default applies.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 使用（设置）靓号（FuncTag 10005046）。
 */
public class SetLuckIdRequest extends HttpTask<BaseParser> {

    private final long propId;

    private final int time;

    public SetLuckIdRequest(Context context, long propId, int time) {
        super(context);
        this.propId = propId;
        this.time = time;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getLuckyDrawUrl(propId, time);
    }

    @Override
    public int getRequestCode() {
        return 10005046;
    }

    @Override
    public BaseParser createResult() {
        // Goes through createParser. A subclass can change the parser by overriding that one
        // method, while the declared result type stays BaseParser.
        return createParser();
    }

    public TagCodeParser createParser() {
        return new TagCodeParser();
    }
}
