/*
 * IQ gathering ChatMessage objects, skipping any already present by equals, so each add scans the
 * list. Its XML is a marker followed by the count, e.g. three messages give <GroupSearchRc>3.
 */
package com.galmeto.kkcommon.muc.iq;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.event.model.ChatMessage;

import org.jivesoftware.smack.packet.IQ;

public class MessageList extends IQ{
    public List<ChatMessage> getGroups() {
        return groups;
    }

    private List<ChatMessage> groups = new ArrayList<ChatMessage>();
    private int total;

    public void addGroup(ChatMessage message
    ) {
        if(!groups.contains(message)) {
            groups.add(message
            );
        }

    }

    public int getTotal(){
        return total;
    }

    @Override
    public String getChildElementXML() {
        return "<GroupSearchRc>" + groups.size();
    }
}
