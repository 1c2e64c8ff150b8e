package com.galmeto.meshow.room.sns;

import android.text.TextUtils;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.sns.HttpTask;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.sns.http.parser.PackageListParser;
import com.galmeto.kkcommon.sns.http.parser.ParseHelper;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.sns.http.parser.UserRoomListParser;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.DigestUtil;
import com.galmeto.kkcommon.util.LogUtil;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSetting;
import com.galmeto.meshow.room.sns.httpparser.CataListParser;
import com.galmeto.meshow.room.sns.httpparser.ColumnParser;
import com.galmeto.meshow.room.sns.httpparser.LoginParser;
import com.galmeto.meshow.room.sns.httpparser.NewActorListParser;
import com.galmeto.meshow.room.sns.httpparser.PaymentConfigParser;
import com.galmeto.meshow.room.sns.httpparser.RankListParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser2;
import com.galmeto.meshow.room.sns.httpparser.TagListParser;
import com.galmeto.meshow.room.sns.httpparser.UserGuardListParser;
import com.galmeto.meshow.room.struct.ActPreview;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.CatalogueData;
import com.galmeto.meshow.struct.NewsListParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Runs each HTTP request on the caller's thread and reports its outcome to listeners through
 * MessageCenter as an AppMessage carrying the request type. Every fetch method follows the same
 * order: check the task is still running, build the URL, open the connection, check again, parse,
 * post the message, release the parser, then disconnect and close the stream.
 */
public class HttpManager implements TaskCallback {

	private static HttpManager instance = null;
	private Object syncObject;
	private Boolean logined;
	/**
	 * Guards writes to logined, which handleLoginResponse sets from the login callback.
	 */
	final Object lock;

