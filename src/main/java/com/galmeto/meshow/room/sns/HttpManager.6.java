package com.galmeto.meshow.room.sns;

import android.content.Context;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.net.parser.GiftStarParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.ShowMoneyParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.httpparser.GuardListParser;
import com.galmeto.meshow.room.sns.httpparser.LoginResultParser;
import com.galmeto.meshow.room.sns.httpparser.RecommendLoginParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser3;
import com.galmeto.meshow.room.sns.httpparser.UserIdParser;
import com.galmeto.meshow.room.sns.httpparser.WeeklyGiftParser;
import com.galmeto.meshow.userreport.ReportInfo;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/*
 * HTTP request manager
 */
public class HttpManager implements TaskCallback {

    /**
     * Singleton instance
     */
    private static HttpManager instance = null;

    private final String baseUrl;

    final Object lock;

    /**
     * Enabled flag
     */
    private Boolean enabled;

    /**
     * HTTP connection holder
     * 
     */
    private class ConnectionHolder {

        /**
         * Input stream
         */
        InputStream stream;

        /**
         * HTTP connection
         */
        HttpURLConnection connection;

        /**
         * Constructor
         * 
         * @param stream Input stream
         * @param connection HTTP connection
         */
        public ConnectionHolder(InputStream stream, HttpURLConnection connection) {
            // Either field may be null. Every handler null-checks both before disconnecting or
            // closing.
            this.stream = stream;
            this.connection = connection;
        }

        /**
         * Get input stream
         * 
         * @return Input stream
         */
        public InputStream getStream() {
            return this.stream;
        }

        /**
         * Get HTTP connection
         * 
         * @return HTTP connection
         */
        public HttpURLConnection getConnection() {
            return this.connection;
        }
    }

