/*
 * Delete-news request whose parameters carry a single newsId extra, which DynamicFragment.onResult
 * reads back when removing the row.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.request.DeleteNewsReq;

class DynamicDeleteRequest extends DeleteNewsReq {
    final DynamicDeleteConfirmListener confirmListener;
    DynamicDeleteRequest(DynamicDeleteConfirmListener confirmListener, Context activity, long newsId) {
        super(activity, newsId);
        this.confirmListener = confirmListener;
    }
    @Override
    public BaseParser buildParams() {
        BaseParser parser = new TagCodeParser();
        // The value is read from the detail screen's current news timestamp when the parameters
        // are built, not taken from the newsId given to the constructor. DynamicConfirmListener
        // fills both from that same field.
        parser.putExtra("newsId", Long.valueOf(confirmListener.menuListener.detail.news.timestamp));
        return parser;
    }
}
