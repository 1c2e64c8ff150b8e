/*
 * Reads three mic-slot values from the message once; if the JSON object is missing, they keep
 * their defaults of -1, -1 and null.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 麦序操作消息（10010257/58/59/60/62/93/94）：麦序位置 sortIndex、推流引擎位置 engineIndex 和
 * 推流地址 mediaAddress。缺少的字段保持 -1 / null。
 */
public class MicSortParser extends MessageTagParser {

    private int sortIndex = -1;
    private int engineIndex = -1;
    private String address;

    public MicSortParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        if (json == null) {
            return;
        }
        sortIndex = json.optInt("sortIndex", -1);
        // For example, sortIndex 2 with no engineIndex gives 2, and a message with neither gives
        // -1 for both.
        engineIndex = json.optInt("engineIndex", sortIndex);
        // mediaAddress wins whenever its key is present, even with an empty value; otherwise
        // address is used, or null if that is missing too.
        address = json.has("mediaAddress") ? json.optString("mediaAddress") : json.optString("address", null);
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getEngineIndex() {
        return engineIndex;
    }

    public String getAddress() {
        return address;
    }
}
