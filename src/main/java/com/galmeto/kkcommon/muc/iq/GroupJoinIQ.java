/*
 * IQ that writes its GroupJoinExtension items into a muc#groupjoin query, one self-closing item
 * element per entry in insertion order, with application, desc, nick and date attributes.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class GroupJoinIQ extends IQ {

    /**
     * getItems returns this live list, so entries can be added through it as well as through
     * addItem.
     */
    private List<GroupJoinExtension> items = new ArrayList<GroupJoinExtension>();

    public void addItem(GroupJoinExtension item) {
        items.add(item);
    }

    public List<GroupJoinExtension> getItems() {
        return items;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"query\">");
        for (GroupJoinExtension groupJoinItem : items) {
            // application goes through JidUtils.toUserJid and desc and nick are XML-escaped, while
            // the JID and date are appended as they come.
            stringBuilder.append("<item application=\"").append(JidUtils.toUserJid(groupJoinItem.getApplication()));
            stringBuilder.append("\" desc=\"").append(StringUtils.escapeForXML(groupJoinItem.getDesc()));
            stringBuilder.append("\" nick=\"").append(StringUtils.escapeForXML(groupJoinItem.getNick()));
            stringBuilder.append("\" date=\"").append(groupJoinItem.getDate());
            stringBuilder.append("\"/>");
        }
        stringBuilder.append("</query>");
        return stringBuilder.toString();
    }
}
