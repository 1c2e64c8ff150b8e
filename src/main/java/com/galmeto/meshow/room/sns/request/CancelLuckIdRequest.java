/*
 * Builds the task that cancels a numbered ID by its id. SnsUrlBuilder.getVirtualItemUrl builds the
 * URL and a TagCodeParser reads the reply. The task is built with only a Context and no callback.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 取消使用靓号（FuncTag 10005064）。
 */
public class CancelLuckIdRequest extends HttpTask<BaseParser> {

    private final long id;

    public CancelLuckIdRequest(Context context, long id) {
        super(context);
        this.id = id;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getVirtualItemUrl(id);
    }

    @Override
    public int getRequestCode() {
        return 10005064;
    }

    @Override
    public BaseParser createResult() {
        // Defers to createParser, so a subclass can swap the parser by overriding createParser
        // while the declared type stays BaseParser.
        return createParser();
    }

    public TagCodeParser createParser() {
        return new TagCodeParser();
    }
}
