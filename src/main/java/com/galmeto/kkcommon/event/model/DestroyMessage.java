/*
 * Message of type 13 with no body and no fields of its own, so its XML holds only msgtype and
 * msgid.
 */
package com.galmeto.kkcommon.event.model;

import java.util.Map;

public class DestroyMessage extends ChatMessage{

    @Override
    public int getMsgType() {
        return 13;
    }

    @Override
    public void fromMap(Map<String, String> map) {

    }

    @Override
    public String getBodyXml() {
        return null;
    }
}
