/*
 * Builds each room frame parser from a JSONObject, calls parse, and reads back the fields it
 * exposes. MessageTagParser reads MsgTag for dispatch, and UserInfoMessage gives a chat line with
 * its sender and an optional target. RoomStateMessage gives a gift reply whose sender stays null
 * on result 2. GiftListMessage writes into the GiftManager singleton, which the test reads after
 * parsing.
 */
package com.galmeto.kkcommon.socket.message.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galmeto.kkcommon.room.gift.GiftManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room socket frames: the MsgTag read for dispatch, a chat line's sender and target, a gift reply, the gift list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomFrameParserTest {

    @Test
    public void tagIsReadOrMinusOne() throws Exception {
        assertEquals(10010209, MessageTagParser.parseTag(new JSONObject("{\"MsgTag\":10010209}")));
        assertEquals(-1, MessageTagParser.parseTag(new JSONObject("{\"TagCode\":\"0\"}")));
        // A null object gives -1 rather than an exception.
        assertEquals(-1, MessageTagParser.parseTag(null));
    }

    @Test
    public void chatLineHasSenderAndPrivateTarget() throws Exception {
        // The target comes from the dUserId and dNickname keys, and the sender from userId,
        // nickname and portrait.
        UserInfoMessage chat = new UserInfoMessage(new JSONObject("{\"MsgTag\":10010209,\"chatType\":2,"
                + "\"content\":\"hello\",\"userId\":11,\"nickname\":\"ann\",\"portrait\":\"/a.jpg\","
                + "\"dUserId\":22,\"dNickname\":\"bob\"}"));
        chat.parse();
        assertEquals(2, chat.getChatType());
        assertEquals("hello", chat.getText());
        assertEquals(11, chat.getSender().getUserId());
        assertEquals("ann", chat.getSender().getNickname());
        assertEquals("/a.jpg", chat.getSender().getPortraitUrl());
        assertEquals(22, chat.getTarget().getUserId());
        assertEquals("bob", chat.getTarget().getNickname());

        // Without dUserId no target is built, so getTarget returns null.
        UserInfoMessage toAll = new UserInfoMessage(new JSONObject("{\"chatType\":1,\"content\":\"hi\",\"userId\":11}"));
        toAll.parse();
        assertNull(toAll.getTarget());
    }

    @Test
    public void giftReplyCarriesResultAndUsers() throws Exception {
        RoomStateMessage sent = new RoomStateMessage(new JSONObject("{\"MsgTag\":10010208,\"result\":0,\"giftId\":3,"
                + "\"count\":5,\"price\":100,\"userId\":11,\"nickname\":\"ann\",\"dUserId\":22}"));
        sent.parse();
        assertEquals(0, sent.getResultCode());
        assertEquals(3, sent.getGiftId());
        assertEquals(5, sent.getCount());
        assertEquals(11, sent.getSender().getUserId());
        assertEquals(22, sent.getReceiver().getUserId());

        // With result 2 the reply keeps its code, but no sender is built.
        RoomStateMessage poor = new RoomStateMessage(new JSONObject("{\"MsgTag\":10010208,\"result\":2,\"giftId\":3}"));
        poor.parse();
        assertEquals(2, poor.getResultCode());
        assertNull(poor.getSender());
    }

    @Test
    public void giftListFillsTheGiftPanelByType() throws Exception {
        // The second constructor argument is null. The parse writes the types and gifts into
        // GiftManager.getInstance, not into the message.
        new GiftListMessage(new JSONObject("{\"MsgTag\":10010266,\"giftList\":[{\"typeId\":7,\"typeName\":\"hot\","
                + "\"gifts\":[{\"giftId\":9001,\"giftName\":\"rose\",\"price\":10},{\"giftId\":9002}]},"
                + "{\"typeId\":8,\"gifts\":[{\"giftId\":9003,\"giftName\":\"car\"}]},"
                + "{\"typeId\":256,\"typeName\":\"bag\",\"gifts\":[]}]}"), null).parse();
        GiftManager gifts = GiftManager.getInstance();
        assertEquals("rose", gifts.getGiftName(9001));
        // Gift 9002 has only an id, yet it is still filed under its type, 7.
        assertEquals(7, gifts.getCategoryByGiftId(9002));
        assertEquals(8, gifts.getCategoryByGiftId(9003));
        // the type listed without gifts is the user's package, which the gift counts fill
        assertEquals("bag", gifts.getStockCategory().getCategoryName());
        // Sets a count of 3 for gift 9001 in the stock category; the third argument is null.
        gifts.refreshStockGiftCount(9001, 3, null);
        assertEquals(3, gifts.getStockGift(9001).getCount());
    }
}
