package com.galmeto.meshow.room.sns;

import android.text.TextUtils;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BalanceParser;
import com.galmeto.kkcommon.net.parser.FollowFansParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.SignDataParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.SimpleTagParser;
import com.galmeto.meshow.room.sns.httpparser.MoneyParser;
import com.galmeto.meshow.room.sns.httpparser.RoomStarParser;
import com.galmeto.meshow.room.sns.httpparser.HotWordParser;
import com.galmeto.meshow.room.sns.httpparser.UserCarsParser;
import com.galmeto.meshow.room.sns.httpparser.LoginData;
import com.galmeto.meshow.room.sns.httpparser.GiftListParser;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.struct.RefreshMoneyItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

// Builds requests, runs them against the server and dispatches the parsed responses.
public class HttpManager implements TaskCallback {
    /**
     * This is the single shared instance slot, and it starts as null.
     */
    private static HttpManager instance = null;
    final Object lock;
    private Object lock2;
    private Boolean enabled;
    private final String baseUrl;
    private List<RequestThread> workers;

    /**
     * Pairs the response stream with its connection so each handler can release both once parsing
     * is done.
     */
    private class ConnectionHolder {
        InputStream stream;
        HttpURLConnection connection;

        public ConnectionHolder(InputStream input, HttpURLConnection conn) {
            stream = input;
            connection = conn;
        }

        public InputStream getStream() {
            return stream;
        }

        public HttpURLConnection getConnection() {
            return connection;
        }
    }

