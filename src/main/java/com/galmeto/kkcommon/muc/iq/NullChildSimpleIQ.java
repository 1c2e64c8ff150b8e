/*
 * IQ with no child element: getChildElementXML returns null.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

public class NullChildSimpleIQ extends IQ {
    @Override
    public String getChildElementXML() {
        return null;
    }
}
