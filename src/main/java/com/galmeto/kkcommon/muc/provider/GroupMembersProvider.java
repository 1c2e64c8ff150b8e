/*
 * IQ provider that reads item elements into UserInfo members of a GroupMembersPacket until the
 * closing query tag. The jid attribute gives the user id, and the affiliation attribute is stored
 * in the member's signature field.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.GroupMembersPacket;
import com.galmeto.kkcommon.event.model.UserInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取群成员的解析
 */
public class GroupMembersProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		final GroupMembersPacket groupMembersPacket = new GroupMembersPacket();
		boolean done = false;
		long user_id = 0L;
		String afflicent = null;

		while (!done) {

			final int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {

				// parseName keeps the part of the jid before @, so 1001@host gives 1001. A
				// non-numeric result logs and leaves user_id unchanged.
				final String user = StringUtils.parseName(parser.getAttributeValue("", "jid"));
				try {
					user_id = Long.parseLong(user);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				afflicent = parser.getAttributeValue("", "affiliation");
			} else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
				// Members are created at the item end tag from the values read at its start tag.
				UserInfo member = new UserInfo();
				member.setUserId(user_id);
				member.setSignature(afflicent);
				groupMembersPacket.addMember(member);
			} else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
				done = true;
			}
		}

		return groupMembersPacket;
	}
}
