/*
 * Socket message interceptor that logs each message and then hands it to a type-specific filter.
 * Its result tells the caller whether the filter matched; types without a filter give false.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.socket.MessageInterceptor;
import com.galmeto.kkcommon.room.filter.Msg10010204Filter;
import com.galmeto.kkcommon.room.filter.Msg10010210Filter;
import com.galmeto.kkcommon.room.filter.Msg10010250Filter;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class RoomMessageFilter implements MessageInterceptor{
    @Override
    public boolean filterMessage(int what, JSONObject content) {
        LogUtils2.debug("", "1130-filter " + what + "  content:  " + content.toString());

        boolean ret = false;
        // Types 10010210 and 10010326 share one filter, and every call builds a new filter object.
        switch(what) {
            case 10010204:
                ret = new Msg10010204Filter().filterMessage(what, content);
                break;
            case 10010210:
            case 10010326:
                ret = new Msg10010210Filter().filterMessage(what, content);
                break;
            case 10010250:
                ret = new Msg10010250Filter().filterMessage(what, content);
                break;
        }
        return ret;
    }
}
