/*
 * Packet extension provider that puts the action attribute of the current element into an
 * AdminExtension as its text. It reads nothing else and does not move the parser.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.AdminExtension;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 群管理员action的解析
 */
public class GroupRemoveAdminProvider implements PacketExtensionProvider {
    private static final String TAG = GroupRemoveAdminProvider.class.getSimpleName();

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        
        // A missing action attribute gives null text.
        String actionName = parser.getAttributeValue("", "action");
        LogUtils2.info(TAG,"GroupRemoveAdminProvider actionName --->" + actionName);
        AdminExtension action = new AdminExtension();
        action.setText(actionName);

        return action;
    }
}