    /**
     * Unbind QQ account
     * 
     * @param request Request
     */
    private void unbindQq(PageResult request) {
        // The state is checked here and again after openConnection returns, because the open call
        // can block and the request may stop running in the meantime. In either case nothing is
        // parsed and no message is posted.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getQqUnbindUrl();
            LogUtils2.info("HttpManager", "qqUnBindEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            // A null holder means no connection was made. The caller then gets no AppMessage at
            // all, not even a failure code.
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                // rc is the parser's result code. 0 is taken as success by every handler in this
                // class that acts on the result.
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                // The message is posted before the parser is cleared and the connection is closed.
                // Nothing in it points at parser state, since the payload fields are null.
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                // The connection is disconnected before its stream is closed, and both null checks
                // are kept because ConnectionHolder accepts nulls. An IOException on close is only
                // printed, so cleanup never throws back to the caller.
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as unbindQq, but against the Weibo unbind URL. No local settings change on
     * success.
     */
    private void unbindWeibo(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getWeiboUnbindUrl();
            LogUtils2.info("HttpManager", "weiboUnBindEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind QQ account
     * 
     * @param request Request
     */
    private void bindQqAccount(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The first string parameter is posted back as the message's string field, so
            // listeners can tell which account the result belongs to.
            String url = SnsUrlBuilder.getBindQqUrl(request.getStrParam(), request.getStrParam2());
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, request.getStrParam(), null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind Weibo account
     *
     * @param request Request
     */
    private void bindWeiboAccount(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getBindWeiboUrl(request.getStrParam(), request.getStrParam2());
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, request.getStrParam(), null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();
                // The account id is stored only when rc is 0. This runs after the message is
                // posted, so a listener that reads AppSettings straight away may still see the old
                // id.
                if (rc == 0) {
                    AppSettings.getInstance().setBindAccountId(request.getStrParam());
                }
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get account info
     * 
     * @param request Request
     */
    private void getAccountInfo(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The string parameter is used directly as the full URL rather than being built by
            // SnsUrlBuilder.
            String url = request.getStrParam();
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                ShowMoneyParser parser = new ShowMoneyParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The stored balance is only updated on success and when the parsed value is
                // positive, so a zero or missing value leaves the previous balance in place.
                if (rc == 0 && parser.showMoney > 0L) {
                    AppSettings.getInstance().setShowMoney(parser.showMoney);
                }
                parser.clear();

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, parser.maxAmount, null, null, null);
                MessageCenter.getInstance().addListener(msg);

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send devices info
     * 
     * @param request Request
     */
    private void sendDevicesInfo(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The extra must be a DeviceInfo. Any other type fails the cast, and a null extra
            // fails when the URL is built or when ipVersion is read.
            DeviceInfo dinfo = (DeviceInfo) request.getExtra();
            String devicesInfoURL = SnsUrlBuilder.getSendDevicesInfoUrl(dinfo);
            LogUtils2.info("HttpManager", "send devices info url=" + devicesInfoURL);
            ConnectionHolder holder = openConnection(devicesInfoURL, request.getType());
            // This handler posts no AppMessage. Its only visible results are the log lines and the
            // two settings written on success.
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0) {
                    LogUtils2.info("HttpManager", "sendDevicesInfoEx success,rc=" + rc);
                    // The devices-sent flag and IP version are written only for rc 0, so a failed
                    // send leaves the flag as it was.
                    AppSettings.getInstance().setDevicesSent(true);
                    AppSettings.getInstance().setIpVersion(dinfo.ipVersion);
                } else {
                    LogUtils2.error("HttpManager", "sendDevicesInfoEx failed,rc=" + rc);
                }

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils2.error("HttpManager", "sendDevicesInfoEx failed");
            }
        }
    }

    /**
     * Delete photo
     * 
     * @param request Request
     */
    private void deletePhoto(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The extra must be a PhotoItem. The same object is posted as the message payload so
            // listeners can match the deleted photo.
            PhotoItem photo = (PhotoItem) request.getExtra();
            String url = SnsUrlBuilder.getDeletePhotoUrl(photo.photoId, photo.photoUrl);
            LogUtils2.info("HttpManager", "delete photo url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, photo);
                MessageCenter.getInstance().addListener(msg);
                // The local photo is removed only on success and after listeners are notified, so
                // listeners handling the message may still find it in AppSettings.
                if (rc == 0) {
                    AppSettings.getInstance().removePhoto(photo);
                }
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reset password
     * 
     * @param request Request
     */
    private void resetPassword(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The first string parameter is the username and the second is the user id.
            // SnsUrlBuilder receives them in the opposite order, user id first.
            String username = request.getStrParam();
            String userid = request.getStrParam2();
            String url = SnsUrlBuilder.getResetPasswordUrl(userid, username);
            LogUtils2.info("HttpManager", "reset psw url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, username, userid, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set password
     * 
     * @param request Request
     */
    private void setPassword(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String password = request.getStrParam();
            String url = SnsUrlBuilder.getSetPasswordUrl(password);
            // Only fixed text is logged here, unlike the other handlers, because the URL carries
            // the password.
            LogUtils2.info("HttpManager", "set psw request");
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, password, null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send feedback
     * 
     * @param request Request
     */
    private void sendFeedback(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            // The extra is cast to DeviceInfo. The int parameter is passed along as the third URL
            // argument.
            String url = SnsUrlBuilder.getFeedbackUrl(request.getStrParam(), request.getStrParam2(), request.getIntParam(), (DeviceInfo) request.getExtra());
            LogUtils2.info("HttpManager", "feedback url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().addListener(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Report user
     * 
     * @param request Request
     */
    private void reportUser(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getReportUrl((ReportInfo) request.getExtra());
            LogUtils2.info("HttpManager", "reportEx url==" + url);
            // Reports use openConnectionWithTimeout with explicit values of 30000 and 60000, where
            // other handlers use plain openConnection.
            ConnectionHolder holder = openConnectionWithTimeout(url, request.getType(), null, 30000, 60000);
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The parser is cleared before notifying. This is possible because the message
                // carries only rc.
                parser.clear();

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().addListener(msg);

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get rank list
     * 
     * @param request Request
     */
    private void getRankList(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            int requestId = request.getIntParam();
            int pageId = request.getIntParam2();
            String url = null;
            // Request ids 4 and 5 use the special rank-list URL, and every other id uses the
            // regular one.
            if (requestId == 5 || requestId == 4) {
                url = SnsUrlBuilder.getSpecialRankListUrl(requestId, pageId);
            } else {
                url = SnsUrlBuilder.getRankListUrl(requestId, pageId);
            }
            LogUtils2.info("HttpManager", "getRankListEx url=" + url);
            // The request id, as a string, is passed as the connection key, and it is also posted
            // as the message's string field so listeners can tell which ranking arrived.
            ConnectionHolder holder = openConnectionWithKey(url, request.getType(), requestId + "");
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                RoomListParser2 parser = new RoomListParser2();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRoomList());
                // The int field carries the page id, which lets listeners place the page.
                AppMessage msg = new AppMessage(request.getType(), rc, pageId, requestId + "", null, rooms);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get gift list
     * 
     * @param request Request
     */
    private void getGiftList(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            int requestId = request.getIntParam();
            // The second string parameter is used only to build the URL. The message's string
            // field is the second int parameter converted to text, not this user id.
            String userId = request.getStrParam2();
            String url = SnsUrlBuilder.getGiftListUrl(requestId, userId);
            LogUtils2.info("HttpManager", "getGiftListEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                GiftStarParser parser = new GiftStarParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList list = new ArrayList<>();
                list.addAll(parser.giftStars);
                AppMessage msg = new AppMessage(request.getType(), rc, requestId, request.getIntParam2() + "", null, list);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getWeeklyGiftList(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getWeeklyGiftListUrl();
            LogUtils2.info("HttpManager", "getWeeklyGiftListEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                WeeklyGiftParser parser = new WeeklyGiftParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList list = new ArrayList<>();
                list.addAll(parser.rankList);
                // The message's int field is the parsed position and not a request id. The list is
                // copied before clear.
                AppMessage msg = new AppMessage(request.getType(), rc, parser.position, null, null, list);
                MessageCenter.getInstance().addListener(msg);

                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get live room
     * 
     * @param request Request
     */
    private void getLiveRoom(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String gameTypeId = request.getStrParam();
            // The first string parameter is the game type id. It serves both as the URL argument
            // and as the connection key.
            String url = SnsUrlBuilder.getLiveRoomListUrl(request.getStrParam(), request.getIntParam(), request.getIntParam2());
            LogUtils2.info("HttpManager", "get liveroom url=" + url);
            ConnectionHolder holder = openConnectionWithKey(url, request.getType(), gameTypeId);
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                RoomListParser3 parser = new RoomListParser3();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The copy is taken before parser.reset so listeners keep the rooms.
                ArrayList list = new ArrayList<>(parser.roomList);
                int pageSize = request.getIntParam2();
                // The int field holds the total room count from the response. The page size, which
                // is the second int parameter, goes as text in the second string field.
                AppMessage msg = new AppMessage(request.getType(), rc, parser.roomTotal, gameTypeId, String.valueOf(pageSize), list);
                MessageCenter.getInstance().addListener(msg);
                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send SMS
     * 
     * @param request Request
     */
    private void sendSms(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phoneNum = request.getStrParam();
            // The third URL argument is always 0 here.
            String url = SnsUrlBuilder.getSendSmsUrl(phoneNum, request.getIntParam(), 0);
            LogUtils2.info("HttpManager", "sendSMSEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // The phone number is echoed back. The int field is always 0.
                AppMessage msg = new AppMessage(request.getType(), rc, 0, phoneNum, null, null);
                MessageCenter.getInstance().addListener(msg);
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind phone
     * 
     * @param request Request
     */
    private void bindPhone(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phoneNum = request.getStrParam();
            String url = SnsUrlBuilder.getBindPhoneUrl(phoneNum, request.getStrParam2());
            LogUtils2.info("HttpManager", "bindPhoneEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // The bound phone is saved only on success and before listeners are notified, so
                // they can read it from AppSettings.
                if (rc == 0) {
                    AppSettings.getInstance().setBoundPhone(phoneNum);
                    CommonUtils.maskAllButLastTwo(phoneNum);
                }

                AppMessage msg = new AppMessage(request.getType(), rc, 0, phoneNum, null, null);
                MessageCenter.getInstance().addListener(msg);
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Verify code
     * 
     * @param request Request
     */
    private void verifyCode(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getVerifyCodeUrl(request.getStrParam(), request.getStrParam2());
            LogUtils2.info("HttpManager", "verifyCodeEx url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // On success this handler logs the user in. It stores the account info and login
                // type -3, requests the balance and a session, stores the user id as the phone
                // number, logs into group chat with the parsed token and sends a heartbeat. All of
                // this runs before the result message is posted.
                LoginResultParser parser = new LoginResultParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                if (rc == 0) {
                    AppSettings.getInstance().setAccountInfo(parser.getAccountInfo());
                    AppSettings.getInstance().setLoginType(-3);
                    HttpManager.getInstance().createBalanceRequest();
                    createSessionRequest(false);
                    // The phone number setting is filled from the user id that setAccountInfo has
                    // just stored, so this line must stay after that call.
                    AppSettings.getInstance().setPhoneNum(String.valueOf(AppSettings.getInstance().getUserId()));
                    GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), parser.token);
                    sendHeartbeat();

                }

                // The parsed user id and password are posted even when rc is not 0. In that case
                // they hold whatever the parser left.
                AppMessage msg = new AppMessage(request.getType(), rc, 0, "" + parser.userId, parser.password, null);
                MessageCenter.getInstance().addListener(msg);

                // Message type 2011 is posted after the result message, and only when the parser
                // reports an area change. Its code is always 0.
                if (parser.areaChanged) {
                    AppMessage modifyCountry = new AppMessage(2011, 0, 0, null, null, null);
                    MessageCenter.getInstance().addListener(modifyCountry);
                }

                // release is called after all parser fields have been read for the messages.
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Register-code check for a phone number. On success it logs in with login type -4 and group
     * chat uses the stored session key. On failure only rc is posted, with -1 and null fields.
     */
    private void verifyRegisterCode(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phone = request.getStrParam();
            String url = SnsUrlBuilder.getVerifyRegisterCodeUrl(phone, request.getStrParam2());
            LogUtils2.info("HttpManager", "verifyRegisterCode url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                RecommendLoginParser parser = new RecommendLoginParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0) {
                    AppSettings.getInstance().setPhoneNum(phone);
                    AppSettings.getInstance().setNewRewardTaskFirstHint(true);
                    AppSettings.getInstance().setAccountInfo(parser.userInfo);
                    // The room list is copied before parser.reset so the posted list keeps its
                    // contents.
                    ArrayList list = new ArrayList<>(parser.roomList);
                    AppSettings.getInstance().setUserToken(parser.userToken);
                    CommonUtils.maskAllButLastTwo(phone);
                    AppSettings.getInstance().setLoginType(-4);
                    GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), AppSettings.getInstance().getSessionKey());
                    sendHeartbeat();

                    // On success the int field carries canInvite and the first string carries the
                    // parsed udpd address.
                    AppMessage msg = new AppMessage(request.getType(), rc, parser.canInvite, parser.udpdAddress, phone, list);
                    MessageCenter.getInstance().addListener(msg);
                    RemarkReporter.insertUserRemark(AppSettings.getInstance().getUserId(), true);
                    RemarkReporter.insertNormalPage((Context) null, "25", "2410");
                } else {
                    AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                    MessageCenter.getInstance().addListener(msg);
                }

                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // This logs both when the request stopped running and when no connection was made.
                // No message is posted in either case.
                LogUtils2.error("HttpManager", "getRoomCategory stream null");
            }
        }
    }

    /**
     * Get mobile guest user
     * 
     * @param request Request
     */
    private void getMobileGuestUser(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getMobileGuestUserUrl();
            LogUtils2.info("HttpManager", "getMobileGuestUser url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                UserIdParser parser = new UserIdParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The user remark is recorded only on success. The result message is posted in
                // every case, with the parsed id and canInvite turned into strings.
                if (rc == 0) {
                    RemarkReporter.insertUserRemark(parser.userId, true);
                }
                AppMessage msg = new AppMessage(request.getType(), rc, 0, "" + parser.userId,
                        String.valueOf(parser.canInvite), parser.identities);
                MessageCenter.getInstance().addListener(msg);

                if (parser.areaChanged) {
                    AppMessage modifyCountry = new AppMessage(2011, 0, 0, null, null, null);
                    MessageCenter.getInstance().addListener(modifyCountry);
                }

                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get guard infos
     * 
     * @param request Request
     */
    private void getGuardInfos(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGuardInfosUrl();
            LogUtils2.info("HttpManager", "getGuardInfos url=" + url);
            ConnectionHolder holder = openConnection(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                GuardListParser parser = new GuardListParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, 0, null, null,
                        new ArrayList(parser.guards));
                MessageCenter.getInstance().addListener(msg);

                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
