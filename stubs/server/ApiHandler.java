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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    /** A registration code asked for a phone that already has an account. */
    static final String PHONE_USED = "1220012";
    /** A code asked to reset the password of a phone that has no account. */
    static final String PHONE_NOT_REGISTERED = "1220011";
    /** Too little money, as the handlers of each answer read it: ErrorMessages' "not enough money" (horn, report), */
    static final String NO_MONEY = "5120101";
    /** its "buy failed: not enough money" (guard, VIP, car, lucky id), */
    static final String NO_MONEY_TO_BUY = "5100106";
    /** the red packet sender's (31060005) and the IM gift sender's (20002002), which open the recharge dialog. */
    static final String NO_MONEY_FOR_RED_PACKET = "31060005";
    static final String NO_MONEY_FOR_IM_GIFT = "20002002";
    /** A card payment (10005017) the billing stand-in did not take: the card order stays unpaid. */
    static final String NOT_PAID = "5040152";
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
        if (QiniuStandIn.isUpHost(req.host) && servers.qiniu() != null) {
            return servers.qiniu().formUpload(req.headers.get("content-type"), req.body);
        }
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
            // The carrier's number lookup: the number of the carrier network the state puts this machine on.
            JsonObject o = new JsonObject();
            String number = state.carrierNumber;
            o.addProperty("mob", number == null ? "" : number);
            return json(o);
        }
        if (path.startsWith("/media/upload/")) {
            return uploaded(path);
        }
        String query = req.rawQuery == null ? "" : req.rawQuery;
        if (path.equals(GeocoderStandIn.PATH)) {
            return json(GeocoderStandIn.reverse(state, query));
        }
        if (path.equals("/APP/shop") || path.equals("/APP/shop/")) {
            return shopPage(query);
        }
        if (path.equals("/appshop/openVip") || path.equals("/car/buy")) {
            return warePage(path, query);
        }
        if (path.equals("/replays")) {
            return replaysPage(query);
        }
        if (path.startsWith("/activity/") && path.endsWith(".html")) {
            return bannerPage(path);
        }
        if (path.startsWith("/game/") && path.endsWith(".html")) {
            return gamePage(path);
        }
        if (path.equals("/extra/ticket")) {
            return ticketPage(query);
        }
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
        if (getInt(p, "FuncTag", 0) == 10004001) {
            return json(upload(p, req));
        }
        return json(funcTag(p));
    }

    /**
     * A banner's page (/activity/<roomId>.html, the linkPath of the banners): the room's theme, its
     * anchor and whether the room is live; 404 for a room the state does not have.
     */
    private HttpStandIn.Response bannerPage(String path) {
        String id = path.substring("/activity/".length(), path.length() - ".html".length());
        ApiState.Room r = id.matches("\\d{1,18}") ? state.room(Long.parseLong(id)) : null;
        if (r == null) {
            return new HttpStandIn.Response(404, "text/plain", "not found: " + path);
        }
        ApiState.User anchor = state.user(r.id);
        String html = "<html><body><h1>" + r.theme + "</h1><p>" + (anchor == null ? "" : anchor.nickname)
                + "</p><p>" + (r.live ? "Live now" : "Not live") + "</p></body></html>";
        return new HttpStandIn.Response(200, "text/html;charset=utf-8", html);
    }

    /**
     * The value of the name in a page's query, up to the next ? or & (queryValue takes the rest of
     * the query); when the query does not name it, the query up to its first ? or &.
     */
    private static String pageParam(String query, String name) {
        return query.replaceFirst("^.*\\b" + name + "=", "").replaceFirst("[?&].*$", "");
    }

    /**
     * A room game's page (the gameUrl of the state's games, /game/<name>.html): the game's name and
     * players, and a link that closes the game through the room's bridge (gameAPIJava.closePage);
     * 404 for an address no game of the state has. The game itself is not rebuilt.
     */
    private HttpStandIn.Response gamePage(String path) {
        synchronized (state) {
            for (ApiState.Game g : state.games.values()) {
                if (java.net.URI.create(g.url).getPath().equals(path)) {
                    String html = "<html><body><h1>" + g.name + "</h1><p>" + g.players + " playing</p>"
                            + "<a href=\"javascript:gameAPIJava.closePage()\">Close</a></body></html>";
                    return new HttpStandIn.Response(200, "text/html;charset=utf-8", html);
                }
            }
        }
        return new HttpStandIn.Response(404, "text/plain", "not found: " + path);
    }

    /**
     * The ticket page (KK_BUY_TICKET_URL, /extra/ticket?userId=&nickname=&token=&referrerId=, as
     * RoomActivities opens it from a room): the room's theme and the signed-in buyer, with links to
     * the page's bridge (android): Buy reports the purchase (onTicketPurchased, whose amount the app
     * adds to its balance: 0, no ticket is sold here) and closes the page (complete); 404 for a room
     * the state does not have or a user whose token is not his.
     */
    private HttpStandIn.Response ticketPage(String query) {
        String room = pageParam(query, "referrerId");
        String user = pageParam(query, "userId");
        String token = pageParam(query, "token");
        ApiState.Room r = room.matches("\\d{1,18}") ? state.room(Long.parseLong(room)) : null;
        ApiState.User u = user.matches("\\d{1,18}") ? state.authed(Long.parseLong(user), token) : null;
        if (r == null || u == null) {
            return new HttpStandIn.Response(404, "text/plain", "not found: /extra/ticket?" + query);
        }
        String html = "<html><body><h1>Ticket</h1><p>" + r.theme + "</p><p>" + u.nickname + "</p>"
                + "<a href=\"javascript:android.onTicketPurchased(0);android.complete()\">Buy</a></body></html>";
        return new HttpStandIn.Response(200, "text/html;charset=utf-8", html);
    }

    /**
     * The web shop (KK_SHOP_VIP_URL, KK_SHOP_CAR_URL: /APP/shop?type=vip|car, the app may add
     * "?fromRoom=" to it): a plain page listing the VIPs or the cars the shop sells, with their
     * price a period. Buying happens on the real shop's pages, which are not rebuilt.
     */
    private HttpStandIn.Response shopPage(String query) {
        String type = pageParam(query, "type");
        boolean cars = "car".equals(type);
        StringBuilder html = new StringBuilder("<html><body><h1>").append(cars ? "Car shop" : "VIP shop").append("</h1><ul>");
        synchronized (state) {
            for (ApiState.Ware w : state.virtualItems.values()) {
                if ((w.id >= 200000) == cars) {
                    html.append("<li>").append(w.name).append(": ").append(w.pricePerPeriod).append("</li>");
                }
            }
        }
        html.append("</ul></body></html>");
        return new HttpStandIn.Response(200, "text/html;charset=utf-8", html.toString());
    }

    /**
     * The page of one VIP or car of the shop (KK_SHOP_BUY_VIP, KK_SHOP_BUY_CAR:
     * /appshop/openVip?propId=N, /car/buy?propId=N, which my props' Renew opens): the ware's name
     * and its price a period, as /APP/shop lists it; 404 for a ware the shop does not sell there.
     */
    private HttpStandIn.Response warePage(String path, String query) {
        String id = pageParam(query, "propId");
        ApiState.Ware w;
        synchronized (state) {
            w = id.matches("\\d{1,9}") ? state.virtualItems.get(Integer.parseInt(id)) : null;
        }
        if (w == null || (w.id >= 200000) != path.equals("/car/buy")) {
            return new HttpStandIn.Response(404, "text/plain", "not found: " + path + "?" + query);
        }
        String html = "<html><body><h1>" + w.name + "</h1><p>" + w.pricePerPeriod + " a period</p></body></html>";
        return new HttpStandIn.Response(200, "text/html;charset=utf-8", html);
    }

    /**
     * The web page of an anchor's replays (/replays?actorId=N): a plain page that lists the
     * anchor's recorded shows, each a link to the app's replay player (kk.bang://videoView).
     */
    private HttpStandIn.Response replaysPage(String query) {
        String actor = pageParam(query, "actorId");
        StringBuilder html = new StringBuilder("<html><body><h1>Replays</h1><ul>");
        synchronized (state) {
            for (ApiState.Replay r : state.replays.values()) {
                if (String.valueOf(r.actorId).equals(actor)) {
                    html.append("<li><a href=\"kk.bang://videoView?videoId=").append(r.id).append("\">")
                            .append(r.title).append("</a></li>");
                }
            }
        }
        html.append("</ul></body></html>");
        return new HttpStandIn.Response(200, "text/html;charset=utf-8", html.toString());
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

    /** The room games as GameListParser reads them. */
    private JsonObject gameList() {
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Game g : state.games.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("gameId", g.id);
                o.addProperty("gameType", g.state);
                o.addProperty("gameName", g.name);
                o.addProperty("gameUrl", g.url);
                o.addProperty("enterVipLimit", "0");
                o.addProperty("playersInGame", g.players);
                list.add(o);
            }
        }
        JsonObject o = ok();
        o.add("gameList", list);
        return o;
    }

    /**
     * A replay's detail as FollowGiftListParser reads it (the anchor's id, nickname and portrait
     * first; file, views, title); each request is one more view.
     */
    private JsonObject replayDetail(JsonObject p) {
        ApiState.Replay r = state.replay(getLong(p, "videoId", 0));
        if (r == null) {
            return err(INVALID_PARAM);
        }
        ApiState.User actor = state.user(r.actorId);
        JsonObject o = ok();
        synchronized (state) {
            r.viewCount++;
        }
        o.addProperty("actorId", actor.id);
        o.addProperty("nickname", actor.nickname);
        o.addProperty("portrait", actor.portrait);
        o.addProperty("fileUrl", r.fileUrl);
        o.addProperty("fileName", r.fileName);
        o.addProperty("viewCount", r.viewCount);
        o.addProperty("title", r.title);
        o.add("chatList", new JsonArray());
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
                        p.addProperty(kv.substring(0, d), decode(kv.substring(d + 1)));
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
        o.addProperty("kk_support_show", true);
        ApiState.AppVersion v = state.latestVersion;
        o.addProperty("kk_tencent_force_update_app", v != null && v.mustUpdate);
        o.addProperty("kk_show_first_charge", true);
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
        o.addProperty("permit", 0);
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
            case 80010501:
            case 10005001: return profile(p);
            case 80012001: return roomAdmin(p);
            case 10005065: return medals(p);
            case 50010014: return userPackages(p);
            case 10005013: return profileWithCars(p);
            case 10005002: return updateProfile(p);
            case 10005043: return balance(p);
            case 10005057: return accountInfo(p);
            case 10007002: return versionCheck(p);
            case 10005035: return pushBind(p);
            case 10007001: return feedback(p);
            case 10007003:
            case 80001001:
            case 80001002:
            case 10005072: return ok();
            case 10001008: return updateProfile(p);
            case 10003015:
            case 10005010:
            case 10001043:
            case 10001017:
            case 10003020:
            case 80010101:
            case 10001014:
            case 10001015:
            case 30030002:
            case 10004002: return authed(p) == null ? err(TOKEN_EXPIRED) : ok();
            case 20002050: return videoUploadToken(p);
            case 10004012:
            case 10004014: return upyunToken(p);
            case 10004013: return uploadConfirm(p);
            case 10001016: return unbindOpenPlatform(p);
            case 10001009: return bindOpenPlatform(p);
            case 10001005: return changePassword(p);
            case 10001010: return unbindOpenPlatform(p);
            case 10001025: return logout(p);
            case 20000008: return report(p);
            case 20000005: return dataPlanState(p);
            case 20000004: return dataPlanUrl(p);
            case 10005019: return myProps(p);
            case 10005033: return setCar(p);
            case 20010401: return cityRooms(p);
            case 10002011: return weekStar(p);
            case 10002033: return roomsByIds(p);
            case 50001002: return roomActivities(p);
            case 80010207: return roomBanner(p);
            case 10005025:
            case 20080003: return userGiftRanking(p);
            case 50006104: return messageBox(p);
            case 50006103:
            case 50006105: return lastReadTime(p);
            case 20000402: return snsHome(p);
            case 20000403: return hotNews(p);
            case 20000406: return feedPage(p);
            case 20006023:
            case 20006024: return topicNews(p);
            case 20006005: return replyNews(p);
            case 20006006:
            case 20006012: return praise(p);
            case 20006019: return deleteNewsOrComment(p);
            case 20006025: return newsStates(p);
            case 20006020: return hotComments(p);
            case 20006021: return topics(p);
            case 20006022: return topicTexts(p);
            case 10005037: return ticketCounts(p);
            case 10001042: return unbindPhone(p);
            case 40000019: return verifyRegister(p);
            case 40000010: return resetPassword(p);
            case 50002002: return banners(p);
            case 20000405: return hotWords(p);
            case 20000404: return searchInterests(p);
            case 55000004: return channels(p);
            case 20010303:
            case 80010017: return categories(p);
            case 80010018: return setRoomCategory(p);
            case 55000001: return recentRooms(p);
            case 10003003:
            case 10003012: return followedRooms(p);
            case 10003004: return fans(p);
            case 10011001: return payConfig(p);
            case 20031001: return guardTypes(p);
            case 20031002: return buyGuard(p);
            case 20031010: return myGuards(p);
            case 20031003: return actorGuards(p);
            case 10005041: return buyVirtual(p);
            case 10005052: return luckIdList(p);
            case 10005030: return money(p);
            case 10002046: return newsRemind(p);
            case 50006102: return messageCount(p);
            case 50006101: return noticeList(p);
            case 10006004: return newsList(p);
            case 10006012: return newsDetail(p);
            case 10006007:
            case 20006007: return commentList(p);
            case 10006005: return postComment(p);
            case 20006003: return newsWithComments(p);
            case 10006002: return publishNews(p);
            case 10001052:
            case 10001053: return startLive(p);
            case 60001004: return rePushUrl(p);
            case 30040002: return stopLive(p);
            case 30040011: return roomInfo(p);
            case 80010201: return liveStats(p);
            case 30040001:
            case 10005055: return roomSettings(p);
            case 30040005: return posterState(p);
            case 55000003: return hotRoomList(p);
            case 55000002:
            case 20010302: return typeRooms(p, "cataId");
            case 10002036: return areas(p);
            case 10002037: return areaRooms(p);
            case 10002008: return searchUsers(p);
            case 10005066:
            case 10006105: return roomInfoWithRedPacketConfig(p);
            case 31060001: return sendRedPacket(p);
            case 10005069: return roomRedPackets(p);
            case 80010102: return grabRedPacket(p);
            case 80010801: return imSig(p);
            case 80010802: return imUserInfo(p);
            case 80011005: return imGiftList(p);
            case 80015003: return replayDetail(p);
            case 20020055: return gameList();
            case 80010808: return imGiftSend(p);
            case 20010501:
            case 20010503:
            case 20010504: return applySubmit(p);
            case 20010502: return applyQuery(p);
            case 20010506: return applyFamily(p);
            case 60001002: return roomStream(p);
            case 10003001: return follow(p);
            case 10003002: return unfollow(p);
            case 10003013: return roomFanRank(p);
            case 10002073: return weekGiftRank(p);
            case 10002004:
            case 10008003: return rank(p);
            case 10008001: return familyList(p);
            case 10008004: return familyRooms(p);
            case 10008005: return familyApply(p);
            case 10008007: return familyQuit(p);
            case 10008006: return myFamily(p);
            case 10008002: return familyDetail(p);
            case 10006103: return deleteMessages(p);
            case 10006014:
            case 20006004: return newsList(p);
            case 20006002: return publishNews(p);
            case 10006003: return deleteNews(p);
            case 10006104: return messageList(p);
            case 20000002: return sendRoomMessage(p);
            case 40000006: return taskReward(p);
            case 10005020: return taskList(p);
            case 10005021: return task(p);
            case 10005901:
            case 10005062:
            case 10005026:
            case 10005017:
            case 10005902: return chargeOrder(p, tag);
            case 10005903:
            case 10005027: return orderQuery(p);
            case 10002003: return recommendedRooms(p);
            case 80010009:
            case 80010010: return bangRank(p);
            case 10002002: return typeRooms(p, "catalogId");
            case 10002032: return typeRooms(p, "partId");
            case 20000009: return reportRecords(p);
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
        } else if (u.token == null) {
            state.issueToken(u);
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
        o.addProperty("noPwd", u.password == null || u.defaultPassword);
        o.addProperty("defPwd", u.defaultPassword ? 1 : 0);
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
        if (u == null && tag == 40000015) {
            u = byNameAndPassword(getString(p, "up"));
        }
        if (u == null) {
            return err(tag == 40000015 ? ID_PWD_WRONG : NOT_REGISTERED);
        }
        state.issueToken(u);
        return loginAnswer(u);
    }

    /**
     * "up" is Base64 of "name:password" (a typed login) or of {"userId","password"} (the login
     * the app saved, CommonUtils.encryptCredentials); the name and password, or null.
     */
    private static String[] namePassword(String up) {
        try {
            // A '+' of the Base64 may have been read as a space of the query.
            String text = new String(java.util.Base64.getDecoder().decode(up.replace(' ', '+')), StandardCharsets.UTF_8);
            if (text.startsWith("{")) {
                JsonObject c = JsonParser.parseString(text).getAsJsonObject();
                String name = getString(c, "userId");
                String password = getString(c, "password");
                return name == null || password == null ? null : new String[] {name, password};
            }
            int i = text.indexOf(':');
            return i < 0 ? null : new String[] {text.substring(0, i), text.substring(i + 1)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user an "up" names by id or phone, when the password (or login key) is that user's; else null. */
    private ApiState.User byNameAndPassword(String up) {
        String[] np = up == null ? null : namePassword(up);
        if (np == null) {
            return null;
        }
        ApiState.User u = state.byCredential("phone:" + np[0]);
        if (u == null && np[0].matches("[0-9]{1,18}")) {
            u = state.user(Long.parseLong(np[0]));
        }
        return u != null && (np[1].equals(u.password) || np[1].equals(u.loginKey)) ? u : null;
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

    /** Password change: "up" holds the user's id and new password; "oldUp" the old one, checked when sent. */
    private JsonObject changePassword(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String[] np = namePassword(getString(p, "up"));
        if (np == null || !np[0].equals(String.valueOf(u.id)) || np[1].isEmpty()) {
            return err(INVALID_PARAM);
        }
        String oldUp = getString(p, "oldUp");
        if (oldUp != null) {
            String old = null;
            try {
                JsonObject c = JsonParser.parseString(new String(java.util.Base64.getDecoder()
                        .decode(oldUp.replace(' ', '+')), StandardCharsets.UTF_8)).getAsJsonObject();
                old = getString(c, "password");
            } catch (RuntimeException e) {
                return err(INVALID_PARAM);
            }
            if (old == null || !old.equals(u.password)) {
                return err(ID_PWD_WRONG);
            }
        }
        u.password = np[1];
        u.defaultPassword = false;
        return ok();
    }

    /** Token sign-in; with "up" (the user's id and a new password) it sets the password. */
    private JsonObject tokenLogin(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String up = getString(p, "up");
        String[] np = up == null ? null : namePassword(up);
        if (np != null && np[0].equals(String.valueOf(u.id))) {
            u.password = np[1];
            u.defaultPassword = false;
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
        // a code to register, or to bind to an account (4), a phone another account has
        int smsType = getInt(p, "smsType", 0);
        if ((smsType == 1 || smsType == 4) && state.byCredential("phone:" + phone) != null) {
            return err(PHONE_USED);
        }
        // a code to reset the password of a phone no account has
        if (getInt(p, "smsType", 0) == 2 && state.byCredential("phone:" + phone) == null) {
            return err(PHONE_NOT_REGISTERED);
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

    private JsonObject bindPhone(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        String phone = getString(p, "phoneNum");
        state.bindCredential("phone:" + phone, u);
        u.phone = phone;
        return ok();
    }

    /** Unbinding the user's phone: the code sent to that phone; the phone no longer logs him in. */
    private JsonObject unbindPhone(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String phone = getString(p, "phoneNum");
        if (phone == null || !phone.equals(u.phone)) {
            return err(INVALID_PARAM);
        }
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        synchronized (state) {
            state.credentials.remove("phone:" + phone);
            u.phone = "";
        }
        return ok();
    }

    private JsonObject profile(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return err(NOT_REGISTERED);
        }
        JsonObject o = userInfo(u);
        JsonArray worn = new JsonArray();
        synchronized (state) {
            for (Map.Entry<Integer, Boolean> m : u.medals.entrySet()) {
                if (m.getValue()) {
                    worn.add(medal(state.medals.get(m.getKey()), "medalMedalUrl"));
                }
            }
            o.addProperty("honorFlag", u.medals.isEmpty() ? 0 : 1);
        }
        o.add("userMedalList", worn);
        return o;
    }

    /** A medal as JsonResponseParser reads it, its icons under the given key as a JSON text. */
    private static JsonObject medal(ApiState.Medal m, String iconKey) {
        JsonObject o = new JsonObject();
        o.addProperty("medalId", m.id);
        o.addProperty("medalTitle", m.title);
        o.addProperty("medalType", m.type);
        o.addProperty("medalDesc", m.title);
        JsonObject icon = new JsonObject();
        icon.addProperty("phone_small", ApiState.PATH_PREFIX + "/medal/" + m.id + "_s.png");
        icon.addProperty("phone_large", ApiState.PATH_PREFIX + "/medal/" + m.id + "_l.png");
        o.addProperty(iconKey, icon.toString());
        return o;
    }

    /**
     * The medals of the user (or room's anchor) that medalId names (10005065): all of them for
     * RoomMedalListParser, and split into worn and not worn for MedalParser.
     */
    private JsonObject medals(JsonObject p) {
        long id = getLong(p, "medalId", 0);
        ApiState.User u = state.user(id);
        if (u == null) {
            return err(NOT_REGISTERED);
        }
        JsonArray all = new JsonArray();
        JsonArray worn = new JsonArray();
        JsonArray notWorn = new JsonArray();
        synchronized (state) {
            for (Map.Entry<Integer, Boolean> m : u.medals.entrySet()) {
                JsonObject medal = medal(state.medals.get(m.getKey()), "medalIcon");
                medal.addProperty("lightState", m.getValue() ? 1 : 0);
                all.add(medal);
                (m.getValue() ? worn : notWorn).add(medal);
            }
        }
        JsonObject o = ok();
        o.addProperty("roomId", id);
        o.addProperty("userId", id);
        o.add("medalList", all);
        o.add("wearMedalList", worn);
        o.add("noWearMedalList", notWorn);
        return o;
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
        // the description, as the name card sends it
        String sig = getString(p, "introduce");
        if (sig != null) {
            u.signature = sig;
        }
        if (p.has("city")) {
            u.city = getInt(p, "city", u.city);
        }
        // the rooms a new user picked on RegisterSuccess (room id = anchor id), comma-joined
        String followed = getString(p, "followedIds");
        if (followed != null) {
            for (String id : followed.split(",")) {
                if (id.trim().matches("[0-9]{1,18}")) {
                    state.follow(u, Long.parseLong(id.trim()));
                }
            }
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
    /** The version check: the state's latest version when it is newer than the asker's (checkResult 2, or 3 to be forced), else 1. */
    private JsonObject versionCheck(JsonObject p) {
        JsonObject o = ok();
        ApiState.AppVersion v = state.latestVersion;
        if (v != null && v.code > getInt(p, "versionCode", 0)) {
            o.addProperty("checkResult", v.mustUpdate ? 3 : 2);
            o.addProperty("latestVersionCode", v.code);
            o.addProperty("latestVersionName", v.name);
            o.addProperty("latestVersionDesc", v.desc);
            o.addProperty("latestVersionURL", v.url);
            return o;
        }
        o.addProperty("checkResult", 1);
        o.addProperty("latestVersionCode", getInt(p, "versionCode", 0));
        o.addProperty("latestVersionName", getString(p, "versionName") == null ? "" : getString(p, "versionName"));
        o.addProperty("latestVersionDesc", "");
        o.addProperty("latestVersionURL", "");
        return o;
    }

    /** Feedback (10007001): kept with its sender; an empty one is refused. */
    private JsonObject feedback(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String content = getString(p, "content");
        if (content == null || content.isEmpty()) {
            return err(INVALID_PARAM);
        }
        // the app URL-encodes the text, which the query's decoding undoes
        state.feedbacks.add(u.id + ": " + content);
        return ok();
    }

    private JsonObject pushBind(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        return getString(p, "gtClientId") == null ? err(INVALID_PARAM) : ok();
    }

    /** The hot list (55000003): every live room; type is the sort (1 by members, 3 by actor level, 4 newest first). */
    private JsonObject hotRoomList(JsonObject p) {
        int sort = getInt(p, "type", 1);
        List<ApiState.Room> rooms = state.liveRooms(0);
        if (sort == 3) {
            rooms.sort((a, b) -> state.user(b.id).actorLevel - state.user(a.id).actorLevel);
        } else if (sort == 4) {
            rooms.sort((a, b) -> Long.compare(b.liveStart, a.liveStart));
        }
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
        // the search's full list asks by page (pageNum from 1, pageCount rooms a page)
        int pageCount = getInt(p, "pageCount", 0);
        if (pageCount > 0) {
            return roomList(found, (getInt(p, "pageNum", 1) - 1) * pageCount, pageCount);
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

    /** The users who follow the named user (PagedRoomParser's fansList), a page of 20 by pageIndex (from 1). */
    private JsonObject fans(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        int total = 0;
        if (u != null) {
            synchronized (state) {
                List<Long> ids = new ArrayList<>(u.fans);
                total = ids.size();
                int from = Math.max(0, getInt(p, "pageIndex", 1) - 1) * 20;
                for (int i = from; i < ids.size() && i < from + 20; i++) {
                    ApiState.User f = state.user(ids.get(i));
                    JsonObject e = new JsonObject();
                    putUser(e, f);
                    e.addProperty("roomId", f.id);
                    ApiState.Room room = state.rooms.get(f.id);
                    e.addProperty("roomSource", room == null ? 1 : room.roomSource);
                    e.addProperty("screenType", room == null ? 1 : room.screenType);
                    e.addProperty("liveType", room != null && room.live ? 1 : 0);
                    e.addProperty("onlineCount", room == null ? 0 : room.members.size());
                    e.addProperty("livestarttime", room == null ? 0 : room.liveStart);
                    list.add(e);
                }
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("pageTotal", (total + 19) / 20);
        o.add("fansList", list);
        return o;
    }

    /** Rich rank: users by what they spent in gifts (RankListParser). */
    /**
     * The rank lists (CDN 10002004): rankType 0 ranks the users by the gifts they received (stars),
     * 1 by the gifts they gave (rich); slotType is the period, 0 today, 1 this week, 2 this month,
     * 3 all time. The popularity ranks rank by sunshine: rankType 4 the anchors by what they
     * received, 5 the users by what they gave, slotType 0 this week, 1 last week. Guests and users
     * with nothing in the period are not ranked. A family's rank (10008003, FamilyRankList) ranks
     * the same way only the members of its familyId.
     */
    private JsonObject rank(JsonObject p) {
        int rankType = getInt(p, "rankType", 0);
        int slotType = getInt(p, "slotType", 0);
        java.time.ZonedDateTime today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault());
        java.time.ZonedDateTime week = today.minusDays(today.getDayOfWeek().getValue() - 1);
        java.time.ZonedDateTime from = slotType == 0 ? today
                : slotType == 1 ? week
                : slotType == 2 ? today.withDayOfMonth(1) : null;
        long since = from == null ? 0 : from.toInstant().toEpochMilli();
        long until = Long.MAX_VALUE;
        boolean popularity = rankType == 4 || rankType == 5;
        if (popularity) {
            since = (slotType == 1 ? week.minusWeeks(1) : week).toInstant().toEpochMilli();
            until = slotType == 1 ? week.toInstant().toEpochMilli() : Long.MAX_VALUE;
        }
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            ApiState.Family family = state.families.get(getInt(p, "familyId", 0));
            boolean ofFamily = getInt(p, "FuncTag", 0) == 10008003;
            Map<Long, Long> totals = new LinkedHashMap<>();
            for (long[] g : popularity ? state.sunLog : state.giftLog) {
                if (g[0] >= since && g[0] < until) {
                    totals.merge(rankType == 1 || rankType == 5 ? g[1] : g[2], g[3], Long::sum);
                }
            }
            List<ApiState.User> users = new ArrayList<>();
            for (long id : totals.keySet()) {
                ApiState.User u = state.users.get(id);
                if (u != null && !u.guest && (!ofFamily || family != null && family.members.contains(id))) {
                    users.add(u);
                }
            }
            users.sort((a, b) -> Long.compare(totals.get(b.id), totals.get(a.id)));
            int start = getInt(p, "start", 0);
            int offset = getInt(p, "count", 20);
            for (int i = start; i < users.size() && i < start + offset; i++) {
                ApiState.User u = users.get(i);
                JsonObject e = new JsonObject();
                putUser(e, u);
                e.addProperty("nickName", u.nickname);
                e.addProperty("consumeCount", totals.get(u.id));
                e.addProperty("amount", totals.get(u.id));
                ApiState.Room room = state.rooms.get(u.id);
                e.addProperty("liveType", room != null && room.live ? 1 : 0);
                e.addProperty("roomSource", room == null ? 1 : room.roomSource);
                e.addProperty("screenType", room == null ? 1 : room.screenType);
                list.add(e);
            }
        }
        o.add("rankList", list);
        o.add("roomList", list);
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        return o;
    }

    /**
     * The weekly gift star (10002073, WeekGiftTopThreeRankingParser): each gift with the anchors who
     * got most of it; type 1 is this week, 2 last week, of which nothing is kept. The page runs
     * from the gift at start (counted from 1) to the one at offset (RankActivity asks for 1 to 10,
     * then from the one after its last to that plus 10).
     */
    private JsonObject weekGiftRank(JsonObject p) {
        boolean thisWeek = getInt(p, "type", 1) == 1;
        int start = getInt(p, "start", 1);
        int end = getInt(p, "offset", Integer.MAX_VALUE);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            int index = 0;
            for (ApiState.Gift g : state.gifts.values()) {
                if (++index < start || index > end) {
                    continue;
                }
                JsonObject e = new JsonObject();
                e.addProperty("giftId", g.id);
                e.addProperty("giftName", g.name);
                e.addProperty("giftPrice", g.price);
                e.addProperty("giftPic", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
                List<Map.Entry<Long, Long>> counts = new ArrayList<>();
                if (thisWeek && state.giftCounts.containsKey(g.id)) {
                    counts.addAll(state.giftCounts.get(g.id).entrySet());
                }
                counts.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                JsonArray actors = new JsonArray();
                for (Map.Entry<Long, Long> c : counts) {
                    ApiState.Room r = state.rooms.get(c.getKey());
                    if (r != null) {
                        JsonObject a = roomNode(r);
                        a.addProperty("contribution", c.getValue());
                        actors.add(a);
                    }
                }
                e.add("actorRankList", actors);
                e.add("userRankList", new JsonArray());
                list.add(e);
            }
            o.addProperty("totalCount", state.gifts.size());
        }
        o.add("rankList", list);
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

    /** The rooms of a family's members (RoomListParser), a page from start. */
    private JsonObject familyRooms(JsonObject p) {
        List<ApiState.Room> rooms = new ArrayList<>();
        synchronized (state) {
            ApiState.Family f = state.families.get(getInt(p, "familyId", 0));
            for (long id : f == null ? new ArrayList<Long>() : f.members) {
                if (state.rooms.get(id) != null) {
                    rooms.add(state.rooms.get(id));
                }
            }
        }
        return roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    /** An application to join the family: kept until the leader answers; the user belongs to no family yet. */
    private JsonObject familyApply(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        synchronized (state) {
            ApiState.Family f = state.families.get(getInt(p, "familyId", 0));
            ApiState.Family mine = state.families.get(u.familyId);
            if (f == null || mine != null && (mine.members.contains(u.id) || mine.applicants.contains(u.id))) {
                return err(INVALID_PARAM);
            }
            f.applicants.add(u.id);
            u.familyId = f.id;
        }
        return ok();
    }

    /** Leaving the family, or taking back the application to it; its leader cannot leave. */
    private JsonObject familyQuit(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        synchronized (state) {
            ApiState.Family f = state.families.get(getInt(p, "familyId", 0));
            if (f == null || f.leaderId == u.id || !f.members.remove(u.id) && !f.applicants.remove(u.id)) {
                return err(INVALID_PARAM);
            }
            if (u.familyId == f.id) {
                u.familyId = 0;
            }
        }
        return ok();
    }

    /** The user's place in the family: memberState 3 member, 1 applying, 0 none; memberGrade 1 for the leader. */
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
        o.addProperty("memberState", member ? 3 : u != null && f.applicants.contains(u.id) ? 1 : 0);
        o.addProperty("memberGrade", u != null && u.id == f.leaderId ? 1 : 0);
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
        if (post.type == 3 && !post.url.isEmpty()) {
            // a video post, as NewsParser reads it
            JsonObject media = new JsonObject();
            media.addProperty("mediaUrl", post.url);
            media.addProperty("mediaDur", post.mediaDur);
            e.addProperty("mediaSource", media.toString());
        } else if (post.type == 1 && !post.url.isEmpty()) {
            // a photo post: its uploaded pictures (the paths it was published with), one size each
            JsonArray pics = new JsonArray();
            for (String url : post.url.split(",")) {
                JsonObject pic = new JsonObject();
                for (String size : new String[] {"128", "272", "400", "720", "1280"}) {
                    pic.addProperty("imageUrl_" + size, url);
                }
                pics.add(pic);
            }
            e.addProperty("picArray", pics.toString());
        }
        e.addProperty("publishedTime", post.time);
        e.addProperty("commentCount", post.comments.size());
        e.addProperty("rewardCount", post.likes.size());
        e.addProperty("praiseNum", post.likes.size());
        String topic = topicOf(post);
        if (topic != null) {
            e.addProperty("topic", topic);
            e.addProperty("topicId", topicId(topic));
        }
        return e;
    }

    private JsonObject newsList(JsonObject p) {
        // 20006004 (one user's page) names the user whose posts it asks for under "orderId"
        boolean page = getInt(p, "FuncTag", 0) == 20006004;
        long userId = getLong(p, page ? "orderId" : "userId", 0);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if ((page || getInt(p, "FuncTag", 0) == 10006004) && post.userId != userId) {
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
        post.mediaDur = getInt(p, "mediaDur", 0);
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

    /** What one station horn line costs. */
    static final long HORN_PRICE = 1000;

    /**
     * A station horn line sent over HTTP (FuncTag 20000002, roomId the room it is sent from):
     * paid from the balance and shown in every room; answers the new balance (BalanceParser).
     */
    private JsonObject sendRoomMessage(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long roomId = getLong(p, "roomId", 0);
        String content = getString(p, "content");
        if (content == null || content.isEmpty()) {
            return err(INVALID_PARAM);
        }
        if (!state.debit(u, HORN_PRICE)) {
            return err(NO_MONEY);
        }
        servers.chat().broadcastHorn(roomId, u, content);
        JsonObject o = ok();
        o.addProperty("money", u.money);
        return o;
    }

    /**
     * The task list as TaskCenterParser reads it: status 0 open, 1 done, 2 reward taken (the
     * daily sign-in: signed in today, its reward paid today); checkedDays, the days signed in in
     * a row up to today. getMoney is what the request paid, else the balance (MainActivity keeps
     * a list's getMoney as the balance).
     */
    private JsonObject taskCenter(ApiState.User u, long gotMoney) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        long today = java.time.LocalDate.now().toEpochDay();
        synchronized (state) {
            for (ApiState.Task t : state.tasks.values()) {
                JsonObject e = new JsonObject();
                e.addProperty("taskId", t.id);
                e.addProperty("taskdesc", t.name);
                e.addProperty("getMoney", t.reward);
                e.addProperty("taskReward", String.valueOf(t.reward));
                if (t.id == SIGN_IN_TASK) {
                    e.addProperty("status", u.signInPaidDay == today ? 2 : u.signInDays.contains(today) ? 1 : 0);
                } else {
                    e.addProperty("status", u.tasksRewarded.contains(t.id) ? 2 : u.tasksDone.contains(t.id) ? 1 : 0);
                }
                list.add(e);
            }
            o.addProperty("checkedDays", daysInRow(u, today));
        }
        JsonArray checkin = new JsonArray();
        for (int day = 1; day <= 3; day++) {
            JsonObject r = new JsonObject();
            r.addProperty(String.valueOf(day), day * SIGN_IN_REWARD);
            checkin.add(r);
        }
        o.add("checkinReward", checkin);
        o.addProperty("getMoney", gotMoney > 0 ? gotMoney : u.money);
        o.addProperty("getVip", 0);
        o.add("newUserTaskList", list);
        return o;
    }

    /** The days the user signed in on in a row, ending today (0 when not today). */
    private static int daysInRow(ApiState.User u, long today) {
        int days = 0;
        while (u.signInDays.contains(today - days)) {
            days++;
        }
        return days;
    }

    /** The daily sign-in (continuous login) task and the reward of its first day. */
    static final int SIGN_IN_TASK = 10000005;
    static final int SIGN_IN_REWARD = 10;

    /** The task list (10005020): a visitor's has nothing done; a logged-in user's day counts as signed in. */
    private JsonObject taskList(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return taskCenter(new ApiState.User(), 0);
        }
        synchronized (state) {
            u.signInDays.add(java.time.LocalDate.now().toEpochDay());
        }
        return taskCenter(u, 0);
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

    /**
     * The claim (40000006): pays a done task's reward once; the daily sign-in's once a day, that
     * of its day in the series (checkinReward, the third for the days after).
     */
    private JsonObject taskReward(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int taskId = getInt(p, "taskId", 0);
        long today = java.time.LocalDate.now().toEpochDay();
        long reward;
        synchronized (state) {
            ApiState.Task t = state.tasks.get(taskId);
            if (taskId == SIGN_IN_TASK && u.signInDays.contains(today) && u.signInPaidDay != today) {
                u.signInPaidDay = today;
                reward = Math.min(daysInRow(u, today), 3) * SIGN_IN_REWARD;
            } else if (t == null || taskId == SIGN_IN_TASK || !u.tasksDone.contains(taskId) || u.tasksRewarded.contains(taskId)) {
                return err(INVALID_PARAM);
            } else {
                u.tasksRewarded.add(taskId);
                reward = t.reward;
            }
            u.money += reward;
        }
        JsonObject o = taskCenter(u, reward);
        o.addProperty("money", u.money);
        return o;
    }

    /** Recharge: an order is made and stays unpaid; nothing is credited (a card order is refused). */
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
        // a card is charged with the order itself (ShowMoneyParser reads the answer as the
        // payment's result): unpaid, it is refused
        JsonObject o = tag == 10005017 ? err(NOT_PAID) : ok();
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
                    c.addProperty("leftTime", e.getValue() - System.currentTimeMillis());
                    c.addProperty("nowPrice", w.pricePerPeriod);
                    c.addProperty("origPrice", w.pricePerPeriod);
                    cars.add(c);
                }
            }
        }
        o.add("CarList", cars);
        return o;
    }

    /**
     * Phone login (LoginResultParser), for phone login, registration and password recovery:
     * logs the phone's user in; a phone no account has yet gets one with a made-up password
     * (quick registration). "udpd" carries the id and, as its password, the user's login key (made
     * at his first phone login), Base64 JSON: the device keeps it as its saved login, valid after
     * he sets or resets his password; the recommended rooms are the first live ones.
     */
    private JsonObject phoneLogin(JsonObject p) {
        if (!codeMatches(p)) {
            return err(WRONG_CODE);
        }
        String phone = getString(p, "phoneNum");
        ApiState.User u = state.byCredential("phone:" + phone);
        if (u == null) {
            u = state.createUser(null, false);
            u.phone = phone;
            state.bindCredential("phone:" + phone, u);
        }
        if (u.password == null) {
            u.password = Long.toString(state.newId() * 7919 + 100000, 36);
            u.defaultPassword = true;
        }
        if (u.loginKey == null) {
            u.loginKey = Long.toString(state.newId() * 7919 + 100000, 36);
        }
        state.issueToken(u);
        JsonObject o = loginAnswer(u);
        o.add("loginResult", loginAnswer(u));
        JsonObject udpd = new JsonObject();
        udpd.addProperty("userId", u.id);
        udpd.addProperty("password", u.loginKey);
        o.addProperty("udpd", java.util.Base64.getEncoder().encodeToString(udpd.toString().getBytes(StandardCharsets.UTF_8)));
        o.add("getRecommendedListResult", roomList(state.liveRooms(0), 0, 4));
        o.addProperty("canInvite", 0);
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
            b.addProperty("linkPath", "http://m.stream-one.example/activity/" + r.id + ".html");
            b.addProperty("roomId", r.id);
            list.add(b);
        }
        o.add("bannerList", list);
        return o;
    }

    /** Anchors a searcher may like (20000404): the live anchors whose names do not hold the key. */
    private JsonObject searchInterests(JsonObject p) {
        String key = String.valueOf(getString(p, "key")).toLowerCase();
        JsonObject o = ok();
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        JsonArray data = new JsonArray();
        for (ApiState.Room r : state.liveRooms(0)) {
            ApiState.User u = state.user(r.id);
            if (u != null && !u.nickname.toLowerCase().contains(key)) {
                JsonObject b = new JsonObject();
                b.addProperty("userId", u.id);
                b.addProperty("nickname", u.nickname);
                b.addProperty("liveType", 1);
                b.addProperty("onlineCount", r.members.size());
                b.addProperty("portrait_path_128", u.portrait);
                b.addProperty("gender", u.gender);
                b.addProperty("actorLevel", u.actorLevel);
                b.addProperty("richLevel", u.richLevel);
                b.addProperty("roomSource", r.roomSource);
                b.addProperty("screenType", r.screenType);
                data.add(b);
            }
        }
        o.add("data", data);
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
    /** The channel page (55000004): one plate per category (room type), the star-level catalogs and the city catalog, with their live rooms. */
    private JsonObject channels(JsonObject p) {
        JsonObject o = ok();
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        JsonArray plates = new JsonArray();
        // the room types, the star-level catalogs, then the city catalog (42)
        for (int t : new int[] {1, 2, 26, 25, 28, 24, 42}) {
            List<ApiState.Room> rooms = t == 42 ? cityLiveRooms(getString(p, "cityName")) : catalogRooms(t);
            JsonObject plate = new JsonObject();
            plate.addProperty("id", t);
            plate.addProperty("title", t == 1 ? "Show" : t == 2 ? "Chat" : t == 42 ? "City" : STAR_LEVEL_NAMES[STAR_LEVEL_CATALOGS.indexOf(t)]);
            plate.addProperty("position", t);
            plate.addProperty("type", 1);
            plate.addProperty("cdnState", 1);
            plate.addProperty("icon", "/channel/" + t + ".png");
            plate.addProperty("roomTotal", rooms.size());
            plate.addProperty("liveTotal", rooms.size());
            plate.addProperty("result", roomList(rooms, 0, 4).get("roomList").toString());
            plates.add(plate);
        }
        o.add("plateList", plates);
        return o;
    }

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
    /** The recharge page's config (ActivityConfigParser): the pay modes offered and the noble levels by amount. */
    private JsonObject payConfig(JsonObject p) {
        JsonObject o = ok();
        JsonArray pays = new JsonArray();
        Object[][] modes = {{39, "QQ"}, {22, "WeChat"}};
        for (int i = 0; i < modes.length; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("paymentMode", (Integer) modes[i][0]);
            m.addProperty("paymentName", (String) modes[i][1]);
            m.addProperty("paymentRate", 100);
            m.addProperty("sortIndex", i);
            m.addProperty("upLimit", 50000);
            pays.add(m);
        }
        o.add("paymentConfigs", pays);
        JsonArray medals = new JsonArray();
        String[] titles = {"Knight", "Duke"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("minAmount", (i + 1) * 1000);
            m.addProperty("maxAmount", (i + 2) * 1000 - 1);
            m.addProperty("medalTitle", titles[i]);
            m.addProperty("medalLevel", i + 1);
            m.addProperty("medalIcon", "/medal/noble" + (i + 1) + ".png");
            medals.add(m);
        }
        o.add("medalConfigs", medals);
        JsonArray packages = new JsonArray();
        synchronized (state) {
            for (ApiState.Package k : state.packages.values()) {
                JsonObject m = new JsonObject();
                m.addProperty("packageId", k.id);
                m.addProperty("minAmount", k.amount);
                m.addProperty("maxAmount", k.amount);
                m.addProperty("packageWorth", k.worth);
                m.addProperty("packageNotice", "");
                JsonArray gifts = new JsonArray();
                for (Map.Entry<Integer, Integer> e : k.gifts.entrySet()) {
                    ApiState.Gift g = state.gifts.get(e.getKey());
                    JsonObject gift = new JsonObject();
                    gift.addProperty("giftId", g.id);
                    gift.addProperty("giftCount", e.getValue());
                    gift.addProperty("giftName", g.name);
                    gift.addProperty("giftUnit", g.unit);
                    gift.addProperty("giftIcon", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
                    gift.addProperty("giftType", g.typeId);
                    gifts.add(gift);
                }
                m.add("packageGiftList", gifts);
                packages.add(m);
            }
        }
        o.add("packageConfigs", packages);
        return o;
    }

    /** The user's recharge packages (50010014, UserPackageParser): each package, its kind, and whether the user received it. */
    private JsonObject userPackages(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Package k : state.packages.values()) {
                boolean received = u.packagesReceived.contains(k.id);
                JsonObject m = new JsonObject();
                m.addProperty("packageId", k.id);
                m.addProperty("status", k.kind);
                m.addProperty("orderId", received ? "package-" + u.id + "-" + k.id : "");
                m.addProperty("isRecive", received ? 1 : 0);
                list.add(m);
            }
        }
        JsonObject o = ok();
        o.add("packageList", list);
        return o;
    }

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
            return err(NO_MONEY_TO_BUY);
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
            if (w == null && state.luckIds.containsKey(id)) {
                // A lucky id is renewed in show-money (type 1); the stand-in holds no lucky coins.
                w = getInt(p, "type", 1) == 1 ? state.luckIds.get(id) : null;
            }
        }
        if (w == null) {
            return err(INVALID_PARAM);
        }
        long end = state.buy(u, w, getInt(p, "periodCount", 1), u.items.get(id));
        if (end < 0) {
            return err(NO_MONEY_TO_BUY);
        }
        synchronized (state) {
            u.items.put(id, end);
        }
        JsonObject o = ok();
        o.addProperty("endTime", end);
        o.addProperty("showMoney", u.money);
        return o;
    }

    /**
     * The user's lucky ids (LuckIdParser): "idList", a JSON array in a string, each with its time
     * left and end (ms), its type, its state (1 valid, 2 expired) and whether it is lit (while
     * valid), and its renewal price in show-money and in lucky coins (4 a month). None is worn
     * ("validId" absent).
     */
    private JsonObject luckIdList(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return err(INVALID_PARAM);
        }
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        synchronized (state) {
            for (Map.Entry<Integer, Long> e : u.items.entrySet()) {
                ApiState.Ware w = state.luckIds.get(e.getKey());
                if (w == null) {
                    continue;
                }
                boolean valid = e.getValue() > now;
                JsonObject id = new JsonObject();
                id.addProperty("id", w.id);
                id.addProperty("idType", w.level);
                id.addProperty("leftTime", valid ? e.getValue() - now : 0);
                id.addProperty("endTime", e.getValue());
                id.addProperty("idState", valid ? 1 : 2);
                id.addProperty("isLight", valid ? 1 : 0);
                id.addProperty("remainDays", valid ? (e.getValue() - now + 86399999L) / 86400000L : 0);
                id.addProperty("reletPrice", w.pricePerPeriod);
                id.addProperty("reletTicket", 4);
                list.add(id);
            }
        }
        JsonObject o = ok();
        o.addProperty("idList", list.toString());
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
                    e.addProperty("msgType", 3);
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

    /** A post's detail (NewsParser): the post and its comments, as the asker sees them. */
    private JsonObject newsWithComments(JsonObject p) {
        JsonObject o = newsDetail(p);
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        if (post != null) {
            o.add("commentList", commentList(p).get("commentList"));
        }
        return o;
    }

    private JsonObject commentList(JsonObject p) {
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        if (post == null) {
            return err(INVALID_PARAM);
        }
        long asker = getLong(p, "userId", 0);
        int start = getInt(p, "start", 0);
        int offset = getInt(p, "offset", Integer.MAX_VALUE);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Comment c : post.comments.subList(Math.min(start, post.comments.size()),
                    (int) Math.min((long) start + offset, post.comments.size()))) {
                ApiState.User u = state.users.get(c.userId);
                JsonObject e = new JsonObject();
                e.addProperty("commentId", c.id);
                e.addProperty("newsId", post.id);
                e.addProperty("userId", c.userId);
                e.addProperty("nickname", u == null ? "" : u.nickname);
                e.addProperty("gender", u == null ? 0 : u.gender);
                e.addProperty("richLevel", u == null ? 0 : u.richLevel);
                e.addProperty("portrait_path_48", u == null ? "" : u.portrait);
                e.addProperty("portrait_path", u == null ? "" : u.portrait);
                e.addProperty("content", c.content);
                e.addProperty("commentTime", c.time);
                e.addProperty("praiseNum", c.likes.size());
                e.addProperty("isPraise", c.likes.contains(asker) ? 1 : 0);
                list.add(e);
            }
        }
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("commentTotal", post.comments.size());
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

    /** The numbers of a room's last live (RoomLiveStatsParser): its length (s), audience and gifts. */
    private JsonObject liveStats(JsonObject p) {
        ApiState.Room r = state.room(getLong(p, "roomId", 0));
        if (r == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        long total = 0;
        synchronized (state) {
            for (long g : r.giftTotals.values()) {
                total += g;
            }
            long seconds = r.liveStart > 0 ? (System.currentTimeMillis() - r.liveStart) / 1000 : 0;
            o.addProperty("livetime", seconds);
            o.addProperty("todayTotalTime", seconds);
            o.addProperty("audiencecount", r.members.size());
            o.addProperty("giftcount", r.giftTotals.size());
            o.addProperty("gifttotal", total);
            o.addProperty("chatcount", 0);
            o.addProperty("sharecount", 0);
        }
        return o;
    }

    private JsonObject rePushUrl(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Room r = state.room(u.id);
        if (r == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            // the anchor's room goes live with the push address it is handed
            if (!r.live) {
                r.live = true;
                r.liveStart = System.currentTimeMillis();
            }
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

    /** Whether the user is an admin of the room (80012001), as RoomAdminParser reads it. */
    private JsonObject roomAdmin(JsonObject p) {
        ApiState.Room room = state.room(getLong(p, "roomId", 0));
        if (room == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        synchronized (state) {
            o.addProperty("isAdmin", room.admins.contains(getLong(p, "userId", 0)));
        }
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

    // ---- red packets (RedPacketConfigParser, SendRedPacketParser, RedPacketRecordListParser, AwardRecordParser) ----

    static final String RED_PACKET_NONE_LEFT = "31070002";
    static final String RED_PACKET_GRABBED = "31070006";

    /**
     * Room info (10005066, or 10006105 in the game build): the room fields plus the red-packet
     * rules that RoomInfoTask's RedPacketConfigParser reads from the same answer.
     */
    private JsonObject roomInfoWithRedPacketConfig(JsonObject p) {
        JsonObject o = roomInfo(p);
        if (!OK.equals(o.get("TagCode").getAsString())) {
            return o;
        }
        o.addProperty("amount", 1000);
        o.addProperty("minCount", 1);
        o.addProperty("maxCount", 100);
        o.addProperty("maxMoney", 1000000);
        o.addProperty("validTime", ApiState.RED_PACKET_VALID_MS / 1000);
        o.addProperty("timelag", 0);
        o.addProperty("minRichLevel", 0);
        o.addProperty("maxCoffers", 0);
        o.addProperty("amountList", "[\"1000\",\"5000\",\"10000\"]");
        return o;
    }

    private JsonObject sendRedPacket(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long roomId = getLong(p, "roomId", 0);
        long amount = getLong(p, "amount", 0);
        int count = getInt(p, "count", 0);
        if (state.room(roomId) == null || count <= 0 || amount < count) {
            return err(INVALID_PARAM);
        }
        ApiState.RedPacket rp = state.sendRedPacket(u, roomId, amount, count);
        if (rp == null) {
            return err(NO_MONEY_FOR_RED_PACKET);
        }
        servers.chat().announceRedPacket(rp, u);
        JsonObject o = ok();
        o.addProperty("money", u.money);
        return o;
    }

    /** The fields of one red packet as both record parsers read them. */
    private JsonObject redPacketFields(ApiState.RedPacket rp) {
        JsonObject o = new JsonObject();
        ApiState.User sender = state.user(rp.senderId);
        o.addProperty("sendId", rp.id);
        o.addProperty("userId", rp.senderId);
        o.addProperty("gender", sender == null ? 0 : sender.gender);
        o.addProperty("nickName", sender == null ? "" : sender.nickname);
        String portrait = sender == null ? "" : ApiState.PATH_PREFIX + sender.portrait;
        o.addProperty("portrait_path_original", portrait);
        o.addProperty("portrait_path_1280", portrait);
        o.addProperty("portrait_path_256", portrait);
        o.addProperty("portrait_path_128", portrait);
        o.addProperty("portrait_path_48", portrait);
        o.addProperty("amount", rp.amount);
        o.addProperty("count", rp.count);
        // 0 open, 1 all grabbed, 3 timed out (RedPacketResultPop).
        boolean expired = System.currentTimeMillis() - rp.time > ApiState.RED_PACKET_VALID_MS;
        o.addProperty("state", rp.grabs.size() >= rp.count ? 1 : expired ? 3 : 0);
        o.addProperty("dtime", rp.time);
        return o;
    }

    private JsonArray grabList(ApiState.RedPacket rp) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> g : rp.grabs.entrySet()) {
            ApiState.User u = state.user(g.getKey());
            JsonObject e = new JsonObject();
            e.addProperty("userId", g.getKey());
            e.addProperty("nickName", u == null ? "" : u.nickname);
            e.addProperty("amount", g.getValue());
            e.addProperty("dtime", rp.grabTimes.get(g.getKey()));
            list.add(e);
        }
        return list;
    }

    /** The red packets of a room, newest first; list and getList are JSON arrays in strings. */
    private JsonObject roomRedPackets(JsonObject p) {
        long roomId = getLong(p, "roomId", 0);
        JsonArray list = new JsonArray();
        synchronized (state) {
            List<ApiState.RedPacket> all = new ArrayList<>(state.redPackets.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                ApiState.RedPacket rp = all.get(i);
                if (rp.roomId == roomId) {
                    JsonObject e = redPacketFields(rp);
                    e.addProperty("getList", grabList(rp).toString());
                    list.add(e);
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("list", list.toString());
        return o;
    }

    private JsonObject grabRedPacket(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String sendId = getString(p, "sendId");
        JsonObject o;
        synchronized (state) {
            ApiState.RedPacket rp = sendId == null ? null : state.redPackets.get(sendId);
            if (rp == null || rp.roomId != getLong(p, "roomId", rp.roomId)) {
                return err(INVALID_PARAM);
            }
            boolean expired = System.currentTimeMillis() - rp.time > ApiState.RED_PACKET_VALID_MS;
            long got = expired ? 0 : state.grab(rp, u);
            o = got > 0 ? ok() : err(got < 0 ? RED_PACKET_GRABBED : RED_PACKET_NONE_LEFT);
            for (Map.Entry<String, JsonElement> e : redPacketFields(rp).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            o.addProperty("getAmount", Math.max(0, got));
            o.addProperty("money", u.money);
            o.add("getList", grabList(rp));
        }
        return o;
    }

    // ---- private IM (GetImSigResponse, ImUserinfoResponse, GiftListParser, GiftSendParser) ----

    /** The IM sign-in signature: a digest of the user id and its token. */
    private JsonObject imSig(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((u.id + ":" + u.token).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            o.addProperty("sig", sb.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            return err(UNKNOWN);
        }
        return o;
    }

    /** userIds is a comma-separated list; bLevel is a JSON object in a string. */
    private JsonObject imUserInfo(JsonObject p) {
        String ids = getString(p, "userIds");
        if (ids == null) {
            return err(INVALID_PARAM);
        }
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            ApiState.User u;
            try {
                u = state.user(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                continue;
            }
            if (u == null) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("userId", u.id);
            e.addProperty("nickName", u.nickname);
            e.addProperty("actorTag", u.actor ? 1 : 0);
            e.addProperty("portrait", u.portrait);
            e.addProperty("bLevel", "{\"level\":" + u.richLevel + "}");
            e.addProperty("gender", u.gender);
            list.add(e);
        }
        JsonObject o = ok();
        o.addProperty("imagePrefix", ApiState.PATH_PREFIX);
        o.add("userList", list);
        return o;
    }

    private JsonObject imGiftList(JsonObject p) {
        if (authed(p) == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject urls = new JsonObject();
        urls.addProperty("bangZip_preURL", ApiState.PATH_PREFIX + "/gift/zip/");
        urls.addProperty("bangZip_sufURL", ".zip");
        urls.addProperty("bangIcon_preURL", ApiState.PATH_PREFIX + "/gift/icon/");
        urls.addProperty("bangIcon_sufURL", ".png");
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.Gift g : state.gifts.values()) {
                JsonObject e = new JsonObject();
                e.addProperty("giftId", g.id);
                e.addProperty("giftName", g.name);
                e.addProperty("catalogId", g.typeId);
                e.addProperty("catalogName", g.typeName);
                e.addProperty("unit", g.unit);
                e.addProperty("sendPrice", g.price);
                e.addProperty("rsvPrice", g.price);
                e.addProperty("valid", 1);
                e.addProperty("icon", g.id);
                list.add(e);
            }
        }
        JsonObject o = ok();
        o.add("giftListResourceURL", urls);
        o.add("giftList", list);
        return o;
    }

    private JsonObject imGiftSend(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Gift g = state.gift(getInt(p, "giftId", 0));
        int count = getInt(p, "giftCount", 0);
        long toId = getLong(p, "toUserId", 0);
        if (g == null || count <= 0 || state.user(toId) == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            if (!state.debit(u, g.price * count)) {
                return err(NO_MONEY_FOR_IM_GIFT);
            }
            ApiState.Room r = state.room(toId);
            if (r != null) {
                state.recordGift(r, u, toId, g.price * count);
            }
            state.countGift(g.id, toId, count);
        }
        JsonObject o = ok();
        o.addProperty("showMoney", u.money);
        return o;
    }

    // ---- anchor application (TagCodeParser, ApplyInfoParser, ApplyFamilyParser, FamilyParser) ----

    private JsonObject applySubmit(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String name = getString(p, "realName");
        String number = getString(p, "identityNumber");
        if (name == null || name.isEmpty() || number == null || number.isEmpty()) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            ApiState.Application a = new ApiState.Application();
            a.userId = u.id;
            a.realName = name;
            a.identityNumber = number;
            a.familyId = u.familyId;
            a.status = 0;
            state.applications.put(u.id, a);
        }
        return ok();
    }

    /** Where the user's application stands; no status when there is none. */
    private JsonObject applyQuery(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            // A guest asks without a token: he has not applied.
            u = state.user(getLong(p, "userId", 0));
            if (u == null || !u.guest) {
                return err(TOKEN_EXPIRED);
            }
        }
        JsonObject o = ok();
        o.addProperty("realNameAuthSwitch", 1);
        synchronized (state) {
            ApiState.Application a = state.applications.get(u.id);
            if (a != null) {
                o.addProperty("applyAppId", 1);
                o.addProperty("status", a.status);
                o.addProperty("checkReason", "");
                ApiState.Family f = state.families.get(a.familyId);
                if (f != null) {
                    JsonObject fam = new JsonObject();
                    fam.addProperty("familyId", f.id);
                    fam.addProperty("familyName", f.name);
                    o.addProperty("applyFamily", fam.toString());
                }
            }
        }
        return o;
    }

    private JsonObject applyFamily(JsonObject p) {
        if (authed(p) == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Family f;
        synchronized (state) {
            f = state.families.get(getInt(p, "familyId", 0));
        }
        if (f == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        o.addProperty("familyId", f.id);
        o.addProperty("familyName", f.name);
        return o;
    }

    // ---- account binding and reports (TagCodeParser) ----

    /**
     * Drops the QQ/WeChat/Weibo account (openPlatform, or all of them) bound to the user; the user
     * keeps its other sign-ins.
     */
    private JsonObject unbindOpenPlatform(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        synchronized (state) {
            int platform = getInt(p, "openPlatform", 0);
            String prefix = platform == 0 ? "open:" : "open:" + platform + ":";
            state.credentials.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && e.getValue() == u.id);
        }
        return ok();
    }

    /**
     * A report of a user, which costs the reporter 1000 (NO_MONEY below that); kept in the
     * reporter's log on the server console.
     */
    private JsonObject report(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long toId = getLong(p, "toUserId", 0);
        if (state.user(toId) == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            if (u.money < 1000) {
                return err(NO_MONEY);
            }
            u.money -= 1000;
        }
        System.err.println("[stand-in api] report by " + u.id + " of " + toId + " type "
                + getInt(p, "reportType", 0) + ": " + getString(p, "reason"));
        state.reports.add(u.id + ">" + toId + ":" + getInt(p, "reportType", 0) + ":" + getString(p, "evidenceUrls"));
        return ok();
    }

    // ---- city list, weekly gift stars ----

    /**
     * Live rooms of the city the request names (cityName; RoomListParser's actorNearby) and that
     * city's id: the rooms of the anchors of that city, or of that province's cities. A city the
     * list does not know, or none named, has no rooms (cityId 0).
     */
    private JsonObject cityRooms(JsonObject p) {
        String name = getString(p, "cityName");
        int cityId = name == null ? 0 : CITY_IDS.getOrDefault(name.trim(), 0);
        List<ApiState.Room> rooms = cityLiveRooms(name);
        JsonObject o = roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
        o.add("actorNearby", o.get("roomList"));
        o.addProperty("total", rooms.size());
        o.addProperty("cityId", cityId);
        return o;
    }

    /**
     * The live rooms of the named city's anchors, or of that province's cities (the city list,
     * cityRooms, and the channel page's City plate, id 42); a city the list does not know, or none,
     * has none.
     */
    private List<ApiState.Room> cityLiveRooms(String name) {
        int cityId = name == null ? 0 : CITY_IDS.getOrDefault(name.trim(), 0);
        List<ApiState.Room> rooms = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Room r : state.liveRooms(0)) {
                ApiState.User owner = state.users.get(r.id);
                if (cityId != 0 && owner != null && (owner.city == cityId || areaOf(owner) == cityId)) {
                    rooms.add(r);
                }
            }
        }
        return rooms;
    }

    /** For each gift, the user who received most of it (WeeklyGiftParser); rankList is a JSON array. */
    private JsonObject weekStar(JsonObject p) {
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (Map.Entry<Integer, Map<Long, Long>> e : state.giftCounts.entrySet()) {
                ApiState.Gift g = state.gifts.get(e.getKey());
                long bestId = 0;
                long best = 0;
                for (Map.Entry<Long, Long> r : e.getValue().entrySet()) {
                    if (r.getValue() > best) {
                        bestId = r.getKey();
                        best = r.getValue();
                    }
                }
                ApiState.User u = state.users.get(bestId);
                if (g == null || u == null) {
                    continue;
                }
                ApiState.Room room = state.rooms.get(u.id);
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("giftId", g.id);
                o.addProperty("giftName", g.name);
                o.addProperty("giftCount", best);
                o.addProperty("giftWorth", best * g.price);
                o.addProperty("nickName", u.nickname);
                o.addProperty("actorLevel", u.actorLevel);
                o.addProperty("giftPic", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
                o.addProperty("portrait_path_128", ApiState.PATH_PREFIX + u.portrait);
                o.addProperty("onlineCount", room == null ? 0 : room.members.size());
                o.addProperty("liveType", room != null && room.live ? 1 : 0);
                o.addProperty("roomSource", room == null ? 1 : room.roomSource);
                o.addProperty("screenType", room == null ? 1 : room.screenType);
                list.add(o);
            }
        }
        JsonObject o = ok();
        o.addProperty("position", 0);
        o.add("rankList", list);
        return o;
    }

    // ---- message box (MessageBoxParser, LastReadTimeParser) ----

    /** msgType 3 is the comments on the user's posts; 4 and 6 the operator's notices of that box. */
    private JsonObject messageBox(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonArray list = new JsonArray();
        long lastRead;
        synchronized (state) {
            lastRead = u.lastReadTime;
            if (getInt(p, "msgType", 0) == 3) {
                // the comments others made on the user's posts, newest first
                List<ApiState.Comment> mine = new ArrayList<>();
                Map<ApiState.Comment, ApiState.Post> on = new java.util.HashMap<>();
                for (ApiState.Post post : state.posts) {
                    for (ApiState.Comment c : post.comments) {
                        if (post.userId == u.id && c.userId != u.id) {
                            mine.add(c);
                            on.put(c, post);
                        }
                    }
                }
                mine.sort((a, b) -> Long.compare(b.time, a.time));
                int perPage = Math.max(1, getInt(p, "perPageCount", 10));
                int from = Math.max(0, getInt(p, "curPage", 1) - 1) * perPage;
                for (int i = from; i < mine.size() && list.size() < perPage; i++) {
                    ApiState.Comment c = mine.get(i);
                    ApiState.User f = state.users.get(c.userId);
                    JsonObject e = new JsonObject();
                    e.addProperty("id", c.id);
                    e.addProperty("msgtime", c.time);
                    e.addProperty("isnew", c.time > lastRead ? 1 : 0);
                    e.addProperty("nickname", f == null ? "" : f.nickname);
                    e.addProperty("gender", f == null ? 0 : f.gender);
                    e.addProperty("portrait_path", f == null ? "" : f.portrait);
                    e.addProperty("portrait_path_128", f == null ? "" : f.portrait);
                    e.addProperty("userId", c.userId);
                    e.addProperty("target", on.get(c).id);
                    e.addProperty("newsId", on.get(c).id);
                    e.addProperty("message", c.content);
                    e.addProperty("commentContent", on.get(c).content);
                    list.add(e);
                }
                u.lastReadTime = System.currentTimeMillis();
            } else {
                int type = getInt(p, "msgType", 0);
                List<ApiState.Notice> box = new ArrayList<>();
                for (ApiState.Notice n : state.notices) {
                    if (n.msgType == type) {
                        box.add(n);
                    }
                }
                box.sort((a, b) -> Long.compare(b.time, a.time));
                int perPage = Math.max(1, getInt(p, "perPageCount", 10));
                int from = Math.max(0, getInt(p, "curPage", 1) - 1) * perPage;
                for (int i = from; i < box.size() && list.size() < perPage; i++) {
                    ApiState.Notice n = box.get(i);
                    JsonObject e = new JsonObject();
                    e.addProperty("id", n.id);
                    e.addProperty("msgtime", n.time);
                    e.addProperty("isnew", n.time > lastRead ? 1 : 0);
                    e.addProperty("title", n.title);
                    e.addProperty(type == 4 ? "describe" : "message", n.text);
                    if (n.url != null) {
                        e.addProperty("activityURL", n.url);
                    }
                    list.add(e);
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("total", list.size());
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("lastReadTime", lastRead);
        o.addProperty("startTime", getLong(p, "startTime", 0));
        o.add("messageList", list);
        return o;
    }

    private JsonObject lastReadTime(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        synchronized (state) {
            o.addProperty("lastReadTime", u.lastReadTime);
        }
        return o;
    }

    // ---- feed: pages, topics, replies, praise (NewsListParser2, NewsPageParser, SnsHomeParser, ...) ----

    /** The topic of a post: the text between the first pair of '#' in its content, or null. */
    static String topicOf(ApiState.Post post) {
        int a = post.content.indexOf('#');
        int b = a < 0 ? -1 : post.content.indexOf('#', a + 1);
        return b > a + 1 ? post.content.substring(a + 1, b) : null;
    }

    static long topicId(String topic) {
        return topic.hashCode() & 0x7fffffffL;
    }

    private JsonObject newsPage(List<ApiState.Post> posts, int start, int offset, String key) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, start);
        int to = offset <= 0 ? posts.size() : Math.min(posts.size(), from + offset);
        for (int i = from; i < to; i++) {
            list.add(newsEntry(posts.get(i)));
        }
        JsonObject o = ok();
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("mediaPathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("videoPathPrefix", ApiState.PATH_PREFIX);
        o.addProperty("countTotal", posts.size());
        o.addProperty("pageTotal", offset <= 0 ? 1 : (posts.size() + offset - 1) / offset);
        o.addProperty("isLastPage", to >= posts.size());
        o.add(key, list);
        return o;
    }

    private List<ApiState.Post> postsByPraise() {
        List<ApiState.Post> posts;
        synchronized (state) {
            posts = new ArrayList<>(state.posts);
        }
        posts.sort((a, b) -> b.likes.size() - a.likes.size());
        return posts;
    }

    /** The feed, newest first. */
    private JsonObject feedPage(JsonObject p) {
        List<ApiState.Post> posts;
        synchronized (state) {
            posts = new ArrayList<>(state.posts);
        }
        return newsPage(posts, getInt(p, "start", 0), getInt(p, "offset", 20), "newsList");
    }

    /** Posts by praise. */
    private JsonObject hotNews(JsonObject p) {
        return newsPage(postsByPraise(), getInt(p, "start", 0), getInt(p, "offset", 20), "hotNewsList");
    }

    /** The feed home: newest posts, posts by praise, latest comments and the topics in use. */
    private JsonObject snsHome(JsonObject p) {
        JsonObject o = newsPage(postsByPraise(), 0, 10, "hotNewsList");
        JsonArray recommend = new JsonArray();
        JsonArray comments = new JsonArray();
        JsonArray topics = new JsonArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if (recommend.size() < 10) {
                    recommend.add(newsEntry(post));
                }
                for (ApiState.Comment c : post.comments) {
                    ApiState.User u = state.users.get(c.userId);
                    JsonObject e = new JsonObject();
                    e.addProperty("commentId", c.id);
                    e.addProperty("newsId", post.id);
                    e.addProperty("userId", c.userId);
                    e.addProperty("nickname", u == null ? "" : u.nickname);
                    e.addProperty("portrait_path", u == null ? "" : u.portrait);
                    e.addProperty("content", c.content);
                    e.addProperty("praiseNum", 0);
                    comments.add(e);
                }
                String topic = topicOf(post);
                if (topic != null && seen.add(topic)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("topicId", topicId(topic));
                    t.addProperty("content", topic);
                    t.addProperty("introduction", "");
                    topics.add(t);
                }
            }
        }
        o.add("recommendNewsList", recommend);
        o.add("hotCommentList", comments);
        o.add("hotTopicList", topics);
        return o;
    }

    /** Posts of a topic: by topicId (20006023) or by a text (20006024), in the post or as one of its comments. */
    private JsonObject topicNews(JsonObject p) {
        String text = getString(p, "content");
        long id = getLong(p, "topicId", -1);
        List<ApiState.Post> posts = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                String topic = topicOf(post);
                // 20006024 names a text: the posts that hold it, or carry it as a (short) comment
                if (getInt(p, "FuncTag", 0) == 20006024 ? text != null && (post.content.contains(text)
                        || post.comments.stream().anyMatch(c -> text.equals(c.content)))
                        : topic != null && topicId(topic) == id) {
                    posts.add(post);
                }
            }
        }
        return newsPage(posts, getInt(p, "start", 0), getInt(p, "offset", 20), "newsList");
    }

    /** A comment on a post (AddNewsCommentParser reads its id). */
    private JsonObject replyNews(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        ApiState.Post post = state.post(getLong(p, "newsId", 0));
        String content = getString(p, "content");
        if (post == null || content == null || content.isEmpty()) {
            return err(INVALID_PARAM);
        }
        ApiState.Comment c = new ApiState.Comment();
        synchronized (state) {
            c.id = state.newId();
            c.userId = u.id;
            c.content = content;
            c.time = System.currentTimeMillis();
            post.comments.add(c);
        }
        JsonObject o = ok();
        o.addProperty("commentId", c.id);
        return o;
    }

    /** The post with the given id, or the post holding the comment with that id. */
    private ApiState.Post postOrCommentPost(long id) {
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                if (post.id == id) {
                    return post;
                }
                for (ApiState.Comment c : post.comments) {
                    if (c.id == id) {
                        return post;
                    }
                }
            }
        }
        return null;
    }

    /** Praise of a post (newsId, or commentId naming a post) or agreement with one of its comments (commentId); histId is the new count. */
    private JsonObject praise(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long id = getLong(p, "newsId", getLong(p, "commentId", 0));
        ApiState.Post post = postOrCommentPost(id);
        if (post == null) {
            return err(INVALID_PARAM);
        }
        JsonObject o = ok();
        synchronized (state) {
            Set<Long> likes = post.likes;
            for (ApiState.Comment c : post.comments) {
                if (c.id == id) {
                    likes = c.likes;
                }
            }
            likes.add(u.id);
            o.addProperty("histId", likes.size());
        }
        return o;
    }

    /** Deletes the user's own post, or a comment on it or by the user (commentId names either). */
    private JsonObject deleteNewsOrComment(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long id = getLong(p, "commentId", 0);
        ApiState.Post post = postOrCommentPost(id);
        if (post == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            if (post.id == id) {
                if (post.userId != u.id) {
                    return err(INVALID_PARAM);
                }
                state.posts.remove(post);
            } else if (!post.comments.removeIf(c -> c.id == id && (c.userId == u.id || post.userId == u.id))) {
                return err(INVALID_PARAM);
            }
        }
        return ok();
    }

    /** Whether each of the posts still exists (NewsStateParser): state 1 yes, 0 deleted. */
    private JsonObject newsStates(JsonObject p) {
        JsonArray list = new JsonArray();
        String ids = getString(p, "newsIds");
        if (ids != null) {
            for (String id : ids.replaceAll("[\\[\\]\"]", "").split(",")) {
                try {
                    long newsId = Long.parseLong(id.trim());
                    JsonObject e = new JsonObject();
                    e.addProperty("newsId", newsId);
                    e.addProperty("state", state.post(newsId) == null ? 0 : 1);
                    list.add(e);
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        JsonObject o = ok();
        o.add("stateArray", list);
        return o;
    }

    // ---- my props (MyPropsParser) ----

    /**
     * The user's unexpired wares: VIPs as props, cars (ids from 200000) with the one in use as
     * ucId; props and cars are JSON objects in strings. No tickets are sold here.
     */
    private JsonObject myProps(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        if (u == null) {
            return err(INVALID_PARAM);
        }
        JsonArray props = new JsonArray();
        JsonArray cars = new JsonArray();
        long now = System.currentTimeMillis();
        synchronized (state) {
            for (Map.Entry<Integer, Long> e : u.items.entrySet()) {
                ApiState.Ware w = state.virtualItems.get(e.getKey());
                if (w == null || e.getValue() <= now) {
                    continue;
                }
                JsonObject item = new JsonObject();
                if (w.id >= 200000) {
                    item.addProperty("ucId", w.id);
                    item.addProperty("carId", w.id);
                    item.addProperty("name", w.name);
                    item.addProperty("photo", ApiState.PATH_PREFIX + "/car/" + w.id + ".png");
                    item.addProperty("nowPrice", w.pricePerPeriod);
                    item.addProperty("leftTime", e.getValue() - now);
                    item.addProperty("canRenew", true);
                    cars.add(item);
                } else {
                    item.addProperty("propId", w.id);
                    item.addProperty("propName", w.name);
                    item.addProperty("propFileName", ApiState.PATH_PREFIX + "/prop/" + w.id + ".png");
                    item.addProperty("leftTime", e.getValue() - now);
                    props.add(item);
                }
            }
        }
        JsonObject propsJson = ok();
        propsJson.addProperty("userPropList", props.toString());
        JsonObject carsJson = ok();
        carsJson.addProperty("ucId", u.carId);
        carsJson.addProperty("CarList", cars.toString());
        JsonObject tickets = new JsonObject();
        tickets.addProperty("ticketList", "[]");
        JsonObject o = ok();
        o.addProperty("props", propsJson.toString());
        o.addProperty("cars", carsJson.toString());
        o.addProperty("tickets", tickets.toString());
        return o;
    }

    /** Drives one of the user's unexpired cars (ucId), or none with 0 or -1 (the props page's "stop driving"). */
    private JsonObject setCar(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        int ucId = Math.max(0, getInt(p, "ucId", 0));
        synchronized (state) {
            Long end = u.items.get(ucId);
            if (ucId != 0 && (ucId < 200000 || end == null || end <= System.currentTimeMillis())) {
                return err(INVALID_PARAM);
            }
            u.carId = ucId;
        }
        return ok();
    }

    // ---- picture upload (UploadParser) and the uploaded files ----

    /**
     * A multipart POST of one file: kept in memory and served under PATH_PREFIX/upload/; a
     * portrait (pictureType 0) becomes the user's portrait. Answers rc and a body string.
     */
    private JsonObject upload(JsonObject p, HttpStandIn.Request req) {
        JsonObject o = new JsonObject();
        ApiState.User u = authed(p);
        byte[] file = multipartFile(req);
        if (u == null || file == null) {
            o.addProperty("rc", u == null ? Integer.parseInt(TOKEN_EXPIRED) : Integer.parseInt(INVALID_PARAM));
            return o;
        }
        long id;
        synchronized (state) {
            id = state.newId();
            state.uploads.put(id, file);
            if (getInt(p, "pictureType", 0) == 0) {
                u.portrait = "/upload/" + id + ".jpg";
            }
        }
        String url = ApiState.PATH_PREFIX + "/upload/" + id + ".jpg";
        JsonObject thumb = new JsonObject();
        thumb.addProperty("kktvPortraitMobile", url);
        thumb.addProperty("kktvPhotoMobile", url);
        JsonArray thumbs = new JsonArray();
        thumbs.add(thumb);
        JsonObject body = new JsonObject();
        body.addProperty("fileId", id);
        body.addProperty("fileUrl", url);
        body.addProperty("thumbUrl", thumbs.toString());
        o.addProperty("rc", 0);
        o.addProperty("body", body.toString());
        return o;
    }

    /** The content of the first part of a multipart/form-data body, or null. */
    static byte[] multipartFile(HttpStandIn.Request req) {
        String type = null;
        for (Map.Entry<String, String> h : req.headers.entrySet()) {
            if (h.getKey().equalsIgnoreCase("Content-Type")) {
                type = h.getValue();
            }
        }
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] delim = ("\r\n--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = start < 0 ? -1 : text.indexOf(new String(delim, StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            return null;
        }
        return java.util.Arrays.copyOfRange(req.body, start + 4, end);
    }

    private HttpStandIn.Response uploaded(String path) {
        byte[] file = null;
        try {
            long id = Long.parseLong(path.substring("/media/upload/".length()).replace(".jpg", ""));
            synchronized (state) {
                file = state.uploads.get(id);
            }
        } catch (NumberFormatException e) {
            // not an upload id: a file stored under its path (the Upyun form upload)
            synchronized (state) {
                file = state.objects.get(path.substring("/media".length()));
            }
        }
        if (file == null) {
            return new HttpStandIn.Response(404, "text/plain", "not found: " + path);
        }
        HttpStandIn.Response r = new HttpStandIn.Response(200, "image/jpeg", "");
        r.body = file;
        return r;
    }

    // ---- carrier free data plan (MediaAddressParser) ----

    /** No carrier number is known on this machine, so no plan is ordered. */
    static final String PLAN_NOT_ORDERED = "20040005";

    /**
     * The plan state of the carrier number (usermob): the free-data entry as the state offers it,
     * and the number's plan; without one, spState 1 (trial) with no deadline: the trial is over.
     */
    private JsonObject dataPlanState(JsonObject p) {
        JsonObject o = ok();
        String number = getString(p, "usermob");
        ApiState.DataPlan plan = number == null ? null : state.dataPlans.get(number);
        o.addProperty("is3g", state.freeDataOffered ? 1 : 0);
        o.addProperty("spState", plan == null ? 1 : plan.spState);
        o.addProperty("spDeadline", plan == null ? 0 : plan.deadline);
        o.addProperty("spSyncUrl ", "");
        return o;
    }

    /** Free stream addresses: there is no free stream host here, so every number is answered as one without an ordered plan. */
    private JsonObject dataPlanUrl(JsonObject p) {
        return err(PLAN_NOT_ORDERED);
    }

    /** A video upload token and the key to store the file under (UploadTokenParser). */
    private JsonObject videoUploadToken(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long id = state.newId();
        String key = "video/" + u.id + "/" + id + ".mp4";
        // a Qiniu token as the SDK reads it: access key, signature, URL-safe Base64 of the put policy
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "stand-in:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String policy64 = java.util.Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = ok();
        // Qiniu's own upload tokens carry the account's access key first and, in the middle, the
        // URL-safe Base64 of an HMAC-SHA1 of the encoded put policy under the account's secret
        // key. Here the first part is the user id and the middle part is the hex of a String
        // hashCode of the token plus the new id. The result has the three-part shape the SDK
        // splits, but Qiniu's own upload hosts would not accept it.
        o.addProperty("upToken", u.id + ":" + Integer.toHexString((u.token + id).hashCode()) + ":" + policy64);
        o.addProperty("key", key);
        return o;
    }

    /** The anchor puts the own room in a category (the first of cataIds). */
    private JsonObject setRoomCategory(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String ids = getString(p, "cataIds");
        ApiState.Room r = state.room(u.id);
        int cata;
        try {
            cata = Integer.parseInt(ids == null ? "" : ids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return err(INVALID_PARAM);
        }
        if (r == null) {
            return err(INVALID_PARAM);
        }
        synchronized (state) {
            r.type = cata;
        }
        return ok();
    }

    /**
     * Form-upload parameters for the file host (policy, signature, bucket, the path to store the
     * file under and the domain it is served from); the path is made from the user and a new id.
     */
    private JsonObject upyunToken(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long id = state.newId();
        String path = "/upload/" + u.id + "/" + id + (getInt(p, "fileType", 0) == 2 ? ".mp4" : ".jpg");
        JsonObject policy = new JsonObject();
        policy.addProperty("bucket", "stand-in");
        policy.addProperty("save-key", path);
        policy.addProperty("expiration", System.currentTimeMillis() / 1000 + 1800);
        String policy64 = java.util.Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = ok();
        o.addProperty("url", path);
        o.addProperty("thumbUrl", path);
        o.addProperty("policy", policy64);
        o.addProperty("signature", UpyunStandIn.sign(policy64));
        o.addProperty("bucket", "stand-in");
        o.addProperty("domain", ApiState.PATH_PREFIX);
        return o;
    }

    /** The file at url is uploaded: a portrait (pictureType 0) becomes the user's portrait. */
    private JsonObject uploadConfirm(JsonObject p) {
        ApiState.User u = authed(p);
        String url = getString(p, "url");
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        if (url == null || url.isEmpty()) {
            return err(INVALID_PARAM);
        }
        if (getInt(p, "pictureType", -1) == 0) {
            synchronized (state) {
                u.portrait = url;
            }
        }
        return ok();
    }

    // ---- families (FamilyInfoParser, FamilyInfoParser2) ----

    /** The signed-in user's own family and place in it (family 0 and no membership when none). */
    private JsonObject myFamily(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        if (u.familyId == 0) {
            JsonObject o = ok();
            o.addProperty("familyId", 0);
            o.addProperty("memberState", 0);
            o.addProperty("memberGrade", 0);
            return o;
        }
        JsonObject q = new JsonObject();
        q.addProperty("familyId", u.familyId);
        q.addProperty("userId", u.id);
        return familyInfo(q);
    }

    private static JsonObject familyMember(ApiState.User u, int grade) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("portrait_path_128", u.portrait);
        o.addProperty("richLevel", u.richLevel);
        o.addProperty("actorLevel", u.actorLevel);
        o.addProperty("actorTag", u.actor ? 1 : 0);
        o.addProperty("memberGrade", grade);
        return o;
    }

    /** A family: its leader, counts of members and of anchors, and its other members. */
    private JsonObject familyDetail(JsonObject p) {
        JsonObject o = ok();
        synchronized (state) {
            ApiState.Family f = state.families.get(getInt(p, "familyId", 0));
            ApiState.User leader = f == null ? null : state.users.get(f.leaderId);
            if (leader == null) {
                return err(INVALID_PARAM);
            }
            int actors = 0;
            JsonArray others = new JsonArray();
            for (long id : f.members) {
                ApiState.User m = state.users.get(id);
                if (m != null && m.actor) {
                    actors++;
                }
                if (m != null && id != f.leaderId) {
                    others.add(familyMember(m, 3));
                }
            }
            o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
            o.addProperty("familyId", f.id);
            o.addProperty("familyName", f.name);
            o.addProperty("actorCount", actors);
            o.addProperty("memberCount", f.members.size());
            o.addProperty("familyRoomId", f.leaderId);
            ApiState.Room room = state.rooms.get(f.leaderId);
            o.addProperty("roomSource", room == null ? 1 : room.roomSource);
            o.addProperty("screenType", room == null ? 1 : room.screenType);
            o.add("familyLeader", familyMember(leader, 1));
            o.add("familyDeputy", others);
        }
        return o;
    }

    /** Deletes the user's received private messages (msgType 3) up to the time in context. */
    private JsonObject deleteMessages(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        long upTo = getLong(p, "context", Long.MAX_VALUE);
        synchronized (state) {
            state.messages.removeIf(m -> m.to == u.id && m.time <= upTo);
        }
        return ok();
    }

    /** The users guarding an actor now, with their guard (UserGuardListParser; guardInfo is a JSON string). */
    private JsonObject actorGuards(JsonObject p) {
        long actorId = getLong(p, "actorId", 0);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (ApiState.User u : state.users.values()) {
                Long end = u.guardEnds.get(actorId);
                Integer guardId = u.guards.get(actorId);
                ApiState.Ware w = guardId == null ? null : state.guardTypes.get(guardId);
                if (end == null || end <= now || w == null) {
                    continue;
                }
                JsonObject icon = new JsonObject();
                icon.addProperty("phone", ApiState.PATH_PREFIX + "/guard/" + w.id + ".png");
                JsonObject info = new JsonObject();
                info.addProperty("guardId", w.id);
                info.addProperty("guardName", w.name);
                info.addProperty("guardLevel", w.level);
                info.addProperty("guardLeftTime", end - now);
                info.addProperty("guardExpireTime", end);
                info.addProperty("guardIcon", icon.toString());
                JsonObject e = new JsonObject();
                e.addProperty("userId", u.id);
                e.addProperty("nickName", u.nickname);
                e.addProperty("portrait_path_128", ApiState.PATH_PREFIX + u.portrait);
                e.addProperty("gender", u.gender);
                e.addProperty("guardInfo", info.toString());
                list.add(e);
            }
        }
        JsonObject o = ok();
        ApiState.Room room = state.room(actorId);
        o.addProperty("maxCount", room == null ? 0 : room.guardSeats);
        o.add("userGuardList", list);
        return o;
    }

    /** Binds an open-platform account (openPlatform, uuid) to the signed-in user. */
    private JsonObject bindOpenPlatform(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        String uuid = getString(p, "uuid");
        if (uuid == null || uuid.isEmpty()) {
            return err(INVALID_PARAM);
        }
        String key = "open:" + getInt(p, "openPlatform", 0) + ":" + uuid;
        synchronized (state) {
            ApiState.User other = state.byCredential(key);
            if (other != null && other.id != u.id) {
                return err(DUPLICATE_ACCOUNT);
            }
            state.bindCredential(key, u);
        }
        return ok();
    }

    /** Log out: the token stops being valid. */
    private JsonObject logout(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        synchronized (state) {
            state.tokens.remove(u.token);
            u.token = null;
        }
        return ok();
    }

    /** Where a user stands among the receivers of each gift received (RoomStarParser). */
    private JsonObject userGiftRanking(JsonObject p) {
        long userId = getLong(p, "userId", 0);
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (Map.Entry<Integer, Map<Long, Long>> e : state.giftCounts.entrySet()) {
                Long mine = e.getValue().get(userId);
                ApiState.Gift g = state.gifts.get(e.getKey());
                if (mine == null || g == null) {
                    continue;
                }
                int ranking = 1;
                long top = mine;
                for (long n : e.getValue().values()) {
                    if (n > mine) {
                        ranking++;
                    }
                    top = Math.max(top, n);
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("giftId", g.id);
                o.addProperty("giftName", g.name);
                o.addProperty("giftLevel", g.typeId);
                o.addProperty("total", mine);
                o.addProperty("ranking", ranking);
                o.addProperty("needMore", ranking == 1 ? 0 : top - mine + 1);
                o.addProperty("androidIcon", ApiState.PATH_PREFIX + "/gift/" + g.id + ".png");
                list.add(o);
            }
        }
        JsonObject o = ok();
        o.add("userGiftRankingList", list);
        return o;
    }

    /** The rooms named in userIds (comma-separated), in that order: the watch history. */
    private JsonObject roomsByIds(JsonObject p) {
        String ids = getString(p, "userIds");
        List<ApiState.Room> rooms = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    ApiState.Room r = state.room(Long.parseLong(id.trim()));
                    if (r != null) {
                        rooms.add(r);
                    }
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return roomList(rooms, 0, 0);
    }

    /** A room's running activity (ActivityParser; a JSON array in a string), from the room's state. */
    private JsonObject roomActivities(JsonObject p) {
        ApiState.Room room = state.room(getLong(p, "roomId", 0));
        if (room == null) {
            return err(INVALID_PARAM);
        }
        JsonArray list = new JsonArray();
        if (room.activityPicture != null) {
            JsonObject a = new JsonObject();
            a.addProperty("picUrl", room.activityPicture);
            a.addProperty("pageUrl", room.activityPage == null ? "" : room.activityPage);
            a.addProperty("linkTo", room.activityLink == null ? "" : room.activityLink);
            a.addProperty("display", 1);
            a.addProperty("action", 0);
            list.add(a);
        }
        JsonObject o = ok();
        o.addProperty("activities", list.toString());
        return o;
    }

    /**
     * The Bang room's banner (game ActivityListParser): the room's activity, its picture as the
     * banner's logo and its link as the page that a tap on the banner opens; none while the picture is null.
     */
    private JsonObject roomBanner(JsonObject p) {
        ApiState.Room room = state.room(getLong(p, "roomId", 0));
        if (room == null) {
            return err(INVALID_PARAM);
        }
        JsonArray list = new JsonArray();
        if (room.activityPicture != null) {
            JsonObject a = new JsonObject();
            a.addProperty("activityId", room.id);
            a.addProperty("imgURL", room.activityPicture);
            a.addProperty("logo", room.activityPicture);
            a.addProperty("activityURL", room.activityLink == null ? "" : room.activityLink);
            list.add(a);
        }
        JsonObject o = ok();
        o.add("activityList", list);
        return o;
    }

    /** Comments on posts, newest first (HotCommentParser). */
    private JsonObject hotComments(JsonObject p) {
        List<ApiState.Comment> all = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                all.addAll(post.comments);
            }
        }
        all.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size() && i < 20; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("commentId", all.get(i).id);
            e.addProperty("content", all.get(i).content);
            list.add(e);
        }
        JsonObject o = ok();
        o.add("hotCommentList", list);
        return o;
    }

    /** The topics of the posts, with how many posts each has, most used first (TopicListParser). */
    private List<Map.Entry<String, Integer>> topicCounts() {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        synchronized (state) {
            for (ApiState.Post post : state.posts) {
                String topic = topicOf(post);
                if (topic != null) {
                    counts.merge(topic, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    /** The hot topics from the list's start (the app sends it as "type", HotTopicListRequest), at most "count". */
    private JsonObject topics(JsonObject p) {
        JsonArray list = new JsonArray();
        int count = getInt(p, "count", 20);
        List<Map.Entry<String, Integer>> topics = topicCounts();
        for (Map.Entry<String, Integer> t : topics.subList(Math.min(topics.size(), Math.max(0, getInt(p, "type", 0))), topics.size())) {
            if (list.size() >= Math.max(1, count)) {
                break;
            }
            JsonObject e = new JsonObject();
            e.addProperty("topicId", topicId(t.getKey()));
            e.addProperty("content", t.getKey());
            e.addProperty("introduction", "");
            e.addProperty("newsCount", t.getValue());
            list.add(e);
        }
        JsonObject o = ok();
        o.addProperty("pathPrefix", ApiState.PATH_PREFIX);
        o.add("topicList", list);
        return o;
    }

    /** Texts to suggest while writing: the topics in use and recent comments (TopicCommentParser). */
    private JsonObject topicTexts(JsonObject p) {
        JsonObject o = ok();
        JsonArray topics = new JsonArray();
        for (Map.Entry<String, Integer> t : topicCounts()) {
            JsonObject e = new JsonObject();
            e.addProperty("content", t.getKey());
            topics.add(e);
        }
        JsonArray comments = new JsonArray();
        for (JsonElement c : hotComments(p).getAsJsonArray("hotCommentList")) {
            JsonObject e = new JsonObject();
            e.addProperty("content", c.getAsJsonObject().get("content").getAsString());
            comments.add(e);
        }
        o.add("topicList", topics);
        o.add("commentList", comments);
        return o;
    }

    /** The lucky-id tickets the user holds, by kind (TicketCountParser), from the user's state. */
    private JsonObject ticketCounts(JsonObject p) {
        ApiState.User u = authed(p);
        if (u == null) {
            return err(TOKEN_EXPIRED);
        }
        JsonObject o = ok();
        o.addProperty("goldTicketCount", u.goldTickets);
        o.addProperty("silverTicketCount", u.silverTickets);
        o.addProperty("luckyTicketCount", u.luckyTickets);
        return o;
    }

    /** Rooms to follow (RoomListParser2): live rooms the user does not follow yet, at most "count". */
    private JsonObject recommendedRooms(JsonObject p) {
        ApiState.User u = state.user(getLong(p, "userId", 0));
        List<ApiState.Room> rooms = new ArrayList<>();
        synchronized (state) {
            for (ApiState.Room r : state.liveRooms(0)) {
                if (u == null || r.id != u.id && !u.follows.contains(r.id)) {
                    rooms.add(r);
                }
            }
        }
        return roomList(rooms, 0, getInt(p, "count", 0));
    }

    /**
     * A Bang room's rank (80010009 daily, 80010010 total; RankListParser): the room's givers by
     * what they gave, the anchor and the asking user with their places.
     */
    private JsonObject bangRank(JsonObject p) {
        ApiState.Room r = state.room(getLong(p, "roomId", 0));
        if (r == null) {
            return err(INVALID_PARAM);
        }
        long me = getLong(p, "userId", 0);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        JsonObject user = null;
        synchronized (state) {
            List<Map.Entry<Long, Long>> totals = new ArrayList<>(r.giftTotals.entrySet());
            totals.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int start = Math.max(0, getInt(p, "start", 0));
            int count = getInt(p, "count", 20);
            for (int i = 0; i < totals.size(); i++) {
                JsonObject e = rankEntry(state.users.get(totals.get(i).getKey()), i + 1, totals.get(i).getValue());
                if (e != null && i >= start && i < start + count) {
                    list.add(e);
                }
                if (totals.get(i).getKey() == me) {
                    user = e;
                }
            }
            o.addProperty("rankTotal", totals.size());
            o.add("anchor", rankEntry(state.users.get(r.id), 0, 0));
            o.add("user", user != null ? user : rankEntry(state.users.get(me), 0, 0));
        }
        o.addProperty("imagePrefix", ApiState.PATH_PREFIX);
        o.add("rankList", list);
        return o;
    }

    private static JsonObject rankEntry(ApiState.User u, int ranking, long contribute) {
        if (u == null) {
            return null;
        }
        JsonObject e = new JsonObject();
        e.addProperty("userId", u.id);
        e.addProperty("nickname", u.nickname);
        e.addProperty("portrait", u.portrait);
        e.addProperty("gender", u.gender);
        e.addProperty("bcoin", contribute);
        e.addProperty("contribute", contribute);
        e.addProperty("ranking", ranking);
        JsonObject level = new JsonObject();
        level.addProperty("level", u.richLevel);
        e.addProperty("bLevel", level.toString());
        return e;
    }

    /**
     * The star-level catalogs, lowest band first: red hearts (26) are anchors of star levels 1-5,
     * diamonds (25) 6-10, crowns (28) 11-15, purple crowns (24) 16 and up (StarLevelActivity's
     * tabs, whose source labels name them).
     */
    private static final List<Integer> STAR_LEVEL_CATALOGS = java.util.Arrays.asList(26, 25, 28, 24);
    private static final String[] STAR_LEVEL_NAMES = {"Red hearts", "Diamonds", "Crowns", "Purple crowns"};

    /**
     * A category's, catalog's or part's rooms (20010302, 10002002, 10002032), the id under the given key: the live
     * rooms of that room type, or of that star-level band; ids that name neither list every live room.
     */
    private JsonObject typeRooms(JsonObject p, String key) {
        return roomList(catalogRooms(getInt(p, key, 0)), getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    /** The live rooms of that room type, or of that star-level band; ids that name neither: every live room. */
    private List<ApiState.Room> catalogRooms(int id) {
        int band = STAR_LEVEL_CATALOGS.indexOf(id);
        List<ApiState.Room> rooms = state.liveRooms(id == 1 || id == 2 ? id : 0);
        if (band >= 0) {
            rooms.removeIf(r -> {
                ApiState.User anchor = state.user(r.id);
                int level = anchor == null ? 0 : anchor.actorLevel;
                return level <= band * 5 || (band < 3 && level > band * 5 + 5);
            });
        }
        return rooms;
    }

    /** Area (province) names by id, the ids of the app's city list (kktv/city.dat). */
    private static final String[] AREA_NAMES = {"", "北京", "上海", "广东", "浙江", "四川"};

    /** City and province ids by name, as the app's city list (kktv/city.dat) has them. */
    private static final Map<String, Integer> CITY_IDS = new java.util.HashMap<>();
    static {
        for (int i = 1; i < AREA_NAMES.length; i++) {
            CITY_IDS.put(AREA_NAMES[i], i);
        }
        String[] cities = {"101", "北京市", "201", "上海市", "301", "广州", "302", "深圳", "401", "杭州", "402", "宁波", "501", "成都"};
        for (int i = 0; i < cities.length; i += 2) {
            CITY_IDS.put(cities[i + 1], Integer.parseInt(cities[i]));
        }
    }

    /** A user's area: a city id is its province's id * 100 + n, a province id is the area itself. */
    private static int areaOf(ApiState.User u) {
        return u.city >= 100 ? u.city / 100 : u.city;
    }

    /** The areas (10002036, AreaListParser): each area anchors live in, with its live rooms (add) and its anchors (total). */
    private JsonObject areas(JsonObject p) {
        Map<Integer, int[]> counts = new java.util.TreeMap<>();
        synchronized (state) {
            for (ApiState.User u : state.users.values()) {
                if (u.actor) {
                    int[] c = counts.computeIfAbsent(areaOf(u), k -> new int[2]);
                    ApiState.Room r = state.rooms.get(u.id);
                    c[0] += r != null && r.live ? 1 : 0;
                    c[1]++;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("areaId", e.getKey());
            a.addProperty("area", e.getKey() > 0 && e.getKey() < AREA_NAMES.length ? AREA_NAMES[e.getKey()] : "Area " + e.getKey());
            a.addProperty("add", e.getValue()[0]);
            a.addProperty("total", e.getValue()[1]);
            list.add(a);
        }
        JsonObject o = ok();
        o.add("areaList", list);
        return o;
    }

    /** An area's live rooms (10002037): the rooms of the anchors of the area asked for. */
    private JsonObject areaRooms(JsonObject p) {
        int area = getInt(p, "area", 0);
        List<ApiState.Room> rooms = state.liveRooms(0);
        rooms.removeIf(r -> state.user(r.id) == null || areaOf(state.user(r.id)) != area);
        return roomList(rooms, getInt(p, "start", 0), getInt(p, "offset", 0));
    }

    /** The reported users, newest report first (UserReportListParser); no report is processed here. */
    private JsonObject reportRecords(JsonObject p) {
        List<String> all = new ArrayList<>(state.reports);
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        int start = Math.max(0, getInt(p, "start", 0));
        int offset = getInt(p, "offset", 10);
        for (int i = start; i < all.size() && i < start + offset; i++) {
            String r = all.get(i);
            ApiState.User u = state.user(Long.parseLong(r.substring(r.indexOf('>') + 1, r.indexOf(':'))));
            if (u != null) {
                JsonObject e = new JsonObject();
                e.addProperty("userId", u.id);
                e.addProperty("nickname", u.nickname);
                e.addProperty("processDesc", "");
                list.add(e);
            }
        }
        JsonObject o = ok();
        o.addProperty("recordList", list.toString());
        return o;
    }
}
