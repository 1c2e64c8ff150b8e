// Stand-in server: answers the app's HTTP API (FuncTag requests, CDN lists, room lookup, config, stats).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Decodes the {@code parameter}/{@code params} JSON of a request, switches on its FuncTag and
 * answers from {@link ApiState} in the shape the app's parser for that FuncTag reads. TagCode is a
 * string, "0" for success; the error TagCodes are ones the app maps to messages.
 */
public class ApiHandler implements HttpStandIn.Handler {

    static final String OK = "0";
    /** Token not valid (FuncTags.TOKEN_EXPIRED). */
    static final String TOKEN_EXPIRED = "30001005";
    static final String INVALID_PARAM = "1020001";
    static final String ID_PWD_WRONG = "1030102";
    static final String NOT_REGISTERED = "1070103";
    static final String DUPLICATE_ACCOUNT = "1020103";
    static final String WRONG_CODE = "1290009";
    static final String NO_MONEY = "5040150";
    static final String UNKNOWN = "-1";

    private final ApiState state;
    private final StandInServers servers;
    private int statsUploads;

    public ApiHandler(ApiState state, StandInServers servers) {
        this.state = state;
        this.servers = servers;
    }

    @Override
    public HttpStandIn.Response handle(HttpStandIn.Request req) {
        String path = req.path;
        if (path.startsWith("/CDN/output/") && path.endsWith("/json.js")) {
            return json(cdn(path));
        }
        if (path.startsWith("/md/LS") || path.equals("/LS")) {
            return new HttpStandIn.Response(200, "text/plain", "1");
        }
        if (path.startsWith("/md/ANDROID") || path.startsWith("/A/")) {
            synchronized (this) {
                statsUploads++;
            }
            return new HttpStandIn.Response(200, "text/plain", "1");
        }
        if (path.contains("/mobile/config/") && path.endsWith(".json")) {
            return json(config(path));
        }
        if (path.endsWith("/netNumber.do")) {
            // The carrier's number lookup: this machine is on no carrier network, so no number.
            JsonObject o = new JsonObject();
            o.addProperty("mob", "");
            return json(o);
        }
        String query = req.rawQuery == null ? "" : req.rawQuery;
        if ((path.equals("/") || path.isEmpty()) && query.startsWith("roomId=")) {
            return json(roomLookup(req, query));
        }
        String param = queryValue(query, "parameter");
        if (param == null) {
            param = queryValue(query, "params");
        }
        if (param == null && req.body.length > 0) {
            param = queryValue(new String(req.body, StandardCharsets.UTF_8), "parameter");
        }
        if (param == null) {
            return new HttpStandIn.Response(404, "text/plain", "not found: " + path);
        }
        JsonObject p;
        try {
            p = JsonParser.parseString(param).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(err(INVALID_PARAM));
        }
        return json(funcTag(p));
    }

    private static HttpStandIn.Response json(JsonObject o) {
        return new HttpStandIn.Response(200, "application/json;charset=utf-8", o.toString());
    }

    /** The value of key in a query: everything after "key=" up to the end (the JSON may hold '&'). */
    static String queryValue(String query, String key) {
        String prefix = key + "=";
        int i = query.startsWith(prefix) ? 0 : query.indexOf("&" + prefix);
        if (i < 0) {
            return null;
        }
        String v = query.substring(i == 0 ? prefix.length() : i + 1 + prefix.length());
        return decode(v);
    }

