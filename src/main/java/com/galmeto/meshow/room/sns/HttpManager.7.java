package com.galmeto.meshow.room.sns;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.http.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.ShowMoneyParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.httpparser.ActPreviewParser;
import com.galmeto.meshow.room.sns.httpparser.CommentListParser2;
import com.galmeto.meshow.room.sns.httpparser.JsonObjectParser;
import com.galmeto.meshow.room.sns.httpparser.LoginData;
import com.galmeto.meshow.room.sns.httpparser.MessageListParser;
import com.galmeto.meshow.room.sns.httpparser.NewsDetailParser;
import com.galmeto.meshow.room.sns.httpparser.NewsFeedParser;
import com.galmeto.meshow.room.sns.httpparser.NewsIdParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;
import com.galmeto.meshow.room.sns.httpparser.SnsMessageParser;
import com.galmeto.meshow.room.sns.httpparser.WeChatLoginParser;
import com.galmeto.meshow.room.sns.httpparser.WeChatUserInfoParser;
import com.galmeto.meshow.room.struct.LuckIdInfo;
import com.galmeto.meshow.struct.RoomSnapshot;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Runs one HTTP request per PageResult and reports the outcome as an AppMessage tagged with the
 * request's own message type. Every handler keeps the same order: check the state, build the URL,
 * open the connection, check the state again, parse, post, reset the parser, then disconnect and
 * close the stream.
 */
public class HttpManager implements TaskCallback {

    private static HttpManager instance = null;
    final Object lock;

    /**
     * Pairs the response stream with the connection it came from, so a handler can disconnect the
     * connection and close the stream once it has finished reading.
     */
    private class ConnectionHolder {
        HttpURLConnection connection;
        InputStream stream;

        public ConnectionHolder(InputStream stream, HttpURLConnection connection) {
           this.stream = stream;
           this.connection = connection;
        }

        public InputStream getStream() {
            return stream;
        }

        public HttpURLConnection getConnection() {
            return connection;
        }
    }

