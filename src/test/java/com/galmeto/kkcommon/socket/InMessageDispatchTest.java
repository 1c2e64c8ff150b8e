/*
 * Builds an InMessageThread whose MessageListener is a dynamic proxy that records every method
 * name and argument array it receives. Raw frames then go through process, and each check says
 * which single listener method was called and with what. The helper clears both lists before each
 * frame, so a check sees only that frame's calls. The second test covers frames with an unknown or
 * missing tag, input that is not JSON, and frames that arrive after the connection is closed.
 */
package com.galmeto.kkcommon.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.struct.RoomState;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room socket's incoming dispatch: each MsgTag reaches its listener method with its frame parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InMessageDispatchTest {

    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    /**
     * The proxy answers boolean methods with false and all others with null; a proxy returning
     * null for a primitive return type would throw a NullPointerException.
     */
    private final InMessageThread thread = new InMessageThread(RuntimeEnvironment.getApplication(),
            (MessageListener) Proxy.newProxyInstance(MessageListener.class.getClassLoader(),
                    new Class<?>[] {MessageListener.class}, (proxy, m, a) -> {
                        names.add(m.getName());
                        args.add(a);
                        return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }));

    /**
     * Processes one frame and requires exactly one listener call, to method. It returns that
     * call's first argument, so a call with no arguments would fail here.
     */
    private Object only(String frame, String method) {
        names.clear();
        args.clear();
        thread.process(frame);
        assertEquals(List.of(method), names);
        return args.get(0)[0];
    }

    @Test
    public void roomFramesReachTheirHandlersParsed() {
        UserInfoMessage chat = (UserInfoMessage) only("{\"MsgTag\":10010209,\"chatType\":1,\"content\":\"hi\","
                + "\"userId\":11,\"nickname\":\"ann\"}", "onUserInfoExtra");
        assertEquals("hi", chat.getText());
        assertEquals(11, chat.getSender().getUserId());

        LoginMessage login = (LoginMessage) only("{\"MsgTag\":10010201,\"result\":0,\"count\":3}", "onLoginMessage");
        assertEquals(3, login.getCount());
        RoomStateMessage gift = (RoomStateMessage) only("{\"MsgTag\":10010208,\"result\":0,\"giftId\":4}",
                "onRoomStateMessage");
        assertEquals(4, gift.getGiftId());
        only("{\"MsgTag\":10010300,\"content\":\"d\"}", "onGiftMessage");
        // For this tag the first argument is the code value 7, not a parsed message.
        assertEquals(7, only("{\"MsgTag\":10010305,\"code\":7,\"value\":8}", "onTagOnly"));
        // RoomState's field a takes the frame's a value, 8.
        assertEquals(8, ((RoomState) only("{\"MsgTag\":10010391,\"a\":8,\"d\":30}", "onStructMessage")).a);
    }

    @Test
    public void unknownTagsGoToTheFallbackAndBadFramesAreDropped() {
        assertEquals(10010206, only("{\"MsgTag\":10010206,\"content\":\"notice\"}", "onUnknownTag"));
        // A frame with no MsgTag still reaches the fallback, with -1 as its tag.
        assertEquals(-1, only("{\"content\":\"no tag\"}", "onUnknownTag"));

        names.clear();
        thread.process("not json");
        // After the state is set to CLOSED even a known frame is dropped, so names stays empty
        // after both process calls.
        thread.setConnectionState(SocketClient.ConnectionState.CLOSED);
        thread.process("{\"MsgTag\":10010209,\"content\":\"late\"}");
        assertTrue(names.isEmpty());
    }
}
