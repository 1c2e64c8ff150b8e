/*
 * Builds one history frame whose "l" field holds three embedded frames, runs HistoryMsgParser on
 * it, and checks which messages come out of getMessages, in what order and with which fields. Only
 * the chat and gift entries are expected to yield messages.
 */
package com.galmeto.game.room.parser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room's chat history frame gives its chat lines and gifts as the live frames of those tags do, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomChatHistoryTest {

	@Test
	public void historyLinesParseAsTheLiveFramesOfTheirTag() throws Exception {
		String chat = "{\"MsgTag\":10010209,\"content\":\"hello\",\"userId\":11,\"nickname\":\"ann\"}";
		String gift = "{\"MsgTag\":10010208,\"giftId\":40001,\"giftName\":\"Rose\",\"count\":3,\"userId\":12}";
		String other = "{\"MsgTag\":10010201}";
		// The "l" value is a single JSON array string, not a nested array, with the entries in the
		// order chat, gift, other.
		JSONObject frame = new JSONObject().put("MsgTag", 10010264).put("l", "[" + chat + "," + gift + "," + other + "]");
		HistoryMsgParser parser = new HistoryMsgParser(frame);
		parser.parse();

		// Two messages, not three: the third entry, which holds only a tag, adds none.
		assertEquals(2, parser.getMessages().size());
		// The gift was given second but comes out first, so the parser reverses the entries'
		// order.
		assertTrue(parser.getMessages().get(0) instanceof RoomStateMessage);
		RoomStateMessage rose = (RoomStateMessage) parser.getMessages().get(0);
		assertEquals("Rose", rose.getGiftName());
		assertEquals(3, rose.getCount());
		assertTrue(parser.getMessages().get(1) instanceof UserInfoMessage);
		UserInfoMessage line = (UserInfoMessage) parser.getMessages().get(1);
		assertEquals("hello", line.getText());
		// The sender's id is the chat entry's userId, 11, not the gift's 12.
		assertEquals(11, line.getSender().getUserId());
	}
}
