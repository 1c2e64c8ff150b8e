/*
 * IQ collecting UserInfo members one at a time; getMembers returns the live list, and the XML is
 * the fixed plain text GetGroupMemberRc.
 */
package com.galmeto.kkcommon.muc.iq;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.event.model.UserInfo;

import org.jivesoftware.smack.packet.IQ;

public class GroupMembersPacket extends IQ {

    public List<UserInfo> getMembers() {
        return members;
    }

    private List<UserInfo> members = new ArrayList<UserInfo>();

    public void addMember(UserInfo memberInfo) {
        members.add(memberInfo);
    }

    @Override
    public String getChildElementXML() {

        return "GetGroupMemberRc";
    }
}
