/*
 * Copies up to three poster strings, under the keys poster, poster_1280 and poster_272, from the
 * message JSON into fields exposed by getters; call parse() before the getters. An absent key
 * leaves its getter returning null. A read failure is printed and stops the remaining reads.
 * afterParse() does nothing.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 房间海报消息
 *
 */
public class PosterParser extends MessageTagParser {

    private static final String TAG = PosterParser.class.getSimpleName();

    private String poster;
    private String poster1280;
    private String poster272;

    public PosterParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        try {
            if (this.json.has("poster")) {
                this.poster = this.json.getString("poster");
            }
            if (this.json.has("poster_1280")) {
                this.poster1280 = this.json.getString("poster_1280");
            }
            if (this.json.has("poster_272")) {
                this.poster272 = this.json.getString("poster_272");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterParse() {
    }

    public String getPoster() {
        return poster;
    }

    public String getPoster1280() {
        return poster1280;
    }

    public String getPoster272() {
        return poster272;
    }
}
