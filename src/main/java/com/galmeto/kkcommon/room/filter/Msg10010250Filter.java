/*
 * Returns false for every message without reading it, so registering this filter never keeps a
 * message from the room's handlers.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.socket.MessageInterceptor;

import org.json.JSONObject;

/**
 * Looks at room message 10010250 before it is dispatched; it lets every message through
 * (false), so the room's own handlers see it.
 */
public class Msg10010250Filter implements MessageInterceptor {

    @Override
    public boolean filterMessage(int what, JSONObject content) {
        return false;
    }
}