    static String decode(String v) {
        if (v.indexOf('%') < 0 && v.indexOf('+') < 0) {
            return v;
        }
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return v;
        }
    }

    // ---- helpers ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("TagCode", OK);
        return o;
    }

    static JsonObject err(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("TagCode", code);
        return o;
    }

    static long getLong(JsonObject p, String key, long def) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            try {
                return Long.parseLong(e.getAsString().trim());
            } catch (RuntimeException ex2) {
                return def;
            }
        }
    }

    static int getInt(JsonObject p, String key, int def) {
        return (int) getLong(p, key, def);
    }

    static String getString(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? decode(e.getAsString()) : e.toString();
    }

    /** The user named by userId and token, or null. */
    private ApiState.User authed(JsonObject p) {
        return state.authed(getLong(p, "userId", 0), getString(p, "token"));
    }

    /** The flat user fields that LoginData, UserIdParser and the list parsers read. */
    static void putUser(JsonObject o, ApiState.User u) {
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("city", u.city);
        o.addProperty("richLevel", u.richLevel);
        o.addProperty("actorLevel", u.actorLevel);
        o.addProperty("actorTag", u.actor ? 1 : 0);
        o.addProperty("isActor", u.actor ? 1 : 0);
        o.addProperty("money", u.money);
        o.addProperty("signature", u.signature);
        o.addProperty("portrait", u.portrait);
        o.addProperty("portrait_path_48", u.portrait);
        o.addProperty("portrait_path_128", u.portrait);
        o.addProperty("portrait_path_256", u.portrait);
        o.addProperty("fansCount", u.fans.size());
        o.addProperty("followCount", u.follows.size());
        o.addProperty("vipId", 0);
        o.addProperty("userFlag", u.guest ? 0 : 1);
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
    }

    private JsonObject userInfo(ApiState.User u) {
        JsonObject o = ok();
        putUser(o, u);
        return o;
    }

    /** A room entry as JsonResponseParser.parseRoomList reads it. */
    JsonObject roomNode(ApiState.Room r) {
        ApiState.User owner = state.user(r.id);
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.id);
        o.addProperty("roomId", r.id);
        o.addProperty("nickname", owner == null ? "" : owner.nickname);
        o.addProperty("actorLevel", owner == null ? 0 : owner.actorLevel);
        o.addProperty("richLevel", owner == null ? 0 : owner.richLevel);
        o.addProperty("gender", owner == null ? 0 : owner.gender);
        o.addProperty("roomGender", owner == null ? 0 : owner.gender);
        o.addProperty("city", "");
        o.addProperty("portrait_path_128", owner == null ? "" : owner.portrait);
        o.addProperty("portrait_path_256", owner == null ? "" : owner.portrait);
        o.addProperty("poster_path_272", r.poster);
        o.addProperty("poster_path_1280", r.poster);
        o.addProperty("onlineCount", r.members.size());
        o.addProperty("max", 5000);
        o.addProperty("liveType", r.live ? 1 : 0);
        o.addProperty("roomSource", r.roomSource);
        o.addProperty("screenType", r.screenType);
        o.addProperty("roomMode", 0);
        o.addProperty("roomTheme", r.theme);
        o.addProperty("playtime", r.live ? r.liveStart : 0);
        o.addProperty("livestarttime", r.liveStart);
        return o;
    }

    private JsonObject roomList(List<ApiState.Room> rooms, int start, int offset) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        int from = Math.max(0, start);
        int to = offset <= 0 ? rooms.size() : Math.min(rooms.size(), from + offset);
        for (int i = from; i < to; i++) {
            list.add(roomNode(rooms.get(i)));
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("roomTotal", rooms.size());
        o.addProperty("liveTotal", rooms.size());
        o.addProperty("recordCount", rooms.size());
        o.addProperty("pageTotal", offset <= 0 ? 1 : (rooms.size() + offset - 1) / offset);
        o.add("roomList", list);
        return o;
    }

    // ---- non-FuncTag paths ----

    /** /CDN/output/M/n/I/FuncTag/P/k-v_k-v/json.js: the same answer as the API with those params. */
    JsonObject cdn(String path) {
        String[] parts = path.split("/");
        JsonObject p = new JsonObject();
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("I")) {
                p.addProperty("FuncTag", parts[i + 1]);
            } else if (parts[i].equals("P")) {
                for (String kv : parts[i + 1].split("_")) {
                    int d = kv.indexOf('-');
                    if (d > 0) {
                        p.addProperty(kv.substring(0, d), kv.substring(d + 1));
                    }
                }
            }
        }
        return funcTag(p);
    }

    /** The daily config JSON (MeshowConfig.parseConfig keys); no splash image. */
    JsonObject config(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("kk_splash_url", "");
        o.addProperty("kk_splash_start", 0);
        o.addProperty("kk_splash_end", 0);
        o.addProperty("kk_xmpp_disconnect_time", 300);
        o.addProperty("kk_support_show", 1);
        o.addProperty("kk_show_first_charge", 1);
        o.addProperty("kk_store_version", 1);
        o.addProperty("kk_addcomment", 1);
        o.addProperty("game_switch", 0);
        return o;
    }

    /** ?roomId=N&userId=..: where the room's chat socket is (RoomSocketParser). */
    JsonObject roomLookup(HttpStandIn.Request req, String query) {
        String id = query.substring("roomId=".length());
        int amp = id.indexOf('&');
        if (amp >= 0) {
            id = id.substring(0, amp);
        }
        JsonObject o = new JsonObject();
        long roomId;
        try {
            roomId = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            o.addProperty("ErrTag", 1);
            return o;
        }
        if (state.room(roomId) == null) {
            o.addProperty("ErrTag", 2);
            return o;
        }
        o.addProperty("ErrTag", 0);
        o.addProperty("roomId", roomId);
        o.addProperty("ws", "ws://" + req.host + ":" + servers.chatPort() + "/" + roomId);
        o.addProperty("permit", 1);
        return o;
    }

    // ---- FuncTag requests ----

    JsonObject funcTag(JsonObject p) {
        int tag = getInt(p, "FuncTag", 0);
        switch (tag) {
            case 40000016: return deviceRegister(p);
            case 10007006: return guestLogin(p);
            case 40000002:
            case 40000015: return safeLogin(p, tag);
            case 40001001: return upLogin(p);
            case 40000012: return tokenLogin(p);
            case 40001003: return register(p);
            case 40001011: return phoneLogin(p);
            case 10001022: return sendSms(p);
            case 10001018: return bindPhone(p);
            case 10005001: return profile(p);
            case 10005013: return profileWithCars(p);
            case 10005002: return updateProfile(p);
            case 10005043: return balance(p);
            case 10005057: return accountInfo(p);
            case 10007002: return versionCheck(p);
            case 10005035: return pushBind(p);
            case 10007001:
            case 10007003:
            case 80001001:
            case 80001002:
            case 10005072: return ok();
            case 10001008: return updateProfile(p);
            case 10003015:
            case 10005010:
            case 10001043: return authed(p) == null ? err(TOKEN_EXPIRED) : ok();
            case 10001042: return verifyForReset(p);
            case 40000019: return verifyRegister(p);
            case 40000010: return resetPassword(p);
            case 50002002: return banners(p);
            case 20000405: return hotWords(p);
            case 55000004:
            case 20010303: return categories(p);
            case 55000001: return recentRooms(p);
            case 10003012: return followedRooms(p);
            case 20031001: return guardTypes(p);
            case 20031002: return buyGuard(p);
            case 20031010: return myGuards(p);
            case 10005041: return buyVirtual(p);
            case 10005030: return money(p);
            case 10002046: return newsRemind(p);
            case 50006102: return messageCount(p);
            case 50006101: return noticeList(p);
            case 10006004: return newsList(p);
            case 10006012: return newsDetail(p);
            case 10006007:
            case 20006007: return commentList(p);
            case 10006005:
            case 20006003: return postComment(p);
            case 10006002: return publishNews(p);
            case 10001052:
            case 10001053: return startLive(p);
            case 60001004: return rePushUrl(p);
            case 30040002: return stopLive(p);
            case 30040011:
            case 80010201: return roomInfo(p);
            case 30040001:
            case 10005055: return roomSettings(p);
            case 30040005: return posterState(p);
            case 55000003:
            case 10008001:
            case 20010302:
            case 10002037: return roomListReq(p);
            case 10002008: return searchUsers(p);
            case 10005066: return roomInfo(p);
            case 60001002: return roomStream(p);
            case 10003001: return follow(p);
            case 10003002: return unfollow(p);
            case 10003013: return roomFanRank(p);
            case 10002073:
            case 10002004: return rank(p);
            case 10008003:
            case 10008004: return familyList(p);
            case 10008005:
            case 10008007: return familyInfo(p);
            case 10006014:
            case 20006004: return newsList(p);
            case 20006002: return publishNews(p);
            case 10006003: return deleteNews(p);
            case 10006104: return messageList(p);
            case 20000002: return sendRoomMessage(p);
            case 40000006: return task(p);
            case 10005021: return taskReward(p);
            case 10005901:
            case 10005062:
            case 10005026:
            case 10005017:
            case 10005902: return chargeOrder(p, tag);
            case 10005903:
            case 10005027: return orderQuery(p);
            default:
                System.err.println("[stand-in api] FuncTag not served: " + tag + " " + p);
                return err(UNKNOWN);
        }
    }

    private JsonObject deviceRegister(JsonObject p) {
        String device = getString(p, "deviceUId");
        if (device == null || device.isEmpty()) {
            return err(INVALID_PARAM);
        }
        String key = "device:" + device;
        ApiState.User u = state.byCredential(key);
        if (u == null) {
            u = state.createUser(null, true);
            state.bindCredential(key, u);
        }
        JsonObject o = userInfo(u);
        o.addProperty("canInvite", 0);
        o.add("identityList", new JsonArray());
        return o;
    }

    private JsonObject guestLogin(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        return u == null ? err(NOT_REGISTERED) : ok();
    }

    /** The answer LoginParser reads: token plus the LoginData user fields. */
    private JsonObject loginAnswer(ApiState.User u) {
        JsonObject o = userInfo(u);
        o.addProperty("token", u.token);
        o.addProperty("username", u.nickname);
        o.addProperty("phoneNum", u.phone);
        o.addProperty("noPwd", false);
        o.addProperty("defPwd", 0);
        o.addProperty("RICount", 0);
        o.addProperty("RIGiftTotal", 0);
        o.addProperty("couponCount", 0);
        o.addProperty("roomMode", 0);
        return o;
    }

    /** QQ/WeChat (loginType, uuid) or encoded account (up) login; unknown accounts are not registered. */
    private JsonObject safeLogin(JsonObject p, int tag) {
        String key = tag == 40000015 ? "up:" + getString(p, "up")
                : "open:" + getInt(p, "loginType", 0) + ":" + getString(p, "uuid");
        ApiState.User u = state.byCredential(key);
        if (u == null) {
            return err(tag == 40000015 ? ID_PWD_WRONG : NOT_REGISTERED);
        }
        state.issueToken(u);
        return loginAnswer(u);
    }

    /**
     * Name+password sign-in, also used to register (HttpManager.handleRegister): "up" is the
     * encoded name and password, so an unknown "up" makes the account and a known one logs in.
     */
    private JsonObject upLogin(JsonObject p) {
        String up = getString(p, "up");
        if (up == null || up.isEmpty()) {
            return err(INVALID_PARAM);
        }
        ApiState.User u = state.byCredential("up:" + up);
        if (u == null) {
            u = state.createUser(null, false);
            state.bindCredential("up:" + up, u);
        } else {
            state.issueToken(u);
        }
        JsonObject o = loginAnswer(u);
        o.add("loginResult", loginAnswer(u));
        JsonObject rec = roomList(state.liveRooms(0), 0, 4);
        o.add("getRecommendedListResult", rec);
        o.addProperty("canInvite", 0);
        return o;
    }

    private JsonObject tokenLogin(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        return loginAnswer(u);
    }

    /** Open-platform registration: binds (openPlatform, uuid) to a new or the current guest user. */
    private JsonObject register(JsonObject p) {
        String key = "open:" + getInt(p, "openPlatform", 0) + ":" + getString(p, "uuid");
        if (state.byCredential(key) != null) {
            return err(DUPLICATE_ACCOUNT);
        }
        ApiState.User u = state.createUser(getString(p, "nickname"), false);
        u.gender = getInt(p, "gender", 0);
        state.bindCredential(key, u);
        JsonObject o = loginAnswer(u);
        o.add("loginResult", loginAnswer(u));
        o.add("getRecommendedListResult", roomList(state.liveRooms(0), 0, 4));
        o.addProperty("canInvite", 0);
        return o;
    }

    private JsonObject sendSms(JsonObject p) {
        String phone = getString(p, "phoneNum");
        if (phone == null || phone.length() < 5) {
            return err(INVALID_PARAM);
        }
        String code = String.valueOf(100000 + (Math.abs(phone.hashCode()) % 900000));
        synchronized (state) {
            state.smsCodes.put(phone, code);
        }
        System.err.println("[stand-in api] SMS code for " + phone + ": " + code);
        return ok();
    }

    private boolean codeMatches(JsonObject p) {
        String phone = getString(p, "phoneNum");
        String code = getString(p, "verifyCode");
        synchronized (state) {
            return phone != null && code != null && code.equals(state.smsCodes.get(phone));
        }
    }

    private JsonObject phoneLogin(JsonObject p) {
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        String key = "phone:" + getString(p, "phoneNum");
        ApiState.User u = state.byCredential(key);
        if (u == null) {
            u = state.createUser(null, false);
            u.phone = getString(p, "phoneNum");
            state.bindCredential(key, u);
        } else {
            state.issueToken(u);
        }
        return loginAnswer(u);
    }

    private JsonObject bindPhone(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        u.phone = getString(p, "phoneNum");
        state.bindCredential("phone:" + u.phone, u);
        return ok();
    }

    private JsonObject profile(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return err(NOT_REGISTERED);
        }
        return userInfo(u);
    }

    private JsonObject updateProfile(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String nick = getString(p, "nickname");
        if (nick != null && !nick.isEmpty()) {
            u.nickname = nick;
        }
        if (p.has("gender")) {
            u.gender = getInt(p, "gender", u.gender);
        }
        String sig = getString(p, "signature");
        if (sig != null) {
            u.signature = sig;
        }
        if (p.has("city")) {
            u.city = getInt(p, "city", u.city);
        }
        return ok();
    }

    /** Balance (BalanceParser) with the user fields, which handleViewUserInfo reads through LoginData. */
    private JsonObject balance(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return err(NOT_REGISTERED);
        }
        JsonObject o = userInfo(u);
        o.addProperty("state", 0);
        return o;
    }

    private JsonObject accountInfo(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        o.addProperty("showMoney", u.money);
        o.addProperty("money", u.money);
        o.addProperty("maxamount", 0);
        return o;
    }

    /** No newer version: checkResult 1 and the caller's own version as the latest. */
    private JsonObject versionCheck(JsonObject p) {
        JsonObject o = ok();
        o.addProperty("checkResult", 1);
        o.addProperty("latestVersionCode", getInt(p, "versionCode", 0));
        o.addProperty("latestVersionName", getString(p, "versionName") == null ? "" : getString(p, "versionName"));
        o.addProperty("latestVersionDesc", "");
        o.addProperty("latestVersionURL", "");
        return o;
    }

    private JsonObject pushBind(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        return getString(p, "gtClientId") == null ? err(INVALID_PARAM) : ok();
    }

    private JsonObject roomListReq(JsonObject p) {
        int type = getInt(p, "type", 0);
        List<ApiState.Room> rooms = state.liveRooms(type == 1 || type == 2 ? type : 0);
        return roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    private JsonObject searchUsers(JsonObject p) {
        String word = getString(p, "fuzzyString");
        if (word == null) {
            word = getString(p, "keyword");
        }
        List<ApiState.Room> found = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Room r : state.rooms.values()) {
                ApiState.User owner = state.users.get(r.id);
                if (word == null || String.valueOf(r.id).equals(word)
                        || (owner != null && owner.nickname.toLowerCase().contains(word.toLowerCase()))) {
                    found.add(r);
                }
            }
        }
        return roomList(found, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    private JsonObject roomInfo(JsonObject p) {
        ApiState.Room r = state.room(getLong(p, "roomId", getLong(p, "userId", 0)));
        if (r == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        JsonObject node = roomNode(r);
        for (Map.Entry<String, JsonElement> e : node.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        ApiState.User owner = state.user(r.id);
        o.addProperty("roomOwnerNickname", owner == null ? "" : owner.nickname);
        o.addProperty("guardId", 0);
        o.addProperty("guardName", "");
        return o;
    }

    /** Stream address of a live room (StreamParser); a closed room has none. */
    private JsonObject roomStream(JsonObject p) {
        long roomId = getLong(p, "roomId", 0);
        ApiState.Room r = state.room(roomId);
        if (r == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        o.addProperty("cdn_type", 1);
        o.addProperty("redirect", 0);
        o.addProperty("liveType", r.live ? 1 : 0);
        if (r.live) {
            String url = "http://www.stream-one.example/live/" + roomId;
            o.addProperty("liveStream_7", url);
            o.addProperty("liveStream_10", url);
        }
        return o;
    }

    private JsonObject follow(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long target = getLong(p, "followedIds", getLong(p, "followedId", 0));
        if (!state.follow(u, target)) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("followId", target);
        f.addProperty("followFansCount", state.user(target).fans.size());
        list.add(f);
        o.add("followFansList", list);
        return o;
    }

    private JsonObject unfollow(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long target = getLong(p, "canceledId", 0);
        if (!state.unfollow(u, target)) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("followId", target);
        f.addProperty("followFansCount", state.user(target).fans.size());
        list.add(f);
        o.add("followFansList", list);
        return o;
    }

    /** Rooms of the users the given user follows. */
    private JsonObject followedRooms(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        List<ApiState.Room> rooms = new ArrayList<>();
        if (u != null) {
            synchronized (state) {
                for (Long id : u.follows) {
                    ApiState.Room r = state.rooms.get(id);
                    if (r != null) {
                        rooms.add(r);
                    }
                }
            }
        }
        JsonObject o = roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
        o.add("fansList", o.get("roomList"));
        return o;
    }

    /** Rich rank: users by what they spent in gifts (RankListParser). */
    private JsonObject rank(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            List<ApiState.User> users = new ArrayList<>(state.users.values());
            users.sort((a, b) -> Integer.compare(b.richLevel * 1000 + b.actorLevel, a.richLevel * 1000 + a.actorLevel));
            int start = getInt(p, "start", 0);
            int offset = getInt(p, "offset", 20);
            for (int i = start; i < users.size() && i < start + offset; i++) {
                ApiState.User u = users.get(i);
                JsonObject e = new JsonObject();
                putUser(e, u);
                e.addProperty("nickName", u.nickname);
                e.addProperty("consumeCount", u.richLevel);
                list.add(e);
            }
        }
        o.add("rankList", list);
        o.add("roomList", list);
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        return o;
    }

    private JsonObject familyList(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Family f : state.families.values()) {
                JsonObject e = new JsonObject();
                e.addProperty("familyId", f.id);
                e.addProperty("familyName", f.name);
                ApiState.User leader = state.users.get(f.leaderId);
                e.addProperty("familyLeader", leader == null ? "" : leader.nickname);
                e.addProperty("memberCount", f.members.size());
                int actors = 0;
                for (Long m : f.members) {
                    ApiState.User mu = state.users.get(m);
                    if (mu != null && mu.actor) {
                        actors++;
                    }
                }
                e.addProperty("actorCount", actors);
                JsonObject poster = new JsonObject();
                poster.addProperty("path_222", "/family/" + f.id + ".jpg");
                e.addProperty("familyPoster", poster.toString());
                list.add(e);
            }
            o.addProperty("familyTotal", state.families.size());
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.add("familyList", list);
        return o;
    }

    private JsonObject familyInfo(JsonObject p) {
        ApiState.Family f;
        synchronized (state) {
            f = state.families.get(getInt(p, "familyId", 0));
        }
        if (f == null) {
            return err(INVALID_PARAM);
        }
        ApiState.User u = state.user(getLong(p, "userId", 0));
        JsonObject o = ok();
        o.addProperty("familyId", f.id);
        o.addProperty("familyName", f.name);
        boolean member = u != null && f.members.contains(u.id);
        o.addProperty("memberState", member ? 1 : 0);
        o.addProperty("memberGrade", u != null && u.id == f.leaderId ? 1 : member ? 3 : 0);
        return o;
    }

    private JsonObject newsEntry(ApiState.Post post) {
        ApiState.User u = state.user(post.userId);
        JsonObject e = new JsonObject();
        e.addProperty("newsId", post.id);
        e.addProperty("userId", post.userId);
        e.addProperty("nickname", u == null ? "" : u.nickname);
        e.addProperty("gender", u == null ? 0 : u.gender);
        e.addProperty("richLevel", u == null ? 0 : u.richLevel);
        e.addProperty("actorLevel", u == null ? 0 : u.actorLevel);
        e.addProperty("portrait_path_48", u == null ? "" : u.portrait);
        e.addProperty("portrait_path_128", u == null ? "" : u.portrait);
        e.addProperty("content", post.content);
        e.addProperty("newsType", post.type);
        e.addProperty("mediaType", post.url.isEmpty() ? 0 : post.type);
        e.addProperty("mediaUrl", post.url);
        e.addProperty("imageUrl", post.url);
        e.addProperty("publishedTime", post.time);
        e.addProperty("commentCount", post.comments.size());
        e.addProperty("rewardCount", post.likes.size());
        return e;
    }

    private JsonObject newsList(JsonObject p) {
        long userId = getLong(p, "userId", 0);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if (getInt(p, "FuncTag", 0) == 10006004 && post.userId != userId) {
                    continue;
                }
                list.add(newsEntry(post));
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("mediaPathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("countTotal", list.size());
        o.addProperty("pageTotal", 1);
        o.add("newsList", list);
        return o;
    }

    private JsonObject publishNews(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String content = getString(p, "content");
        String url = getString(p, "mediaUrl");
        if (url == null) {
            url = getString(p, "imageUrl");
        }
        ApiState.Post post = state.addPost(u.id, content == null ? "" : content,
                getInt(p, "mediaType", getInt(p, "newsType", 0)), url);
        JsonObject o = ok();
        o.addProperty("newsId", post.id);
        return o;
    }

    private JsonObject messageList(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (ApiState.Message m : state.messagesTo(u.id)) {
            ApiState.User from = state.user(m.from);
            JsonObject e = new JsonObject();
            e.addProperty("id", m.id);
            e.addProperty("userId", m.from);
            e.addProperty("nickname", from == null ? "" : from.nickname);
            e.addProperty("gender", from == null ? 0 : from.gender);
            e.addProperty("portrait_path_48", from == null ? "" : from.portrait);
            e.addProperty("message", m.content);
            e.addProperty("title", "");
            e.addProperty("msgtime", m.time);
            e.addProperty("isnew", m.read ? 0 : 1);
            list.add(e);
            m.read = true;
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("total", list.size());
        o.addProperty("lastReadTime", System.currentTimeMillis());
        o.add("messageList", list);
        return o;
    }

    /** A text sent into a room over HTTP (station horn / room message): relayed to the room's chat. */
    private JsonObject sendRoomMessage(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long roomId = getLong(p, "roomId", 0);
        String content = getString(p, "content");
        if (content == null || state.room(roomId) == null) {
            return err(INVALID_PARAM);
        }
        servers.chat().broadcastChat(roomId, u, content);
        return ok();
    }

    /** The task list as TaskCenterParser reads it: status 0 open, 1 done, 2 reward taken. */
    private JsonObject taskCenter(ApiState.User u, long gotMoney) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Task t : state.tasks.values()) {
                JsonObject e = new JsonObject();
                e.addProperty("taskId", t.id);
                e.addProperty("taskdesc", t.name);
                e.addProperty("getMoney", t.reward);
                e.addProperty("taskReward", String.valueOf(t.reward));
                e.addProperty("status", u.tasksRewarded.contains(t.id) ? 2 : u.tasksDone.contains(t.id) ? 1 : 0);
                list.add(e);
            }
            o.addProperty("checkedDays", u.tasksDone.contains(1) ? 1 : 0);
        }
        o.addProperty("getMoney", gotMoney);
        o.addProperty("getVip", 0);
        o.add("newUserTaskList", list);
        return o;
    }

    /** Marks the task done for the user (taskId 0 only lists the tasks). */
    private JsonObject task(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int taskId = getInt(p, "taskId", 0);
        synchronized (state) {
            if (taskId != 0 && !state.tasks.containsKey(taskId)) {
                return err(INVALID_PARAM);
            }
            if (taskId != 0) {
                u.tasksDone.add(taskId);
            }
        }
        return taskCenter(u, 0);
    }

    /** Pays a done task's reward once. */
    private JsonObject taskReward(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int taskId = getInt(p, "taskId", 0);
        long reward;
        synchronized (state) {
            ApiState.Task t = state.tasks.get(taskId);
            if (t == null || !u.tasksDone.contains(taskId) || u.tasksRewarded.contains(taskId)) {
                return err(INVALID_PARAM);
            }
            u.tasksRewarded.add(taskId);
            u.money += t.reward;
            reward = t.reward;
        }
        JsonObject o = taskCenter(u, reward);
        o.addProperty("money", u.money);
        return o;
    }

    /** Recharge: an order is made and stays unpaid; nothing is credited. */
    private JsonObject chargeOrder(JsonObject p, int tag) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long amount = getLong(p, "payMoney", 0);
        if (amount <= 0) {
            return err(INVALID_PARAM);
        }
        ApiState.Order order = state.createOrder(u, amount, getInt(p, "paymentMode", 0));
        JsonObject o = ok();
        o.addProperty("orderId", order.id);
        o.addProperty("maxamount", 0);
        o.addProperty("status", 0);
        o.addProperty("money", u.money);
        return o;
    }

    /** Order status: always unpaid (status 0) with the unchanged balance. */
    private JsonObject orderQuery(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Order order = state.order(getString(p, "orderId"));
        if (order == null || order.userId != u.id) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        o.addProperty("status", order.status);
        o.addProperty("money", u.money);
        return o;
    }

    private JsonObject profileWithCars(JsonObject p) {
        JsonObject o = profile(p);
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return o;
        }
        JsonArray cars = new JsonArray();
        synchronized (state) {
            for (Map.Entry<Integer, Long> e : u.items.entrySet()) {
                ApiState.Ware w = state.virtualItems.get(e.getKey());
                if (w != null && w.id >= 200000 && e.getValue() > System.currentTimeMillis()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("ucId", w.id);
                    c.addProperty("name", w.name);
                    c.addProperty("photo", "/car/" + w.id + ".png");
                    c.addProperty("icon", "/car/" + w.id + "_icon.png");
                    c.addProperty("leftTime", (e.getValue() - System.currentTimeMillis()) / 1000);
                    c.addProperty("nowPrice", w.pricePerPeriod);
                    c.addProperty("origPrice", w.pricePerPeriod);
                    cars.add(c);
                }
            }
        }
        o.add("CarList", cars);
        return o;
    }

    /** Code check for a password reset (LoginResultParser): logs the phone's user in. */
    private JsonObject verifyForReset(JsonObject p) {
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        ApiState.User u = state.byCredential("phone:" + getString(p, "phoneNum"));
        if (u == null) {
            return err(NOT_REGISTERED);
        }
        state.issueToken(u);
        JsonObject o = loginAnswer(u);
        o.add("loginResult", loginAnswer(u));
        return o;
    }

    /** Code check of a phone registration (RecommendLoginParser): makes the account and logs in. */
    private JsonObject verifyRegister(JsonObject p) {
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        String key = "phone:" + getString(p, "phoneNum");
        if (state.byCredential(key) != null) {
            return err(DUPLICATE_ACCOUNT);
        }
        ApiState.User u = state.createUser(null, false);
        u.phone = getString(p, "phoneNum");
        state.bindCredential(key, u);
        JsonObject o = loginAnswer(u);
        o.add("loginResult", loginAnswer(u));
        o.add("getRecommendedListResult", roomList(state.liveRooms(0), 0, 4));
        o.addProperty("canInvite", 0);
        return o;
    }

    /** Password reset by phone code: the account must exist. */
    private JsonObject resetPassword(JsonObject p) {
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        return state.byCredential("phone:" + getString(p, "phoneNum")) == null ? err(NOT_REGISTERED) : ok();
    }

    /** Banners: one for each live room, most watched first (BannerListParser). */
    private JsonObject banners(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (ApiState.Room r : state.liveRooms(0)) {
            JsonObject b = new JsonObject();
            b.addProperty("bannerId", r.id);
            b.addProperty("bannerTitle", r.theme);
            b.addProperty("androidBannerPath", ApiState.PATH_PREFIX + r.poster);
            b.addProperty("linkPath", "");
            b.addProperty("roomId", r.id);
            list.add(b);
        }
        o.add("bannerList", list);
        return o;
    }

    /** Search hot words: the names of the live anchors. */
    private JsonObject hotWords(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (ApiState.Room r : state.liveRooms(0)) {
            ApiState.User owner = state.user(r.id);
            if (owner != null) {
                JsonObject w = new JsonObject();
                w.addProperty("hotWord", owner.nickname);
                list.add(w);
            }
        }
        o.add("hotWords", list);
        return o;
    }

    /** Room categories (CataListParser): the room types that have rooms. */
    private JsonObject categories(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        List<Integer> types = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Room r : state.rooms.values()) {
                if (!types.contains(r.type)) {
                    types.add(r.type);
                }
            }
        }
        for (int t : types) {
            JsonObject c = new JsonObject();
            c.addProperty("cataId", t);
            c.addProperty("cataName", t == 1 ? "Show" : "Chat");
            c.addProperty("cdnState", 1);
            c.addProperty("parentCataId", 0);
            c.addProperty("parentCataName", "");
            list.add(c);
        }
        o.add("cataList", list);
        return o;
    }

    /** Rooms the user entered, newest first (watch history). */
    private JsonObject recentRooms(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        List<ApiState.Room> rooms = new ArrayList<>();
        if (u != null) {
            synchronized (state) {
                for (Long id : u.recentRooms) {
                    ApiState.Room r = state.rooms.get(id);
                    if (r != null) {
                        rooms.add(r);
                    }
                }
            }
        }
        return roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    /** Guard types with their prices (GuardListParser). */
    private JsonObject guardTypes(JsonObject p) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Ware w : state.guardTypes.values()) {
                JsonObject g = new JsonObject();
                g.addProperty("guardId", w.id);
                g.addProperty("guardName", w.name);
                g.addProperty("guardLevel", w.level);
                g.addProperty("guardCarId", 0);
                g.addProperty("guardCarUrl", "");
                JsonObject icon = new JsonObject();
                icon.addProperty("phone", "/guard/" + w.id + ".png");
                icon.addProperty("web", "/guard/" + w.id + ".png");
                g.addProperty("guardIcon", icon.toString());
                JsonArray prices = new JsonArray();
                for (int period : new int[] {1, 3, 12}) {
                    JsonObject pr = new JsonObject();
                    pr.addProperty("period", period);
                    pr.addProperty("extraDays", 0);
                    pr.addProperty("orgPrice", w.pricePerPeriod * period);
                    pr.addProperty("nowPrice", w.pricePerPeriod * period);
                    prices.add(pr);
                }
                g.add("priceList", prices);
                list.add(g);
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.add("guardInfos", list);
        return o;
    }

    /** Buys a guard for an actor from the balance (ShowMoneyParser). */
    private JsonObject buyGuard(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long actorId = getLong(p, "actorId", 0);
        ApiState.Ware w;
        synchronized (state) {
            w = state.guardTypes.get(getInt(p, "guardId", 0));
        }
        if (w == null || state.user(actorId) == null) {
            return err(INVALID_PARAM);
        }
        long end = state.buy(u, w, getInt(p, "period", 1), u.guardEnds.get(actorId));
        if (end < 0) {
            return err(NO_MONEY);
        }
        synchronized (state) {
            u.guards.put(actorId, w.id);
            u.guardEnds.put(actorId, end);
        }
        JsonObject o = ok();
        o.addProperty("showMoney", u.money);
        return o;
    }

    /** Rooms of the actors the user guards. */
    private JsonObject myGuards(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        List<ApiState.Room> rooms = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<Long, Long> e : u.guardEnds.entrySet()) {
                ApiState.Room r = state.rooms.get(e.getKey());
                if (r != null && e.getValue() > System.currentTimeMillis()) {
                    rooms.add(r);
                }
            }
        }
        return roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    /** Buys periods of a VIP, car or lucky id from the balance (ShowEndTimeParser). */
    private JsonObject buyVirtual(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int id = getInt(p, "virtualId", 0);
        ApiState.Ware w;
        synchronized (state) {
            w = state.virtualItems.get(id);
        }
        if (w == null) {
            return err(INVALID_PARAM);
        }
        long end = state.buy(u, w, getInt(p, "periodCount", 1), u.items.get(id));
        if (end < 0) {
            return err(NO_MONEY);
        }
        synchronized (state) {
            u.items.put(id, end);
        }
        JsonObject o = ok();
        o.addProperty("endTime", end);
        o.addProperty("showMoney", u.money);
        return o;
    }

    private JsonObject money(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        o.addProperty("money", u.money);
        return o;
    }

    /** How many posts the users this user follows have made. */
    private JsonObject newsRemind(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int n = 0;
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if (u.follows.contains(post.userId)) {
                    n++;
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("newsRemindCnt", n);
        return o;
    }

    private JsonObject messageCount(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int n = 0;
        for (ApiState.Message m : state.messagesTo(u.id)) {
            if (!m.read) {
                n++;
            }
        }
        JsonObject o = ok();
        o.addProperty("msgTotalCount", n);
        return o;
    }

    /** Comments others made on the user's posts (SnsMessageParser). */
    private JsonObject noticeList(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if (post.userId != u.id) {
                    continue;
                }
                for (ApiState.Comment c : post.comments) {
                    ApiState.User from = state.users.get(c.userId);
                    JsonObject e = new JsonObject();
                    e.addProperty("msgType", 2);
                    e.addProperty("message", c.content);
                    e.addProperty("context", post.content);
                    e.addProperty("msgtime", c.time);
                    e.addProperty("nickname", from == null ? "" : from.nickname);
                    e.addProperty("portrait_path_48", from == null ? "" : from.portrait);
                    e.addProperty("target", post.id);
                    list.add(e);
                }
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("total", list.size());
        o.addProperty("count", list.size());
        o.add("messageList", list);
        return o;
    }

    private JsonObject newsDetail(JsonObject p) {
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        if (post == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        synchronized (state) {
            for (Map.Entry<String, JsonElement> e : newsEntry(post).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            o.addProperty("totalRewarders", post.likes.size());
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("mediaPathPrefix", ApiState.PATH_PREFIX);
        o.add("newsRewardList", new JsonArray());
        return o;
    }

    private JsonObject commentList(JsonObject p) {
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        if (post == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Comment c : post.comments) {
                ApiState.User u = state.users.get(c.userId);
                JsonObject e = new JsonObject();
                e.addProperty("commentId", c.id);
                e.addProperty("newsId", post.id);
                e.addProperty("userId", c.userId);
                e.addProperty("nickname", u == null ? "" : u.nickname);
                e.addProperty("gender", u == null ? 0 : u.gender);
                e.addProperty("richLevel", u == null ? 0 : u.richLevel);
                e.addProperty("portrait_path_48", u == null ? "" : u.portrait);
                e.addProperty("content", c.content);
                e.addProperty("commentTime", c.time);
                list.add(e);
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("commentTotal", list.size());
        o.add("commentList", list);
        return o;
    }

    private JsonObject postComment(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        String content = getString(p, "content");
        if (post == null || content == null || content.isEmpty()) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            ApiState.Comment c = new ApiState.Comment();
            c.id = state.newId();
            c.userId = u.id;
            c.content = content;
            c.time = System.currentTimeMillis();
            post.comments.add(c);
        }
        return commentList(p);
    }

    private JsonObject deleteNews(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        if (post == null || post.userId != u.id) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            state.posts.remove(post);
        }
        return ok();
    }

    private static String pushUrl(long roomId) {
        return "rtmp://www.stream-one.example/live/" + roomId;
    }

    /** Going live from the phone: the user's room (made at the first time) opens; its push address. */
    private JsonObject startLive(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r;
        synchronized (state) {
            r = state.rooms.get(u.id);
            if (r == null) {
                r = new ApiState.Room();
                r.id = u.id;
                r.theme = u.nickname;
                r.poster = u.portrait;
                r.type = 1;
                state.rooms.put(r.id, r);
            }
            r.live = true;
            r.liveStart = System.currentTimeMillis();
        }
        JsonObject o = ok();
        o.addProperty("recordId", state.newId());
        o.addProperty("stream", pushUrl(r.id));
        return o;
    }

    private JsonObject rePushUrl(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r = state.room(u.id);
        if (r == null || !r.live) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        o.addProperty("pushStream", pushUrl(r.id));
        o.addProperty("cdnType", getInt(p, "cdnType", 1));
        o.addProperty("redirect", 0);
        o.addProperty("pushCode", 0);
        return o;
    }

    private JsonObject stopLive(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r = state.room(u.id);
        if (r == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            r.live = false;
        }
        JsonObject o = ok();
        o.addProperty("roomMode", 0);
        o.add("modeList", new JsonArray());
        return o;
    }

    private JsonObject roomSettings(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r = state.room(u.id);
        if (r == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            String theme = getString(p, "roomTheme");
            if (theme != null && !theme.isEmpty()) {
                r.theme = theme;
            }
            String poster = getString(p, "roomPoster");
            if (poster != null && !poster.isEmpty()) {
                r.poster = poster;
            }
        }
        return ok();
    }

    /** The room poster and its check state (1: passed). */
    private JsonObject posterState(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r = state.room(u.id);
        JsonObject o = ok();
        o.addProperty("picId", u.id);
        o.addProperty("picPath", r == null ? u.portrait : r.poster);
        o.addProperty("checkstate", 1);
        return o;
    }

    /** A room's fan rank (CDN 10003013, userId = room): who gave the room's actor most in gifts. */
    private JsonObject roomFanRank(JsonObject p) {
        ApiState.Room r = state.room(getLong(p, "userId", 0));
        if (r == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            List<Map.Entry<Long, Long>> totals = new ArrayList<>(r.giftTotals.entrySet());
            totals.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int count = getInt(p, "count", 20);
            for (int i = 0; i < totals.size() && i < count; i++) {
                ApiState.User u = state.users.get(totals.get(i).getKey());
                if (u != null) {
                    JsonObject e = new JsonObject();
                    putUser(e, u);
                    e.addProperty("contribution", totals.get(i).getValue());
                    list.add(e);
                }
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("roomTotal", list.size());
        o.add("roomList", list);
        return o;
    }
}
