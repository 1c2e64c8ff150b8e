package com.galmeto.game.room.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galmeto.kkcommon.struct.RoomNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game hall's room list parsers: the fields a room is opened with, the list rules, error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameRoomListParserTest {

    @Test
    public void roomListPrefixesImagesAndDefaultsSourceAndScreen() {
        RoomListParser3 p = new RoomListParser3();
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"imagePrefix\":\"http://i/\",\"roomTotal\":2,\"roomList\":["
                + "{\"userId\":7,\"roomId\":70,\"portrait\":\"a.jpg\",\"nickname\":\" n \",\"liveType\":1},null,"
                + "{\"userId\":8,\"roomSource\":1,\"screenType\":2}]}"));
        assertEquals(2, p.getRooms().size());
        assertEquals(2, p.getTotalCount());
        RoomNode first = p.getRooms().get(0);
        assertEquals(70, first.roomId);
        assertEquals(7, first.userId);
        assertEquals("http://i/a.jpg", first.avatar);
        assertEquals("n", first.roomNick);
        assertEquals(10, first.roomSource);
        assertEquals(1, first.streamType);
        assertEquals(8, p.getRooms().get(1).roomId);
        assertEquals(2, p.getRooms().get(1).streamType);

        RoomListParser3 failed = new RoomListParser3();
        assertEquals(1020, failed.parse("{\"TagCode\":\"1020\",\"roomList\":[{\"userId\":1}]}"));
        assertTrue(failed.getRooms().isEmpty());
        assertEquals(-1, new RoomListParser3().parse("{\"TagCode\":\"zero\"}"));
    }

    @Test
    public void livingListDropsRoomsNotLiveAndKeepsAnEvenCount() {
        LivingRoomListParser p = new LivingRoomListParser(true);
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"pathPrefix\":\"http://i/\",\"liveTotal\":3,\"roomList\":["
                + "{\"userId\":1,\"liveType\":1,\"portrait_path_128\":\"1.jpg\"},{\"userId\":2,\"liveType\":0},"
                + "{\"userId\":3,\"liveType\":1},{\"userId\":4,\"liveType\":1}]}"));
        assertEquals(2, p.getRooms().size());
        assertEquals(1, p.getRooms().get(0).userId);
        assertEquals(3, p.getRooms().get(1).userId);
        assertEquals("http://i/1.jpg", p.getRooms().get(0).avatar);
        assertEquals(3, p.getLiveTotal());

        LivingRoomListParser all = new LivingRoomListParser(false);
        all.parse("{\"TagCode\":\"0\",\"roomList\":[{\"userId\":1},{\"userId\":2,\"liveType\":0}]}");
        assertEquals(2, all.getRooms().size());
    }
}
