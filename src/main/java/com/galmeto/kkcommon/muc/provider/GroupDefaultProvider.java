/*
 * IQ provider that returns a new, empty ReceivedMessagePacket for any element and reads nothing
 * from the parser.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.ReceivedMessagePacket;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GroupDefaultProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        final ReceivedMessagePacket groupInfo = new ReceivedMessagePacket();


        return groupInfo;
    }
}
