/*
 * Parses a room card IQ into a GroupCardInfoPacket holding one GroupInfo. The <identity> element
 * supplies name, portrait, description, affiliation, sizes, creator and admin limit. These are
 * held in locals and copied into the GroupInfo at </identity>. Each <member> adds a UserInfo by
 * id, <pushtype> sets the join limit and <hasnewnick> sets the enabled flag. Any other child is
 * parsed as a packet extension and attached to the packet. At </query> the GroupInfo is set on the
 * packet and parsing stops.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.GroupCardInfoPacket;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.UserInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class RoomMembersProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        GroupCardInfoPacket gCardInfoPacket = new GroupCardInfoPacket();
        GroupInfo gInfo = new GroupInfo();
        String name = null;
        String iconUrl = null;
        String desc = null;
        long createUserId = 0;
        int maxCount = 0;
        int nowCount = 0;
        String remark = null;
        int roomLimits = 0;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("identity".equals(parser.getName())) {
                    iconUrl = parser.getAttributeValue("", "portrait");
                    desc = parser.getAttributeValue("", "desc");
                    remark = parser.getAttributeValue("", "affiliation");
                    name = parser.getAttributeValue("", "name");
                    String maxStr = parser.getAttributeValue("", "max");
                    // A missing or non-numeric max or count is printed and leaves 0, since
                    // Integer.parseInt rejects null with NumberFormatException.
                    try{
                        maxCount = Integer.parseInt(maxStr);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    String nowStr = parser.getAttributeValue("", "count");
                    try{
                        nowCount = Integer.parseInt(nowStr);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    String roomCreator = parser.getAttributeValue("", "createuserid");
                    String roomRole = parser.getAttributeValue("","adminlimit");
                    // Both values share one try, so if createuserid fails to parse, adminlimit is
                    // never read and roomLimits stays 0.
                    try{
                        createUserId = Long.parseLong(roomCreator);
                        roomLimits = Integer.valueOf(roomRole);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if("member".equals(parser.getName())){
                    UserInfo member = new UserInfo();
                    String creatorStr = parser.getAttributeValue("", "var");
                    // A member without a numeric var is still added, with user id 0.
                    Long userId = 0L;
                    try{
                        userId = Long.parseLong(creatorStr);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    member.setUserId(userId);
                    gInfo.addMember(member);
                }else if("pushtype".equals(parser.getName())){
                    String value = parser.getAttributeValue("","var");
                    try{
                        // The pushtype element's var feeds setJoinLimit; a bad value leaves the
                        // join limit untouched.
                        gInfo.setJoinLimit(Integer.parseInt(value));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }else if("hasnewnick".equals(parser.getName())){
                    String value = parser.getAttributeValue("","var");
                    // Only the exact value "0" gives false; a missing var (null) or any other text
                    // gives true.
                    gInfo.setEnabled(!"0".equals(value));
                }else {
                    // Unknown children are passed with their own name and namespace to
                    // PacketParserUtils.parsePacketExtension, so any provider registered for them
                    // does the parsing.
                    gCardInfoPacket.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(),
                            parser.getNamespace(), parser));
                }
            }else if(eventType == XmlPullParser.END_TAG ){
                final String endTag = parser.getName();
                if("identity".equals(endTag)){
                    gInfo.setGroupName(name);
                    gInfo.setIconUrl(iconUrl);
                    gInfo.setDesc(desc);
                    gInfo.setCreateUserId(createUserId);
                    gInfo.setNowCount(nowCount);
                    gInfo.setMaxCount(maxCount);
                    gInfo.setRemark(remark);
                    gInfo.setRole(roomLimits);
                }else if ("query".equals(endTag)) {
                    gCardInfoPacket.setGroup(gInfo);
                    done = true;
                }
            }
        }

        return gCardInfoPacket;
    }
}
