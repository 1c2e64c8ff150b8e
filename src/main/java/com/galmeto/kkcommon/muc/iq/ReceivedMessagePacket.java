/*
 * IQ with no data of its own whose XML is the fixed text MessageReceivedNotifyRc.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

public class ReceivedMessagePacket extends IQ {

    @Override
    public String getChildElementXML() {
        return "MessageReceivedNotifyRc";
    }
}
