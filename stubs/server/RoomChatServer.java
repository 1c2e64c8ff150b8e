// Stand-in server: the live-room chat WebSocket (JSON frames keyed by MsgTag) on Java-WebSocket.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Enter (10010201), heartbeat (10010299), chat (10010209, relayed to everyone in the room), gift
 * list (10010207/10010266 answered with 10010266, with the user's package as type 256 and its
 * gifts' counts as 10010354), gifts (10010208, paid from the shared balance, or with
 * storeHouseCount used up from the package, and shown to the room, the new balance as 10010265 or
 * the gift's new package count as 10010354; too little money is 20020111), station horn (10010379, shown in every room
 * as 50010201 and 10010379), drawings (10010300, relayed to the room), the room's recent chat and
 * gifts (10010263, and 10010264 a page of them older than a time), the sunshine of the consume timer: the
 * user's sunshine (10010305), the day's stages (10010389), the timer's state (10010391), a stage
 * counted to its end (10010392) and taking the produced sunshine for the anchor (10010393), leaving when the connection closes, the member list (10010206, a
 * range of it), kick (10010223, told to the room, the member's connections closed), mute
 * (10010224, told to the room, the member's chat no longer relayed), both for the room's owner and
 * admins only (others get a room tip, 10010239), the owner appointing and revoking admins
 * (10010234/10010235, told to the room) and hearts (10010373, shown
 * to the room with the sender), the mic: the room's mode on entering (10010251), asking for
 * the mic (10010252, queued and told to the room), cancelling or hanging up (10010258/10010257,
 * out of the queue, told to the room), the anchor taking a queued member on to video chat
 * (10010259, and the member's push address, 10010294), live (10010260) or its push engine
 * (10010293), the anchor's song list (10010216) and asking
 * for a song (10010219, paid from the balance, the new balance as 10010265), a red packet sent in
 * the room (announced as 10010800, which the show app's rooms float to be grabbed through the API).
 * Someone entering or leaving is told to the others as 10010268 (and, in a Bang room, the first page of
 * members as 10010206 to everyone in it); the one entering also gets the
 * room's anchor as 10010204 and the VIP emoticons the rooms offer as 10010375.
 */
public class RoomChatServer extends WebSocketServer {

    /** Who a connection is and which room it is in. */
    static class Session {
        long roomId;
        long userId;
        String nickname = "";
        String portrait = "";
        boolean guest = true;
        boolean entered;
    }

    private final ApiState state;
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    /** The last chat lines and gifts of each room, oldest first, as ChatListParser reads them. */
    private final Map<Long, List<JsonObject>> history = new ConcurrentHashMap<>();
    private static final int HISTORY_SIZE = 50;
    /** The members muted in each room. */
    private final Map<Long, java.util.Set<Long>> muted = new ConcurrentHashMap<>();

    public RoomChatServer(int port, ApiState state) {
        super(new InetSocketAddress("localhost", port));
        this.state = state;
    }

    /**
     * Java-WebSocket 1.3.0 closes its listening channel but not the selector it is registered
     * with, which keeps the port bound; the selector is closed here so a later start can bind. Its
     * stop also closes the connections while it holds their set, which the selector thread needs
     * to drop a closing one (a deadlock): they are closed and dropped before it runs.
     */
    @Override
    public void stop(int timeout) throws IOException, InterruptedException {
        List<WebSocket> open;
        synchronized (connections()) {
            open = new ArrayList<>(connections());
        }
        for (WebSocket conn : open) {
            conn.close(1001);
        }
        for (int i = 0; i < 50 && !connections().isEmpty(); i++) {
            Thread.sleep(20);
        }
        super.stop(timeout);
        try {
            Field f = WebSocketServer.class.getDeclaredField("selector");
            f.setAccessible(true);
            Selector selector = (Selector) f.get(this);
            if (selector != null) {
                selector.close();
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        sessions.clear();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Session s = new Session();
        String res = handshake.getResourceDescriptor();
        if (res != null) {
            String id = res.replaceAll("[^0-9]", "");
            if (!id.isEmpty() && id.length() < 19) {
                s.roomId = Long.parseLong(id);
            }
        }
        sessions.put(conn, s);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session s = sessions.remove(conn);
        if (s != null) {
            leave(s);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session s = sessions.get(conn);
        if (s == null) {
            return;
        }
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        switch (ApiHandler.getInt(m, "MsgTag", 0)) {
            case 10010201:
                enter(conn, s, m);
                break;
            case 10010299:
                break;
            case 10010209:
                chat(conn, s, m);
                break;
            case 10010207:
                // the gift version the room holds: the list only when the stand-in's is another
                if (ApiHandler.getInt(m, "giftVersion", -1) != state.gifts.size()) {
                    conn.send(giftList().toString());
                }
                packageGifts(conn, s);
                break;
            case 10010266:
                conn.send(giftList().toString());
                packageGifts(conn, s);
                break;
            case 10010208:
                gift(conn, s, m);
                break;
            case 10010379:
                horn(s, m);
                break;
            case 10010300:
                drawing(s, m);
                break;
            case 10010263:
                conn.send(history(10010263, ApiHandler.getLong(m, "i", s.roomId), 0, 0).toString());
                break;
            case 10010264:
                conn.send(history(10010264, s.roomId, ApiHandler.getLong(m, "i", 0), ApiHandler.getInt(m, "c", 0)).toString());
                break;
            case 10010305:
                conn.send(sunshineTotal(s).toString());
                break;
            case 10010389:
                conn.send(sunStages(s).toString());
                break;
            case 10010391:
                conn.send(sunState(s).toString());
                break;
            case 10010392:
                sunStageCounted(conn, s);
                break;
            case 10010393:
                takeSunshine(conn, s);
                break;
            case 10010206:
                conn.send(memberList(s, m).toString());
                break;
            case 10010223:
                kick(conn, s, m);
                break;
            case 10010224:
                mute(conn, s, m);
                break;
            case 10010234:
            case 10010235:
                admin(conn, s, m, ApiHandler.getInt(m, "MsgTag", 0) == 10010234);
                break;
            case 10010373:
                heart(s);
                break;
            case 10010252:
                applyMic(conn, s);
                break;
            case 10010257:
            case 10010258:
                leaveMic(s, m, ApiHandler.getInt(m, "MsgTag", 0));
                break;
            case 10010259:
            case 10010260:
            case 10010293:
                micStep(s, m, ApiHandler.getInt(m, "MsgTag", 0));
                break;
            case 10010216:
                conn.send(songList(s).toString());
                break;
            case 10010219:
                chooseSong(conn, s, m);
                break;
            default:
                break;
        }
    }

    private static JsonObject tag(int msgTag) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgTag", msgTag);
        return o;
    }

    private void enter(WebSocket conn, Session s, JsonObject m) {
        long roomId = ApiHandler.getLong(m, "roomId", s.roomId);
        ApiState.Room room = state.room(roomId);
        JsonObject r = tag(10010201);
        if (room == null) {
            r.addProperty("result", 1);
            r.addProperty("count", 0);
            conn.send(r.toString());
            return;
        }
        if (s.entered && s.roomId != roomId) {
            leave(s);
        }
        ApiState.User u = state.authed(ApiHandler.getLong(m, "userId", 0), ApiHandler.getString(m, "token"));
        if (u != null) {
            s.userId = u.id;
            s.nickname = u.nickname;
            s.portrait = u.portrait;
            s.guest = false;
            state.entered(u, roomId);
        } else {
            s.userId = ApiHandler.getLong(m, "guestId", 0);
            s.nickname = "guest" + s.userId;
            s.guest = true;
        }
        s.roomId = roomId;
        s.entered = true;
        int count;
        synchronized (state) {
            room.members.add(s.userId);
            count = room.members.size();
        }
        JsonObject info = member(s);
        info.addProperty("roomId", roomId);
        info.addProperty("money", u == null ? 0 : u.money);
        info.addProperty("richLevel", u == null ? 0 : u.richLevel);
        info.addProperty("liveType", room.live ? 1 : 0);
        info.addProperty("roomSource", room.roomSource);
        info.addProperty("screenType", room.screenType);
        r.addProperty("result", 0);
        r.addProperty("roomId", roomId);
        r.addProperty("count", count);
        r.addProperty("loginInfo", info.toString());
        r.add("userList", userList(roomId));
        conn.send(r.toString());
        conn.send(roomOwner(roomId).toString());
        conn.send(micModeMessage(room).toString());
        conn.send(vipEmoticons().toString());
        JsonObject note = tag(10010268);
        note.addProperty("tipsType", "enter");
        note.addProperty("title", s.nickname);
        note.addProperty("content", s.nickname + " entered");
        note.addProperty("count", count);
        note.addProperty("total", count);
        note.addProperty("userId", s.userId);
        note.addProperty("nickname", s.nickname);
        toRoom(roomId, note.toString(), conn);
        membersToRoom(room);
    }

    /** The anchor's song list as the room's song-list parsers read it: a string holding a JSON array. */
    private JsonObject songList(Session s) {
        ApiState.Room room = state.room(s.roomId);
        JsonArray list = new JsonArray();
        if (room != null) {
            synchronized (state) {
                for (ApiState.Song song : room.songs) {
                    JsonObject o = new JsonObject();
                    o.addProperty("songId", song.id);
                    o.addProperty("songName", song.name);
                    o.addProperty("singer", song.singer);
                    o.addProperty("price", song.price);
                    list.add(o);
                }
            }
        }
        JsonObject r = tag(10010216);
        r.addProperty("songList", list.toString());
        return r;
    }

    /**
     * A signed-in viewer asks the anchor for a song ("a"): paid for from the balance and put on the
     * anchor's list, and the viewer told (10010219). The stand-in holds no song tickets, so a
     * request on a ticket ("useTicket" 1), an unknown song or a balance below the price gets nothing.
     */
    private void chooseSong(WebSocket conn, Session s, JsonObject m) {
        ApiState.Room room = state.room(s.roomId);
        ApiState.User u = state.user(s.userId);
        if (room == null || s.guest || u == null || ApiHandler.getInt(m, "useTicket", 0) != 0) {
            return;
        }
        String songId = ApiHandler.getString(m, "a");
        synchronized (state) {
            ApiState.Song song = null;
            for (ApiState.Song o : room.songs) {
                if (o.id.equals(songId)) {
                    song = o;
                }
            }
            if (song == null || u.money < song.price) {
                return;
            }
            room.songRequests.add(u.id + ">" + song.id);
            u.money -= song.price;
        }
        JsonObject r = tag(10010219);
        r.addProperty("c", songId);
        conn.send(r.toString());
        conn.send(balance(u).toString());
    }

    /** The user's balance after paying for something in the room (10010265). */
    private static JsonObject balance(ApiState.User u) {
        JsonObject b = tag(10010265);
        b.addProperty("money", u.money);
        b.addProperty("richLevel", u.richLevel);
        return b;
    }

    /** The consume timer's state query (StatusMessage, 10010305): the sunshine the user holds. */
    private JsonObject sunshineTotal(Session s) {
        JsonObject r = tag(10010305);
        ApiState.User u = s.guest ? null : state.user(s.userId);
        r.addProperty("code", u == null ? 0 : u.sunshine);
        return r;
    }

    /**
     * The stages of the sunshine day (ItemListMessage, 10010389): each with its id, index, seconds
     * and the sunshine it produces; "start" the sunshine the user's reached stages produced, "total"
     * all the day's.
     */
    private JsonObject sunStages(Session s) {
        ApiState.User u = s.guest ? null : state.user(s.userId);
        JsonArray list = new JsonArray();
        int reached = 0;
        int total = 0;
        synchronized (state) {
            for (ApiState.SunStage stage : state.sunStages) {
                JsonObject o = new JsonObject();
                o.addProperty("id", stage.id);
                o.addProperty("index", stage.index);
                o.addProperty("seconds", stage.seconds);
                o.addProperty("count", stage.count);
                list.add(o);
                total += stage.count;
                if (u != null && stage.index <= u.sunStagesReached) {
                    reached += stage.count;
                }
            }
        }
        JsonObject r = tag(10010389);
        r.addProperty("start", reached);
        r.addProperty("total", total);
        r.add("itemList", list);
        return r;
    }

    /**
     * The user's sunshine timer (RoomState, 10010391): the stage counted towards (b, also the
     * current a) and the last reached (c, 0 for none; b equals c when all are reached), the seconds
     * counted (d), e 1 when nothing is counted (a guest, or a room not live), the sunshine produced
     * and not taken, the index of the last reached stage. Counting starts with the first query.
     */
    private JsonObject sunState(Session s) {
        ApiState.User u = s.guest ? null : state.user(s.userId);
        ApiState.Room room = state.room(s.roomId);
        JsonObject r = tag(10010391);
        synchronized (state) {
            boolean counting = u != null && room != null && room.live;
            int reached = u == null ? 0 : Math.min(u.sunStagesReached, state.sunStages.size());
            ApiState.SunStage last = reached == 0 ? null : state.sunStages.get(reached - 1);
            ApiState.SunStage next = reached < state.sunStages.size() ? state.sunStages.get(reached) : last;
            long seconds = 0;
            if (counting && next != null && next != last) {
                long now = System.currentTimeMillis();
                if (u.sunCountedSince == 0) {
                    u.sunCountedSince = now;
                }
                seconds = Math.min(next.seconds, (now - u.sunCountedSince) / 1000);
            }
            r.addProperty("a", next == null ? 0 : next.id);
            r.addProperty("b", next == null ? 0 : next.id);
            r.addProperty("c", last == null ? 0 : last.id);
            r.addProperty("d", seconds);
            r.addProperty("e", counting ? 0 : 1);
            r.addProperty("produceCount", u == null ? 0 : u.sunProduced);
            r.addProperty("currentIndex", last == null ? 0 : last.index);
        }
        return r;
    }

    /**
     * The timer counted the stage to its end (10010392): once its seconds have passed since counting
     * began, the stage is reached and its sunshine produced, and the next stage is counted; the user
     * gets the new state.
     */
    private void sunStageCounted(WebSocket conn, Session s) {
        ApiState.User u = s.guest ? null : state.user(s.userId);
        ApiState.Room room = state.room(s.roomId);
        if (u == null || room == null || !room.live) {
            return;
        }
        synchronized (state) {
            if (u.sunStagesReached < state.sunStages.size() && u.sunCountedSince > 0) {
                ApiState.SunStage next = state.sunStages.get(u.sunStagesReached);
                long now = System.currentTimeMillis();
                // a second's grace for the timer's own rounding
                if (now - u.sunCountedSince >= (next.seconds - 1) * 1000) {
                    u.sunStagesReached++;
                    u.sunProduced += next.count;
                    u.sunCountedSince = u.sunStagesReached < state.sunStages.size() ? now : 0;
                }
            }
        }
        conn.send(sunState(s).toString());
    }

    /**
     * The user takes the sunshine produced (10010393) and gives it to the room's anchor: it is added
     * to the user's sunshine and to what the anchor received; the user is told who took how much
     * (10010393), the new sunshine (10010305) and timer state (10010391). In a room that is not live
     * the answer is 28.
     */
    private void takeSunshine(WebSocket conn, Session s) {
        ApiState.User u = s.guest ? null : state.user(s.userId);
        ApiState.Room room = state.room(s.roomId);
        if (u == null || room == null) {
            return;
        }
        if (!room.live) {
            conn.send(tag(28).toString());
            return;
        }
        long taken;
        synchronized (state) {
            taken = u.sunProduced;
            if (taken <= 0) {
                return;
            }
            u.sunProduced = 0;
            u.sunshine += taken;
            ApiState.User anchor = state.user(room.id);
            if (anchor != null) {
                anchor.sunshineReceived += taken;
                state.sunLog.add(new long[] {System.currentTimeMillis(), u.id, anchor.id, taken});
            }
        }
        JsonObject r = tag(10010393);
        r.addProperty("userId", u.id);
        r.addProperty("count", taken);
        conn.send(r.toString());
        conn.send(sunshineTotal(s).toString());
        conn.send(sunState(s).toString());
    }

    /** The anchor takes viewers on the mic or stops: the room is told its new mode (10010251). */
    public void micMode(long roomId, boolean on) {
        ApiState.Room room = state.room(roomId);
        synchronized (state) {
            room.micMode = on;
            if (!on) {
                room.micQueue.clear();
            }
        }
        toRoom(roomId, micModeMessage(room).toString(), null);
    }

    /** The VIP emoticons a room offers (10010375), as BannerMessage reads them: name and picture. */
    private JsonObject vipEmoticons() {
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (String name : state.vipEmoticons) {
                JsonObject e = new JsonObject();
                e.addProperty("title", name);
                e.addProperty("subtitle", ApiState.PATH_PREFIX + "/emo/vip/" + name + ".gif");
                list.add(e);
            }
        }
        JsonObject r = tag(10010375);
        r.add("adList", list);
        return r;
    }

    /** The room's mic mode (10010251): 2 taking viewers on the mic, 1 not, and how many are queued. */
    private JsonObject micModeMessage(ApiState.Room room) {
        JsonObject mode = tag(10010251);
        synchronized (state) {
            mode.addProperty("modeNumber", room.micMode ? 2 : 1);
            mode.addProperty("count", room.micQueue.size());
        }
        return mode;
    }

    /**
     * A signed-in viewer asks for the mic in a room in mic mode: queued once, and the room is told
     * who asked and where in the queue (10010252); otherwise the tip that it is not in mic mode (16).
     */
    private void applyMic(WebSocket conn, Session s) {
        ApiState.Room room = state.room(s.roomId);
        if (room == null || !s.entered || s.guest) {
            return;
        }
        int sortIndex;
        synchronized (state) {
            if (!room.micMode) {
                sortIndex = -1;
            } else {
                if (!room.micQueue.contains(s.userId)) {
                    room.micQueue.add(s.userId);
                }
                sortIndex = room.micQueue.indexOf(s.userId) + 1;
            }
        }
        if (sortIndex < 0) {
            conn.send(tag(16).toString());
            return;
        }
        JsonObject r = member(s);
        r.addProperty("MsgTag", 10010252);
        r.addProperty("sortIndex", sortIndex);
        toRoom(s.roomId, r.toString(), null);
    }

    /** The queued member at a place of the room's mic queue (1 the first), or null. */
    private Session queued(ApiState.Room room, int sortIndex) {
        long userId;
        synchronized (state) {
            if (sortIndex < 1 || sortIndex > room.micQueue.size()) {
                return null;
            }
            userId = room.micQueue.get(sortIndex - 1);
        }
        for (Session o : sessions.values()) {
            if (o.entered && o.roomId == room.id && o.userId == userId) {
                return o;
            }
        }
        return null;
    }

    /**
     * Leaving the mic queue: a viewer cancels its request (10010258) or hangs up (10010257), or the
     * room's anchor hangs up the one at "sortIndex" (10010257). The member leaves the queue and the
     * room is told which place was left, by whom (the same tag).
     */
    private void leaveMic(Session s, JsonObject m, int msgTag) {
        ApiState.Room room = state.room(s.roomId);
        if (room == null || !s.entered || s.guest) {
            return;
        }
        Session out = s.userId == room.id ? queued(room, ApiHandler.getInt(m, "sortIndex", 0)) : s;
        if (out == null) {
            return;
        }
        int sortIndex;
        synchronized (state) {
            sortIndex = room.micQueue.indexOf(out.userId) + 1;
            room.micQueue.remove(out.userId);
        }
        if (sortIndex < 1) {
            return;
        }
        JsonObject r = member(out);
        r.addProperty("MsgTag", msgTag);
        r.addProperty("sortIndex", sortIndex);
        toRoom(s.roomId, r.toString(), null);
    }

    /**
     * The room's anchor takes the queued member at "sortIndex" on: to video chat (10010259, and that
     * member gets the address to push to, 10010294), live (10010260) or its push engine (10010293).
     * The room is told with the member and its place; others' frames with these tags are dropped.
     */
    private void micStep(Session s, JsonObject m, int msgTag) {
        ApiState.Room room = state.room(s.roomId);
        if (room == null || !s.entered || s.userId != room.id) {
            return;
        }
        int sortIndex = ApiHandler.getInt(m, "sortIndex", 0);
        Session on = queued(room, sortIndex);
        if (on == null) {
            return;
        }
        JsonObject r = member(on);
        r.addProperty("MsgTag", msgTag);
        r.addProperty("sortIndex", sortIndex);
        r.addProperty("engineIndex", sortIndex);
        toRoom(s.roomId, r.toString(), null);
        if (msgTag == 10010259) {
            JsonObject address = tag(10010294);
            address.addProperty("sortIndex", sortIndex);
            address.addProperty("mediaAddress", "rtmp://push.stream-one.example/mic/" + room.id + "_" + on.userId);
            for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                if (e.getValue() == on && e.getKey().isOpen()) {
                    e.getKey().send(address.toString());
                }
            }
        }
    }

    private void leave(Session s) {
        if (!s.entered) {
            return;
        }
        s.entered = false;
        ApiState.Room room = state.room(s.roomId);
        if (room == null) {
            return;
        }
        boolean still = false;
        for (Session o : sessions.values()) {
            if (o != s && o.entered && o.roomId == s.roomId && o.userId == s.userId) {
                still = true;
            }
        }
        int count;
        synchronized (state) {
            if (!still) {
                room.members.remove(s.userId);
                room.micQueue.remove(s.userId);
                if (s.userId == room.id) {
                    // the anchor left its own room: the live ends
                    room.live = false;
                }
            }
            count = room.members.size();
        }
        JsonObject note = tag(10010268);
        note.addProperty("tipsType", "leave");
        note.addProperty("title", s.nickname);
        note.addProperty("content", s.nickname + " left");
        note.addProperty("count", count);
        note.addProperty("total", count);
        note.addProperty("userId", s.userId);
        note.addProperty("nickname", s.nickname);
        toRoom(s.roomId, note.toString(), null);
        membersToRoom(room);
    }

    /**
     * A Bang room (source 10) shows its first members in a strip that never asks for them (it
     * takes the 10010206 page from 0): the room gets that page whenever someone enters or leaves.
     */
    private void membersToRoom(ApiState.Room room) {
        if (room.roomSource == 10) {
            for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                if (e.getValue().entered && e.getValue().roomId == room.id && e.getKey().isOpen()) {
                    e.getKey().send(memberList(e.getValue(), new JsonObject()).toString());
                }
            }
        }
    }

    /** The room's anchor as 10010204: "roomOwner" holds a JSON string whose "userInfo" is a JSON string again. */
    private JsonObject roomOwner(long roomId) {
        ApiState.User a = state.user(roomId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", roomId);
        if (a != null) {
            info.addProperty("nickname", a.nickname);
            info.addProperty("actorLevel", a.actorLevel);
            info.addProperty("gender", a.gender);
            info.addProperty("portrait", a.portrait);
        }
        JsonObject owner = new JsonObject();
        owner.addProperty("userInfo", info.toString());
        JsonObject r = tag(10010204);
        r.addProperty("roomOwner", owner.toString());
        return r;
    }

    private static JsonObject member(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", s.userId);
        o.addProperty("nickname", s.nickname);
        o.addProperty("portrait", s.portrait);
        return o;
    }

    private JsonArray userList(long roomId) {
        JsonArray list = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (Session o : sessions.values()) {
            if (o.entered && o.roomId == roomId && !seen.contains(o.userId)) {
                seen.add(o.userId);
                list.add(member(o));
            }
        }
        return list;
    }

    /**
     * The room's members from startIndex to endIndex (MemberListParser): "userList" is a JSON
     * array in a string; guests are counted apart.
     */
    private JsonObject memberList(Session s, JsonObject m) {
        int start = Math.max(0, ApiHandler.getInt(m, "startIndex", 0));
        int end = ApiHandler.getInt(m, "endIndex", start + 19);
        JsonArray all = userList(s.roomId);
        JsonArray l = new JsonArray();
        int users = 0;
        int guests = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            ApiState.User u = state.user(ApiHandler.getLong(o, "userId", 0));
            if (u == null) {
                guests++;
            } else {
                users++;
                o.addProperty("richLevel", u.richLevel);
            }
            o.addProperty("portrait_path_128", ApiHandler.getString(o, "portrait"));
            if (i >= start && i <= end) {
                l.add(o);
            }
        }
        JsonObject r = tag(10010206);
        r.addProperty("userCount", users);
        r.addProperty("guestCount", guests);
        r.addProperty("startIndex", start);
        r.addProperty("endIndex", Math.min(end, start + l.size() - 1));
        r.addProperty("userList", l.toString());
        return r;
    }

    /**
     * The room's owner or an admin puts another (not the room's own anchor) out of the room: the room is
     * told as 10010223 (BroadcastMsgParser: sender, receiver, interval), then the member leaves
     * and its connections to the room are closed.
     */
    private void kick(WebSocket conn, Session s, JsonObject m) {
        long target = ApiHandler.getLong(m, "userId", 0);
        if (!s.entered || s.guest || target <= 0 || target == s.userId || target == s.roomId) {
            return;
        }
        if (!manages(s, target)) {
            refuse(conn, s.nickname + " may not put " + target + " out of this room");
            return;
        }
        List<Map.Entry<WebSocket, Session>> out = new ArrayList<>();
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            Session o = e.getValue();
            if (o.entered && o.roomId == s.roomId && o.userId == target) {
                out.add(e);
            }
        }
        if (out.isEmpty()) {
            return;
        }
        JsonObject r = tag(10010223);
        r.addProperty("sUserId", s.userId);
        r.addProperty("sNickname", s.nickname);
        r.addProperty("dUserId", target);
        r.addProperty("dNickname", out.get(0).getValue().nickname);
        r.addProperty("content", "");
        r.addProperty("interval", ApiHandler.getInt(m, "interval", 0));
        toRoom(s.roomId, r.toString(), null);
        for (Map.Entry<WebSocket, Session> e : out) {
            leave(e.getValue());
            e.getKey().close();
        }
    }

    /**
     * The room's owner or an admin mutes another (not the room's own anchor): the room is told as 10010224
     * (PairMessageParser: sender, receiver), and the member's chat is no longer relayed there.
     */
    private void mute(WebSocket conn, Session s, JsonObject m) {
        long target = ApiHandler.getLong(m, "userId", 0);
        if (!s.entered || s.guest || target <= 0 || target == s.userId || target == s.roomId) {
            return;
        }
        if (!manages(s, target)) {
            refuse(conn, s.nickname + " may not mute " + target + " in this room");
            return;
        }
        String nickname = null;
        for (Session o : sessions.values()) {
            if (o.entered && o.roomId == s.roomId && o.userId == target) {
                nickname = o.nickname;
            }
        }
        if (nickname == null) {
            return;
        }
        muted.computeIfAbsent(s.roomId, k -> ConcurrentHashMap.newKeySet()).add(target);
        JsonObject r = tag(10010224);
        r.addProperty("sUserId", s.userId);
        r.addProperty("sNickname", s.nickname);
        r.addProperty("dUserId", target);
        r.addProperty("dNickname", nickname);
        r.addProperty("content", "");
        toRoom(s.roomId, r.toString(), null);
    }

    /** Whether the member may kick or mute the target: the room's owner anyone, an admin anyone but the admins. */
    private boolean manages(Session s, long target) {
        ApiState.Room room = state.room(s.roomId);
        if (room == null || s.guest) {
            return false;
        }
        synchronized (state) {
            return s.userId == room.id || room.admins.contains(s.userId) && !room.admins.contains(target);
        }
    }

    /** A room action refused: the member alone is told why, as a room tip (10010239). */
    private static void refuse(WebSocket conn, String content) {
        JsonObject r = tag(10010239);
        r.addProperty("content", content);
        conn.send(r.toString());
    }

    /**
     * The room's owner makes a signed-in user an admin of the room (10010234) or no longer one
     * (10010235); the room is told with the user, its identity and level (as the anchor room reads
     * them). Anyone else is refused.
     */
    private void admin(WebSocket conn, Session s, JsonObject m, boolean appoint) {
        long target = ApiHandler.getLong(m, "userId", 0);
        ApiState.Room room = state.room(s.roomId);
        ApiState.User u = state.user(target);
        if (!s.entered || room == null || u == null || target == room.id) {
            return;
        }
        if (s.guest || s.userId != room.id) {
            refuse(conn, s.nickname + " may not change the admins of this room");
            return;
        }
        synchronized (state) {
            if (appoint) {
                room.admins.add(target);
            } else {
                room.admins.remove(target);
            }
        }
        JsonObject r = tag(appoint ? 10010234 : 10010235);
        r.addProperty("userId", u.id);
        r.addProperty("nickname", u.nickname);
        r.addProperty("identity", appoint ? 2 : 0);
        JsonObject level = new JsonObject();
        level.addProperty("level", u.richLevel);
        r.add("bLevel", level);
        toRoom(s.roomId, r.toString(), null);
    }

    /** A heart from a member, shown to the room with the sender and its level. */
    private void heart(Session s) {
        if (!s.entered) {
            return;
        }
        ApiState.User u = s.guest ? null : state.user(s.userId);
        JsonObject r = member(s);
        r.addProperty("MsgTag", 10010373);
        r.addProperty("isRoomAdmin", 0);
        r.addProperty("bLevel", "{\"level\":" + (u == null ? 0 : u.richLevel) + "}");
        toRoom(s.roomId, r.toString(), null);
    }

    private void chat(WebSocket conn, Session s, JsonObject m) {
        if (!s.entered || muted.getOrDefault(s.roomId, java.util.Collections.emptySet()).contains(s.userId)) {
            return;
        }
        String content = ApiHandler.getString(m, "content");
        if (content == null || content.isEmpty()) {
            return;
        }
        JsonObject r = tag(10010209);
        r.addProperty("chatType", ApiHandler.getInt(m, "chatType", 1));
        r.addProperty("contentType", ApiHandler.getInt(m, "contentType", 1));
        r.addProperty("content", content);
        r.addProperty("id", ApiHandler.getLong(m, "id", 0));
        r.addProperty("userId", s.userId);
        r.addProperty("nickname", s.nickname);
        r.addProperty("portrait", s.portrait);
        long to = ApiHandler.getLong(m, "dUserId", 0);
        if (to > 0) {
            ApiState.User d = state.user(to);
            r.addProperty("dUserId", to);
            r.addProperty("dNickname", d == null ? "guest" + to : d.nickname);
            r.addProperty("dPortrait", d == null ? "" : d.portrait);
        }
        remember(s.roomId, r);
        toRoom(s.roomId, r.toString(), null);
    }

    /** Keeps a copy of a chat or gift frame in the room's history, with the sender and time keys of the history items. */
    private void remember(long roomId, JsonObject frame) {
        JsonObject item = frame.deepCopy();
        item.addProperty("sUserId", ApiHandler.getLong(frame, "userId", 0));
        item.addProperty("sNickname", ApiHandler.getString(frame, "nickname"));
        item.addProperty("i", System.currentTimeMillis());
        if (frame.has("count")) {
            item.addProperty("giftCount", ApiHandler.getInt(frame, "count", 0));
        }
        List<JsonObject> list = history.computeIfAbsent(roomId, k -> new ArrayList<>());
        synchronized (list) {
            list.add(item);
            if (list.size() > HISTORY_SIZE) {
                list.remove(0);
            }
        }
    }

    /**
     * A room's history (ChatListParser): 10010263 all of it, for the chat view; 10010264 a page for
     * the history screen: the last count (all if 0) of the lines older than the time before (any
     * if 0). "l" is a JSON array in a string, oldest first.
     */
    private JsonObject history(int msgTag, long roomId, long before, int count) {
        JsonArray l = new JsonArray();
        List<JsonObject> list = history.get(roomId);
        if (list != null) {
            synchronized (list) {
                for (JsonObject item : list) {
                    if (msgTag == 10010263 || before <= 0 || ApiHandler.getLong(item, "i", 0) < before) {
                        l.add(item);
                    }
                }
            }
        }
        while (count > 0 && l.size() > count) {
            l.remove(0);
        }
        JsonObject r = tag(msgTag);
        if (msgTag == 10010263) {
            r.addProperty("ui", "chat");
        }
        r.addProperty("l", l.toString());
        return r;
    }

    /**
     * A station horn line, shown in every room: as 50010201 (the viewer room's HornMessage: the
     * sender, the text and the room it came from) and as 10010379 (the anchor and game rooms'
     * ChatMsgParser: the sender and the text).
     */
    private void horn(Session s, JsonObject m) {
        String content = ApiHandler.getString(m, "content");
        ApiState.User u = state.user(s.userId);
        if (!s.entered || s.guest || u == null || content == null || content.isEmpty()) {
            return;
        }
        broadcastHorn(s.roomId, u, content);
    }

    /** A station horn line from u, sent from roomId, to every room (see horn). */
    public void broadcastHorn(long roomId, ApiState.User u, String content) {
        ApiState.Room room = state.room(roomId);
        Session s = new Session();
        s.userId = u.id;
        s.nickname = u.nickname;
        s.portrait = u.portrait;
        s.roomId = roomId;
        JsonObject viewer = member(s);
        viewer.addProperty("MsgTag", 50010201);
        viewer.addProperty("content", content);
        viewer.addProperty("roomId", s.roomId);
        viewer.addProperty("roomName", room == null ? "" : room.theme);
        viewer.addProperty("roomSource", room == null ? 1 : room.roomSource);
        viewer.addProperty("screenType", room == null ? 1 : room.screenType);
        JsonObject anchor = member(s);
        anchor.addProperty("MsgTag", 10010379);
        anchor.addProperty("content", content);
        anchor.addProperty("bLevel", "{\"level\":" + u.richLevel + "}");
        String[] texts = {viewer.toString(), anchor.toString()};
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            if (e.getValue().entered && e.getKey().isOpen()) {
                for (String text : texts) {
                    e.getKey().send(text);
                }
            }
        }
    }

    /**
     * A red packet the API took for a room, announced to the room as 10010800 with the fields of
     * AwardInfo that CommodityMessage reads by name: the packet (sendId, amount, count), its room and
     * its sender (userId, nickName).
     */
    public void announceRedPacket(ApiState.RedPacket rp, ApiState.User sender) {
        JsonObject r = tag(10010800);
        r.addProperty("sendId", rp.id);
        r.addProperty("roomId", rp.roomId);
        r.addProperty("amount", rp.amount);
        r.addProperty("count", rp.count);
        r.addProperty("dtime", rp.time);
        r.addProperty("userId", sender.id);
        r.addProperty("nickName", sender.nickname);
        r.addProperty("gender", sender.gender);
        r.addProperty("portrait128", ApiState.PATH_PREFIX + sender.portrait);
        toRoom(rp.roomId, r.toString(), null);
    }

    /** A drawing (10010300, its content opaque here) relayed to the room with its sender (GiftMessage). */
    private void drawing(Session s, JsonObject m) {
        String content = ApiHandler.getString(m, "content");
        if (!s.entered || content == null) {
            return;
        }
        JsonObject r = member(s);
        r.addProperty("MsgTag", 10010300);
        r.addProperty("roomId", s.roomId);
        r.addProperty("content", content);
        toRoom(s.roomId, r.toString(), null);
    }

    private JsonObject giftList() {
        JsonObject r = tag(10010266);
        JsonArray types = new JsonArray();
        synchronized (state) {
            Map<Integer, JsonObject> byType = new java.util.LinkedHashMap<>();
            for (ApiState.Gift g : state.gifts.values()) {
                JsonObject type = byType.get(g.typeId);
                if (type == null) {
                    type = new JsonObject();
                    type.addProperty("typeId", g.typeId);
                    type.addProperty("typeName", g.typeName);
                    type.add("gifts", new JsonArray());
                    byType.put(g.typeId, type);
                    types.add(type);
                }
                JsonObject e = new JsonObject();
                e.addProperty("giftId", g.id);
                e.addProperty("giftName", g.name);
                e.addProperty("price", g.price);
                e.addProperty("unit", g.unit);
                e.addProperty("picUrl", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
                type.getAsJsonArray("gifts").add(e);
            }
        }
        // the user's package: a type without gifts, whose gifts come with their counts (10010354)
        JsonObject own = new JsonObject();
        own.addProperty("typeId", PACKAGE_TYPE);
        own.addProperty("typeName", "Package");
        own.add("gifts", new JsonArray());
        types.add(own);
        r.add("giftList", types);
        r.addProperty("giftVersion", state.gifts.size());
        return r;
    }

    /** The gift type of the user's package, as the app's gift manager keeps it (last). */
    static final int PACKAGE_TYPE = 256;

    /** The signed-in user's package gifts, each with its count (10010354; "unit" is read as the icon). */
    private void packageGifts(WebSocket conn, Session s) {
        ApiState.User u = s.guest ? null : state.user(s.userId);
        if (u == null) {
            return;
        }
        for (Map.Entry<Integer, Integer> e : state.packageGifts(u).entrySet()) {
            conn.send(packageGift(state.gift(e.getKey()), e.getValue()).toString());
        }
    }

    private static JsonObject packageGift(ApiState.Gift g, int count) {
        JsonObject o = tag(10010354);
        o.addProperty("giftId", g.id);
        o.addProperty("giftName", g.name);
        o.addProperty("unit", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
        o.addProperty("count", count);
        return o;
    }

    private void gift(WebSocket conn, Session s, JsonObject m) {
        JsonObject r = tag(10010208);
        ApiState.Gift g = state.gift(ApiHandler.getInt(m, "giftId", 0));
        // from the user's package (storeHouseCount) the gift is used up there, else paid
        boolean fromPackage = m.has("storeHouseCount");
        int count = ApiHandler.getInt(m, "giftCount", ApiHandler.getInt(m, "storeHouseCount", 1));
        long to = ApiHandler.getLong(m, "dUserId", s.roomId);
        ApiState.User sender = s.guest ? null : state.user(s.userId);
        ApiState.Room room = state.room(s.roomId);
        if (!s.entered || sender == null || g == null || count <= 0 || room == null
                || fromPackage && !state.usePackageGift(sender, g.id, count)) {
            r.addProperty("result", Integer.parseInt(ApiHandler.INVALID_PARAM));
            conn.send(r.toString());
            return;
        }
        long cost = g.price * count;
        if (!fromPackage && !state.debit(sender, cost)) {
            // too little money: the room's socket error the rooms show as "not enough money"
            conn.send(tag(NOT_ENOUGH_MONEY).toString());
            return;
        }
        if (!fromPackage) {
            state.recordGift(room, sender, to, cost);
        }
        state.countGift(g.id, to, count);
        ApiState.User d = state.user(to);
        r.addProperty("result", 0);
        r.addProperty("roomId", s.roomId);
        r.addProperty("sendType", 0);
        r.addProperty("count", count);
        r.addProperty("giftId", g.id);
        r.addProperty("giftName", g.name);
        r.addProperty("unit", g.unit);
        r.addProperty("price", g.price);
        r.addProperty("resourceUrl", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
        r.addProperty("giftType", g.typeId);
        r.addProperty("playType", 0);
        r.addProperty("userId", sender.id);
        r.addProperty("nickname", sender.nickname);
        r.addProperty("portrait", sender.portrait);
        r.addProperty("dUserId", to);
        r.addProperty("dNickname", d == null ? "" : d.nickname);
        r.addProperty("dPortrait", d == null ? "" : d.portrait);
        // the anchor's room reads the gift as a notice's content, written as its gift lines write it
        r.addProperty("content", count + g.unit + g.name);
        remember(s.roomId, r);
        toRoom(s.roomId, r.toString(), null);
        if (fromPackage) {
            conn.send(packageGift(g, state.packageGifts(sender).getOrDefault(g.id, 0)).toString());
        } else {
            conn.send(balance(sender).toString());
        }
    }

    /** The room socket's "not enough money" (a frame of its own, which the rooms' error handlers read). */
    static final int NOT_ENOUGH_MONEY = 20020111;

    private void toRoom(long roomId, String text, WebSocket except) {
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            Session o = e.getValue();
            if (o.entered && o.roomId == roomId && e.getKey() != except && e.getKey().isOpen()) {
                e.getKey().send(text);
            }
        }
    }
}
