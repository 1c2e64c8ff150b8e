package com.galmeto.meshow.room.sns;

import android.text.TextUtils;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.ResultCodeParser;
import com.galmeto.meshow.room.sns.httpparser.GameListParser;
import com.galmeto.meshow.room.sns.httpparser.KasOrderParser;
import com.galmeto.meshow.room.sns.httpparser.GameListParser2;
import com.galmeto.meshow.room.sns.httpparser.GameListMd5Parser;
import com.galmeto.meshow.room.struct.LuckIdInfo;
import com.galmeto.meshow.room.struct.RechargePackageInfo;
import com.galmeto.meshow.room.struct.RoomEnterInfo;
import com.galmeto.meshow.userreport.ReportInfo;
import com.galmeto.meshow.AppSettings;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class HttpManager implements TaskCallback {
    private static HttpManager instance = null;

    final Object lock;
    private Queue<PageResult> requestQueue;
    private List<HttpThread> workers;
    private Object lock2;
    private Boolean enabled;
    private final String baseUrl;

    /**
     * Holds a stream and the connection it was read from, so the caller can close both once
     * parsing ends.
     */
    private class ConnectionHolder {
        InputStream stream;
        HttpURLConnection connection;

        public ConnectionHolder(InputStream is, HttpURLConnection conn) {
            stream = is;
            connection = conn;
        }

        public InputStream getStream() {
            return stream;
        }

        public HttpURLConnection getConnection() {
            return connection;
        }
    }

    // 获取首充礼包信息并缓存
    private void getUserFirstRechargePackageInfo(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getAuthUrl();
            LogUtils2.info("HttpManager", "getUserFirstRechargePackageInfo url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, request.getType());
            // The state is checked again after the blocking connect, because the request may have
            // stopped running meanwhile. When it has, the stream and connection opened above are
            // neither read nor closed here.
            if (request.getState() == PageResult.STATE_RUNNING && ch != null) {
                KasOrderParser parser = new KasOrderParser();
                // The result code from parsing is forwarded in the AppMessage below even when the
                // package info is missing, so the listener hears about a failed parse as well.
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                RechargePackageInfo val = parser.kasOrderInfo;
                // The cached package id and status are left as they were when the reply carries no
                // package info.
                if (val != null) {
                    int orderId = val.packageId;
                    int packageStatus = val.status;
                    // 首冲礼包id，缓存
                    AppSettings.getInstance().setFirstRechargePackageId(orderId);
                    // 首冲礼包领取状态，缓存
                    AppSettings.getInstance().setFirstRechargeStatus(packageStatus);
                }
                // The message goes out only after both cache values are written, so a listener
                // that reads AppSettings when notified sees the new values.
                MessageCenter.getInstance().addListener(new AppMessage(request.getType(), resultCode, -1, null, null, null));
                parser.release();
                if (ch.getConnection() != null) {
                    ch.getConnection().disconnect();
                }
                try {
                    if (ch.getStream() != null) {
                        ch.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the login type and session code, taken from the request's int and string values, to
     * the mi-pay login URL and posts the parse result with 0 as its second value.
     */
    private void loginMiPay(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            long appId = 0;
            try {
                // Long.valueOf throws NumberFormatException for any text that is not a decimal
                // number; then the request ends here with no AppMessage, so the caller gets no
                // reply at all.
                appId = Long.valueOf("YOUR_MI_APP_ID");
            } catch (Exception e) {
                LogUtils2.error("HttpManager", "loginMiPay---appId is error");
                return;
            }
            int loginType = request.getIntValue();
            String sessionCode = request.getStringValue();
            String url = SnsUrlBuilder.getBuyMiLoginUrl(appId, loginType, sessionCode);
            LogUtils2.info("HttpManager", "loginMiPay url==" + url);
            ConnectionHolder ch = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && ch != null) {
                ResultCodeParser parser = new ResultCodeParser();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                // The parser is released before the message is posted; only the int result code
                // leaves this method, so nothing parsed is referenced after release.
                parser.release();
                MessageCenter.getInstance().addListener(new AppMessage(request.getType(), resultCode, 0, null, null, null));
                if (ch.getConnection() != null) {
                    ch.getConnection().disconnect();
                }
                try {
                    if (ch.getStream() != null) {
                        ch.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a GET connection and returns the live stream and connection together only for HTTP
     * 200; the caller owns both and must disconnect and close them. On any failure it returns null
     * and, for a positive key, posts an AppMessage carrying the error code.
     */
    private ConnectionHolder openConnection(String urlStr, int key, String param,
                                            int connectionTimeout, int readTimeout) {
        int status = -1;
        ConnectionHolder ch = null;
        int error;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("Charset", "utf-8");
            LogUtils2.info("HttpManager", "connect...");
            long startTime = System.currentTimeMillis();
            conn.connect();
            LogUtils2.info("HttpManager", "connect complete->" + (System.currentTimeMillis() - startTime));
            // Reading the response code waits for the server's headers, so a slow server can throw
            // SocketTimeoutException here as well as in connect().
            status = conn.getResponseCode();
            // Only exactly 200 counts as success; any other 2xx status, such as 204, is treated as
            // error 103 and no stream is opened.
            if (status == 200) {
                InputStream is = conn.getInputStream();
                ch = new ConnectionHolder(is, conn);
                LogUtils2.info("HttpManager", "getInputStream ->" + (System.currentTimeMillis() - startTime));
                error = 0;
            } else {
                LogUtils2.error("HttpManager", "status error----->" + status);
                error = 103;
                ch = null;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            error = 90;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            error = 91;
        } catch (IOException e) {
            e.printStackTrace();
            error = 92;
        }
        // The error is set on every path reaching here: 0 only for HTTP 200, 103 for any other
        // status, 90 for SocketException, 91 for SocketTimeoutException and 92 for any other
        // IOException. A key of 0 or below never posts a message, so callers that pass such a key
        // must treat a null result as the only failure signal.
        if (error != 0 && key > 0) {
            // request type 10006014 reports no error message
            if (key == 10006014) {
                ch = null;
            } else {
                // The status is sent as the message's second value: -1 when an exception struck
                // before a response code was read, otherwise the non-200 code such as 404.
                MessageCenter.getInstance().addListener(new AppMessage(key, error, status, param, null, null));
            }
        }
        return ch;
    }

    private ConnectionHolder openConnectionWithConnectTimeout(String url, int key, String param, int timeout) {
        // The read timeout is always 20000 ms here; only the connect timeout varies.
        return openConnection(url, key, param, timeout, 20000);
    }

    private ConnectionHolder openConnectionForRequest(String url, int key) {
        // Both timeouts are 20000 ms and no param is attached to any error message.
        return openConnectionWithConnectTimeout(url, key, null, 20000);
    }

    /**
     * Same 20000 ms timeouts as openConnectionForRequest, but the param is passed along in any
     * error message.
     */
    private ConnectionHolder openTaggedConnection(String url, int key, String param) {
        return openConnectionWithConnectTimeout(url, key, param, 20000);
    }

    public Queue<PageResult> getRequestQueue() {
        return requestQueue;
    }

    public PageResult createAppInitRequest() {
        PageResult req = new PageResult(80001001);
        // Every create method returns null when the request could not be queued, so callers must
        // check for null before keeping or cancelling the returned request.
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAppStartRequest() {
        PageResult req = new PageResult(80001002);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createBindPhoneRequest(String phone, String code) {
        PageResult req = new PageResult(40001011);
        req.setStringValue(phone);
        req.setSecondStringValue(code);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createGiftSendRequest(String giftId, long targetId, int giftCount) {
        PageResult req = new PageResult(20000007);
        req.setLongValue(targetId);
        req.setIntValue(giftCount);
        req.setStringValue(giftId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createUserInfoRequest(String targetId, int mode) {
        PageResult req = new PageResult(10001022);
        req.setStringValue(targetId);
        req.setIntValue(mode);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createUpdateNickRequest(String nick, String userId) {
        PageResult req = new PageResult(40000010);
        req.setStringValue(nick);
        req.setSecondStringValue(userId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createFollowRequest(String newTag, String oldTag, long roomId) {
        PageResult req = new PageResult(10001018);
        req.setStringValue(newTag);
        // A roomId of 0 or below is not set, so the request keeps its default long value.
        if (roomId > 0) req.setLongValue(roomId);
        req.setSecondStringValue(oldTag);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createPasswordLoginRequest(String account, String pwd, int loginType, boolean rememberMe) {
        PageResult req = new PageResult(10001013);
        req.setStringValue(account);
        req.setSecondStringValue(pwd);
        // Int value 0 marks a password login; the auto-login request below uses the same type with
        // int value 1.
        req.setIntValue(0);
        req.setSecondIntValue(loginType);
        req.setLongValue(rememberMe ? 1L : 0L);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createGuestLoginRequest() {
        PageResult req = new PageResult(40000016);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAutoLoginRequest(String username, boolean hasNewUser) {
        // A null username means the saved account and password from AppSettings are combined by
        // encryptCredentials and sent instead.
        if (username == null) {
            String savedUsername = AppSettings.getInstance().getSavedAccount();
            String savedPwd = AppSettings.getInstance().getSavedPassword();
            username = CommonUtils.encryptCredentials(savedUsername, savedPwd);
        }
        PageResult req = new PageResult(10001013);
        req.setStringValue(username);
        req.setIntValue(1);
        // -2 is the fallback login type; the branch below replaces it with the saved code whenever
        // that code is not 0.
        req.setSecondIntValue(-2);
        req.setLongValue(hasNewUser ? 1L : 0L);
        if (AppSettings.getInstance().getLoginTypeCode() != 0) {
            req.setSecondIntValue(AppSettings.getInstance().getLoginTypeCode());
        } else {
            req.setSecondIntValue(-2);
        }
        return enqueueRequest(req) ? req : null;
    }

    public PageResult weChatLogin(String wxCode) {
        PageResult req = new PageResult(2108);
        req.setStringValue(wxCode);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createQqLoginRequest(String qqAccessToken, String qqOpenId) {
        PageResult req = new PageResult(2109);
        req.setStringValue(qqAccessToken);
        req.setSecondStringValue(qqOpenId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAccountBalanceRequest(int type, int nationId) {
        PageResult req = new PageResult(10008001);
        req.setIntValue(type);
        req.setSecondIntValue(nationId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createWalletRequest() {
        PageResult req = new PageResult(10008006);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createCoinRequest(int coinType) {
        PageResult req = new PageResult(10008002);
        req.setIntValue(coinType);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createExchangeRequest(int fromType, int toType, int goldToDiamond) {
        PageResult req = new PageResult(10008004);
        // The from-type travels as a decimal string, for example 3 becomes "3".
        req.setStringValue(fromType + "");
        req.setIntValue(toType);
        req.setSecondIntValue(goldToDiamond);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRechargeRecordRequest(int pageNo) {
        PageResult req = new PageResult(10008005);
        req.setSecondIntValue(pageNo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createConsumeRecordRequest(int pageNo) {
        PageResult req = new PageResult(10008007);
        req.setSecondIntValue(pageNo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createSendGiftRequest(int giftCount, int giftId, long targetId) {
        PageResult req = new PageResult(10008021);
        req.setSecondIntValue(giftCount);
        req.setIntValue(giftId);
        req.setObjectValue(Long.valueOf(targetId));
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createLogoutRequest2() {
        LogUtils2.error("HttpManager", "============= logout");
        // The local login state is cleared before the logout request is queued, so it stays
        // cleared even when enqueueing fails and null is returned.
        clearLoginState();
        PageResult req = new PageResult(10001025);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createLiveRoomListRequest(int tag, int pageNo, int pageSize) {
        LogUtils2.info("HttpManager", "getLiveRoomList->" + pageNo);
        PageResult req = new PageResult(10002002);
        req.setStringValue(tag + "");
        req.setIntValue(pageNo);
        req.setSecondIntValue(pageSize);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomDetailRequest(int roomId) {
        PageResult req = new PageResult(10002003);
        req.setSecondIntValue(roomId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createDefaultRoomListRequest(int timePeriod, int sortBy) {
        // The arguments shift position: timePeriod becomes the tag and sortBy becomes the page
        // number, with a fixed page size of 20.
        return createLiveRoomListRequest(timePeriod, sortBy, 20);
    }

    public PageResult createRoomEnterRequest(long roomId, int ku) {
        PageResult req = new PageResult(10003004);
        req.setLongValue(roomId);
        req.setSecondIntValue(ku);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createNicknameCheckRequest(String username, String nick) {
        PageResult req = new PageResult(10001005);
        req.setStringValue(nick);
        req.setSecondStringValue(username);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createSmsCodeRequest(String phone) {
        PageResult req = new PageResult(40000012);
        req.setStringValue(phone);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createChatSendRequest(int chatType, long targetUserId, int msgType, String text, String extra) {
        PageResult req = new PageResult(419);
        req.setIntValue(chatType);
        req.setLongValue(targetUserId);
        req.setStringValue(msgType + "");
        req.setSecondStringValue(text);
        req.setObjectValue((Object) extra);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createChatListRequest(int pageNo, long targetUserId, int limit) {
        PageResult req = new PageResult(415);
        req.setIntValue(pageNo);
        req.setLongValue(targetUserId);
        req.setStringValue(limit + "");
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createChatPrivateRequest(int chatId, long lastMsgId, int direction, String formatType, String formatValue) {
        PageResult req = new PageResult(418);
        req.setIntValue(chatId);
        req.setLongValue(lastMsgId);
        req.setStringValue(direction + "");
        req.setSecondStringValue(formatType);
        req.setObjectValue((Object) formatValue);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAvatarRequest(String avatarUrl) {
        PageResult req = new PageResult(10005903);
        req.setStringValue(avatarUrl);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createUserUpdateRequest(PhotoItem photoItem) {
        PageResult req = new PageResult(10004002);
        req.setObjectValue(photoItem);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomOpenRequest(long roomId, int tag, boolean isCdn) {
        PageResult req = new PageResult(10003003);
        req.setLongValue(roomId);
        // When isCdn is false the string value is left unset, not set to "0".
        if (isCdn) req.setStringValue("1");
        req.setSecondIntValue(tag);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomUpdateRequest(long roomId, int typeId, String title, String pendant) {
        PageResult req = new PageResult(10006012);
        req.setLongValue(roomId);
        req.setSecondIntValue(typeId);
        req.setStringValue(title);
        req.setSecondStringValue(pendant);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createShareRequest(int activityId, int platformId, long targetUserId, String shortUrl, String roomName, long roomId, String extra) {
        PageResult req = new PageResult(10006002);
        req.setIntValue(activityId);
        req.setSecondIntValue(platformId);
        req.setLongValue(roomId);
        // The array order is fixed: short URL, room name, extra, then the target user id as a
        // decimal string. The handler reads it by position.
        req.setObjectValue(new String[]{shortUrl, roomName, extra, String.valueOf(targetUserId)});
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomStatusRequest(long roomId, int tag, int typeId, boolean flag, int pageNo) {
        PageResult req = new PageResult(50006101);
        req.setSecondLongValue(roomId);
        req.setIntValue(typeId);
        req.setLongValue((long) pageNo);
        // The flag is sent as the text "true" or "false".
        req.setStringValue(java.lang.Boolean.toString(flag));
        req.setSecondStringValue(Integer.toString(tag));
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomMembersRequest(int pageNo, int pageSize, int type, long movePos, long defPos, long desPos) {
        PageResult req = new PageResult(10006104);
        // The list always holds three entries in the order move, default and destination position.
        List<Long> attachList = new ArrayList<Long>();
        req.setIntValue(pageNo);
        req.setSecondIntValue(pageSize);
        req.setSecondStringValue(Integer.toString(type));
        attachList.add(movePos);
        attachList.add(defPos);
        attachList.add(desPos);
        req.setObjectValue(attachList);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomTitleRequest(int tag, long roomId, String title) {
        PageResult req = new PageResult(10006103);
        req.setIntValue(tag);
        req.setLongValue(roomId);
        req.setStringValue(title);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomCloseRequest(long roomId) {
        PageResult req = new PageResult(10005001);
        req.setLongValue(roomId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomSettingsRequest(LuckIdInfo settings) {
        PageResult req = new PageResult(10005046);
        req.setObjectValue(settings);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomKickRequest(long targetId) {
        PageResult req = new PageResult(10005033);
        req.setLongValue(targetId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomPasswordRequest(long targetId, String type) {
        PageResult req = new PageResult(10003001);
        req.setLongValue(targetId);
        req.setStringValue(type);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomBlockRequest(int targetId, int isBlock) {
        PageResult req = new PageResult(10002004);
        req.setIntValue(targetId);
        req.setSecondIntValue(isBlock);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createProfileRequest(BaseUserInfo userInfo, int isProfile) {
        PageResult req = new PageResult(10001006);
        req.setIntValue(isProfile);
        req.setObjectValue(userInfo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createDeviceRegisterRequest(String appName, String subtitle, int deviceType, DeviceInfo deviceInfo) {
        PageResult req = new PageResult(10007001);
        req.setStringValue(appName);
        req.setSecondStringValue(subtitle);
        req.setIntValue(deviceType);
        req.setObjectValue(deviceInfo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createFeedbackRequest(String input, int type, String contact) {
        PageResult req = new PageResult(10001008);
        req.setIntValue(type);
        req.setStringValue(input);
        req.setSecondStringValue(contact);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult sendDeviceInfo(DeviceInfo deviceInfo) {
        LogUtils2.info("HttpManager", "sendDeviceInfo->" + deviceInfo);
        PageResult req = new PageResult(10007003);
        req.setObjectValue(deviceInfo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createFillMoneyRequest(int cardType, int cardAmount, String channel, String agent, int diamondAmount, long userId, int orderId, String cardNumber, String cardPassword) {
        PageResult req = new PageResult(10005017);
        // The full charge URL, card number and password included, is built now and passed in the
        // string value; it is written to the log before being queued.
        String url = SnsUrlBuilder.getCardChargeUrl(cardType, cardAmount, channel, agent, diamondAmount,
                userId, orderId, cardNumber, cardPassword);
        LogUtils2.info("HttpManager", "fillMoney url=>" + url);
        req.setLongValue(userId);
        req.setStringValue(url);
        req.setIntValue(cardType);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createOrderRequest(long orderId) {
        PageResult req = new PageResult(10005019);
        req.setLongValue(orderId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createOrderStatusRequest(long orderId) {
        PageResult req = new PageResult(10005052);
        req.setLongValue(orderId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createOrderCancelRequest(long orderId) {
        PageResult req = new PageResult(10005037);
        req.setLongValue(orderId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createPayListRequest() {
        PageResult req = new PageResult(10005044);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createPropsRequest(int pageNo) {
        PageResult req = new PageResult(10005020);
        req.setIntValue(pageNo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createPropsUseRequest(int propId) {
        PageResult req = new PageResult(10005021);
        req.setIntValue(propId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createPropsBuyRequest(int propId, int itemId) {
        PageResult req = new PageResult(10005022);
        req.setIntValue(propId);
        req.setSecondIntValue(itemId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createBannerRequest() {
        PageResult req = new PageResult(10003015);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createNoticeRequest() {
        PageResult req = new PageResult(10001043);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createMessageRequest(String input, int type) {
        PageResult req = new PageResult(10001009);
        req.setStringValue(input);
        req.setIntValue(type);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createMessageReadRequest(int msgId) {
        PageResult req = new PageResult(10001010);
        req.setIntValue(msgId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createReportRequest(String content, String reason) {
        PageResult req = new PageResult(10001042);
        req.setStringValue(content);
        req.setSecondStringValue(reason);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAppealRequest(String content, String reason) {
        PageResult req = new PageResult(40000019);
        req.setStringValue(content);
        req.setSecondStringValue(reason);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createVersionRequest() {
        PageResult req = new PageResult(10007006);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createFansRequest(int pageNo, int roomId) {
        PageResult req = new PageResult(20000009);
        req.setLongValue((long) pageNo);
        req.setSecondIntValue(roomId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createUserReportRequest(ReportInfo reportInfo) {
        PageResult req = new PageResult(20000008);
        req.setObjectValue(reportInfo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomRankRequest(long roomId, int rankType, int pageNo) {
        PageResult req = new PageResult(10002032);
        req.setLongValue(roomId);
        req.setIntValue(rankType);
        req.setSecondIntValue(pageNo);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomFollowRequest(long roomId, int action, int source) {
        PageResult req = new PageResult(20031010);
        req.setLongValue(roomId);
        req.setIntValue(action);
        req.setSecondIntValue(source);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomLockRequest(long roomId, boolean isLocked) {
        PageResult req = new PageResult(20031009);
        req.setLongValue(roomId);
        // The flag is inverted: locked sends 0 and unlocked sends 1.
        req.setIntValue(isLocked ? 0 : 1);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomMuteRequest(long roomId, int action) {
        PageResult req = new PageResult(10003012);
        req.setLongValue(roomId);
        req.setIntValue(action);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomAdminRequest(long roomId) {
        PageResult req = new PageResult(50010014);
        req.setLongValue(roomId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createSearchRequest2(String query) {
        PageResult req = new PageResult(10002033);
        req.setStringValue(query);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createTaskRequest(int taskType, int taskId) {
        PageResult req = new PageResult(10002036);
        req.setIntValue(taskType);
        req.setSecondIntValue(taskId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createTaskRewardRequest(int taskId, int rewardCount, int rewardAmount) {
        PageResult req = new PageResult(10002037);
        req.setLongValue((long) taskId);
        req.setIntValue(rewardCount);
        req.setSecondIntValue(rewardAmount);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomEnterWithSettingsRequest(int categoryId, int layoutType, int mode, boolean animEnabled2, RoomEnterInfo.CdnState originType, boolean animEnabled) {
        PageResult req = new PageResult(20010302);
        req.setIntValue(categoryId);
        req.setSecondIntValue(layoutType);
        req.setStringValue(String.valueOf(mode));
        req.setSecondStringValue(String.valueOf(animEnabled2));
        // Only animEnabled is stored as the long value, 1 or 0; animEnabled2 goes in as the text
        // "true" or "false".
        req.setSecondLongValue(animEnabled ? 1L : 0L);
        req.setObjectValue(originType);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createAnnouncementRequest() {
        PageResult req = new PageResult(20031001);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomMicRequest(long roomId, int action, int type) {
        PageResult req = new PageResult(20031002);
        req.setLongValue(roomId);
        req.setIntValue(action);
        req.setSecondIntValue(type);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomHostRequest(long roomId) {
        PageResult req = new PageResult(20031003);
        req.setLongValue(roomId);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createRoomSeatRequest(long roomId, int seatCount) {
        PageResult req = new PageResult(20031004);
        req.setLongValue(roomId);
        req.setSecondIntValue(seatCount);
        return enqueueRequest(req) ? req : null;
    }

    public PageResult createGameListRequest() {
        PageResult req = new PageResult(10011001);
        return enqueueRequest(req) ? req : null;
    }

    /**
     * Checks the game list version against the code saved in AppSettings. No AppMessage is posted
     * even on success, and a connection error is reported only by openConnection.
     */
    public void handleGameVersion(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGameListUrl();
            LogUtils2.info("HttpManager", "getGameVersion url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListMd5Parser parser = new GameListMd5Parser();
                JsonResponseParser.parseStream(ch.getStream(), parser);
                // Any non-empty version that differs from the saved one, or that arrives when
                // nothing is saved, sets the has-new-game flag. A matching version leaves the flag
                // as it was and never clears it.
                if (!TextUtils.isEmpty(parser.gameVerCode)) {
                    if (TextUtils.isEmpty(AppSettings.getInstance().getGameVersionCode())) {
                        AppSettings.getInstance().setHasNewGame(true);
                    } else {
                        // check version code if it's same that saved
                        if (!AppSettings.getInstance().getGameVersionCode().equals(parser.gameVerCode)) {
                            AppSettings.getInstance().setHasNewGame(true);
                        }
                    }
                    // save game version code
                    AppSettings.getInstance().setGameVersionCode(parser.gameVerCode);
                } else {
                    // remove saved version code
                    AppSettings.getInstance().setGameVersionCode(null);
                }
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                // This branch also runs when the request stopped running after the connection
                // opened; in that case the open stream is not closed here.
                LogUtils2.error("HttpManager", "getGameVersion stream null");
            }
        }
    }

    /**
     * Fetches the game status list and posts it under this request's type along with the parse
     * result code.
     */
    public void handleGameList(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGameStatusUrl();
            LogUtils2.info("HttpManager", "getGameListEx url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListParser2 parser = new GameListParser2();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                // The parsed game list travels as the message's last argument; when the parse
                // fails it may be null or partial, so listeners should check the result code
                // first.
                MessageCenter.getInstance().addListener(new AppMessage(req.getType(), resultCode, 0, null, null, parser.games));
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                LogUtils2.error("HttpManager", "getGameListEx stream null");
            }
        }
    }

    /**
     * Same flow as handleGameList, but it reads the room game URL with GameListParser.
     */
    public void handleRoomGameList(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getRoomGameListUrl();
            LogUtils2.info("HttpManager", "getRoomGameList url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListParser gameParser = new GameListParser();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), gameParser);
                MessageCenter.getInstance().addListener(new AppMessage(req.getType(), resultCode, 0, null, null, gameParser.games));
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                LogUtils2.error("HttpManager", "getRoomGameList stream null");
            }
        }
    }
}
