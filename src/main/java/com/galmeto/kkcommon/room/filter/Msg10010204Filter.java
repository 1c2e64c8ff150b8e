/*
 * Parses each message it is given with RoomOwnerParser. When an owner is found, the owner is
 * wrapped in a RoomInfoTask and delivered through CallbackRegistry to whatever is registered under
 * "BaseKKRoom". Returning false always lets the message go on to normal dispatch.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.socket.MessageInterceptor;
import com.galmeto.kkplugin.live.RoomOwnerParser;

import org.json.JSONObject;

/**
 * Room message 10010204 carries the room's anchor; it is handed to the room registered under
 * "BaseKKRoom" as its room info (-65533), then let through (false) to the room's own handlers.
 */
public class Msg10010204Filter implements MessageInterceptor {

    @Override
    public boolean filterMessage(int what, JSONObject content) {
        // The what code is not checked, so every message handed to this filter is parsed.
        RoomOwnerParser parser = new RoomOwnerParser(content);
        parser.parse();
        // A message with no owner is only passed on, and nothing is delivered for it.
        if (parser.getRoomOwner() != null) {
            CallbackRegistry.getInstance().deliverByKey("BaseKKRoom", new RoomInfoTask(parser.getRoomOwner()));
        }
        return false;
    }
}
