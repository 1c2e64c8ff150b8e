/*
 * IQ collecting GroupInfo entries in arrival order with duplicates kept; getGroups returns the
 * live list and the XML is the fixed text [RecommendGroupRc].
 */
package com.galmeto.kkcommon.muc.iq;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.event.model.GroupInfo;

import org.jivesoftware.smack.packet.IQ;

public class RecommendGroupsPacket extends IQ {

    public List<GroupInfo> getGroups() {
        return groups;
    }

    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    public void addGroup(GroupInfo groupInfo) {

        groups.add(groupInfo);

    }

    @Override
    public String getChildElementXML() {

        return "[RecommendGroupRc]";
    }
}
