/*
 * IQ with no child element, since getChildElementXML returns null; setFrom and setTo only forward
 * to IQ's own setters.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

public class NullChildIQ extends IQ {
    @Override
    public String getChildElementXML() {
        return null;
    }

    @Override
    public void setFrom(String from) {
        super.setFrom(from);
    }

    @Override
    public void setTo(String to) {
        super.setTo(to);
    }


}
