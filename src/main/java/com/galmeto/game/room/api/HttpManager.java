/*
 * Runs a singleton HTTP request queue. The public request methods wrap their arguments in a
 * PageResult whose type code picks the endpoint, and enqueueRequest adds it under queueLock,
 * starting another RequestThread while queued entries outnumber threads, up to four. Each
 * RequestThread blocks in takeNextRequest, claims the first waiting PageResult by marking it
 * running, and switches on its type to a private handler; types not listed there go to
 * handleAuthorizedRequest, which runs them only once a token is stored and otherwise puts them
 * back to wait. A handler builds a URL, opens it with a GET through the openConnection helpers,
 * parses the JSON stream, may update GamePreferences, and posts an AppMessage tagged with the type
 * and result code to MessageCenter, which is how callers receive results. Connection failures and
 * non-200 statuses are posted instead by openConnection5.
 */
package com.galmeto.game.room.api;

import android.annotation.SuppressLint;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.bangim.ImConfig;
import com.galmeto.bangim.app.common.LoginBusiness;
import com.galmeto.game.room.model.StreamModes;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.request.RequestUrls;
import com.galmeto.game.request2.GameListRequest;
import com.galmeto.game.room.parser.BarrageParser;
import com.galmeto.game.room.parser.CataParser;
import com.galmeto.game.room.parser.CatalogListParser;
import com.galmeto.game.room.parser.CategoryListParser;
import com.galmeto.game.room.parser.ContentParser;
import com.galmeto.game.room.parser.CredentialLoginParser;
import com.galmeto.game.room.parser.GuestUserParser;
import com.galmeto.game.room.parser.HallPartListParser;
import com.galmeto.game.room.parser.LivingRoomListParser;
import com.galmeto.game.room.parser.LoginParser;
import com.galmeto.game.room.parser.MessageListParser;
import com.galmeto.game.room.parser.MoneyParser;
import com.galmeto.game.room.parser.MysTypeParser;
import com.galmeto.game.room.parser.NameCardParser;
import com.galmeto.game.room.parser.PagedRoomParser;
import com.galmeto.game.room.parser.PayOrderParser;
import com.galmeto.game.room.parser.PayOrderParser2;
import com.galmeto.game.room.parser.PhraseListParser;
import com.galmeto.game.room.parser.RawJsonParser;
import com.galmeto.game.room.parser.RecommendLoginParser;
import com.galmeto.game.room.parser.RetrievePasswordParser;
import com.galmeto.game.room.parser.RoomAdminParser;
import com.galmeto.game.room.parser.RoomListParser;
import com.galmeto.game.room.parser.RoomListParser2;
import com.galmeto.game.room.parser.RoomListParser3;
import com.galmeto.game.room.parser.StatusMoneyParser;
import com.galmeto.game.room.parser.SystemMessageParser;
import com.galmeto.game.room.parser.TradeNumberParser;
import com.galmeto.game.room.parser.VideoInfoParser;
import com.galmeto.game.room.parser.VideoListParser;
import com.galmeto.game.room.parser.WeChatLoginParser;
import com.galmeto.game.room.parser.WeChatUserInfoParser;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.parser.AccountListParser;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.FollowFansParser;
import com.galmeto.kkcommon.net.parser.GiftStarParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.parser.ShowMoneyParser;
import com.galmeto.kkcommon.net.parser.SignDataParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.net.parser.TaskCenterParser;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.net.parser.WxPayParser;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Implements TaskCallback so CallbackRegistry can hand parser results to onResult; the
 * registration made in the constructor is kept in listenerId so shutdown can undo it.
 */
public class HttpManager implements TaskCallback {

	/**
	 * Worker threads now serving the queue. It grows in enqueueRequest up to maxThreads and
	 * shrinks as idle workers remove themselves at the end of RequestThread.run, both under
	 * queueLock.
	 */
	private List<RequestThread> threadList = null;

	/**
	 * Requests in insertion order, both waiting and running. A request stays here while its
	 * handler runs and is removed afterwards, so the contains check in enqueueRequest also rejects
	 * a request that is still in flight. Waiting is done on queueLock, not with the blocking
	 * methods of the queue.
	 */
	private Queue<PageResult> requestQueue = null;

	/**
	 * The one shared manager. shutdown sets it back to null, so the next getInstance builds a new
	 * one with a fresh queue, worker and registration.
	 */
	private static HttpManager instance = null;

	/**
	 * Monitor guarding requestQueue and threadList; idle workers wait on it and enqueueRequest
	 * wakes them with notifyAll.
	 */
	private Object queueLock = new Object();
	/**
	 * Set to true, under loginLock, when login() receives result code 0.
	 */
	private Boolean loggedIn = false;

	/**
	 * Id returned by CallbackRegistry when the constructor registers this manager; shutdown passes
	 * it to unregister and then clears it.
	 */
	private String listenerId;
	private final String logTag = "HttpManager";

	/**
	 * Upper bound on worker threads; enqueueRequest starts no thread once four exist, however long
	 * the queue gets.
	 */
	private final int maxThreads = 4;

	/**
	 * Lock held while login() writes loggedIn.
	 */
	final Object loginLock = new Object();

	/**
	 * Sets up the empty queue, starts one worker so the first request can run at once, and
	 * registers with CallbackRegistry under a tag so onResult receives parser callbacks.
	 */
	private HttpManager() {
		requestQueue = new LinkedBlockingQueue<PageResult>();
		threadList = new ArrayList<RequestThread>();
		startThread();
		listenerId = CallbackRegistry.getInstance().registerTagged(this, "BangHttpManager");

	}

	/**
	 * Builds the manager lazily on first use, which also starts its first worker; every request
	 * method is reached through this instance.
	 */
	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * Stops the manager: pending requests are dropped, each worker is told to stop, the callback
	 * registration is removed and the singleton is cleared. All of it runs under queueLock, the
	 * same lock enqueueRequest holds.
	 */
	public void shutdown() {
		synchronized (queueLock) {
			if (requestQueue != null) {
				// Dropped requests never reach a handler and no AppMessage is posted for them.
				requestQueue.clear();
			}
			if (threadList != null) {
				for (RequestThread thread : threadList) {
					// requestStop sets the flag and interrupts, so a worker blocked in
					// takeNextRequest gets null and leaves its loop, while one inside a handler
					// leaves after that request finishes.
					thread.requestStop(true);
				}
				threadList.clear();
			}

			if (listenerId != null) {
				CallbackRegistry.getInstance().unregister(listenerId);
				listenerId = null;
			}
			// The next getInstance call creates a new manager with its own queue, worker and
			// registration.
			instance = null;

		}

	}

	/**
	 * Adds the thread to threadList before starting it, so the size checks in enqueueRequest and
	 * in RequestThread.run count it at once.
	 */
	private void startThread() {
		RequestThread thread = new RequestThread();
		threadList.add(thread);
		thread.start();
	}

	/**
	 * Queues type 20020066, which the worker hands to getGameVideoBarrage; the news id travels in
	 * intExtra. Like every request method here, it returns the queued PageResult, which callers
	 * can pass to cancelRequest, or null when enqueueRequest refused it as already queued or
	 * failed to add it.
	 */
	public PageResult requestGameVideoBarrage(int newsId){
		PageResult pr = new PageResult(20020066);
		pr.setIntExtra(newsId);
		return enqueueRequest(pr) ? pr : null;
	}
	
	/**
	 * Queues type 80015004. The worker's own switch has no case for it, so it goes through
	 * handleAuthorizedRequest and runs setGameVideoBarrage only once a token is stored; that
	 * handler reads longParam, stringExtra and longExtra as the video id, content and time.
	 */
	public PageResult requestSendMessage(long me , String msg , long newsId){
		PageResult pr = new PageResult(80015004);
		pr.setLongParam(me);
		pr.setStringExtra(msg);
		pr.setLongExtra(newsId);
		return  enqueueRequest(pr) ? pr : null;
	}
	