	/**
	 * Keeps the response stream together with its connection so both can be released once parsing
	 * ends.
	 */
	private class ConnectionHolder {
		InputStream stream;
		HttpURLConnection connection;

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
	 * Only serves the request when its long parameter matches the current user id, so a request
	 * queued before an account switch posts nothing.
	 */
	private void fetchUserManageRoomList(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING
				&& httpRequest.getLongParam() == AppSetting.getInstance().getUserId()) {
			String urlString = SnsUrlBuilder.getPageUrl(httpRequest.getIntParam());

			LogUtil.debug("HttpManager", "getUserManageRoomListEx url=" + urlString);

			// The state is checked again after opening because the task may be cancelled while the
			// connection blocks; a cancelled task posts nothing and leaves the connection unread.
			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				UserRoomListParser parser = new UserRoomListParser();
				int total = parser.getTotal();
				int result = ParseHelper.parse(conn.getStream(), parser);
				// The room list is copied into a new ArrayList because parser.clear() runs right
				// after, and listeners must keep the data.
				MessageCenter.getInstance()
						.addListener(
								new AppMessage(httpRequest.getType(), result, total, null, null,
										new ArrayList(parser.getRoomList())));
				parser.clear();

				// The connection is disconnected before the stream is closed; a failed close is
				// only logged, since the message has already been posted.
				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The package list is stored in AppSetting only on result 0, so a failed parse keeps the
	 * previous list. The message is posted either way, with the result code.
	 */
	private void fetchUserPackageList(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING
				&& httpRequest.getLongParam() == AppSetting.getInstance().getUserId()) {
			String urlString = SnsUrlBuilder.getFlagUrl();

			LogUtil.debug("HttpManager", "getUserPackageListEx url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				PackageListParser parser = new PackageListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				if (result == 0) {
					AppSetting.getInstance().setPackageList((List) parser.packageList);
				}
				MessageCenter.getInstance()
						.addListener(new AppMessage(httpRequest.getType(), result, 0, null, null, null));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUserViewedRoomList(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			String urlString = SnsUrlBuilder.getUserIdsUrl(httpRequest.getStringParam());

			LogUtil.debug("HttpManager", "getUserViewedRoomListEx url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				// The list is copied before parser.release(), so the posted list survives the
				// release.
				RoomListParser parser = new RoomListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, 0, null, null,
								new ArrayList(parser.roomList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchColumnComposition(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			String urlString = SnsUrlBuilder.getCdnWebUrl();

			LogUtil.debug("HttpManager", "get getColumnComposition url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				ColumnParser parser = new ColumnParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, 1, null, null,
								new ArrayList(parser.columnList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}

	private void fetchCatalogueData(final HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			int roomSource = httpRequest.getIntParam();
			int order = httpRequest.getIntExtra();
			// Stays 0 when the string parameter is null or not a number; the parse error is logged
			// and the request continues with tag 0.
			int tag = 0;

			try {
				tag = Integer.valueOf(httpRequest.getStringParam());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			String tagCode = httpRequest.getStringExtra();

			// Any nonzero long extra turns prevideo on.
			boolean prevideo = httpRequest.getLongExtra() != 0L;

			String urlString = SnsUrlBuilder.getCataListUrl(roomSource, order, tag,
					(CataCdnType.CdnState) httpRequest.getObjectParam(), prevideo);

			LogUtil.debug("HttpManager", "get getCatalogueData url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				RoomListParser2 parser = new RoomListParser2();
				// The catalogueData reference is taken from the parser before parsing and posted
				// after it.
				CatalogueData jsonData = parser.catalogueData;
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntParam(), tagCode, null,
								jsonData));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				MessageCenter.getInstance()
						.addListener(new AppMessage(httpRequest.getType(), -1, httpRequest.getIntParam(), tagCode,
								null, null));
			}
		}
	}

	private void fetchCatalogueComposition(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			int roomSource = httpRequest.getIntParam();

			String urlString = SnsUrlBuilder.getCataUrl(roomSource);

			LogUtil.debug("HttpManager", "get getCatalogueComposition url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				CataListParser parser = new CataListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, 1, parser.title, null,
								new ArrayList(parser.catalogueList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "getCatalogueComposition stream null");
			}
		}
	}

	/**
	 * Does nothing unless the object parameter is an ActPreview; the preview itself is posted back
	 * so listeners know which activity the result is for.
	 */
	private void subscribeActStart(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != httpRequest.getObjectParam()
				&& httpRequest.getObjectParam() instanceof ActPreview) {
			ActPreview app = (ActPreview) httpRequest.getObjectParam();

			String param = SnsUrlBuilder.getActivityUrl(app.getId());

			LogUtil.debug("HttpManager", "subscribeActStartEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				TagCodeParser parser = new TagCodeParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance()
						.addListener(new AppMessage(httpRequest.getType(), result, 0, null, null, app));
				parser.release();
				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same preconditions as subscribeActStart; the preview is returned in the message.
	 */
	private void unsubscribeActStart(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != httpRequest.getObjectParam()
				&& httpRequest.getObjectParam() instanceof ActPreview) {
			ActPreview preview = (ActPreview) httpRequest.getObjectParam();

			String args = SnsUrlBuilder.getActivityDetailUrl(preview.getId());

			LogUtil.debug("HttpManager", "unSubscribeActStartEx url=" + args);

			ConnectionHolder conn = openConnectionForRequest(args, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				TagCodeParser parser = new TagCodeParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance()
						.addListener(new AppMessage(httpRequest.getType(), result, 0, null, null, preview));
				parser.release();
				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchProvinceNewActors(HttpTask httpRequest) {

		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			int year = httpRequest.getIntParam();
			int month = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getYearMonthUrl(year, month);

			LogUtil.debug("HttpManager", "getProvinceNewActorsEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				NewActorListParser parser = new NewActorListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				// Year and month go back as strings so a reply can be matched to the month asked
				// for.
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, 0, String.valueOf(year),
								String.valueOf(month), new ArrayList(
										parser.actorList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchProvinceRoomList(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			long provinceId = httpRequest.getLongParam();
			int order = httpRequest.getIntParam();
			int tag = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getAreaUrl(provinceId, order, tag);

			LogUtil.debug("HttpManager", "getProvinceRoomListEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				RoomListParser parser = new RoomListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, parser.total, "" + provinceId, null,
								new ArrayList(parser.roomList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GMobNumber(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			// The timestamp is in seconds. For example, 1700000000123 ms gives 1700000000. The
			// same value must go into both the signed source and the timestamp query field.
			long time = System.currentTimeMillis() / 1000;
			// the signature is the digest of cpid + timestamp + key
			String src = "your_cpid" + time + "your_secret_key";
			String response = DigestUtil.digest(src);

			String param = ServerUrl.HTTP_UNI3GNET_URL.getUrl() + "/netNumber.do?" + "cpid=your_cpid" + "&timestamp="
					+ time + "&response=" + response + "&apptype=app";

			LogUtil.debug("HttpManager", "getUni3GMob url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17664);
				int result = ParseHelper.parse(conn.getStream(), parser);

				// The number is saved only on success, when it is non-empty and not the literal
				// text "null". The message always carries whatever the parser returned, even on
				// failure.
				if (result == 0 && !TextUtils.isEmpty(parser.getMobNumber())
						&& !parser.getMobNumber().equals("null")) {
					AppSetting.getInstance().setUni3GMobNumber(parser.getMobNumber());
				}
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, -1, parser.getMobNumber(), null, null));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GUser(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			final String mobNumber = httpRequest.getStringParam();

			String param = SnsUrlBuilder.getUsermobUrl(mobNumber);

			LogUtil.debug("HttpManager", "getUni3GUser url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17665);
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, -1, parser.getUserInfo(),
								"" + parser.getCode(), parser.getUserData()));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GVideoUrl(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			final String mobNumber = httpRequest.getStringParam();
			final String playUrl = httpRequest.getStringExtra();
			final long themeId = httpRequest.getLongParam();

			String param = SnsUrlBuilder
					.getFlowUrl(themeId, mobNumber, playUrl, AppSetting.getInstance().getAccessToken());

			LogUtil.debug("HttpManager", "getUni3GVideoUrl=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17666);
				// The object parameter must be a JSONObject or null, or the cast throws. It is
				// given to the parser before parsing.
				JSONObject item = (JSONObject) httpRequest.getObjectParam();
				parser.setRequestJson(item);

				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, -1, null, "" + parser.getCode(),
								parser.getVideoInfo()));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A count string that is not an integer aborts the whole request: no connection is opened and
	 * no message is posted.
	 */
	private void fetchHotMediaList(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			try {
				int tabId = httpRequest.getIntParam();
				int index = httpRequest.getIntExtra();
				int count = Integer.valueOf(httpRequest.getStringParam());

				String param = SnsUrlBuilder.getTagUrl(tabId, index, count);

				LogUtil.debug("HttpManager", "getHotMediaList url=" + param);

				ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

				if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
					NewsListParser parser = new NewsListParser();
					int result = ParseHelper.parse(conn.getStream(), parser);
					MessageCenter.getInstance().addListener(
							new AppMessage(httpRequest.getType(), result, httpRequest.getIntParam(),
									httpRequest.getStringParam(), null, parser.getNewsList()));
					parser.release();

					if (null != conn.getConnection()) {
						conn.getConnection().disconnect();
					}

					try {
						if (null != conn.getStream()) {
							conn.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void fetchHotMediaTabs(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			int tab = httpRequest.getIntParam();

			String url = SnsUrlBuilder.getMoreUrl(tab);

			LogUtil.debug("HttpManager", "getHotMediaTabs url=" + url);

			ConnectionHolder conn = openConnectionForRequest(url, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				TagListParser parser = new TagListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, -1, null, null, parser.tabList));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchActorGuardInfos(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			long actorId = httpRequest.getLongParam();

			String param = SnsUrlBuilder.getActorUrl(actorId);

			LogUtil.debug("HttpManager", "getActorGuardInfos url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				UserGuardListParser parser = new UserGuardListParser();

				int result = ParseHelper.parse(conn.getStream(), parser);

				// The guard list is copied before release; the message carries the server total,
				// not the size of this page.
				ArrayList guards = new ArrayList<>();

				int totalCount = parser.total;

				guards.addAll(parser.guardList);

				MessageCenter.getInstance()
						.addListener(new AppMessage(httpRequest.getType(), result, totalCount, null, null, guards));

				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchActorWeekRank(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			long actorId = httpRequest.getLongParam();
			int roomSource = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getActorTypeUrl(actorId, roomSource);

			LogUtil.debug("HttpManager", "getActorWeekRankEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				RankListParser parser = new RankListParser();
				int result = ParseHelper.parse(conn.getStream(), parser);

				ArrayList users = new ArrayList<>();
				users.addAll(parser.rankList);
				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntExtra(), null, null, users));

				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchPaymentConfigInfo(HttpTask httpRequest) {
		if (httpRequest.getState() == HttpTask.STATE_RUNNING) {
			String param = SnsUrlBuilder.getVersionApiUrl();

			LogUtil.debug("HttpManager", "getPaymentConfigInfo url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == HttpTask.STATE_RUNNING && null != conn) {
				PaymentConfigParser parser = new PaymentConfigParser();

				int result = ParseHelper.parse(conn.getStream(), parser);

				MessageCenter.getInstance().addListener(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntExtra(), null, null,
								parser.config));

				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only a ResultHolder of type -65515 is handled; null and every other type are ignored.
	 */
	@Override
	public void onResult(BaseParser r) {
		if (null == r) {
			return;
		}
		if (r instanceof ResultHolder) {
			if (r.getType() == -65515) {
				String jsonStr = ((ResultHolder) r).getJson();
				LogUtil.info("HttpManager", "=========> jsonStr received");
				handleLoginResponse(jsonStr);
			}
		}
	}

	/**
	 * A null response or a nonzero parse result does nothing at all: logined stays unchanged and
	 * no message is posted.
	 */
	private void handleLoginResponse(final String jsonStr) {
		if (null != jsonStr) {

			LoginParser parser = new LoginParser();
			int result = 0;

			result = parser.parse(jsonStr);

			if (result == 0) {

				// logined is written under lock so readers synchronizing on the same object see
				// the update.
				synchronized (HttpManager.this.lock) {
					HttpManager.this.logined = true;
				}

				// The user id in AppSetting is still the previous one at this point, so the
				// comparison has to come before setUserProfile below.
				if (parser.loginData.userProfile.getUserId() != AppSetting.getInstance().getUserId()) {
					AppSetting.getInstance().setSameAccount(false);
				}

				// The push client id is registered again when the server has none or holds a
				// different one from the local id.
				if (TextUtils.isEmpty(parser.gtClientId)
						|| TextUtils.equals(AppSetting.getInstance().getPushClientId(), parser.gtClientId) == false) {
					this.createSearchRequest(AppSetting.getInstance().getPushClientId());
				}

				// The profile and token must be stored before GroupChatManager.login, which reads
				// the user id from AppSetting and takes this token.
				AppSetting.getInstance().setUserProfile(parser.loginData.userProfile);
				AppSetting.getInstance().setToken(parser.token);

				GroupChatManager.getInstance().login(String.valueOf(AppSetting.getInstance().getUserId()), parser.token);

				this.sendHeartbeat();

				HttpManager.getInstance().createBalanceRequest();

				HttpManager.this.setEnabled(false);

				this.createRecommendRequest();

				RemarkReporter.insertUserRemark(AppSetting.getInstance().getUserId(), true);

				// 重置PurseChanged
				AppSetting.getInstance().setPurseChanged(false);

				LogUtil.debug("HttpManager", "====loginEx MessageDump");
				String dateString;
				// A negative login type reports the login account; any other type reports the
				// login name.
				if (AppSetting.getInstance().getLoginType() < 0) {
					dateString = AppSetting.getInstance().getLoginAccount();
				} else {
					dateString = AppSetting.getInstance().getLoginName();
				}
				// The login-complete message is posted only after all the state above is set, so
				// listeners read the new profile and token.
				MessageCenter.getInstance().addListener(
						new AppMessage(10001013, result, AppSetting.getInstance().getLoginType(),
								dateString, null,
								null));

				MessageCenter.getInstance().addListener(
						new AppMessage(4003, 0, 0,
								null, null, null));

				// This extra message is sent only when the parser flags an area change.
				if (parser.areaChanged) {
					MessageCenter.getInstance().addListener(new AppMessage(2011, 0, 0, null, null, null));
				}

				parser.release();
			}
		}
	}

}
