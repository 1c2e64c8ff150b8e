/*
 * Turns a jabber:x:muc#groupjoin extension into an object chosen by its result attribute. "ok"
 * gives a GroupJoinOkExtension and "deny" gives a GroupJoinDenyExtension. Any other value,
 * including none, gives a GroupJoinExtension filled from the application, desc, nick and date
 * attributes. Only attributes of the current element are read, and the parser is not advanced.
 */
package com.galmeto.kkcommon.muc.provider;

import android.text.TextUtils;

import com.galmeto.kkcommon.muc.iq.GroupJoinDenyExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinOkExtension;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class GroupJoinExtensionProvider implements PacketExtensionProvider {
    private static final String TAG = GroupJoinExtensionProvider.class.getSimpleName();


    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        PacketExtension packetExtension = null;
        String result = parser.getAttributeValue("", "result");
        LogUtils2.verbose(TAG, "result = " + result);
        // A missing result attribute fails both checks and falls through to the last branch; for
        // ok and deny, no other attribute is read.
        if ("ok".equals(result)) {
            packetExtension = new GroupJoinOkExtension();
        } else if ("deny".equals(result)) {
            packetExtension = new GroupJoinDenyExtension();
        } else {
            GroupJoinExtension groupExt = new GroupJoinExtension();
            String applicationStr = parser.getAttributeValue("", "application");
            String desc = parser.getAttributeValue("", "desc");
            String nick = parser.getAttributeValue("", "nick");
            String dateStr = parser.getAttributeValue("", "date");
            int application = 0;
            long date = 0;
            // application holds a JID whose node part is parsed as an int, so "15@x" gives 15; an
            // empty or non-numeric node leaves 0.
            String common = StringUtils.parseName(applicationStr);
            if (!TextUtils.isEmpty(common)) {
                try {
                    application = Integer.parseInt(common);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A missing or malformed date stays 0, so such an application sorts before any
            // positive date.
            if (!TextUtils.isEmpty(dateStr)) {
                try {
                    date = Long.parseLong(dateStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            groupExt.setApplication(application);
            groupExt.setDesc(desc);
            groupExt.setNick(nick);
            groupExt.setDate(date);
            packetExtension = groupExt;
        }

        return packetExtension;
    }
}