	/**
	 * Queues a login of type 10001013, handled by login(). A null json is replaced by the stored
	 * account and password passed through CommonUtils.encryptCredentials. login() reads
	 * stringParam as the account, and intParam 1 tells it the credentials are not to be encrypted
	 * again, so for a credential login it stores the string as given.
	 */
	public PageResult requestLoginInfo(String json) {
		if (json == null) {
			json = CommonUtils.encryptCredentials(GamePreferences.getInstance().getLoginAccount(),
					GamePreferences.getInstance().getLoginPassword());
		}
		PageResult pr = new PageResult(10001013);
		pr.setStringParam(json);
		pr.setIntParam(1);
		pr.setIntExtra(-2);

		// The stored login type wins; a stored 0 leaves -2, which login() groups with -3 and -4 as
		// credential logins that save the credential and login name.
		if (GamePreferences.getInstance().getLoginType() != 0) {
			pr.setIntExtra(GamePreferences.getInstance().getLoginType());
		} else {
			pr.setIntExtra(-2);
		}
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Also type 10001013, so login() runs it with item_id read as the login type and json as the
	 * account. login() encrypts the credentials only when intParam is 0 and never reads longParam.
	 */
	public PageResult requestAddItem(int item_id, String json) {
		PageResult pr = new PageResult(10001013);
		pr.setStringParam(json);
		pr.setIntExtra(item_id);
		pr.setLongParam((long) 1);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Same as requestAddItem plus text, which login() reads as the token; for login type 20 an
	 * empty text makes login() post failure -1 at once without any network call.
	 */
	public PageResult requestAddItemWithText(int item_id, String json, String text) {
		PageResult pr = new PageResult(10001013);
		pr.setStringParam(json);
		pr.setIntExtra(item_id);
		pr.setText(text);
		pr.setLongParam((long) 1);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Queues type 2108 for weChatLogin(PageResult), which exchanges the authorization code at the
	 * WeChat OAuth access-token endpoint and posts the parsed user.
	 */
	public PageResult weChatLogin(String code) {
		PageResult pr = new PageResult(2108);
		pr.setStringParam(code);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Same request as the one-argument form plus intExtra set to type; the handler builds its URL
	 * from the code alone.
	 */
	public PageResult weChatLogin(String code, int type) {
		PageResult pr = new PageResult(2108);
		pr.setStringParam(code);
		pr.setIntExtra(type);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Queues type 10006105 with no parameters. It is routed through handleAuthorizedRequest, so it
	 * stays queued until a token is stored. login() and verifyCode() call this right after a
	 * successful sign-in.
	 */
	public PageResult requestRoomInfo() {
		PageResult pr = new PageResult(10006105);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10003004 runs getMyFans, the same handler as the follow lists; the user id in longParam
	 * and returnType in intExtra reach RoomUrlBuilder.getPagedListUrl together with the type.
	 */
	public PageResult requestFollowStatus(long guestId, int returnType) {
		PageResult pr = new PageResult(10003004);
		pr.setLongParam(guestId);
		pr.setIntExtra(returnType);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10003003 runs getMyFans. When isType is true stringParam becomes "1", which getMyFans
	 * passes to openConnection7 for error messages and echoes as the first string of its result
	 * message; otherwise that string stays unset.
	 */
	public PageResult requestFollowList(long userid, int returnType, boolean isType) {

		PageResult pr = new PageResult(10003003);
		pr.setLongParam(userid);
		if (isType) {
				pr.setStringParam("1");
		}
		pr.setIntExtra(returnType);
		return enqueueRequest(pr) ? pr : null;
	}


	/**
	 * As requestFollowList, with pageIndex in intParam, which getMyFans passes to getPagedListUrl
	 * as its last argument.
	 */
	public PageResult requestFollowListPaged(long userid, int listType, boolean isType, int pageIndex) {
		PageResult pr = new PageResult(10003003);
		pr.setLongParam(userid);
		if (isType) {
				pr.setStringParam("1");
		}
		pr.setIntExtra(listType);
		pr.setIntParam(pageIndex);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Full profile update, with the face-only flag off.
	 */
	public PageResult updateProfile(UserProfile profile) {
		return updateProfile(profile, false);
	}

	/**
	 * Type 10005002 is run by updateMyProfile through handleAuthorizedRequest, so it needs a
	 * stored token. intParam 1 turns on the face-only flag of getModifyUserInfoUrl, and the same
	 * profile object comes back as the payload of the result message.
	 */
	public PageResult updateProfile(UserProfile profile, boolean isFaceOnly) {
		PageResult pr = new PageResult(10005002);
		pr.setIntParam(isFaceOnly ? 1 : 0);
		pr.setData(profile);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Builds a PendingRequest of type 80010501, which the worker hands to viewNameCard; that
	 * handler reads the user id from longParam.
	 */
	public PageResult requestOnlineStatus(long userId) {
		PageResult pr = new PendingRequest(this, 80010501, userId);
		pr.setLongParam(userId);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10005003 runs queryRoomAdmin with the user in longParam and the room in longExtra.
	 */
	public PageResult requestRoomAdmin(long userId, long roomId) {
		PageResult pr = new PageResult(10005003);
		pr.setLongParam(userId);
		pr.setLongExtra(roomId);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10003001 runs followFriend through handleAuthorizedRequest, so it waits in the queue
	 * until a token is stored.
	 */
	public PageResult requestFollow(long userId) {
		PageResult pr = new PageResult(10003001);
		pr.setLongParam(userId);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10003002 runs cancelFollow through handleAuthorizedRequest and likewise needs a token.
	 */
	public PageResult requestUnfollow(long userId) {
		PageResult pr = new PageResult(10003002);
		pr.setLongParam(userId);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Type 10003016 runs reportEvent through handleAuthorizedRequest. No stringParam is set, so
	 * reportEvent takes its room branch and builds the URL from longParam and longExtra.
	 */
	public PageResult requestRoomMessage(long me, long roomId) {
		PageResult pr = new PageResult(10003016);
		pr.setLongParam(me);
		pr.setLongExtra(roomId);
		return enqueueRequest(pr) ? pr : null;
	}

	/**
	 * Blocks until a waiting request exists and claims it. The claim switches the state from
	 * waiting to running while queueLock is held, so two workers never take the same request.
	 * Returns null when interrupted while the queue is empty, and also after finding only
	 * non-waiting entries and waiting once; run() then simply loops again.
	 */
	private PageResult takeNextRequest() {
		PageResult pr = null;
		synchronized (queueLock) {
			// A loop, not an if: a wakeup can find the queue empty again, for example after
			// cancelRequest removed the only entry.
			while (requestQueue.size() == 0) {
				try {
					queueLock.wait();
				} catch (InterruptedException e) {
					LogUtils2.verbose(logTag, "" + "InterruptedException:" + e.getMessage());
					// requestStop interrupts the thread; returning null lets run() reach its check
					// of the stop flag.
					return null;
				}
			}

			// Scans in insertion order, skipping entries that are running, cancelled or done.
			// Example: with [A running, B waiting, C waiting] this call returns B marked running,
			// and the next worker's call returns C.
			Iterator<PageResult> it = requestQueue.iterator();
			while (it.hasNext()) {
				pr = it.next();
				if (pr != null && (pr).getState() == PageResult.STATE_WAITING) {
					pr.setState(PageResult.STATE_RUNNING);
					break;
				} else {
					pr = null;
				}
			}
			// Every entry belongs to another worker or is finished, so it waits for the next
			// enqueueRequest instead of spinning, then hands back null for the caller to retry.
			if (pr == null) {
				try {
					queueLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return pr;
	}

	/**
	 * Adds a request unless requestQueue.contains already reports it, may grow the pool, and wakes
	 * waiting workers. Returns false for a duplicate or when add throws; the public request
	 * methods turn false into a null return.
	 */
	private boolean enqueueRequest(PageResult pr) {
		boolean result = false;
		synchronized (queueLock) {
			if (!requestQueue.contains(pr)) {
				try {
					if (pr.getType() == 10001013 || pr.getType() == 40000002) {
						LogUtils2.verbose(logTag, "HTTP_LOGIN");
					}
					requestQueue.add(pr);
					// Queue size counts running entries too. Example: with 1 thread and 1 entry,
					// adding a second gives size 2 > 1, so a second thread starts; at 4 threads no
					// more are started.
					if (requestQueue.size() > threadList.size() && threadList.size() < maxThreads) {
						startThread();
					}
					// notifyAll wakes every waiting worker, including those that found only
					// running entries and are waiting once in takeNextRequest.
					queueLock.notifyAll();

					result = true;
				} catch (Exception e) {
					LogUtils2.error(logTag, "" + e.getMessage());
				}
			} else {
				LogUtils2.verbose(logTag, "mHttpQueue has contains this task->" + pr.getType());
			}
			return result;
		}
	}

	/**
	 * Marks the request cancelled and drops it from the queue. A request not yet claimed is never
	 * taken since it is gone. A handler already blocked on the network sees a state other than
	 * running when the call returns and skips parsing and posting.
	 */
	public void cancelRequest(PageResult pr) {
		if (pr != null) {
			synchronized (queueLock) {
				pr.setState(PageResult.STATE_CANCELLED);
				requestQueue.remove(pr);
			}
		}
	}

	/**
	 * Loads the hot-list URL, parses it with CategoryListParser and posts the categories under the
	 * request type with the parser's result code.
	 */
	private void getGameCategory(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getHotListUrl();
			LogUtils2.verbose(logTag, "getGameCategoryEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			// The state is checked again after the blocking connect because cancelRequest may have
			// run meanwhile; a cancelled request is neither parsed nor posted. A null response
			// means openConnection5 has already posted the error for this positive type.
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				CategoryListParser parser = new CategoryListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, parser.getCategories()));
				// Disconnects, then closes the stream; most handlers end this way once the parser
				// has consumed the body.
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getRoomCategory stream null");
			}
		}
	}

	/**
	 * Loads the CDN config URL, parses it with CatalogListParser and posts the resulting map as
	 * the payload.
	 */
	private void getAllCategoryList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url  = RoomUrlBuilder.getCdnConfigUrl();
			LogUtils2.verbose(logTag, "getAllCataListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				CatalogListParser parser = new CatalogListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(new AppMessage(pr.getType(), rc, 0, null, null, parser.getCataMap()));
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getAllCataListEx stream null");
			}
		}
	}

	/**
	 * Loads the CDN category URL; the message echoes intExtra as its int argument and carries the
	 * parser's version as the first string.
	 */
	private void getRoomCategory(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getCdnCateUrl();
			LogUtils2.verbose(logTag, "get roomcategory url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				CategoryListParser parser = new CategoryListParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, pr.getIntExtra(), parser.getVersion(), null,
								new ArrayList(parser.getCategories())));
				// The categories were copied into a new list for the message, so this clear does
				// not empty what listeners receive.
				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getRoomCategory stream null");
			}
		}
	}

	/**
	 * Requests the channel URL and posts only the result code; nothing from TagCodeParser is
	 * forwarded.
	 */
	private void getGuestLogin(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getChannelUrl();
			LogUtils2.verbose(logTag, "get QuestLogin url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, null));
				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getGuestLogin stream null");
			}
		}
	}

	/**
	 * Serves types 8234 and 8235; the parser is built with true only for 8234. The catalog page
	 * URL takes intParam and intExtra, and the message carries the parser's live total as its int
	 * argument and the fixed string "46" as its first string.
	 */
	@SuppressWarnings("unchecked")
	private void getLivingRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getCatalogPageUrl(pr.getIntParam(), pr.getIntExtra());
			LogUtils2.verbose(logTag, "get getLivingRoomListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				LivingRoomListParser parser = new LivingRoomListParser((pr.getType() == 8234) ? true : false);
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				// Copied before parser.release(), so the posted list keeps its rooms whatever the
				// release does to the parser.
				ArrayList list = new ArrayList<>(parser.getRooms());

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getLiveTotal(), String.valueOf(46), null, list));
				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Loads the platform config with RoomListParser and posts under -20010301, not under the
	 * request type 20010301, so listeners must match the negative code.
	 */
	private void getRoomListYmxk(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getPlatformConfigUrl();
			LogUtils2.verbose(logTag, "get getRoomListYMXK url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				RoomListParser parser = new RoomListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				ArrayList list = new ArrayList<>(parser.getRooms());
				MessageCenter.getInstance().postMessage(
						new AppMessage(-20010301, rc, parser.getLiveTotal(), null, null, list));
				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Uses the same task-list URL as getTaskList but parses it with ContentParser; the message
	 * carries the ratio as its int argument, intParam as a string and the content as payload.
	 */
	private void getFillPreferential(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getTaskListUrl();
			LogUtils2.info(logTag, "getFillPreferental url===" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				ContentParser parser = new ContentParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getRatio(), "" + pr.getIntParam(), null, parser.getContent()));
				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Builds a legacy charge URL from intParam, longParam, the amount, the Android id in
	 * stringExtra and the money index held as a String in data. The message carries max amount,
	 * trade number and order id.
	 */
	private void getUnionPayOrder(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {

			// stringParam must hold a decimal integer; Integer.parseInt throws
			// NumberFormatException otherwise.
			int money = Integer.parseInt(pr.getStringParam());
			String androidId = pr.getStringExtra();
			String moneyIndex = (String) pr.getData();
			String url = RoomUrlBuilder.getLegacyChargeUrl(pr.getIntParam(), pr.getLongParam(), money, androidId,
					moneyIndex);
			LogUtils2.info(logTag, "getUnionPayOrder url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TradeNumberParser parser = new TradeNumberParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getMaxAmount(), parser.getTradeNumber(), parser.getOrderId(), null));
				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the task list with TaskCenterParser; the message echoes intParam and carries the
	 * unfinished count as a string and the task list as payload.
	 */
	private void getTaskList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getTaskListUrl();

			LogUtils2.info(logTag, "get task list url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TaskCenterParser parser = new TaskCenterParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				// The VIP id is stored before the message is posted, so listeners reading
				// GamePreferences already see it.
				GamePreferences.getInstance().setVipId(parser.taskInfo.vipId);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, pr.getIntParam(), parser.unfinishedTaskCount + "", null,
								parser.taskList));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Same parse as getTaskList, but the URL is signed with intParam, and the message echoes
	 * intParam and intExtra and adds the money earned as its second string.
	 */
	private void getTaskMoney(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getTaskSignedUrl(pr.getIntParam());

			LogUtils2.info(logTag, "get task money url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TaskCenterParser parser = new TaskCenterParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				GamePreferences.getInstance().setVipId(parser.taskInfo.vipId);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, pr.getIntParam(), pr.getIntExtra() + "", parser.money + "",
								parser.taskList));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the task detail for intParam, stores the VIP id, and posts intParam with the task
	 * list.
	 */
	private void getTaskComplete(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getTaskDetailUrl(pr.getIntParam());
			LogUtils2.info(logTag, "get task complete url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TaskCenterParser parser = new TaskCenterParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				GamePreferences.getInstance().setVipId(parser.taskInfo.vipId);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, pr.getIntParam(), null, null, parser.taskList));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Loads the check-in URL into PagedRoomParser. The rooms are copied out, and the page total,
	 * stringParam and path prefix are all read into the message before parser.reset().
	 */
	private void getRecommendList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getCheckInUrl();
			LogUtils2.info(logTag, "get tuijian list url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				PagedRoomParser parser = new PagedRoomParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				List list = new ArrayList<>();
				list.addAll(parser.getRooms());

				int totalPage = parser.getPageTotal();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, totalPage, pr.getStringParam(), parser.getPathPrefix(), list));

				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Loads the hot-list URL with RoomListParser2 and posts the room total with a copied room
	 * list.
	 */
	private void getShareGameList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getHotListUrl();
			LogUtils2.info(logTag, "get share game list url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser2 parser = new RoomListParser2();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getRoomTotal(), null, null, new ArrayList(parser.getRoomList())));

				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Has no body; the worker marks type 10005036 done after calling it.
	 */
	private void ignoreRequestA(PageResult pr) {

	}


	/**
	 * Has no body; the worker marks type 10005037 done after calling it.
	 */
	private void ignoreRequestB(PageResult pr) {

	}

	/**
	 * Has no body; the worker marks type 10005038 done after calling it.
	 */
	private void ignoreRequestC(PageResult pr) {

	}

	/**
	 * Parses the prop-list response with MysTypeParser but posts only the result code, with -1 as
	 * the int argument and no payload.
	 */
	private void getUserInfoForNode(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getUserPropListUrl();

			LogUtils2.info(logTag, "getUserInfoForNode url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MysTypeParser parser = new MysTypeParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(new AppMessage(pr.getType(), rc, -1, null, null, null));

				parser.release();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Searches by the keyword in stringParam with the fixed arguments 0 and 50, then posts the
	 * parser's total count and a copied room list.
	 */
	private void searchRoom(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getKeywordSearchUrl(pr.getStringParam(), 0, 50);

			LogUtils2.info(logTag, "get searchroom url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser3 parser = new RoomListParser3();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				ArrayList list = new ArrayList<>(parser.getRooms());

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getTotalCount(), null, null, list));

				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * The URL is built from intParam, stringParam and intExtra. The parser itself is the payload
	 * and is not cleared, so listeners read the version data straight from it.
	 */
	private void checkVersion(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getVersionCheckUrl(pr.getIntParam(), pr.getStringParam(), pr.getIntExtra());
			LogUtils2.info(logTag, "check version url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				VersionCheckParser parser = new VersionCheckParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				LogUtils2.info(logTag, "dispatch message version check...");
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, parser));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Registers the third-party user held in data, which must be a BaseUserInfo. On result code 0
	 * it records the new-user flag, profile, login result and third-party account, marks the user
	 * as not a guest, posts the can-invite flag with the room list, then calls
	 * notifyLoginListeners; on any other code it posts -1 with no payload.
	 */
	private void openPlatformRegister(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			BaseUserInfo userInfo = (BaseUserInfo) pr.getData();
			String url = RequestUrls.getRegisterUrl(userInfo);
			LogUtils2.info(logTag, "openPlatformRegisteEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				RecommendLoginParser parser = new RecommendLoginParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				// Preferences are written before the message is posted, so listeners reacting to
				// it see the new login.
				if (rc == 0) {
					GamePreferences.getInstance().setNewUser(true);
					GamePreferences.getInstance().setProfile(parser.getUserInfo());
					ArrayList list = new ArrayList<>(parser.getRoomList());

					GamePreferences
							.getInstance()
							.setThirdPartyAccount(userInfo.openId, userInfo.getPlatformType());

					GamePreferences.getInstance().setLoginResult(parser.getUserInfo());
					GamePreferences.getInstance().setGuestUser(false);

					MessageCenter.getInstance().postMessage(
							new AppMessage(pr.getType(), rc, parser.getCanInvite(), null, null, list));

					notifyLoginListeners();
				} else {
					MessageCenter.getInstance().postMessage(
							new AppMessage(pr.getType(), rc, -1, null, null, null));
				}

				// Checked whatever the result code was. The extra message of type 2011 is also
				// posted by login, verifyCode and getMobileGuestUser from their own parser flags.
				if (parser.getNoPwd()) {
					MessageCenter.getInstance().postMessage(
							new AppMessage(2011, 0, 0, null, null, null));
				}

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Updates one user field: the user id from stringParam, the field code from intParam and the
	 * value from stringExtra. It uses type 10001008 for both the connection error and the result
	 * message.
	 */
	private void updateInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String userId = pr.getStringParam();
			int field = pr.getIntParam();
			String value = pr.getStringExtra();

			LogUtils2.verbose(logTag, "roomid=>" + userId);

			String url = RoomUrlBuilder.getUpdateUserUrl(userId, field, value);
			LogUtils2.info(logTag, "updateInfoEx url=" + url);
			HttpResponse2 response = openConnection8(url, 10001008);

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();

				// The profile carries field, value and target only on success, so listeners get an
				// empty profile together with a nonzero code on failure.
				UserProfile profile = new UserProfile();
				if (rc == 0) {
					profile.setUpdateField(field);
					profile.setUpdateValue(value);
					profile.setUpdateTarget(userId);
				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(10001008, rc, -1, null, null, profile));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Serves types 10003003 and 10003004 with getPagedListUrl, passing type, longParam, intExtra
	 * and intParam. stringParam goes to openConnection7, so a connection error message carries it
	 * too, and it is echoed in the result message.
	 */
	private void getMyFans(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getPagedListUrl(pr.getType(), pr.getLongParam(), pr.getIntExtra(), pr.getIntParam());
			LogUtils2.info(logTag, "getMyFansEx url=" + url);

			HttpResponse2 response = openConnection7(url, pr.getType(), pr.getStringParam());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				PagedRoomParser parser = new PagedRoomParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				List list = new ArrayList<>();
				list.addAll(parser.getRooms());

				int totalPage = parser.getPageTotal();
				// The total and the rooms are read out before this reset, which comes before the
				// message is built.
				parser.reset();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, totalPage, pr.getStringParam(), null, list));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// Requests that need a logged-in user; without a token they go back to the queue
	private void handleAuthorizedRequest(PageResult pr) {
		// A stored token is the only gate: with one, the type picks the handler; without one, the
		// request goes back to wait.
		if (GamePreferences.getInstance().getToken() != null) {
			switch (pr.getType()) {
			case 409:
				getUnicomInfo(pr);
				break;
			case 413:
				getPayecoInfo(pr);
				break;
			case 415:
				getWeChatInfo(pr);
				break;
			case 10001005:
				resetPassword(pr);
				break;
			case 10001014:
				qqBind(pr);
				break;
			case 10001015:
				weiboBind(pr);
				break;
			case 10001016:
				qqUnBind(pr);
				break;
			case 10001017:
				weiboUnBind(pr);
				break;
			case 10001025:
				logout(pr);
				break;
			case 10001042:
				queryBindStatus(pr);
				break;
			case 10001043:
				getBindAccount(pr);
				break;
			case 10003001:
				followFriend(pr);
				break;
			case 10003002:
				cancelFollow(pr);
				break;
			case 10003016:
				reportEvent(pr);
				break;
			case 10003017:
				addRoomFlag(pr);
				break;
			case 10003018:
				deleteRoomFlag(pr);
				break;
			case 10004002:
				deletePhoto(pr);
				break;
			case 10005002:
				updateMyProfile(pr);
				break;
			case 10005010:
				buyVip(pr);
				break;
			case 10005012:
				changeCar(pr);
				break;
			case 10005017:
				queryBangMoney(pr);
				break;
			case 10005027:
				queryUnionPayMoney(pr);
				break;
			case 10005028:
			// Both type codes share getAlipayInfo.
			case 10005062:
				getAlipayInfo(pr);
				break;
			case 10005030:
				refreshMoney(pr);
				break;
			case 10005903:
				queryOrder(pr);
				break;
			case 10007001:
				sendFeedback(pr);
				break;
			case 20030004:
				appreciateGameVideo(pr);
				break;
			case 40000012:
				setPassword(pr);
				break;
			case 80015004:
				setGameVideoBarrage(pr);
				break;
			// A type with no case here is marked done and removed without any request.
			default:
				break;
			}
			// Marked done and removed once the handler returns, matching what run() does for its
			// own cases.
			pr.setState(PageResult.STATE_DONE);
			requestQueue.remove(pr);
		} else {
			// Removing and adding moves the request to the tail as waiting, so other waiting
			// requests are tried first. It is taken again on a later pass until a token exists or
			// it is cancelled.
			requestQueue.remove(pr);
			pr.setState(PageResult.STATE_WAITING);
			requestQueue.add(pr);
		}
	}

	/**
	 * Builds a signed referral URL from intParam and longParam and parses it with
	 * CredentialLoginParser. On result code 0 it flags a new user and sets the login name to the
	 * stored user id in decimal; the payload is the parser's can-invite flag boxed as a Boolean.
	 */
	private void registerViaIdentity(PageResult pr) {
		LogUtils2.info(logTag, "registerViaIdentityEx");
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getSignedReferralUrl(pr.getIntParam(), pr.getLongParam());

			LogUtils2.info(logTag, "registerViaIdentityEx url = " + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				CredentialLoginParser parser = new CredentialLoginParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					GamePreferences.getInstance().setNewUser(true);
					GamePreferences.getInstance().setLoginName(String.valueOf(GamePreferences.getInstance().getUserId()));

				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, Boolean.valueOf(parser.getCanInvite())));
				parser.reset();

			}

		}
	}

	/**
	 * Calls the server, then clears the stored user and login info and posts code 0 whatever the
	 * response said; its result code is not read.
	 */
	private void logout(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getPropUseUrl();
			LogUtils2.info(logTag, "logout url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();

				JsonResponseParser.parseStream(response.getStream(), parser);

				parser.clear();
				
				LogUtils2.critical(logTag, "==============logout_111111");
				// User info is cleared before the login info is reset, and both happen before the
				// message, so listeners see a logged-out state.
				GamePreferences.getInstance().clearUserInfo();
				GamePreferences.getInstance().resetLoginInfo();

				MessageCenter.getInstance().postMessage((new AppMessage(pr.getType(), 0, 0, null, null, null)));

				// Dispatched through CallbackRegistry after the local state is cleared.
				ErrorCodeHandler errorHandler = new ErrorCodeHandler(this);
				CallbackRegistry.getInstance().dispatchRequest(errorHandler);

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Registers the push client id from stringParam; no message is posted, whatever the result.
	 */
	private void sendClientInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String clientId = pr.getStringParam();
			String url = RoomUrlBuilder.getPushClientUrl(clientId);
			LogUtils2.info(logTag, "send client url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();


				// The key joins the client id and the stored user id with an underscore, e.g.
				// client "abc" and user 42 give "abc_42".
				if (rc == 0) {
					GamePreferences.getInstance().setPushClientRegistered(Boolean.valueOf(true));
					GamePreferences.getInstance().setPushClientKey(
							clientId + "_" + GamePreferences.getInstance().getUserId());
				}

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends the leave request for the user id in longParam and posts the result code with 0 as the
	 * int argument.
	 */
	private void deleteRoomFlag(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long userId = pr.getLongParam();
			String url = RoomUrlBuilder.getRoomLeaveUrl(userId);
			LogUtils2.info(logTag, "deleteRoomFlag url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends the join request for the room in longParam and posts the result code with 0 as the int
	 * argument.
	 */
	private void addRoomFlag(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long roomId = pr.getLongParam();
			String url = RoomUrlBuilder.getRoomJoinUrl(roomId);
			LogUtils2.info(logTag, "addRoomFlag url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, null));
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the user-check URL with MoneyParser and posts the money string together with longParam
	 * as a string.
	 */
	private void refreshMoney(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getUserCheckUrl();
			LogUtils2.info(logTag, "refreshMoney url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				MoneyParser parser = new MoneyParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.reset();
				MessageCenter.getInstance().postMessage(
					new AppMessage(pr.getType(), rc, 0, parser.getMoney(), pr.getLongParam() + "", null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Queries the order in stringParam with a 20 s connect and 60 s read timeout, longer than the
	 * 20 s read used elsewhere; posts the status as the int argument and the money as a decimal
	 * string.
	 */
	private void queryOrder(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String orderNo = pr.getStringParam();
			String url = RoomUrlBuilder.getOrderStatusUrl(orderNo, 50L);
			LogUtils2.info(logTag, "queryOrder url==" + url);
			HttpResponse2 response = openConnection3(url, pr.getType(), null, 20000, 60000);

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				StatusMoneyParser parser = new StatusMoneyParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.reset();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getStatus(), Long.toString(parser.getMoney()), null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the order detail for the Android id in stringParam with a 30 s connect and 60 s read
	 * timeout and posts the money string with -1.
	 */
	private void queryUnionPayMoney(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String androidId = pr.getStringParam();
			String url = RoomUrlBuilder.getOrderDetailUrl(androidId);

			LogUtils2.info(logTag, "queryUnionPayMoney url==" + url);

			HttpResponse2 response = openConnection3(url, pr.getType(), null, 30000, 60000);

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MoneyParser parser = new MoneyParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				parser.reset();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, parser.getMoney(), null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Serves types 10005028 and 10005062. Amount, user id, IMEI and Android id come from intParam,
	 * longParam, stringExtra and data, and stringParam must parse as an int. The message carries
	 * the max amount and the sign data.
	 */
	private void getAlipayInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int money = pr.getIntParam();
			long userId = pr.getLongParam();
			String imei = pr.getStringExtra();
			String androidId = (String) pr.getData();
			String url = RoomUrlBuilder.getRechargeUrl(money, userId, Integer.parseInt(pr
					.getStringParam()), imei, androidId);
			LogUtils2.info(logTag, "getAlipayInfo url==" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				SignDataParser parser = new SignDataParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				parser.clear();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.maxAmount, parser.signData, null,
								null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Builds a charge order with the fixed value 13, the rank id from longExtra narrowed to int,
	 * the packet id from stringParam, and IMEI and Android id from stringExtra and data; posts max
	 * amount and pay info.
	 */
	private void getPayecoInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			int money = pr.getIntParam();
			long userId = pr.getLongParam();
			int rankId = (int) pr.getLongExtra();
			String imei = pr.getStringExtra();
			String androidId = (String) pr.getData();
			String packetId = pr.getStringParam();

			String url = RoomUrlBuilder.getChargeOrderUrl(money, userId, 13, rankId, imei, androidId,
					packetId);

			LogUtils2.info(logTag, "getPayecoInfo url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				PayOrderParser2 parser = new PayOrderParser2();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getMaxAmount(), null, null, parser.getPayInfo()));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Builds a charge order with the fixed value 22, the rank id parsed from stringParam and no
	 * packet id; the payload is WxPayParser's pay request.
	 */
	private void getWeChatInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			int money = pr.getIntParam();
			long userId = pr.getLongParam();
			int rankId = Integer.parseInt(pr.getStringParam());
			String imei = pr.getStringExtra();
			String androidId = (String) pr.getData();

			String url = RoomUrlBuilder.getChargeOrderUrl(money, userId,
					22, rankId, imei, androidId, null);

			LogUtils2.info(logTag, "getWeChatInfo url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				WxPayParser parser = new WxPayParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.maxAmount, null, null, parser.payReq));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Builds a risk-checked charge URL with the fixed money index 9 and the rank id parsed from
	 * stringParam. The requested amount is posted back boxed as the payload, with order id and
	 * callback as the two strings.
	 */
	private void getUnicomInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			int money = pr.getIntParam();
			long userId = pr.getLongParam();
			int moneyIndex = 9;

			// data must be a String array of at least six entries, read in this fixed order.
			String[] data = (String[]) pr.getData();
			String billingEncytext = data[0];
			String question = data[1];
			String answer = data[2];
			String xm = data[3];
			String sfzhm = data[4];
			String sjh = data[5];

			int rankId = Integer.parseInt(pr.getStringParam());

			String url = RoomUrlBuilder.getChargeOrderWithRiskUrl(money, userId, moneyIndex,
					billingEncytext, question, answer, xm, rankId, sfzhm, sjh);
			LogUtils2.info(logTag, "getUnicomInfo url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				PayOrderParser parser = new PayOrderParser();
				
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.release();
				
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getMaxAmount(), parser.getOrderId(), parser.getCallback(),
								Integer.valueOf(money)));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Reloads which third-party accounts are bound and posts the result code once preferences are
	 * updated.
	 */
	@SuppressLint("UseSparseArrays")
	private void getBindAccount(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getBindInfoUrl();
			LogUtils2.info(logTag, "getBindAccountEx url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				AccountListParser parser = new AccountListParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				SparseArray map = parser.accounts;
				LogUtils2.info(logTag, "getBindAccountEx map = " + map.toString());

				// The connection is closed before preferences are touched, since the parser has
				// already consumed the body.
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// On success all flags are reset first, so a binding missing from the response
				// reads as unbound. Keys 1, 20 and 2 then set the QQ, WeChat and Weibo flags and
				// names. Example: keys {1, 2} leave QQ and Weibo bound and WeChat and platform
				// unbound.
				if (rc == 0) {
					GamePreferences.getInstance().setPlatformBound(false);
					GamePreferences.getInstance().setQqBound(false);
					GamePreferences.getInstance().setWeiboBound(false);
					GamePreferences.getInstance().setWeChatBound(false);

					for (int i = 0; i < map.size();) {
						if (map.keyAt(i) == 1) {
							GamePreferences.getInstance().setQqBound(true);
							GamePreferences.getInstance().setQqAccount((String) map.get(1));
						}
						if (map.keyAt(i) == 20) {
							GamePreferences.getInstance().setWeChatBound(true);
							GamePreferences.getInstance().setWeChatAccount((String) map.get(20));
						}
						if (map.keyAt(i) == 2) {
							GamePreferences.getInstance().setWeiboBound(true);
							GamePreferences.getInstance().setWeiboAccount((String) map.get(2));
						}
						// Key -4 only sets the phone number, and only when its value is non-null.
						if (map.keyAt(i) == -4 && map.get(map.keyAt(i)) != null) {
							GamePreferences.getInstance().setPhoneNumber((String) map.get(-4));
						}
						i = i + 1;
					}

				}

				MessageCenter.getInstance().postMessage((new AppMessage(pr.getType(), rc, -1, null, null, null)));
				parser.clear();
			}
		}
	}

	/**
	 * Sends the access data in stringParam to the union bind URL and echoes it back as the
	 * message's first string.
	 */
	private void qqBind(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String accessData = pr.getStringParam();
			String url = RoomUrlBuilder.getUnionBindUrl(accessData);
			LogUtils2.info(logTag, "qqBindEx");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, pr.getStringParam(), null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends the access data in stringParam to the Weibo nickname URL and echoes it back as the
	 * message's first string.
	 */
	private void weiboBind(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String accessData = pr.getStringParam();
			String url = RoomUrlBuilder.getWeiboNicknameUrl(accessData);

			LogUtils2.info(logTag, "weiboBindEx");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, pr.getStringParam(), null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Calls the QQ unbind URL and posts the result code with -1.
	 */
	private void qqUnBind(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getUnbindQqUrl();
			LogUtils2.info(logTag, "qqUnBindEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, null));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Calls the Weibo unbind URL and posts the result code with -1.
	 */
	private void weiboUnBind(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getUnbindWeiboUrl();
			LogUtils2.info(logTag, "weiboUnBindEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Checks the phone number in stringParam and echoes it back with the result code.
	 */
	private void queryBindStatus(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String phoneNo = pr.getStringParam();
			String url = RoomUrlBuilder.getPhoneBindUrl(phoneNo);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, pr.getStringParam(), null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Opens stringParam as the complete URL, with no builder involved; the message carries the
	 * parser's max amount.
	 */
	private void queryBangMoney(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = pr.getStringParam();
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				ShowMoneyParser parser = new ShowMoneyParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				if (rc == 0) {
					long showMoney = parser.showMoney;
					// The stored money changes only on success with a positive amount, so a
					// reported 0 leaves the old balance in place.
					if (showMoney > 0) {
						GamePreferences.getInstance().setMoney(showMoney);
					}
				}
				parser.clear();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.maxAmount, null, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Buys the item ucId from intParam and echoes ucId as the int argument.
	 */
	private void changeCar(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int ucId = pr.getIntParam();
			String url = RoomUrlBuilder.getBuyCarUrl(ucId);
			LogUtils2.info(logTag, "bub car url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, ucId, null, null, null));


				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Buys a VIP item: ucId from intParam and days from intExtra. On success the stored money and
	 * VIP id are updated.
	 */
	private void buyVip(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int ucId = pr.getIntParam();
			int day = pr.getIntExtra();
			long exchange = -1;
			// stringParam, when present, must parse as a long exchange value; otherwise -1 is
			// sent.
			if (pr.getStringParam() != null) {
				exchange = Long.parseLong(pr.getStringParam());
			}

			String url = RoomUrlBuilder.getBuyPropUrl(ucId, day, exchange);

			LogUtils2.info(logTag, "buy vip url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					LogUtils2.info(logTag, "buy vip success ");
					if (pr.getStringExtra() != null) {
						int amount = Integer.parseInt(pr.getStringExtra());
						long newBalance = GamePreferences.getInstance().getMoney() - amount;
						// The deduction is clamped at zero, e.g. a balance of 100 and a price of
						// 150 store 0. The price in stringExtra must parse as an int.
						if (newBalance < 0) {
							LogUtils2.error(logTag, "buy vip but not enough money???");
							newBalance = 0;
						}
						GamePreferences.getInstance().setMoney(newBalance);
						GamePreferences.getInstance().setVipId(ucId);
					} else {
						LogUtils2.error(logTag, " buy vip for free ?");
					}
				} else {
					LogUtils2.error(logTag, "buy vip failed " + rc);
				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Uploads the DeviceInfo held in data. Success marks the upload done and stores its device id;
	 * no message is posted either way. login() clears that flag when a different user signs in.
	 */
	private void sendDevicesInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			DeviceInfo deviceInfo = (DeviceInfo) pr.getData();
			String url = RoomUrlBuilder.getDeviceInfoUrl(deviceInfo);
			LogUtils2.info(logTag, "send devices info url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					LogUtils2.info(logTag, "sendDevicesInfoEx success,rc=" + rc);
					GamePreferences.getInstance().setDeviceInfoUploaded(true);
					GamePreferences.getInstance().setDeviceId(deviceInfo.deviceId);
				} else {
					LogUtils2.error(logTag, "sendDevicesInfoEx failed,rc=" + rc);
				}

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "sendDevicesInfoEx failed");
			}

		}

	}

	/**
	 * Deletes the PhotoItem held in data and posts it back as the payload.
	 */
	private void deletePhoto(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			PhotoItem photoItem = (PhotoItem) pr.getData();
			String url = RoomUrlBuilder.getUpdatePhotoUrl(photoItem.photoId, photoItem.photoUrl);

			LogUtils2.info(logTag, "delete photo url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				// The message is posted before the photo is removed from preferences, so a
				// listener reading GamePreferences on that message may still find it.
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, photoItem));

				if (rc == 0) {
					GamePreferences.getInstance().removePhoto(photoItem);
				}
				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Resets the password using the phone in stringParam and the password in stringExtra; both are
	 * posted back as the message strings.
	 */
	private void resetPassword(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String phoneNo = pr.getStringParam();
			String password = pr.getStringExtra();
			String url = RoomUrlBuilder.getSignedLoginUrl(password, phoneNo);
			LogUtils2.info(logTag, "reset psw");
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, phoneNo, password, null));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sets the password from stringParam through a signed URL and posts it back as the first
	 * string.
	 */
	private void setPassword(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String password = pr.getStringParam();
			String url = RoomUrlBuilder.getSignedTokenUrl(password);
			LogUtils2.info(logTag, "set psw");
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, password, null, null));

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Sends feedback with the app version from stringParam, the type from intParam and the Android
	 * id held as a String in data; posts the result code with -1.
	 */
	private void sendFeedback(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String appVersion = pr.getStringParam();
			int type = pr.getIntParam();

			String androidId = (String) pr.getData();

			String url = RoomUrlBuilder.getFeedbackUrl(appVersion, androidId, type);

			LogUtils2.info(logTag, "feedback url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Sends a report with a 30 s connect and 60 s read timeout and posts the result code.
	 */
	private void reportEvent(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long target_id = pr.getLongParam();
			String content = pr.getStringParam();

			String reportUrl = null;
			// A non-empty stringParam selects the news report URL with intExtra and the text;
			// otherwise the room report URL uses longParam and longExtra.
			if (!TextUtils.isEmpty(content)) {
				reportUrl = RoomUrlBuilder.getNewsReportUrl(target_id, pr.getIntExtra(), content);
			} else {
				reportUrl = RoomUrlBuilder.getRoomReportUrl(target_id, pr.getLongExtra());
			}

			LogUtils2.info(logTag, "reportEx url==" + reportUrl);

			HttpResponse2 response = openConnection3(reportUrl, pr.getType(), null, 30000, 60000);
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Type comes from intParam and days from intExtra. The type as a string goes to
	 * openConnection7 for error messages and is posted, with days as the int argument.
	 */
	private void getRankList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int type = pr.getIntParam();
			int days = pr.getIntExtra();
			String url = RoomUrlBuilder.getRankUrl(type, days);

			LogUtils2.info(logTag, "getRankListEx url=" + url);

			HttpResponse2 response = openConnection7(url, pr.getType(), "" + type);
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				PagedRoomParser parser = new PagedRoomParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				ArrayList list = new ArrayList<>();
				list.addAll(parser.getRooms());
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, days, "" + type, null, list));

				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Serves 10002009 and 10002010. The type from intParam and the ua from stringExtra build the
	 * URL; the message carries the type, intExtra as a string and the gift stars.
	 */
	private void getGiftList(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {
			int type = pr.getIntParam();
			String ua = pr.getStringExtra();
			String url = RoomUrlBuilder.getUserTypeConfigUrl(type, ua);

			LogUtils2.info(logTag, "getGiftListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				GiftStarParser parser = new GiftStarParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				ArrayList list = new ArrayList<>();
				list.addAll(parser.giftStars);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, type, "" + pr.getIntExtra(), null, list));

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Loads the rank list for the time in longParam and type in intParam; both are passed as
	 * strings to openConnection6 for error messages.
	 */
	private void getRankListByTime(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int type = pr.getIntParam();
			long time = pr.getLongParam();
			String url = RoomUrlBuilder.getUserRoomListUrl(time, type);

			LogUtils2.info(logTag, "getRankListEx url=" + url);

			HttpResponse2 response = openConnection6(url, pr.getType(), String
					.valueOf(type), String.valueOf(time));
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				PagedRoomParser parser = new PagedRoomParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				ArrayList list = new ArrayList<>();
				list.addAll(parser.getRooms());

				// The int argument is time narrowed to int, which keeps only its low 32 bits; the
				// full value also travels as the second string.
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, (int) time, String.valueOf(type), String
								.valueOf(time), list));

				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * On success flags the follow list as changed, removes the id and lowers the stored follow
	 * count by one. followId is posted narrowed to int and as both strings.
	 */
	private void cancelFollow(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long followId = pr.getLongParam();
			String url = RoomUrlBuilder.getUnfollowUrl(followId);
			LogUtils2.info(logTag, "cancelFollowEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					GamePreferences.getInstance().setFollowChanged(true);
					GamePreferences.getInstance().removeFollowing(followId);
					int newFallow = GamePreferences.getInstance().getFollowCount() - 1;
					GamePreferences.getInstance().setFollowCount(newFallow);
				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, (int) followId, String.valueOf(followId),
								String.valueOf(followId), null));

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * On success adds the id to the stored follow list; the payload is the parser's follow-fans
	 * count boxed as an Integer.
	 */
	private void followFriend(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long followId = pr.getLongParam();
			String url = RoomUrlBuilder.getFollowUrl(followId);
			LogUtils2.info(logTag, "followFriendEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				FollowFansParser parser = new FollowFansParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					// The count rises only when the id was not followed yet, so following the same
					// user twice leaves it unchanged.
					if (!GamePreferences.getInstance().isFollowing(followId)) {
						GamePreferences.getInstance().addFollowing(followId);
						int newFallow = GamePreferences.getInstance().getFollowCount() + 1;
						GamePreferences.getInstance().setFollowCount(newFallow);
					}
				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, (int) followId, "" + followId, "" + followId,
								Integer.valueOf(parser.getFollowFansCount())));

				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * stringParam is both the ua for the catalog URL and the parameter carried by error and result
	 * messages; intExtra is echoed as the second string.
	 */
	private void getLiveRoom(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String ua = pr.getStringParam();
			String url = RoomUrlBuilder.getCatalogListUrl(pr.getStringParam(), pr.getIntParam(), pr.getIntExtra());

			LogUtils2.verbose(logTag, "get liveroom url=" + url);

			HttpResponse2 response = openConnection7(url, pr.getType(), ua);

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser parser = new RoomListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				ArrayList list = new ArrayList<>(parser.getRooms());

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getLiveTotal(), ua, String.valueOf(pr.getIntExtra()), list));

				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Requests an SMS code for the phone in stringParam with the type in intParam and echoes the
	 * phone back.
	 */
	private void sendSms(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String phoneNo = pr.getStringParam();
			int type = pr.getIntParam();

			String url = RoomUrlBuilder.getSmsCodeUrl(phoneNo, type);

			LogUtils2.info(logTag, "sendSMSEx url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, phoneNo, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}
	

	/**
	 * Verifies the signed SMS data in stringExtra for the phone in stringParam. On success stores
	 * the phone number and the bound flag; the phone is posted back either way.
	 */
	private void bindPhone(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String phoneNo = pr.getStringParam();
			String signedSms = pr.getStringExtra();
			String json = RoomUrlBuilder.getVerifyPhoneUrl(phoneNo, signedSms);
			LogUtils2.info(logTag, "bindPhoneEx");

			HttpResponse2 response = openConnection8(json, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				parser.clear();

				if (rc == 0) {
					GamePreferences.getInstance().setPhoneNumber(phoneNo);
					CommonUtils.maskAllButLastTwo(phoneNo);
					GamePreferences.getInstance().setPhoneBound(true);
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, phoneNo, null, null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Verifies the SMS code for a phone. On success stores the profile, sets login type -3, queues
	 * requestRoomInfo and sets the login name to the stored user id. The posted strings are the
	 * parser's user id and password, and a set login flag adds a message of type 2011.
	 */
	private void verifyCode(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String phoneNo = pr.getStringParam();
			String smsCode = pr.getStringExtra();
			String url = RequestUrls.getVerifyCodeUrl(phoneNo, smsCode);

			LogUtils2.info(logTag, "verifyCodeEx");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RetrievePasswordParser parser = new RetrievePasswordParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					GamePreferences.getInstance().setProfile(parser.getLoginInfo());
					GamePreferences.getInstance().setLoginType(-3);
					getInstance().requestRoomInfo();

					GamePreferences.getInstance().setLoginName(String.valueOf(GamePreferences.getInstance().getUserId()));

				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, parser.getUserId() + "", parser
								.getPassword(), null));

				if (parser.getLoginFlag()) {
					MessageCenter.getInstance().postMessage(
							new AppMessage(2011, 0, 0, null, null, null));
				}

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Posts the unparsed JSON text kept by RawJsonParser as the first string.
	 */
	private void getUserCoupon(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long userId = pr.getLongParam();

			String url = RoomUrlBuilder.getUserAccountUrl(userId);

			LogUtils2.info(logTag, "userCouponEx url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RawJsonParser parser = new RawJsonParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, parser.getRawJson(), null, null));
				parser.release();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Verifies a registration code. On success it saves the phone as login name, marks a new user,
	 * stores profile and login result, sets login type -4 and posts the can-invite flag, the
	 * parser's getUdpd value, the phone and the rooms; on failure it posts -1 with no payload.
	 */
	private void verifyRegisterCode(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String phoneNo = pr.getStringParam();
			String url = RoomUrlBuilder.getSignedSmsUrl(phoneNo, pr.getStringExtra());

			LogUtils2.info(logTag, "verifyRegisterCode");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RecommendLoginParser parser = new RecommendLoginParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				if (rc == 0) {
					GamePreferences.getInstance().setLoginName(phoneNo);
					GamePreferences.getInstance().setNewUser(true);
					GamePreferences.getInstance().setProfile(parser.getUserInfo());
					ArrayList list = new ArrayList<>(parser.getRoomList());
					GamePreferences.getInstance().setLoginResult(parser.getUserInfo());
					CommonUtils.maskAllButLastTwo(phoneNo);
					GamePreferences.getInstance().setLoginType(-4);
					MessageCenter.getInstance().postMessage(
							new AppMessage(pr.getType(), rc, parser.getCanInvite(), parser.getUdpd(), phoneNo, list));
				} else {
					MessageCenter.getInstance().postMessage(
							new AppMessage(pr.getType(), rc, -1, null, null, null));
				}

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getRoomCategory stream null");
			}

		}
	}

	/**
	 * Requests a device-signed guest account and posts its user id and credential as strings with
	 * the profile as payload; isForceLogin adds a message of type 2011.
	 */
	private void getMobileGuestUser(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getDeviceSignUrl();

			LogUtils2.info(logTag, "getMobileGuestUser url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				GuestUserParser parser = new GuestUserParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, "" + parser.getUserId(),
								String.valueOf(parser.getCredential()), parser.getProfile()));

				if (parser.isForceLogin()) {
					MessageCenter.getInstance().postMessage(
							new AppMessage(2011, 0, 0, null, null, null));
				}

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends the UserProfile held in data; intParam 1 selects the face-only URL. The profile is
	 * posted back with the result code.
	 */
	private void updateMyProfile(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			UserProfile profile = (UserProfile) pr.getData();
			String url = RoomUrlBuilder.getModifyUserInfoUrl(profile, pr.getIntParam() == 1);

			LogUtils2.info(logTag, "updateMyProfileEx url= " + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, profile));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Exchanges the authorization code in stringParam at the WeChat OAuth access-token endpoint
	 * and posts the parsed user as the payload.
	 */
	private void weChatLogin(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
					+ pr.getStringParam() + "&grant_type=authorization_code";

			LogUtils2.info(logTag, "weChatLogin");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				WeChatLoginParser parser = new WeChatLoginParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, parser.getUser()));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends stringExtra to the union bind URL and posts the result code.
	 */
	private void weChatBind(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getUnionBindUrl(pr.getStringExtra());

			LogUtils2.info(logTag, "weChatBind url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Calls the WeChat user-info endpoint with the access token in stringParam and the openid in
	 * stringExtra and posts the parsed user.
	 */
	private void weChatUserInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + pr.getStringParam() + "&openid="
					+ pr.getStringExtra();

			LogUtils2.info(logTag, "weChatUserinfo");

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				WeChatUserInfoParser parser = new WeChatUserInfoParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, parser.getUser()));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Signs in with account, password, token and type read from stringParam, stringExtra, text and
	 * intExtra; intParam 0 means the credentials are encrypted before being stored. The result
	 * message is posted whatever the code and carries type, account, password and the parser's
	 * red-packet bean.
	 */
	private void login(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String account = pr.getStringParam();
			String password = pr.getStringExtra();
			String token = pr.getText();
			int loginType = pr.getIntExtra();
			boolean encrypted;
			if (pr.getIntParam() == 0) {
				encrypted = true;
			} else {
				encrypted = false;
			}

			LogUtils2.verbose(logTag, "loginEx=>" + account + ",type=" + loginType);

			// Type 20 needs a token; without one the third-party account is cleared and failure -1
			// is posted without any network call.
			if (20 == loginType && TextUtils.isEmpty(token)) {
				GamePreferences.getInstance().setThirdPartyAccount(null, -1);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), -1, loginType, account, password, null));
			} else {
				String url = RequestUrls.getLoginUrl(token, account, password, loginType, encrypted);
				LogUtils2.info(logTag, "=== getLoginUrl type==" + loginType);

				HttpResponse2 response = openConnection8(url, pr.getType());

				if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

					LoginParser parser = new LoginParser();
					int rc = JsonResponseParser.parseStream(response.getStream(), parser);
					WechatLoginBean loginBean = parser.getRedPacket();

					if (rc == 0) {
						synchronized (loginLock) {
							loggedIn = true;
						}
						// A user id other than the stored one clears the uploaded flag that
						// sendDevicesInfo sets.
						if (parser.getUserInfo().getUserId() != GamePreferences.getInstance().getUserId()) {
							GamePreferences.getInstance().setDeviceInfoUploaded(false);
						}
						GamePreferences.getInstance().setProfile(parser.getUserInfo());
						GamePreferences.getInstance().setLoginResult(parser.getUserInfo());
						GamePreferences.getInstance().setLoginType(loginType);

						// Only credential logins (-4, -3, -2) keep a reusable credential:
						// encryptCredentials(account, password) when intParam was 0, else the
						// account string as given. Types 1 to 4 and 20 save a third-party account,
						// and 20 also keeps the token.
						switch (loginType) {
						case -4:
						case -3:
						case -2: {
							String credential = encrypted ? CommonUtils.encryptCredentials(account, password) : account;
							GamePreferences.getInstance().setLoginCredential(credential);
							GamePreferences.getInstance().setLoginName(account);
						}
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							GamePreferences.getInstance().setThirdPartyAccount(account, loginType);
							break;
						case 20:
							GamePreferences.getInstance().setThirdPartyAccount(account, loginType);
							GamePreferences.getInstance().setOpenToken(token);
							break;
						default:
							LogUtils2.error(logTag, "on error...lost login type");
							break;
						}

						// These steps follow the preference writes, so the room-info request and
						// the IM login use the new user id and token.
						getInstance().requestRoomInfo();
						GamePreferences.getInstance().setNewUser(false);
						// The IM login runs only when ImConfig.enabled is set.
						if (ImConfig.enabled) {
							LoginBusiness.getInstance().login(GamePreferences.getInstance().getUserId(),
									GamePreferences.getInstance().getToken());
						}
						notifyLoginListeners();
					}

					LogUtils2.info(logTag, "====loginEx MessageDump");
					MessageCenter.getInstance().postMessage(
							new AppMessage(pr.getType(), rc, loginType, account, password, loginBean));

					// A default-password flag adds a message of type 2011 after the login result.
					if (parser.getDefaultPwd()) {
						MessageCenter.getInstance().postMessage(
								new AppMessage(2011, 0, 0, null, null, null));
					}

					parser.reset();

					// Submitted after every parsed response, successful or not.
					TaskManager.getInstance().submit(new UserIncomeReq(new RoomInfoListener(this)));

					if (response.getConnection() != null) {
						response.getConnection().disconnect();
					}

					try {
						if (response.getStream() != null) {
							response.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}

		}
	}

	/**
	 * Posts the raw response body as the first string with result code 0, since nothing parses it;
	 * intExtra and stringParam are echoed back.
	 */
	private void getOnline(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long userId = pr.getLongParam();
			LogUtils2.info(logTag, "get online->" + userId);
			String url = RoomUrlBuilder.getUserInfoUrl(userId);
			LogUtils2.info(logTag, "get online url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), 0, pr.getIntExtra(),
								CommonUtils.readStreamToString(response.getStream()), pr.getStringParam(), null));

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Lists message boxes: stringExtra must hold a decimal int, and targetId from longParam is
	 * narrowed to int for the URL. Posts the total, stringParam and the copied messages.
	 */
	private void getUserMessageBox(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long userId = pr.getLongExtra();
			long targetId = pr.getLongParam();
			int minId = Integer.valueOf(pr.getStringExtra());

			int resultOption = pr.getIntParam();
			String url = RoomUrlBuilder.getCataListUrl(userId, resultOption, minId,
					(int) targetId);

			LogUtils2.info(logTag, "userMessageBox url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				SystemMessageParser parser = new SystemMessageParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getTotal(), pr.getStringParam(), null, new ArrayList(parser
								.getMessages())));

				parser.release();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * data must be a list of three Longs, read in order as target id, start id and end id;
	 * stringExtra must parse to the following flag. The message carries the total, the message
	 * type and the last read time as strings.
	 */
	private void getUserMessageBoxDetail(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {

			int resultAmount = pr.getIntParam();
			int toId = pr.getIntExtra();
			int isFollowing = Integer.valueOf(pr.getStringExtra());
			List list = (ArrayList) pr.getData();
			long targetId = (Long) list.get(0);
			long startId = (Long) list.get(1);

			long endId = (Long) list.get(2);

			String url = RoomUrlBuilder.getMessageListUrl(targetId, isFollowing, toId,
					resultAmount, startId, endId);

			LogUtils2.info(logTag, "userMessageBoxDetailed url==" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MessageListParser parser = new MessageListParser(targetId, resultAmount);

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getTotal(), Integer.toString(parser.getMessageType()), Long
								.toString(parser.getLastReadTime().longValue()), new ArrayList(parser.getMessages())));

				parser.release();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Takes its values from run(), which passes intParam, longParam and stringParam parsed as int;
	 * the amount is echoed as the int argument.
	 */
	private void deleteRoomMessage(PageResult pr, int resultAmount, long targetId, int userId) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getDeleteMessageUrl(resultAmount, targetId, userId);
			LogUtils2.info(logTag, "deleteRoomMessageEx url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, resultAmount, null, null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads a user's name card; userId goes to openConnection6 as the second error parameter and
	 * is posted as the second string with the album.
	 */
	private void viewNameCard(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long userId = pr.getLongParam();
			LogUtils2.info(logTag, "ViewNameCardEx->" + userId);
			String url = RequestUrls.getUserUrl(userId);
			LogUtils2.info(logTag, "getViewNameCardUrl url=" + url);

			HttpResponse2 response = openConnection6(url, pr.getType(), null, String
					.valueOf(userId));

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				NameCardParser parser = new NameCardParser(false);

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				PhotoAlbum album = parser.getResult().getProfile();

				// When the card belongs to the current user, the stored level, VIP id and
				// name-card extra are refreshed from it.
				if (rc == 0) {
					if (GamePreferences.getInstance().isCurrentUser(album.getUserId())) {
						GamePreferences.getInstance().setLevel(album.getLevel());
						GamePreferences.getInstance().setVipId(album.getVipId());
						GamePreferences.getInstance().getUserProfile().setNameCardExtra(album.getNameCardExtra());
					}

				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, String.valueOf(userId), album));

				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Posts room id and user id as strings and whether the user is an admin as a boxed Boolean.
	 */
	private void queryRoomAdmin(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long userId = pr.getLongParam();
			long roomId = pr.getLongExtra();
			LogUtils2.info(logTag, "queryRoomAdmin-> userid " + userId + "  " + "roomid " + roomId);
			String url = RequestUrls.getUserRoomUrl(userId, roomId);
			LogUtils2.info(logTag, "queryRoomAdmin url=" + url);
			HttpResponse2 response = openConnection6(url, pr.getType(), null, String
					.valueOf(userId));

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				RoomAdminParser parser = new RoomAdminParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, String.valueOf(roomId), String
								.valueOf(userId), Boolean.valueOf(parser.getAdmin())));

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Sends ucId from intParam with the used flag from intExtra and echoes both back.
	 */
	private void changeLuckId(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int ucId = pr.getIntParam();
			int used = pr.getIntExtra();
			LogUtils2.info(logTag, "changeLuckId->" + ucId);
			String url = RoomUrlBuilder.getLuckyDrawUrl(ucId, used);
			LogUtils2.info(logTag, "changeLuckId url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, ucId, String.valueOf(used), null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Queries ucId from intParam and echoes it back as the int argument.
	 */
	private void changeCarIn(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int ucId = pr.getIntParam();

			LogUtils2.info(logTag, "changeCarIn->" + ucId);
			String url = RoomUrlBuilder.getUcQueryUrl(ucId);
			LogUtils2.info(logTag, "changeCarIn url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, ucId, null, null, null));
				parser.clear();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Loads the same user-check URL as refreshMoney, parsed as hall parts, and posts a copied
	 * parts list.
	 */
	private void getHallPartsList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getUserCheckUrl();
			LogUtils2.info(logTag, "getHallPartsListEx url=" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				HallPartListParser parser = new HallPartListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, new ArrayList(parser
								.getParts())));

				parser.release();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * partId from longParam is narrowed to int for the URL, built in StreamMode.API with page
	 * arguments from intParam and intExtra; partId is posted as a string.
	 */
	private void getHallPartRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long partId = pr.getLongParam();
			String url = null;
			url = RoomUrlBuilder.getCataPageUrl((int) partId, pr.getIntParam(), pr.getIntExtra(), StreamModes.StreamMode.API);

			LogUtils2.info(logTag, "getHallPartRoomListEx url=" + url);
			HttpResponse2 response = openConnection7(url, pr.getType(), String.valueOf(partId));

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser2 parser = new RoomListParser2();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getRoomTotal(), "" + partId, null, new ArrayList(parser
								.getRoomList())));
				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the catalog room list for partId with page arguments from intParam and intExtra and
	 * posts the room total with partId as a string.
	 */
	private void getRecommendRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long partId = pr.getLongParam();
			String url = null;

			url = RoomUrlBuilder.getCataRoomListUrl(partId, pr.getIntParam(), pr.getIntExtra());

			LogUtils2.info(logTag, "getRecommendRoomListEx url=" + url);
			HttpResponse2 response = openConnection7(url, pr.getType(), String.valueOf(partId));

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser2 parser = new RoomListParser2();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getRoomTotal(), "" + partId, null, new ArrayList(parser
								.getRoomList())));
				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Runs only when longParam is the stored user id; for another user the worker marks it done
	 * with no network call and no message.
	 */
	private void getUserManageRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING && pr.getLongParam() == GamePreferences.getInstance().getUserId()) {
			String url = RoomUrlBuilder.getTaskSignedUrl(pr.getIntParam());
			LogUtils2.info(logTag, "getUserManageRoomListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				PagedRoomParser parser = new PagedRoomParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				int totalPage = parser.getPageTotal();

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, totalPage, null, null, new ArrayList(parser
								.getRooms())));
				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the user list for stringParam and posts 0 as the int argument with a copied room list.
	 */
	private void getUserViewedRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getUserListUrl(pr.getStringParam());
			LogUtils2.info(logTag, "getUserViewedRoomListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				RoomListParser2 parser = new RoomListParser2();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 0, null, null, new ArrayList(parser
								.getRoomList())));
				parser.reset();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads catalog detail for intParam and posts the fixed int argument 2, the parent catalog
	 * name and a copy of the items.
	 */
	@SuppressWarnings("unchecked")
	private void getCatalogueComposition(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			String url = RoomUrlBuilder.getCataDetailUrl(pr.getIntParam());
			LogUtils2.verbose(logTag, "get getCatalogueComposition url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				CataParser parser = new CataParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, 2, parser.getParentCataName(), null, new ArrayList(parser
								.getCataItems())));
				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				LogUtils2.error(logTag, "getCatalogueComposition stream null");
			}
		}
	}

	/**
	 * Loads rooms for the area in longParam with page arguments from intParam and intExtra and
	 * posts the area id as a string.
	 */
	private void getProvinceRoomList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long areaId = pr.getLongParam();
			String url = null;

			url = RoomUrlBuilder.getAreaListUrl(areaId, pr.getIntParam(), pr.getIntExtra());

			LogUtils2.info(logTag, "getProvinceRoomListEx url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				RoomListParser2 parser = new RoomListParser2();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, parser.getRoomTotal(), "" + areaId, null, new ArrayList(parser
								.getRoomList())));
				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}

				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Formats AppStorage.liveUrlFormat with the id in longParam, reads the whole page and extracts
	 * its one quoted value. The result code posted is 0 even when no address was found.
	 */
	private void getUrlFromPage(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			long ymId = pr.getLongParam();
			String url = String.format(AppStorage.liveUrlFormat, Long.valueOf(ymId));
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				String resultAddress = null;

				InputStream stream = response.getStream();

				if (stream != null) {
					BufferedReader br = new BufferedReader(new InputStreamReader(stream));

					StringBuffer buffer = new StringBuffer();
					String line = "";

					try {
						// readLine drops line breaks, so the page becomes one string.
						while ((line = br.readLine()) != null) {
							buffer.append(line);
						}

						String result = buffer.toString();

						// the page holds the address as the only quoted value
						if (result != null) {
							// Only exactly one quoted value gives three parts. Example: x"addr"y
							// splits to x, addr, y and yields addr; two quoted values give five
							// parts, and a body ending at the closing quote gives two because
							// split drops trailing empty strings, both leaving null.
							String[] address = result.split("\"");
							if (address != null && address.length == 3) {
								resultAddress = address[1];
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				MessageCenter.getInstance().postMessage(
						(new AppMessage(pr.getType(), 0, 0, resultAddress, null, null)));


				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Signs the request with the MD5 of the fixed id, the current Unix time in seconds and the
	 * fixed key, and sends that timestamp with it. The parser's mobile value is posted either way.
	 */
	private void getUni3gMobile(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			// Despite its name this holds seconds.
			long curMillis = System.currentTimeMillis() / 1000;
			String ha1 = "YOUR_CP_ID" + curMillis + "YOUR_CP_KEY";
			ha1 = CommonUtils.md5(ha1);

			String url = LegacyServerUrl.HTTP_UNI3GNET_URL.getUrl() + "/netNumber.do?cpid=YOUR_CP_ID&timestamp=" + curMillis
					+ "&response=" + ha1 + "&apptype=app";

			LogUtils2.info(logTag, "getUni3GMob url=" + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				MediaAddressParser parser = new MediaAddressParser(17664);

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				// Stored only on success and when non-empty and not the text "null".
				if (rc == 0 && !TextUtils.isEmpty(parser.getMob()) && !parser.getMob().equals("null")) {
					GamePreferences.getInstance().setUni3gPhone(parser.getMob());
				}

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, parser.getMob(), null, null));

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Loads the open-limit URL for stringParam and posts the parser's sync URL with its SP info.
	 */
	private void getUni3gUser(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			String mob_url = RoomUrlBuilder.getOpenLimitUrl(pr.getStringParam());
			LogUtils2.info(logTag, "getUni3GUser url=" + mob_url);

			HttpResponse2 response = openConnection8(mob_url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MediaAddressParser parser = new MediaAddressParser(17665);

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, parser.getSpSyncUrl(), null, parser
								.getSpInfo()));

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Builds a signed flow URL from longParam, the video type in stringParam, the source in
	 * stringExtra and the stored 3G phone number.
	 */
	private void getUni3gVideoUrl(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {
			String vedioType = pr.getStringParam();
			String from = pr.getStringExtra();

			String url = RoomUrlBuilder.getRoomFlowSignedUrl(pr.getLongParam(), vedioType, from,
					GamePreferences.getInstance().getUni3gPhone());

			LogUtils2.info(logTag, "getUni3GVideoUrl" + url);

			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {

				MediaAddressParser parser = new MediaAddressParser(17666);
				// data must be a JSONObject; it is given to the parser before parsing and posted
				// back from getExtra.
				parser.setExtra((JSONObject) pr.getData());
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, -1, null, null, parser.getExtra()));

				parser.reset();

				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Fetches the news detail for the id in intExtra and parses it with VideoInfoParser.
	 */
	private void getGameVideoInfo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			int newsId = pr.getIntExtra();
			LogUtils2.info(logTag, "getGameVideoInfotEx , newsId:" + newsId);
			String url = RoomUrlBuilder.getNewsDetailUrl(newsId);
			LogUtils2.info(logTag, "getGameVideoInfotEx = " + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				VideoInfoParser parser = new VideoInfoParser();
				JsonResponseParser.parseStream(response.getStream(), parser);

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Posts newsId as the int argument and a copy of the barrages.
	 */
	private void getGameVideoBarrage(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {
			int newsId = pr.getIntExtra();
			LogUtils2.info(logTag, "getGameVideoBarrageEx , newsId:" + newsId);
			String url = RoomUrlBuilder.getVideoInfoUrl(newsId);
			LogUtils2.info(logTag, "getGameVideoBarrageEx = " + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				BarrageParser parser = new BarrageParser();

				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, newsId, null, null, new ArrayList(parser
								.getBarrages())));

				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();

				}

			}

		}
	}

	/**
	 * The request object itself is the payload, so a listener can compare it with the one
	 * requestSendMessage returned; videoId is narrowed to int.
	 */
	private void setGameVideoBarrage(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long videoId = pr.getLongParam();
			String content = pr.getStringExtra();
			long cuttime = pr.getLongExtra();
			LogUtils2.info(logTag, "setGameVideoBarrageEx  videoId:" + videoId + " , msg:"
					+ content + " , time : " + cuttime);
			String url = RoomUrlBuilder.getVideoReportUrl(videoId, content, cuttime);
			LogUtils2.info(logTag, "setGameVideoBarrageEx = " + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, (int) videoId, null, null, pr));

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Likes the video in intExtra and echoes its id as the int argument.
	 */
	private void appreciateGameVideo(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			int videoId = pr.getIntExtra();
			LogUtils2.info(logTag, "appreciateGameVideotEx  newsId:" + videoId);
			String url = RoomUrlBuilder.getNewsLikeUrl(videoId);
			LogUtils2.info(logTag, "appreciateGameVideotEx = " + url);
			HttpResponse2 response = openConnection8(url, pr.getType());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, videoId, null, null, null));

				parser.clear();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * stringParam goes to openConnection7 and back in the message with the catalog id as a string;
	 * the total count is narrowed to int.
	 */
	private void getGameVideoList(PageResult pr) {
		if (pr.getState() == PageResult.STATE_RUNNING) {

			long catalogId = pr.getLongParam();
			int type = pr.getIntExtra();
			LogUtils2.info(logTag, "getGameVideoListEx " + catalogId + type);
			String url = RoomUrlBuilder.getNewsListUrl(catalogId, type);
			LogUtils2.info(logTag, "getGameVideoListEx = " + url);
			HttpResponse2 response = openConnection7(url, pr.getType(), pr.getStringParam());
			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				VideoListParser parser = new VideoListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(pr.getType(), rc, (int) parser.getTotalCount(), pr.getStringParam(), String.valueOf(catalogId),
								new ArrayList(parser.getVideos())));

				LogUtils2.info(logTag, "getGameVideoListEx = " + parser.getVideos().toString());

				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Loads the CDN recommend URL and posts a copy of the phrases with -1.
	 */
	private void getChatPhrases(PageResult pr) {

		if (pr.getState() == PageResult.STATE_RUNNING) {
			String url = RoomUrlBuilder.getCdnRecommendUrl();

			LogUtils2.info(logTag, "getChatPhrases url = " + url);
			HttpResponse2 response = openConnection8(url, pr.getType());

			if (pr.getState() == PageResult.STATE_RUNNING && response != null) {
				PhraseListParser parser = new PhraseListParser();
				int rc = JsonResponseParser.parseStream(response.getStream(), parser);

				ArrayList list = new ArrayList<>(parser.getPhrases());
				MessageCenter.getInstance().postMessage(
					new AppMessage(pr.getType(), rc, -1, null, null, list));

				parser.release();
				if (response.getConnection() != null) {
					response.getConnection().disconnect();
				}
				try {
					if (response.getStream() != null) {
						response.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Submits a GameListRequest with an ExitRoomListener to TaskManager; login() and
	 * openPlatformRegister() call it after a successful sign-in.
	 */
	final void notifyLoginListeners() {

		TaskManager.getInstance().submit(new GameListRequest(new ExitRoomListener(this)));
	}

	/**
	 * Explicit connect and read timeouts in milliseconds, with no second parameter.
	 */
	private HttpResponse2 openConnection3(final String url, final int type, final String param,
			final int timeout, final int birthwaitTtimeout) {
		return openConnection5(url, type, param, null, timeout, birthwaitTtimeout);
	}

	/**
	 * Opens a GET and returns the stream only for HTTP 200. Any other status or exception returns
	 * null and, for a positive type, posts code 103 for a bad status, 90 for a socket error, 91
	 * for a timeout or 92 otherwise; the int argument is the HTTP status, or -1 if none was read.
	 * Example: a 404 posts code 103 with 404.
	 */
	private HttpResponse2 openConnection5(final String url, final int type, final String param,
			final String param2, final int timeout, final int birthwaitTtimeout) {
		HttpURLConnection conn = null;
		HttpResponse2 response = null;
		int errorCode = 0;
		int reponseCode = -1;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(birthwaitTtimeout);
			conn.setRequestProperty("Charset", "utf-8");
			LogUtils2.info(logTag, "connect...");
			long startTime = System.currentTimeMillis();
			conn.connect();
			LogUtils2.info(logTag, "connect complete->" + (System.currentTimeMillis() - startTime));
			reponseCode = conn.getResponseCode();
			// On 200 the connection stays open; the caller disconnects it and closes the stream
			// after parsing.
			if (reponseCode == 200) {
				InputStream stream = conn.getInputStream();
				response = new HttpResponse2(stream, conn);
				LogUtils2.info(logTag, "getInputStream ->" + (System.currentTimeMillis() - startTime));
				errorCode = 0;
			} else {
				LogUtils2.error(logTag, "status error----->" + reponseCode);
				errorCode = 103;
				response = null;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			errorCode = 90;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// Timeouts land here: SocketTimeoutException is not a SocketException, so the catch
			// above does not take it.
			errorCode = 91;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			errorCode = 92;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = 92;
		}

		// A type of zero or less suppresses the message, and the caller only sees null.
		if (errorCode != 0 && type > 0) {
			MessageCenter.getInstance().postMessage(
					new AppMessage(type, errorCode, reponseCode, param, param2, null));
		}
		return response;
	}

	/**
	 * Fixes the read timeout at 20 s.
	 */
	private HttpResponse2 openConnection4(final String url, final int type, final String param,
			final int timeout) {
		return openConnection3(url, type, param, timeout, 20000);
	}

	/**
	 * 20 s connect and read, with two parameters passed into error messages.
	 */
	private HttpResponse2 openConnection6(final String url, final int type, final String param,
			final String param2) {
		return openConnection5(url, type, param, param2, 20000, 20000);
	}

	/**
	 * 20 s connect and read with one error parameter.
	 */
	private HttpResponse2 openConnection7(final String url, final int type, final String param) {
		return openConnection4(url, type, param, 20000);
	}

	/**
	 * 20 s connect and read with no error parameter.
	 */
	private HttpResponse2 openConnection8(final String url, final int type) {
		return openConnection4(url, type, null, 20000);
	}

	/**
	 * Pairs the open stream with its connection so a handler can close both after parsing.
	 */
	private class HttpResponse2 {
		InputStream stream;

		HttpURLConnection connection;

		public HttpResponse2(InputStream stream, HttpURLConnection connection) {
			super();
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
	 * Worker that takes requests one at a time and runs the matching handler, leaving the pool
	 * when the queue is short.
	 */
	class RequestThread extends Thread {

		/**
		 * Set by requestStop, or by the worker itself when it retires; the loop ends once it is
		 * true.
		 */
		private boolean stopped = false;

		/**
		 * The argument is ignored, and any call stops the thread. The stop takes effect when the
		 * loop next checks the flag; the interrupt wakes a thread blocked in wait, whose
		 * takeNextRequest then returns null.
		 */
		public void requestStop(boolean stopped) {
			this.stopped = true;
			interrupt();
		}

		@Override
		public void run() {
			LogUtils2.verbose(logTag, "==>HTTP thread start");
			while (!stopped) {
				// Lowers this thread to Android's background priority on each pass.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				PageResult pr = takeNextRequest();

				if (pr != null) {
					pr.setState(PageResult.STATE_RUNNING);
					// Each case runs its handler and marks the request done, most also removing it
					// from the queue; types not listed go to handleAuthorizedRequest, which needs
					// a stored token.
					switch (pr.getType()) {
					case 2108: {
						weChatLogin(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 2109: {
						weChatUserInfo(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 4001: {
						getUrlFromPage(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 8234:
					// Both types share getLivingRoomList, which tells them apart by its parser
					// flag.
					case 8235: {
						getLivingRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10100: {
						getUni3gMobile(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10001006: {
						openPlatformRegister(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10001008: {
						updateInfo(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10001013: {
						login(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10001018: {
						bindPhone(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10001022: {
						sendSms(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002002: {
						getLiveRoom(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002004: {
						getRankList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002008: {
						searchRoom(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002009: {
						getGiftList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					// Same handler as 10002009.
					case 10002010: {
						getGiftList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002017: {
						getRoomCategory(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002031: {
						getHallPartsList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002033: {
						getUserViewedRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10002037: {
						getProvinceRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10003003:
					case 10003004: {
						getMyFans(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10003012: {
						getUserManageRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10003013: {
						getRankListByTime(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10003015: {
						getRecommendList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005003: {
						queryRoomAdmin(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005014: {
						getFillPreferential(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005020: {
						getTaskList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005021: {
						getTaskComplete(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005022: {
						getTaskMoney(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005026: {
						getUnionPayOrder(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005033: {
						changeCarIn(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005035: {
						sendClientInfo(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005036:
						ignoreRequestA(pr);
						pr.setState(PageResult.STATE_DONE);
						break;
					case 10005037:
						ignoreRequestB(pr);
						pr.setState(PageResult.STATE_DONE);
						break;
					case 10005038:
						ignoreRequestC(pr);
						pr.setState(PageResult.STATE_DONE);
						break;
					case 10005042:
						getOnline(pr);
						pr.setState(PageResult.STATE_DONE);
						break;
					case 10005044: {
						getUserInfoForNode(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005046: {
						changeLuckId(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10005051: {
						getUserCoupon(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10006101: {
						getUserMessageBox(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10006103: {
						// stringParam must parse as an int here, before deleteRoomMessage runs.
						deleteRoomMessage(pr, pr.getIntParam(), pr.getLongParam(), Integer.parseInt(pr.getStringParam()));
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10006104: {
						getUserMessageBoxDetail(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10007002: {
						checkVersion(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10007003: {
						sendDevicesInfo(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 10007006: {
						getGuestLogin(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20000004: {
						getUni3gVideoUrl(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20000005: {
						getUni3gUser(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010301: {
						getRoomListYmxk(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010302: {
						getHallPartRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010303: {
						getCatalogueComposition(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010304: {
						getGameCategory(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010305: {
						getAllCategoryList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20010308: {
						getRecommendRoomList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20020062: {
						getChatPhrases(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20020066: {
						getGameVideoBarrage(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20030001: {
						getGameVideoList(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20030003: {
						getGameVideoInfo(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 20040008:
						getShareGameList(pr);
						pr.setState(PageResult.STATE_DONE);
						break;
					// Also handled by login().
					case 21212121: {
						login(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 40000010: {
						verifyCode(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 40000011: {
						verifyRegisterCode(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 40000013: {
						registerViaIdentity(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 40000016: {
						getMobileGuestUser(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 80010501: {
						viewNameCard(pr);
						pr.setState(PageResult.STATE_DONE);
						requestQueue.remove(pr);
					}
						break;
					case 80010902: {
						weChatBind(pr);
						pr.setState(80010902);
						requestQueue.remove(pr);
					}
						break;
					// Every other type needs a stored token.
					default:
						handleAuthorizedRequest(pr);
						break;
					}

					// Retires this worker when more than one exists and the queue holds fewer
					// entries than workers, so this path never removes the last one. Example: 3
					// workers and 1 entry means this one stops and the pool drops to 2.
					synchronized (queueLock) {
						if (threadList.size() > 1 && requestQueue.size() < threadList.size()) {
							stopped = true;

							threadList.remove(this);
						}
					}
				}

			}
		}

	}

	/**
	 * Called back through CallbackRegistry. A ResultHolder parser whose extra code is -65515,
	 * which the log labels TYPE_RELOGIN, opens the relogin dialog; other results are ignored.
	 */
	@Override
	public void onResult(BaseParser parser) {
		if (parser != null && parser instanceof ResultHolder
				&& parser.getExtraCode() == -65515) {
			LogUtils2.verbose(logTag, "onResponse TYPE_RELOGIN");
			RoomDialogUtil.showReloginDialog();
		}
	}
}
