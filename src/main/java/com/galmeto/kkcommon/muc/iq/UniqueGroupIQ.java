/*
 * IQ to the room agent carrying a muc#unique element with name, desc and portrait children, each
 * XML-escaped and written only when its field is non-null; the default IQ type applies.
 */
package com.galmeto.kkcommon.muc.iq;

import android.text.TextUtils;

import com.galmeto.kkcommon.event.ImConfig;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UniqueGroupIQ extends IQ {

    /**
     * Static, so the token is read once when the class is initialised; a later token change does
     * not update this address.
     */
    private static String roomAgentJid = "roomagent@muc."+ ImConfig.getToken();
    private String name;
    private String desc;
    private String portrait;

    public UniqueGroupIQ() {
        setTo(roomAgentJid);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Null or empty becomes the empty string, so after any setPortrait call the element is
     * written, e.g. setPortrait(null) yields <portrait></portrait>.
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
        if (TextUtils.isEmpty(portrait)) {
            this.portrait = "";
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<unique xmlns=\"http://jabber.org/protocol/muc#unique\">");
        if (name != null) {
            builder.append("<name>").append(StringUtils.escapeForXML(name)).append("</name>");
        }
        if (desc != null) {
            builder.append("<desc>").append(StringUtils.escapeForXML(desc)).append("</desc>");
        }
        if (portrait != null) {
            builder.append("<portrait>").append(StringUtils.escapeForXML(portrait)).append("</portrait>");
        }
        builder.append("</unique>");
        return builder.toString();
    }
}
