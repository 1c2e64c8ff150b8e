/*
 * IQ whose child content is the fixed text GroupJoinCheckRc, written as is.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

public class GroupJoinCheckIQ extends IQ {
    @Override
    public String getChildElementXML() {
        return "GroupJoinCheckRc";
    }
}
