/*
 * Smack filter accepting packets whose x extension in the jabber:x:muc#groupjoin namespace was
 * parsed as GroupJoinDenyExtension or GroupJoinOkExtension. It reads the same element and
 * namespace as GroupJoinFilter, so the two filters differ only in which parsed extension classes
 * they accept.
 */
package com.galmeto.kkcommon.group.filter;

import com.galmeto.kkcommon.muc.iq.GroupJoinOkExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinDenyExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 同意、拒绝 加群
 */
public class GroupJoinResponseFilter implements PacketFilter {

    public boolean accept(Packet packet) {
        PacketExtension packetExtension = packet.getExtension("x", "jabber:x:muc#groupjoin");

        if (packetExtension != null) {
            // 拒绝加群
            if (packetExtension instanceof GroupJoinDenyExtension) {
                return true;
            }
            // 加群成功
            if (packetExtension instanceof GroupJoinOkExtension) {
                return true;
            }
        }
        return false;
    }
}
