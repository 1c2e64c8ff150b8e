/*
 * Copies a prop message's fields (owner, prop id, validity period, URL, name, room, price, kbNum
 * and the iUserId/iNickname pair) into one Prop. The Prop is created in the constructor, so
 * getProp never returns null, but its fields are unset until parseFields runs. Repeat calls
 * overwrite the same object.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.meshow.room.struct.Prop;

import org.json.JSONObject;

public class PropInfoParser extends MessageTagParser {
    private Prop prop;

    public PropInfoParser(JSONObject json) {
        super(json);
        prop = new Prop();
    }

    public Prop getProp() {
        return prop;
    }

    public void parseFields() {
        prop.setUserId(getLong("userId"));
        prop.setPropId(getInt("propId"));
        prop.setPeriodOfValidity(getInt("periodOfValidity"));
        prop.setPropUrl(getString("propUrl"));
        prop.setPropName(getString("propName"));
        prop.setRoomId(getLong("roomId"));
        prop.setPrice(getLong("price"));
        prop.setKbNum(getLong("kbNum"));
        prop.setIUserId(getLong("iUserId"));
        prop.setINickname(getString("iNickname"));
    }

    public void release() {
    }
}
