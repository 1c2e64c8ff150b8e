package com.galmeto.meshow.room.sns;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.HttpRequest;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.net.parser.TaskCenterParser;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.ListPair;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.sns.httpparser.ActivityListParser;
import com.galmeto.meshow.room.sns.httpparser.FamilyInfoParser;
import com.galmeto.meshow.room.sns.httpparser.FamilyListParser;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.MyPropsParser;
import com.galmeto.meshow.room.sns.httpparser.MysTypeParser;
import com.galmeto.meshow.room.sns.httpparser.RecommendLoginParser;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;
import com.galmeto.meshow.room.sns.httpparser.TradeResultParser;
import com.galmeto.meshow.room.sns.httpparser.VersionParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

// Request handlers that fetch game, room, task, family and account data over HTTP
// and post the results as app messages.
public class HttpManager implements TaskCallback {

	/**
	 * Single shared instance; its creation is handled outside the handlers shown here.
	 */
	private static HttpManager instance = null;
	private final String baseUrl;

	private List<HttpThread> workers;

	private Object lock2;

	/**
	 * Pairs an opened response stream with its connection so a handler can release both once
	 * parsing is done.
	 */
	private class ConnectionHolder {
		InputStream stream;
		HttpURLConnection connection;

		public ConnectionHolder(InputStream stream, HttpURLConnection conn) {
			super();
			this.stream = stream;
			this.connection = conn;
		}

		public InputStream getStream() {
			return stream;
		}

		public HttpURLConnection getConnection() {
			return connection;
		}
	}

	/**
	 * Fetches the room game version and posts it with the request id. Nothing is posted if the
	 * request is no longer active or no connection was opened.
	 */
	public void getRoomGameVersion(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getStaticUrl2();
		LogUtils2.info("HttpManager", "getRoomGameVersion url=" + url);

		ConnectionHolder connHolder = openConnectionForRequest(url, r.getRequestId());

		// The state is checked again because the request can stop being active while the
		// connection opens. In that case the result is not posted.
		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			VersionParser p = new VersionParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);

