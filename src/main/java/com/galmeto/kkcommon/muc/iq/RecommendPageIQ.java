/*
 * IQ addressed to roomagent at the muc subdomain of the configured token, carrying a muc#recommend
 * query with a pagenum element.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.ImConfig;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class RecommendPageIQ extends IQ{

    public RecommendPageIQ(Connection conn,int pageNum) {
        setFrom(conn.getUser());
        setTo("roomagent" + "@muc." + ImConfig.getToken());
        this.pageNum=pageNum;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's pageNum is the
     * value in effect.
     */
    private int pageNum = 0;

    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        String pageStr = "<pagenum>"+ (pageNum++) + "</pagenum>";
        String element = "<query xmlns=\"http://jabber.org/protocol/muc#recommend\">"
                + pageStr
                + "</query>";
        stringBuilder.append(element);
        return stringBuilder.toString();
    }
}