    /**
     * Buys a guard and reports the money figure returned by the server. The int argument is
     * widened to long before it goes to the URL builder, so its value is unchanged.
     */
    private void purchaseGuard(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = SnsUrlBuilder.getGuardActionUrl(pr.getLongArg(), (long) pr.getIntArg(), pr.getIntArg2());
            LogUtils2.info("HttpManager", "purchaseGuard url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            // The state is checked again because the request may stop being active while the
            // connection opens. When it is no longer active, or no holder came back, nothing is
            // parsed and no message is posted, so listeners get no reply at all.
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ShowMoneyParser parser = new ShowMoneyParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The message is posted before parser.clear(), so the money value is read while
                // the parser still holds it.
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                Long.valueOf(parser.showMoney)));
                parser.clear();
                // The connection is disconnected first and the stream closed after it. A failure
                // to close is only printed and does not change the message that was already
                // posted.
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
     * Swaps the authorization code from the string argument for a WeChat OAuth access token and
     * posts the parsed login result.
     */
    private void weChatLogin(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                    + pr.getStringArg() + "&grant_type=authorization_code";
            // The secret query value is masked before logging. For example, "secret=abc&code=x" is
            // logged as "secret=***&code=x". The pattern stops at the next '&', so the other
            // parameters stay readable.
            LogUtils2.info("HttpManager", "===051818 weChatLogin url==" + url.replaceAll("secret=[^&]*", "secret=***"));
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                WeChatLoginParser parser = new WeChatLoginParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                parser.loginResult));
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
     * Fetches WeChat user info. The string argument is the access token and the second string
     * argument is the openid.
     */
    private void getWeChatUserInfo(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                    + pr.getStringArg() + "&openid=" + pr.getStringArg2();
            // Only the access_token value is masked in the log. The openid is logged as it is.
            LogUtils2.info("HttpManager", "weChatUserinfo url==" + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                WeChatUserInfoParser parser = new WeChatUserInfoParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                parser.userInfo));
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
     * 获取某个人的动态
     */
    private void getUserDynamic(PageResult pr) {
        // The string argument must be a numeric user id; otherwise Long.parseLong throws
        // NumberFormatException out of this method. The extra must be a Boolean, because a null
        // extra fails when it is unboxed.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int ps = pr.getIntArg2();
            // The long page index is narrowed to int, so only its low 32 bits reach the URL.
            int pi = (int) pr.getLongArg2();
            long userId = Long.parseLong(pr.getStringArg());
            boolean isLike = (Boolean) pr.getExtra();
            int likeFlag = isLike ? 1 : 0;//点赞标志
            String url = SnsUrlBuilder.getVersionedListUrl((int) pr.getLongArg(), userId, ps, pi, likeFlag);
            LogUtils2.info("HttpManager", "getUserDynamic url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                // The like flag chooses the parser. Flag 0 posts a copied news list with the page
                // total. Flag 1 posts the raw JSON with return code 0, whatever the server
                // answered. Both messages carry the flag as a string so listeners can tell the two
                // apart.
                if (likeFlag == 0) {
                    NewsFeedParser parser = new NewsFeedParser();
                    int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().addListener(
                            new AppMessage(pr.getMessageType(), returnCode, parser.pageTotal,
                                    String.valueOf(likeFlag), null,
                                    new ArrayList(parser.newsList)));
                    parser.reset();
                } else {
                    JsonObjectParser parser = new JsonObjectParser();
                    JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().addListener(
                            new AppMessage(pr.getMessageType(), 0, 0,
                                    String.valueOf(likeFlag), null, parser.getJson()));
                    parser.reset();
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
     * 获取某条动态详情
     */
    private void getUserDynamicById(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            // Looks up one news item. The long argument, the second int argument and both string
            // arguments all go into the URL.
            String url = SnsUrlBuilder.getNewsVersionUrl(pr.getLongArg(), pr.getIntArg2(), pr.getStringArg(), pr.getStringArg2());
            LogUtils2.info("HttpManager", "getUserDynamicById url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                NewsDetailParser parser = new NewsDetailParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                RoomSnapshot result = parser.news;
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                result));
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
     * 获取某条动态的评论列表
     */
    private void getUserDynamicCommentList(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int newsId = pr.getIntArg2();
            int pi = pr.getIntArg();
            // The message carries the news id and page index back as strings, so a listener can
            // match the reply to the page it asked for.
            String url = SnsUrlBuilder.getNewsCommentsUrl(newsId, pi, pr.getStringArg());

            LogUtils2.info("HttpManager", "getUserDynamic commentList url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                CommentListParser2 parser = new CommentListParser2();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, parser.commentTotal,
                                String.valueOf(newsId), String.valueOf(pi),
                                new ArrayList(parser.comments)));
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
     * 用户发布动态的接口
     */
    private void userDynamicNews(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int source = pr.getIntArg();
            int content = pr.getIntArg2();
            long userId = pr.getLongArg();
            // The extra must be a String array with at least four entries, and entry 3 is the
            // target news id. If that entry is not numeric, targetNewsId stays 0 and the publish
            // still goes ahead.
            String[] extra = (String[]) pr.getExtra();
            long targetNewsId = 0;
            try {
                targetNewsId = Long.valueOf(extra[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String url = SnsUrlBuilder.getMediaPublishUrl(source, content, userId, extra);
            LogUtils2.info("HttpManager", "userDynamicNews url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                // The parser is seeded with the target id, and the message reports
                // parser.targetNewsId rather than the local value.
                NewsIdParser parser = new NewsIdParser(targetNewsId);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage message = new AppMessage(pr.getMessageType(), returnCode,
                        parser.newsId,
                        String.valueOf(parser.targetNewsId), null, null);
                // The same message object goes to RoomModeManager first and then to MessageCenter,
                // so the room mode sees the new news id before other listeners do.
                RoomModeManager.getInstance().handleMessage(message);
                MessageCenter.getInstance().addListener(message);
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
     * 用户对动态发表评论的接口或者回复某人对该动态或某条评论
     */
    private void userDynamicComment(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            int source = pr.getIntArg2();
            // The extra must be a non-null Long holding the id of the user being replied to.
            long toUserId = ((Long) pr.getExtra()).longValue();
            String targetNewsId = pr.getStringArg();
            String content = pr.getStringArg2();
            String url = SnsUrlBuilder.getCommentPostUrl(userId, toUserId, source, targetNewsId, content);
            LogUtils2.info("HttpManager", "userDynamicComment url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                CommentListParser2 parser = new CommentListParser2();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                // Only the return code and the comment total are posted. The parsed comments are
                // not passed on.
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, parser.commentTotal, null,
                                null,
                                null));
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
     * 消息首页,获取消息的条数中接口
     */
    private void userMessageBox(PageResult pr) {
        // The page size comes from the second string argument. A missing or non-numeric value is
        // printed and leaves ps at 0; Integer.valueOf rejects null with NumberFormatException, so
        // null is handled the same way.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg2();
            int type = pr.getIntArg();
            int pi = (int) pr.getLongArg();
            int ps = 0;
            try {
                ps = Integer.valueOf(pr.getStringArg2());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String url = SnsUrlBuilder.getPraiseListUrl(userId, type, ps, pi);
            LogUtils2.info("HttpManager", "userMessageBox url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                SnsMessageParser parser = new SnsMessageParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, parser.total,
                                pr.getStringArg(), null,
                                new ArrayList(parser.messages)));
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
     * Loads one page of messages of a given type. The extra must be an ArrayList of at least three
     * Longs: index 0 is the user passed to both the URL and the parser, and indexes 1 and 2 are
     * further URL arguments.
     */
    private void userMessageBoxDetailed(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int messageType = pr.getIntArg();
            int pi = pr.getIntArg2();
            int ps;
            try {
                // A missing or non-numeric page size falls back to 0, the same as in
                // userMessageBox.
                ps = Integer.valueOf(pr.getStringArg2());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ps = 0;
            }
            ArrayList arrayList = (ArrayList) pr.getExtra();

            long user1 = (Long) arrayList.get(0);
            String url = SnsUrlBuilder.getMessageListUrl(user1, ps, pi, messageType,
                    ((Long) arrayList.get(1)).longValue(), ((Long) arrayList.get(2)).longValue());
            LogUtils2.info("HttpManager", "userMessageBoxDetailed url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                MessageListParser parser = new MessageListParser(user1, messageType);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, parser.total,
                                Integer.toString(parser.messageType), Long.toString(parser.lastReadTime.longValue()),
                                new ArrayList(parser.messages)));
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
     * The message type is echoed in the int slot of the reply so a listener knows which kind of
     * message was deleted.
     */
    private void deleteRoomMessageEx(PageResult pr, int msgType, long fromUserId, int targetId) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = SnsUrlBuilder.getDeleteMessageUrl(msgType, fromUserId, targetId);
            LogUtils2.info("HttpManager", "deleteRoomMessageEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, msgType, null, null, null));
                tagCodeParser.clear();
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

    private void getViewNameCard(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            LogUtils2.info("HttpManager", "ViewNameCardEx->" + userId);

            String url = SnsUrlBuilder.getUserProfileUrl(userId);
            LogUtils2.info("HttpManager", "getViewNameCardUrl url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                // The profile is parsed through LoginData built with false. The album it holds is
                // what gets posted.
                LoginData loginData = new LoginData(false);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), loginData);
                PhotoAlbum photoAlbum = loginData.profile.getAlbum();
                // keep the locally stored card in sync when it belongs to the current user
                if (returnCode == 0 && AppSettings.getInstance().isCurrentUser(photoAlbum.getUserId())) {
                    AppSettings.getInstance().setPhotoAlbum(photoAlbum);
                }
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0,
                                null, null, photoAlbum));
                loginData.release();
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

    // 购买靓号
    private void changeLuckId(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            // The extra must be a LuckIdInfo. The same object is posted back, so listeners receive
            // the id and period count they asked for.
            LuckIdInfo info = (LuckIdInfo) pr.getExtra();
            int luckId = info.luckId;
            int count = info.periodCount;
            LogUtils2.info("HttpManager", "changeLuckId->" + luckId);

            // The int luck id is widened to long for the URL builder, so its value is unchanged.
            String url = SnsUrlBuilder.getLuckyDrawUrl((long) luckId, count);
            LogUtils2.info("HttpManager", "changeLuckId url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null, info));
                tagCodeParser.clear();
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

    // 取消靓号
    private void cancelLuckId(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int id = pr.getIntArg();
            LogUtils2.info("HttpManager", "cancelLuckId->" + id);

            String url = SnsUrlBuilder.getVirtualItemUrl((long) id);
            LogUtils2.info("HttpManager", "cancelLuckId url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, id, null, null, null));
                tagCodeParser.clear();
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

    // 切换进场座驾
    private void changeCarIn(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long inId = pr.getLongArg();
            LogUtils2.info("HttpManager", "changeCarIn->" + inId);

            String url = SnsUrlBuilder.getUcUrl(inId);
            LogUtils2.info("HttpManager", "changeCarIn url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, 0, String.valueOf(inId),
                                null, null));
                tagCodeParser.clear();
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

    // 续费
    private void continueLuckId(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int id = pr.getIntArg();
            int month = pr.getIntArg2();
            // The extra must be a non-null Integer price. The month count and the price are echoed
            // back as strings alongside the id.
            Integer price = (Integer) pr.getExtra();
            LogUtils2.info("HttpManager", "continueLuckId->luckId = " + id + " periodCount = " + month);

            String url = SnsUrlBuilder.getVirtualPurchaseUrl(id, month, price.intValue());
            LogUtils2.info("HttpManager", "changeCarIn url=" + url);

            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ShowEndTimeParser showEndTimeParser = new ShowEndTimeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), showEndTimeParser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, id, month + "",
                                price.toString(), showEndTimeParser));
                showEndTimeParser.release();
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

    //活动部分，首页列表
    private void getActPreviewListEx(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int type = pr.getIntArg();
            long userId = pr.getLongArg();
            long livePhotoTime = pr.getLongArg2();
            int pi = pr.getIntArg2();
            // The extra must be a non-null Integer page size. The list type is echoed in the int
            // slot so replies for different types can be told apart.
            int ps = ((Integer) pr.getExtra()).intValue();
            String url = SnsUrlBuilder.getActivityListUrl(type, userId, livePhotoTime, pi, ps);
            LogUtils2.info("HttpManager", "getActPreviewListEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ActPreviewParser parser = new ActPreviewParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, type, null, null, new ArrayList(parser.actPreviews)));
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

    private void getHallPartRoomListEx(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            int pi = pr.getIntArg();
            int ps = pr.getIntArg2();
            String url = SnsUrlBuilder.getPartUrl(userId, pi, ps);
            LogUtils2.info("HttpManager", "getHallPartRoomListEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                RoomListParser parser = new RoomListParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, parser.roomTotal, "" + userId, null,
                                new ArrayList(parser.roomList)));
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

    //守护详细列表
    private void getUserGuardListEx(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            // Runs only when the requested user is the current user. For anyone else no request is
            // made and no message is posted.
            if (pr.getLongArg() == AppSettings.getInstance().getCurrentUserId()) {
                int pi = pr.getIntArg();
                int ps = pr.getIntArg2();
                String url = SnsUrlBuilder.getGuardListUrl(pi, ps);
                LogUtils2.info("HttpManager", "getUserGuardListEx url=" + url);
                ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
                if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                    RoomListParser2 parser = new RoomListParser2();
                    int total = parser.getPageTotal();
                    int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().addListener(
                            new AppMessage(pr.getMessageType(), returnCode, total, null, null,
                                    new ArrayList(parser.getRoomList())));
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
    }

    //切换守护入场座驾
    private void setGuardCarEx(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            // The int argument selects the guard type sent with the user id.
            String url = SnsUrlBuilder.getGuardTypeUrl(userId, pr.getIntArg());
            LogUtils2.info("HttpManager", "setGuardCarEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(pr.getMessageType(), returnCode, (int) userId, null, null, null));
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

}