			// The parse code goes into the message whether or not parsing succeeded, so receivers
			// must check it before using the version.
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, 0, p.version, null, null));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtils2.error("HttpManager", "getRoomGameVersion stream null");
		}
	}

	/**
	 * Posts the authorization code for the client id in the string argument. The message always
	 * uses id 2040, not the request id, and is posted even when the call fails.
	 */
	private void fetchAuthorizeCode(final HttpRequest r) {
		LogUtils2.info("HttpManager", "dopost get opencode url=" + ServerUrl.AUTHORIZE_URL.getUrl());
		int errCode = 0;
		String code = "";
		// Android's bundled Apache client is used here, not HttpURLConnection, so that the
		// redirect handler below can stop on the redirect and read its Location header.
		DefaultHttpClient client = new DefaultHttpClient();
		final String clientId = r.getStringArg();
		// 自定义跳转handler - 目的：获取code
		client.setRedirectHandler(new CodeRedirectHandler(this));
		// Both timeouts are in milliseconds: 20 * 1000 = 20000, so 20 seconds to connect and 20
		// seconds of socket inactivity.
		client.getParams().setParameter("http.connection.timeout", 20 * 1000);
		client.getParams().setParameter("http.socket.timeout", 20 * 1000);
		HttpPost httpPost = new HttpPost(ServerUrl.AUTHORIZE_URL.getUrl());
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("uid", String.valueOf(AppSettings
				.getInstance().getUserId())));
		params.add(new BasicNameValuePair("token", AppSettings.getInstance()
				.getToken()));
		params.add(new BasicNameValuePair("client_id", clientId));
		// 授权成功时返回的链接重定向地址
		params.add(new BasicNameValuePair("redirect_uri",
				ServerUrl.HTTP_SERVER_WEB.getUrl()));
		// 授权码标识
		params.add(new BasicNameValuePair("response_type", "code"));
		// 授权页面样式显示
		params.add(new BasicNameValuePair("display", "android"));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			Header[] headers = null;
			headers = response.getHeaders("Location");
			// With no Location header the code stays empty, and the message below carries error
			// -1.
			if (headers.length > 0) {
				// 获取app授权码
				LogUtils2.info("HttpManager", "get code value received");
				// This first value is overwritten by the sanitizer below. For
				// "...?code=abc&state=x" the split gives "abc&state=x", while the sanitizer gives
				// just "abc".
				String[] parts = headers[0].getValue().split("code=");
				if (parts.length > 1) {
					code = parts[1];
				}

				UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
				// Without this flag the sanitizer drops any parameter it has not registered, and
				// "code" would never be found.
				sanitizer.setAllowUnregisteredParamaters(true);
				sanitizer.parseUrl(headers[0].getValue());
				code = sanitizer.getValue("code");

			} else {
				LogUtils2.error("HttpManager", "get http header array failed.");
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		// An empty or null code counts as failure. The code is stored per client id only on
		// success.
		if (!TextUtils.isEmpty(code)) {
			AppSettings.getInstance().setOpenPlatformAuthCode(clientId, code);
		} else {
			// Error -1 goes with an empty code; 0 means a code was stored.
			errCode = -1;
		}
		MessageCenter.getInstance().addListener(
				new AppMessage(2040, errCode, -1,
						clientId, code, null));

	}
	/**
	 * 获取系统为用户自动生成的游客账号登录信息
	 */
	private void fetchGuestLogin(final HttpRequest r) {
		// Fetches guest login data and posts only the parse code. The payload fields are null, so
		// receivers learn only success or failure.
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getChannelUrl();
		LogUtils2.info("HttpManager", "get QuestLogin url=" + url);

		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TagCodeParser p = new TagCodeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, 0, null, null, null));
			// The parser is cleared after posting because the message holds nothing from it.
			p.clear();

			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtils2.error("HttpManager", "getGuestLogin stream null");
		}
	}

	/**
	 * The string argument must be a decimal pay type. Integer.parseInt throws
	 * NumberFormatException on null or non-numeric text, before any connection is made.
	 */
	private void getUnionPayOrder(final HttpRequest r) {

		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}
		int payType = Integer.parseInt(r.getStringArg());
		// The object argument must be a String or null; any other type throws ClassCastException.
		String changeCode = (String) r.getObjectArg();
		final String url = SnsUrlBuilder.getPayOrderUrl(r.getIntArg(), r
				.getLongArg(), payType, changeCode);
		LogUtils2.info("HttpManager", "getUnionPayOrder url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TradeResultParser p = new TradeResultParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			// The max amount goes in the int slot, and the trade number and order id go in the two
			// string slots, in that order.
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, p.maxAmount,
							p.tradeNumber, p.orderId, null));
			p.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the activity list for the version given in the int argument.
	 */
	private void getHttpActivityList(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}
		final String url = SnsUrlBuilder.getVersionWebUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "getHttpActivityList url===" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			ActivityListParser p = new ActivityListParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			// The list is copied before the parser is cleared, so the posted data survives
			// p.clear().
			ListPair hags = p.activityData.copy();
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, -1, null, null,
							hags));
			p.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The string argument is passed to openTaggedConnection along with the URL; it is not echoed
	 * in the posted message.
	 */
	private void getFollowRecommendedListEx(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}
		final String url = SnsUrlBuilder.getCountUrl(r.getIntArg2());
		LogUtils2.info("HttpManager", "getFollowRecommendedListEx url===" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			// The room list is copied into a new list before clear() so the posted payload stays
			// intact after the parser is emptied.
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			p2.clear();
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, 0, null, null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The long argument is cast to int. Values outside the int range keep only their low 32 bits,
	 * for example 4294967297L becomes 1.
	 */
	private void getKKHotRoomListEx(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getCdnOrApiUrl(r.getIntArg(), r
				.getIntArg2(), (int)r.getLongArg(), CataCdnType.CdnState.CDN_HAVE);

		LogUtils2.info("HttpManager", "getKKHotRoomListEx url===" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			p2.clear();
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, 0, null, null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Task handlers also store the parsed task list in AppSettings before posting, so settings are
	 * updated before any listener runs.
	 */
	private void getTaskList(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserSessionStatusUrl();
		LogUtils2.info("HttpManager", "get task list url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			// This runs even when the parse code is nonzero, so a failed parse still replaces the
			// stored task list with whatever the parser holds.
			AppSettings.getInstance().setTaskList(p2.taskInfo.taskList);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, r.getIntArg(),
							null, null, p2.taskInfo));
			// The task info object is posted as is, not copied, before clear(). Whether receivers
			// see it emptied depends on what clear() does to it.
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the task result with the int argument in the int slot, the second int argument and the
	 * money as strings, and the task info.
	 */
	private void getTaskMoney(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaskUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "get task money url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			AppSettings.getInstance().setTaskList(p2.taskInfo.taskList);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, r.getIntArg(), ""
							+ r.getIntArg2(), "" + p2.money, p2.taskInfo));
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as getTaskMoney, but the message carries no money and no second argument.
	 */
	private void getTaskComplete(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaskRewardUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "get task complete url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			AppSettings.getInstance().setTaskList(p2.taskInfo.taskList);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, r.getIntArg(),
							null, null, p2.taskInfo));
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The page total is read before clear() so the value posted is the parsed one. The string
	 * argument is echoed back so the receiver can match the reply.
	 */
	private void getTuijianList(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTokenUrl();
		LogUtils2.info("HttpManager", "get tuijian list url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			List ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			int totalPage = p2.getPageTotal();
			p2.clear();
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, totalPage, r
							.getStringArg(), null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 获取我的背包道具 **/
	private void getMyProps(HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserDataUrl(r.getLongArg()/* userId */);
		LogUtils2.info("HttpManager", "get my props url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			MyPropsParser p2 = new MyPropsParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, -1, null, null,
							new ArrayList(p2.propList)));
			p2.clearProps();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The luck id list is copied before release(), so the posted list stays usable after the
	 * parser releases its data.
	 */
	private void viewLuckId(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserStatUrl((r.getLongArg()));/*userId*/
		LogUtils2.info("HttpManager", "viewLuckId url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			LuckIdParser p = new LuckIdParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, -1, null, null, 
							new ArrayList(p.luckIdList)));
			p.release();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The lucky ticket count goes in the int slot, and a copy of the prop list goes in the object
	 * slot.
	 */
	private void viewIdTicket(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserAssetUrl((r.getLongArg()));
		LogUtils2.info("HttpManager", "viewIdTicket url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TicketCountParser p = new TicketCountParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, p.luckyTicketCount,
							null, null, new ArrayList(p.propList)));
			p.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the parse code is posted. Anything the parser read is discarded by reset().
	 */
	private void getUserInfoForNode(HttpRequest req) {
		if (req.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserCheckUrl();
		LogUtils2.info("HttpManager", "getUserInfoForNode url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			MysTypeParser mysParse = new MysTypeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					mysParse);

			MessageCenter.getInstance().addListener(new AppMessage(
					req.getRequestId(), code, -1, null,
					null, null));
			mysParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 请求家族列表 */
	private void getFamilyList(HttpRequest req) {
		if (req.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getListPageUrl(req.getIntArg(), 
				req.getIntArg2());
		LogUtils2.info("HttpManager", "getFamilyList url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			FamilyListParser familyListParse = new FamilyListParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					familyListParse);

			MessageCenter.getInstance().addListener(
					new AppMessage(req.getRequestId(), code,
							familyListParse.familyTotal, null, null,
							new ArrayList(familyListParse.families)));
			familyListParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 返回我的家族入口信息 */
	private void getUserFamily(HttpRequest req) {
		if (req.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getFamilyAuthUrl();
		LogUtils2.info("HttpManager", "getUserFamily url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			FamilyInfoParser familyParse = new FamilyInfoParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					familyParse);

			MessageCenter.getInstance().addListener(
					new AppMessage(req.getRequestId(), code,
							familyParse.memberState, familyParse.familyName
							, ""+familyParse.memberGrade, familyParse.familyId));
			familyParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 请求注册openPlatformRegisteEx */
	private void openPlatformRegister(HttpRequest req) {
		if (req.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final BaseUserInfo user = (BaseUserInfo) req.getObjectArg();
		final int nodeId = req.getIntArg();
		final String url = SnsUrlBuilder.getSafeRegisterUrl(user, nodeId);
		LogUtils2.info("HttpManager", "openPlatformRegisteEx url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			final RecommendLoginParser rlParse = new RecommendLoginParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(),
					rlParse);
			// The order matters on success. The profile and token are stored before the group chat
			// login, which reads the user id and token back from AppSettings.
			if(code == 0) {
				AppSettings.getInstance().setNewRewardTaskFirstHint(true);
				AppSettings.getInstance()
						.setUserProfile(rlParse.userInfo);
				/**得到推荐列表信息*/
				ArrayList recomList = new ArrayList(rlParse.roomList);
				AppSettings.getInstance().setLoginResult(user.openId, user.getPlatform());
				// Host level is stored only for platform 20.
				if(user.getPlatform() == 20)
					AppSettings.getInstance().setHostLevel(user.hostLevel);
				/** 设置用户token信息 */
				AppSettings.getInstance().setUserToken(rlParse.userToken);
				/** 登陆聚聊登录 */
				GroupChatManager.getInstance().login(
						String.valueOf(AppSettings.getInstance().getUserId()),
						AppSettings.getInstance().getToken());
				/** 心跳接口 */
				sendHeartbeat();
				// The success message is posted after the session is set up, so receivers can
				// already read the new user state.
				MessageCenter.getInstance().addListener(
						new AppMessage(req.getRequestId(), code,
								rlParse.canInvite, null, null,
								recomList));
				/**用户信息及平台信息上报*/
				RemarkReporter.insertUserRemark(
						rlParse.userInfo.getBalance(), true);
				RemarkReporter.insertPlatformRegisterRemark(null,
						"25",
						"2411", user.getPlatform());
			}else {
				MessageCenter.getInstance().addListener(
						new AppMessage(req.getRequestId(), code,
								-1, null, null,
								null));
			}
			// The message with fixed id 2011 depends only on the parser's login flag, not on the
			// result code, so it can follow a failure message.
			if (rlParse.loginFlag) {
				MessageCenter.getInstance().addListener(
						new AppMessage(2011, 0, 0,
								null, null, null));
			}
			// The recommended list was copied earlier, so resetting the parser does not empty the
			// posted list.
			rlParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every message from here uses the fixed id 10001008, never the request id, for both the
	 * connection and the posted result.
	 */
	private void updateInfo(HttpRequest r) {

		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String followIds = r.getStringArg();
		final int status = r.getIntArg();
		final String thumbnailUrl = r.getStringArg2();
		LogUtils2.info("HttpManager",  "roomid=>" + followIds);
		final String url = SnsUrlBuilder.getGenderUpdateUrl(followIds, status,
				thumbnailUrl);
		LogUtils2.info("HttpManager", "updateInfoEx url=" + url);
		// The request id passed here is the fixed value, so this connection is tied to 10001008,
		// not to this request's own id.
		ConnectionHolder connHolder = openConnectionForRequest(url, 10001008);

		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {
			TagCodeParser p = new TagCodeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			p.clear();
			// On failure the posted profile is a new, empty UserProfile, not null. Receivers must
			// check the code before trusting its fields.
			UserProfile u = new UserProfile();
			if (code == 0) {

				u.setStatus(status);
				u.setThumbnail(thumbnailUrl);
				u.setFollowIds(followIds);
			}
			MessageCenter.getInstance().addListener(
					new AppMessage(10001008, code, -1, null, null, u));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The request id itself is passed to the URL builder. The string argument both tags the
	 * connection and is echoed in the reply next to the page total.
	 */
	private void getMyFans(final HttpRequest r) {
		if (r.getState() != HttpRequest.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaggedListUrl(r.getRequestId(), r
				.getLongArg(), r.getIntArg2());
		LogUtils2.info("HttpManager", "getMyFansEx url=" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == HttpRequest.STATE_ACTIVE && connHolder != null) {

			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			int totalPages = p2.getPageTotal();
			p2.clear();
			MessageCenter.getInstance().addListener(
					new AppMessage(r.getRequestId(), code, totalPages, r
							.getStringArg(), null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
		}

	}
}
