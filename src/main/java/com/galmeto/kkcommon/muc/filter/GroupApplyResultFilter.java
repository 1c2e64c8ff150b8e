/*
 * Accepts packets whose group-join extension was parsed as an approval or a denial.
 */
package com.galmeto.kkcommon.muc.filter;

import com.galmeto.kkcommon.muc.iq.GroupJoinDenyExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinOkExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 入群申请结果：带同意或拒绝扩展的包
 */
public class GroupApplyResultFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        PacketExtension ext = packet.getExtension("x", "jabber:x:muc#groupjoin");
        // Approval and denial share element and namespace, so only the parsed class tells them
        // apart; a plain application extension matches neither.
        return ext instanceof GroupJoinOkExtension || ext instanceof GroupJoinDenyExtension;
    }
}