    /**
     * Deletes a dynamic by id and posts the parser's result code with that id. It does nothing
     * unless the result is still OK.
     */
    private void handleDeleteDynamic(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int dynamicId = result.getIntArg2();
            String url = SnsUrlBuilder.getNewsActionUrl(dynamicId);
            LogUtils2.info("HttpManager", "deleteDynamic url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            // The state is checked a second time because opening the connection can change it on
            // the same result. When the open fails, nothing is parsed and no message is posted, so
            // listeners get no reply for this request.
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(result.getMessageType(), ret, dynamicId, null, null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                // Cleanup runs only on the path where a connection was opened. The connection is
                // disconnected first, then the stream is closed. A failed close is printed but
                // never rethrown.
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the rank list for a user and type, then posts the rooms together with the type.
     */
    private void handleGetRankListEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {

            int type = result.getIntArg();
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getCdnSlotUrl(userId, type);
            LogUtils2.info("HttpManager", "getRankListEx url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The rooms are copied into a new list so the message keeps them after the parser
                // is cleared below.
                ArrayList retRoomList = new ArrayList();
                retRoomList.addAll(parser.getRoomList());

                // The type is sent twice, once as an int and once as its string form.
                AppMessage msg = new AppMessage(result.getMessageType(), ret, type, type + "",
                        null, retRoomList);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the hot search words and posts them. The int slot is -1 because this request has no
     * id.
     */
    private void handleGetSearchHotWord(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getSettingsUrl();
            LogUtils2.info("HttpManager", "getSearchHotWord url= " + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                HotWordParser parser = new HotWordParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, null, null,
                        parser.hotWords);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a vote request. The id goes into the string argument, and parts and choice go into
     * the two int arguments. Like every create method here, it returns null when sendRequest
     * refuses the request.
     */
    public PageResult createVoteRequest(int id, int parts, int choice) {
        PageResult result = new PageResult(10008003);
        result.setStringArg("" + id);
        result.setIntArg(parts);
        result.setIntArg2(choice);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleGetFamilyRankEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int type = result.getIntArg();
            int rankType = result.getIntArg2();
            // A null string argument becomes a family id of -1. A non-numeric string throws
            // NumberFormatException before any connection is opened.
            int familyId = result.getStringArg() != null ? Integer.parseInt(result.getStringArg())
                    : -1;
            String url = SnsUrlBuilder.getFamilyRankUrl(familyId, type, rankType);
            LogUtils2.info("HttpManager", "getFamilyRankEx url=" + url);

            // The type is passed as a tag with the connection, unlike most handlers, which open an
            // untagged connection.
            ConnectionHolder holder = openTaggedConnection(url,
                    result.getMessageType(), "" + type);
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                ArrayList retRoomList = new ArrayList();
                retRoomList.addAll(parser.getRoomList());

                AppMessage msg = new AppMessage(result.getMessageType(), ret, rankType, "" + type,
                        parser.getPathPrefix(), retRoomList);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a user request from a user id and type. It returns null when the send is refused.
     */
    public PageResult createUserRequest(long userId, int userType) {
        PageResult result = new PageResult(10005025);
        result.setLongArg(userId);
        result.setIntArg(userType);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * Loads a user's star list. The int argument is used both to build the URL and to construct
     * the parser.
     */
    private void handleGetStarList(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getUserFlagUrl(result.getLongArg(), result.getIntArg());
            LogUtils2.info("HttpManager", "get star list url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {

                RoomStarParser parser = new RoomStarParser(result.getIntArg());

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                // The rank list is copied before the parser is cleared, so the posted message
                // keeps its entries.
                ArrayList userStarList = new ArrayList();
                userStarList.addAll(parser.rankList);

                AppMessage msg = new AppMessage(result.getMessageType(), ret, 0, null, null,
                        userStarList);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleGetCarsEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            LogUtils2.info("HttpManager", "getCarsEx");
            String url = SnsUrlBuilder.getUserInfoUrl(result.getLongArg());
            LogUtils2.info("HttpManager", "getCarsEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                UserCarsParser parser = new UserCarsParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(result.getMessageType(), ret, result.getIntArg2(),
                        null, null, new ArrayList(parser.cars));
                MessageCenter.getInstance().addListener(msg);
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils2.error("HttpManager", "getCarsEx stream null");
            }
        }
    }

    /**
     * The user type goes into the second int argument, not the first as in createUserRequest.
     */
    public PageResult createCancelRequest(long userId, int userType) {
        PageResult result = new PageResult(10005013);
        result.setLongArg(userId);
        result.setIntArg2(userType);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createFanCountRequest(long userId) {
        PageResult result = new PageResult(10003001);
        result.setLongArg(userId);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createFriendCountRequest(long userId) {
        PageResult result = new PageResult(10003002);
        result.setLongArg(userId);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleCancelFollow(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getUnfollowUrl(userId);
            LogUtils2.info("HttpManager", "cancelFollowEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // Local follow settings change only when the server code is 0. Any other code
                // still posts a message but leaves the settings untouched.
                if (ret == 0) {
                    AppSettings.getInstance().setFollowFlag(true);
                    AppSettings.getInstance().setLastFollowedId(userId);
                    int followCount = AppSettings.getInstance().getFollowCount();
                    // The follow count is decremented by one without a lower bound. A stored count
                    // of 0 becomes -1.
                    AppSettings.getInstance().setFollowCount(followCount - 1);
                }
                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, userId + "",
                        userId + "", null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleFollowFriend(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getFollowUrl(userId);
            LogUtils2.info("HttpManager", "followFriendEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                FollowFansParser parser = new FollowFansParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The user id is narrowed to int for the message's int slot. Ids above
                // Integer.MAX_VALUE wrap, so listeners should read the string copies instead.
                AppMessage msg = new AppMessage(result.getMessageType(), ret, (int) userId, userId
                        + "", userId + "", parser.getFollowFansCount());
                MessageCenter.getInstance().addListener(msg);
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createUpdateRequest(String version, int versionCode, int type) {
        PageResult result = new PageResult(10007002);
        result.setIntArg(versionCode);
        result.setIntArg2(type);
        result.setStringArg(version);

        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * The long argument is always set to 1 for bind requests. The open id version below also uses
     * 1.
     */
    public PageResult createBindRequest(int openType, String token) {
        PageResult result = new PageResult(10001013);
        result.setStringArg(token);
        result.setIntArg2(openType);
        result.setLongArg(1);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createBindWithTokenRequest(int openType, String token, String openId) {
        PageResult result = new PageResult(10001013);
        result.setStringArg(token);
        result.setIntArg2(openType);
        result.setObjectArg(openId);
        result.setLongArg(1);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * The password is carried in the second string argument of the request.
     */
    public PageResult createLoginRequest(String name, String passwd, long loginType) {
        PageResult result = new PageResult(10001002);
        result.setLongArg(loginType);
        result.setStringArg(name);
        result.setStringArg2(passwd);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * The heartbeat ignores whether the send was accepted, and it returns nothing.
     */
    public void sendHeartbeat() {
        PageResult result = new PageResult(20000006);
        sendRequest(result);
    }

    public PageResult createBalanceRequest() {
        PageResult result = new PageResult(10006105);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * Returns null without sending when the download prompt setting is 0 or when the address is
     * null or empty.
     */
    public PageResult createSearchRequest(String downloadAddr) {
        if (AppSettings.getInstance().isKkgameDownloadPrompt() == 0
                || TextUtils.isEmpty(downloadAddr))
            return null;
        PageResult result = new PageResult(10005035);
        result.setStringArg(downloadAddr);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createRoomRequest(UserProfile user) {
        PageResult result = new PageResult(10005002);
        result.setObjectArg(user);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * The room id and score are turned into strings for the two string arguments.
     */
    public PageResult createSubmitRequest(int cmd, int pageIndex, long roomId, long score) {
        PageResult result = new PageResult(10005010);
        result.setIntArg(cmd);
        result.setIntArg2(pageIndex);
        result.setStringArg("" + roomId);
        result.setStringArg2("" + score);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleBuyVip(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int propId = result.getIntArg();
            int num = result.getIntArg2();
            // A null string argument becomes a user id of -1. A non-numeric string throws before
            // any request is made.
            long userId = result.getStringArg() != null ? Long.parseLong(result.getStringArg()) : -1;
            String url = SnsUrlBuilder.getPropUseUrl(propId, num, userId);
            LogUtils2.info("HttpManager", "buy vip url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    LogUtils2.info("HttpManager", "buy vip success ");
                    if (result.getStringArg2() != null) {
                        // The second string argument holds the price, and it must parse as an int.
                        // The balance is reduced locally by this amount, so the stored balance
                        // changes without a new balance query.
                        int priceLevel = Integer.parseInt(result.getStringArg2());
                        long balance = AppSettings.getInstance().getBalance();
                        balance = balance - priceLevel;
                        // The local balance is clamped at zero. For example, a balance of 50 and a
                        // price of 80 gives -30, which is stored as 0.
                        if (balance < 0) {
                            LogUtils2.error("HttpManager", "buy vip but not enough money???");
                            balance = 0;
                        }
                        AppSettings.getInstance().setBalance(balance);
                        // The prop id becomes the stored VIP type, and this happens only when a
                        // price was supplied. A purchase with no price leaves both balance and VIP
                        // type unchanged.
                        AppSettings.getInstance().setVipType(propId);
                    } else {
                        LogUtils2.error("HttpManager", " buy vip for free ?");
                    }
                } else {
                    LogUtils2.error("HttpManager", "buy vip failed " + ret);
                }
                // A message is posted for both success and failure, and its result code is what
                // tells them apart.
                MessageCenter.getInstance().addListener(
                        new AppMessage(result.getMessageType(), ret, -1, null, null, null));

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createGetRoomRequest(long anchorId) {
        PageResult result = new PageResult(10005043);
        result.setLongArg(anchorId);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleViewUserInfo(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            LogUtils2.info("HttpManager", "viewUserInfoById->" + userId);
            String url = SnsUrlBuilder.getBalanceUrl(userId);
            LogUtils2.info("HttpManager", "viewUserInfoById url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                LoginData parser = new LoginData(false);
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The album is copied before the parser reset, so the posted message keeps its
                // data.
                PhotoAlbum album = parser.album.copy();

                MessageCenter.getInstance().addListener(
                        new AppMessage(result.getMessageType(), ret, 0, null, null, album));
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createStatusRequest() {
        PageResult result = new PageResult(10005057);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleSetStealth(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getStaticUrl1();
            LogUtils2.info("HttpManager", "setStealth url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    // The stealth flag is toggled rather than set, so each successful call flips
                    // the current local value.
                    boolean isStealth = UserSettings.getInstance().isStealth();
                    UserSettings.getInstance().setStealth(!isStealth);
                }

                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, null, null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createCommentRequest(String liveInfo, String resInfo, int sourceType) {
        PageResult result = new PageResult(20000002);
        result.setStringArg(liveInfo);
        result.setStringArg2(resInfo);
        result.setIntArg(sourceType);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createTagRequest(String lang) {
        PageResult result = new PageResult(10006060);
        result.setStringArg(lang);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createRecommendRequest() {
        PageResult result = new PageResult(10002046);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * Sends a chat message built from the nickname, the text and the position. The position is
     * echoed in the posted message.
     */
    private void handleSpeakToTotalStation(PageResult request) {
        if (request.getState() == PageResult.STATE_OK) {
            String nickname = request.getStringArg();
            String message = request.getStringArg2();
            int position = request.getIntArg();
            String url = SnsUrlBuilder.getSendChatMessageUrl(nickname, message, position);
            LogUtils2.info("HttpManager", "speakToTotalStation url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getMessageType());
            if (request.getState() == PageResult.STATE_OK && holder != null) {
                BalanceParser parser = new BalanceParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.reset();

                MessageCenter.getInstance().addListener(
                        new AppMessage(request.getMessageType(), ret, position, null, null, parser));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up horn volume counts for the given prop ids and posts the resulting gift list.
     */
    private void handleGetHornVolumeNum(PageResult request) {
        if (request.getState() == PageResult.STATE_OK) {
            String propIds = request.getStringArg();
            String url = SnsUrlBuilder.getTicketUseUrl(propIds);
            LogUtils2.info("HttpManager", "getHornVolumeNumEx url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getMessageType());
            if (request.getState() == PageResult.STATE_OK && holder != null) {
                GiftListParser parser = new GiftListParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(request.getMessageType(), ret, 0, null, null,
                                new ArrayList(parser.gifts)));
                parser.release();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createCategoryRequest(String locale) {
        PageResult result = new PageResult(10002008);
        result.setStringArg(locale);
        if (!sendRequest(result))
            return null;
        return result;
    }

    private void handleGetSearchRoom(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getSearchUrl(result.getStringArg());
            LogUtils2.info("HttpManager", "get searchroom url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                // The page total from the parser is sent in the message's int slot, and the copied
                // room list is sent as its object.
                ArrayList retRoomList = new ArrayList(parser.getRoomList());

                // The int slot carries the page total here, not an id as in the other handlers.
                AppMessage msg = new AppMessage(result.getMessageType(), ret, parser.getPageTotal(),
                        null, null, retRoomList);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This uses the same message type as createAnchorRequest and also sets the live info string.
     */
    public PageResult createNoticeRequest(long anchorId, String liveInfo) {
        PageResult result = new PageResult(10005030);
        result.setLongArg(anchorId);
        result.setStringArg(liveInfo);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createAnchorRequest(long anchorId) {
        PageResult result = new PageResult(10005030);
        result.setLongArg(anchorId);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * Refreshes the money information. The posted message carries the long and string arguments of
     * the request back to listeners.
     */
    private void handleRefreshMoney(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getOrderListUrl();
            LogUtils2.info("HttpManager", "refreshMoney url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                MoneyParser parser = new MoneyParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.release();

                MessageCenter.getInstance().addListener(
                        new AppMessage(result.getMessageType(), ret, 0, parser.money, "" + result
                                .getLongArg(), result.getStringArg()));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This shares its message type with createPaymentRequest. The handler tells the two apart by
     * the type of the object argument.
     */
    public PageResult createThirdPartyLoginRequest(UserLoginRet ret, int type, String nick,
            String token) {
        PageResult result = new PageResult(10005902);
        result.setIntArg(type);
        result.setStringArg(nick);
        result.setStringArg2(token);
        result.setObjectArg(ret);
        if (!sendRequest(result))
            return null;
        return result;
    }

    public PageResult createPaymentRequest(RefreshMoneyItem moneyItem) {
        PageResult result = new PageResult(10005902);
        result.setObjectArg(moneyItem);
        if (!sendRequest(result))
            return null;
        return result;
    }

    /**
     * Reports the payment outcome for either a login result or a RefreshMoneyItem.
     */
    private void handlePaymentCallback(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url;
            String itemId = null;
            // The object argument decides the URL. A UserLoginRet builds a charge URL from the int
            // and string arguments. Anything else is cast to RefreshMoneyItem, so any other type
            // throws ClassCastException, and a null throws NullPointerException on the order id.
            if (result.getObjectArg() instanceof UserLoginRet) {
                url = SnsUrlBuilder.getYsdkChargeUrl((UserLoginRet) result.getObjectArg(),
                        result.getIntArg(), result.getStringArg(), result.getStringArg2());
            } else {
                RefreshMoneyItem moneyItem = (RefreshMoneyItem) result.getObjectArg();
                itemId = moneyItem.orderId;
                url = SnsUrlBuilder.getYsdkOrderUrl(moneyItem);
            }
            LogUtils2.info("HttpManager", "paymentCallback url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                SimpleTagParser parser = new SimpleTagParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // The item id is null on the login path and holds the order id on the item path.
                MessageCenter.getInstance().addListener(
                        new AppMessage(result.getMessageType(), ret, 0, null, null, itemId));

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests signed charge data built from the amount, the pay type and optional coupon info.
     */
    private void handleGetAlipayInfo(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int type = result.getIntArg();
            long amount = result.getLongArg();
            // The first string argument must be a numeric pay type. A null or non-numeric value
            // throws before any connection is opened.
            int payType = Integer.parseInt(result.getStringArg());
            String isWap = result.getStringArg2();
            // The object argument must be a String or null. Any other type throws
            // ClassCastException.
            String couponInfo = (String) result.getObjectArg();
            String url = SnsUrlBuilder.getChargeUrl(type, amount, payType, isWap, couponInfo);
            LogUtils2.info("HttpManager", "getAlipayInfo url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                SignDataParser parser = new SignDataParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                MessageCenter.getInstance().addListener(
                        new AppMessage(result.getMessageType(), ret, parser.maxAmount,
                                parser.signData, null, null));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PageResult createNoArgRequest() {
        PageResult result = new PageResult(20010013);
        if (!sendRequest(result))
            return null;
        return result;
    }

}
