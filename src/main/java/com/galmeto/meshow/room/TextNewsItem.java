/*
 * Builds one text headline item from a message JSON object through the nested parser.
 */
package com.galmeto.meshow.room;

import org.json.JSONObject;

/**
 * 文字头条（10010802）：一行文字，可带底图和显示秒数。
 */
public class TextNewsItem extends BreakingNewsMgr.NewsItem {

    public TextNewsItem() {
        super(2);
    }

    /**
     * 从消息 JSON 读出一条文字头条。
     */
    public static class NewsJsonParser {
        private final JSONObject json;

        public NewsJsonParser(JSONObject json) {
            this.json = json;
        }

        public TextNewsItem parse() {
            TextNewsItem item = new TextNewsItem();
            // optString gives an empty string for a missing content key, so null is never
            // appended.
            item.content.append(json.optString("content"));
            item.backgroundPic = json.optString("backgroundPic", null);
            // Missing fields fall back: no background gives null, no showTime gives 5, no order
            // gives 0.
            item.showTime = json.optInt("showTime", 5);
            item.order = json.optInt("order");
            return item;
        }
    }
}
