/*
 * Packet extension <x xmlns="jabber:x:muc#groupjoin"> describing one join application: applicant
 * number, description, nickname and date, which toXML writes as attributes. Instances order by
 * date, earliest first, because compareTo hands off to compareDate.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class GroupJoinExtension implements Comparable, PacketExtension {

    private String desc;
    private int application;
    private String nick;
    private long date;
    private int status = 0;

    /**
     * The argument is cast, so comparing with anything other than a GroupJoinExtension throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareDate((GroupJoinExtension) another);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getApplication() {
        return application;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:muc#groupjoin";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // desc and nick are free text and are XML-escaped, while application and date are numbers
        // written directly. For example, application 7 and date 1000 give application="7" and
        // date="1000".
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\" application=\"" +
                application).append("\" desc=\"" + StringUtils.escapeForXML(desc)).append("\" nick=\"" + StringUtils.escapeForXML(nick)).append("\" date=\"" + date).append("\"/>");
        return buf.toString();
    }

    /**
     * Negative when this date is earlier. The dates are compared directly, so any gap between them
     * orders correctly.
     */
    public int compareDate(GroupJoinExtension another) {
        return Long.compare(date, another.date);
    }
}
