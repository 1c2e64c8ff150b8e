/*
 * Runs HTTP GET requests on a small pool of background worker threads and reports each outcome
 * through MessageCenter as an AppMessage tagged with the request's type code. Public methods wrap
 * a parameter in a PageResult, add it to a shared queue under one lock and return the task as a
 * handle that removeTask can cancel. A worker claims the first waiting task, marks it running and
 * routes it by type to a handler. The handler builds a URL, opens it through openStream, checks
 * again that the task is still running, then parses the body and posts the result. Types the
 * worker does not route directly go through dispatchOther, which holds them until a user profile
 * exists. The pool starts at most one extra thread per enqueue while pending tasks outnumber
 * workers, up to four, and sheds threads after tasks down to one.
 */
package com.galmeto.kkplugin.http;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.http.parse.CataListParser;
import com.galmeto.kkplugin.http.parse.IpParser;
import com.galmeto.kkplugin.http.parse.LiveModeLimitParser;
import com.galmeto.kkplugin.http.parse.PicCheckParser;
import com.galmeto.kkplugin.http.parse.RecordIdParser;
import com.galmeto.kkplugin.http.parse.RoomInfoParser;
import com.galmeto.kkplugin.http.parse.RoomLiveStatsParser;
import com.galmeto.kkplugin.http.parse.RoomManagerListParser;
import com.galmeto.kkplugin.http.parse.RoomParser;
import com.galmeto.kkplugin.http.parse.RoomParser2;
import com.galmeto.kkplugin.http.parse.RoomRePushUrlParser;
import com.galmeto.kkplugin.model.DeviceInfo;
import com.galmeto.kkplugin.model.LiveModeLimit;
import com.galmeto.kkplugin.model.Poster;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton; the instance is created on the first getInstance call, and its constructor starts the
 * first worker.
 */
public class HttpManager {
	/**
	 * Holds every task that is waiting or running. A task leaves only when it is finished or when
	 * removeTask cancels it, so the size counts in-flight work too, and the worker grow and retire
	 * checks rely on that.
	 */
	private Queue<PageResult> taskQueue = null;
	/**
	 * Live worker threads. A worker removes itself only while more than one remains, so the list
	 * never drops below one entry.
	 */
	private List<WorkerThread> workers = null;
	private static HttpManager instance = null;
	/**
	 * Monitor for the queue and the worker list; takeTask waits on it, and enqueue calls notifyAll
	 * after each add.
	 */
	private Object lock = new Object();
	private final String TAG = "HttpManager";
	/**
	 * Cap on worker count, checked in enqueue before starting another thread.
	 */
	private final int maxWorkers = 4;

	private HttpManager() {
		taskQueue = new LinkedBlockingQueue<PageResult>();
		workers = new ArrayList<WorkerThread>();
		// One worker runs from construction, so the first enqueued task is picked up without going
		// through the growth check.
		startWorker();
	}

	public static HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	/**
	 * Called only from the constructor and from enqueue while holding lock, so additions to
	 * workers are serialized with retiring workers, which remove themselves under the same lock.
	 */
	private void startWorker() {
		WorkerThread worker = new WorkerThread();
		workers.add(worker);
		worker.start();
	}

	/**
	 * Each public request method follows the same pattern: build a PageResult with the type code
	 * the worker switch routes on, attach the one parameter its handler reads, and enqueue it. A
	 * null return means enqueue rejected the task, either as a duplicate or because adding it
	 * threw.
	 */
	public PageResult getStreamIps(long streamId) {
		PageResult task = new PageResult(4001);
		task.setLongParam(streamId);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * The room id goes in the int parameter, which handleRoomInfo passes to its URL builder.
	 */
	public PageResult getRoomInfo(int roomId) {
		PageResult task = new PageResult(30040011);
		task.setIntParam(roomId);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	public PageResult getRoomLiveStats(int roomId) {
		PageResult task = new PageResult(80010201);
		task.setIntParam(roomId);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * This type is routed through dispatchOther, so it stays queued until AccountManager has a
	 * user profile.
	 */
	public PageResult changeRoomTheme(String theme) {
		PageResult task = new PageResult(10005055);
		task.setStringParam(theme);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * Carries no parameter. It goes through dispatchOther, so it also waits for a user profile.
	 */
	public PageResult getLiveTopicList() {
		PageResult task = new PageResult(80010017);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	public PageResult addLiveTopic(String topic) {
		PageResult task = new PageResult(80010018);
		task.setStringParam(topic);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * Goes through dispatchOther like the theme and topic requests, so it also waits for a user
	 * profile.
	 */
	public PageResult regetPushUrl() {
		PageResult task = new PageResult(60001004);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * Handled directly by the worker switch, without the profile check that dispatchOther applies.
	 */
	public PageResult getRoomManagers(long userId) {
		PageResult task = new PageResult(10003011);
		task.setLongParam(userId);
		if (!enqueue(task)) {
			task = null;
		}
		return task;
	}

	/**
	 * Blocks until the queue is non-empty, then finds the first task still WAITING and flips it to
	 * RUNNING inside the lock, so two workers never claim the same task. Returns null when
	 * interrupted or when every queued task is already running. In the second case it first waits
	 * for the next notify, and the worker loop then calls again.
	 */
	private PageResult takeTask() {
		synchronized (lock) {
			PageResult result = null;
			// A loop rather than a single wait, so a wakeup with the queue still empty goes back
			// to waiting.
			while (taskQueue.size() == 0) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					result = null;
					LogUtils2.verbose(TAG, "InterruptedException:" + e.getMessage());
					return result;
				}

			}
			// The queue iterates in insertion order, so waiting tasks are claimed first-in
			// first-out. A task that dispatchOther requeues ends up behind newer ones.
			Iterator<PageResult> it = taskQueue.iterator();

			while (it.hasNext()) {
				PageResult p = it.next();
				if (p != null) {
					if (p.getState() == PageResult.STATE_WAITING) {
						p.setState(PageResult.STATE_RUNNING);
						result = p;
						break;
					}
				}
			}
			// Reached when the queue holds only running tasks. Waiting here stops the thread from
			// rescanning the same queue in a tight loop until the next enqueue notifies.
			if (result == null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	/**
	 * Rejects a task that the queue already contains, as judged by the queue's contains check, and
	 * returns false. After an add it starts one extra worker when the queue now holds more tasks
	 * than there are workers and the cap allows. For example, with 1 worker and 1 running task, a
	 * second enqueue makes size 2 > 1 and starts worker two. notifyAll then wakes every worker
	 * blocked in takeTask.
	 */
	private boolean enqueue(PageResult task) {
		boolean ret = true;
		synchronized (lock) {

			if (!taskQueue.contains(task)) {
				try {
					// These two type codes only get an extra log line; they are queued like any
					// other.
					if (task.getType() == 10001013
							|| task.getType() == 40000002) {
						LogUtils2.verbose(TAG, "HTTP_LOGIN");
					}
					taskQueue.add(task);
					if (taskQueue.size() > workers.size()
							&& workers.size() < maxWorkers) {
						startWorker();
					}
					lock.notifyAll();
				} catch (Exception e) {
					ret = false;
					LogUtils2.error(TAG, "" + e.getMessage());
				}
			} else {
				LogUtils2.verbose(TAG, "mHttpQueue has contains this task->" + task.getType());
				ret = false;
			}
			return ret;
		}

	}

	/**
	 * Loops claiming and running tasks until its own retirement check sets stopped; no other code
	 * writes that flag.
	 */
	class WorkerThread extends Thread {
		private boolean stopped = false;

		@Override
		public void run() {
			LogUtils2.verbose(TAG, "==>HTTP thread start");
			while (!stopped) {
				// Android background priority, reapplied on every iteration, so these network
				// threads run below foreground work.
				android.os.Process.setThreadPriority(10);
				PageResult task = takeTask();
				// A null from takeTask, after an interrupt or when nothing was waiting, just
				// restarts the loop.
				if (task != null) {
					task.setState(PageResult.STATE_RUNNING);
					boolean success = true;
					// Directly handled types finish here. Anything else falls to dispatchOther,
					// which may put the task back as WAITING, so success is false and this loop
					// must not mark it done.
					switch (task.getType()) {
					case 4001: {
						handleStreamIps(task);
						break;
					}
					case 4002: {
						handleIpAddress(task);
						break;
					}
					case 10001052:
					case 10001053: {
						handleRecord(task);
						break;
					}
					case 30050003:
					case 30050004: {
						handleMyFans(task);
						break;
					}
					case 30040001: {
						handleUpdateRoomInfo(task);
						break;
					}
					case 30040002: {
						handleLiveModeLimit(task);
						break;
					}
					case 30040011: {
						handleRoomInfo(task);
						break;
					}
					case 10003011: {
						handleRoomManagers(task);
						break;
					}
					case 80010201: {
						handleRoomLiveStats(task);
						break;
					}
					case 10007003: {
						handleDevicesInfo(task);
						break;
					}
					default: {
						success = false;
						dispatchOther(task);
					}
					}

					// Removing the finished task shrinks the queue for the retire check below and
					// for later duplicate checks, so an equal request can be enqueued again.
					if (success) {
						task.setState(PageResult.STATE_DONE);
						taskQueue.remove(task);
					}

					// Retire this worker when there are more workers than pending tasks
					synchronized (lock) {
						// Example: with 3 workers and 2 tasks left, 2 < 3, so this worker stops. A
						// lone worker never retires, which keeps at least one thread serving
						// takeTask.
						if (workers.size() > 1
								&& taskQueue.size() < workers.size()) {
							stopped = true;
							workers.remove(this);
						}
					}
				}
			}
		}
	}

	/**
	 * Marks the task CANCELED before removing it. A handler mid-request then fails its RUNNING
	 * check after openStream and skips parsing and posting. A null task is ignored.
	 */
	public void removeTask(PageResult task) {
		if (task != null)
			synchronized (lock) {
				task.setState(PageResult.STATE_CANCELED);
				taskQueue.remove(task);
			}
	}

	/**
	 * Every handler has the same shape: act only while the task is RUNNING, build the URL, open
	 * it, then check RUNNING again because removeTask may cancel during the blocking request. A
	 * null response means openStream has already posted any failure message. After parsing, the
	 * handler posts the type and parser return code, then disconnects and closes the stream.
	 */
	private void handleRecord(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildPushUrlUrl(task.getLongParam());
			LogUtils2.info(TAG, "startRecord url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RecordIdParser parser = new RecordIdParser();
				// RoomParser.parse feeds the body to the given parser, and its return code is
				// posted as the result. The record id is read from the parser afterwards.
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, parser.getRecordId(),
								null, null));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "startRecord stream null");
			}
		}
	}

	private void handleStreamIps(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			long streamId = task.getLongParam();
			// The stream id is formatted into the server URL template.
			String server_3 = String.format(PathConstants.SERVER_URL, streamId);
			HttpResponse2 httpResponse = openStream(server_3, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				// Posts only when a body stream exists: 0 with the address array, or 500 when
				// IpParser returns null.
				if (httpResponse.getStream() != null) {
					String[] ips = IpParser.parseIpAddresses(httpResponse
							.getStream());
					int rc = 0;
					if (ips == null)
						rc = 500;
					MessageCenter.getInstance().postMessage(
							new AppMessage(task.getType(), rc, 0, null, null, ips));
				}
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleIpAddress(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			// Same IP parsing and result codes as handleStreamIps, but the lookup URL takes no
			// parameter.
			String url = RequestBuilder2.buildIpLookupUrl();
			LogUtils2.info(TAG, "getPullStreamIPAddress url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				String[] ips = IpParser.parseIpAddresses(httpResponse
						.getStream());
				int rc = 0;
				if (ips == null)
					rc = 500;
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null, null, ips));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleMyFans(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			// The page list URL depends on the type code as well as the id and offset, which lets
			// both routed type codes share this handler.
			String url = RequestBuilder2.buildPageListUrl(task.getType(), task.getLongParam(),
					task.getOffset());
			LogUtils2.info(TAG, "getMyFansEx url=" + url);
			// The string parameter is passed as extra, so a failure message from openStream
			// carries the same string as a success message.
			HttpResponse2 httpResponse = openStream(url, task.getType(), task.getStringParam());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RoomParser2 parser = new RoomParser2();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// Rooms are copied into a fresh list before parser.reset, so the posted list does
				// not depend on what reset does to the parser's own list. The page total goes in
				// the message's int slot.
				List list = new ArrayList();
				list.addAll(parser.getRooms());
				int total = parser.getPageTotal();
				parser.reset();
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, total, task.getStringParam(), null,
								list));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles every type the worker switch does not route itself. Without a user profile the task
	 * goes back to the queue as WAITING, and a later takeTask retries it. Otherwise the matching
	 * handler runs and the task is marked done and removed. An unmatched type is marked done and
	 * removed with no message.
	 */
	private void dispatchOther(PageResult task) {
		UserProfile up = AccountManager.getInstance().getUserProfile();
		if (up == null) {
			// Not logged in yet: put the task back to wait
			taskQueue.remove(task);
			task.setState(PageResult.STATE_WAITING);
			taskQueue.add(task);
		} else {
			switch (task.getType()) {
			case 30040005: {
				handleLastPoster(task);
				break;
			}
			case 30040006: {
				handleCancelLastPoster(task);
				break;
			}
			case 10005002: {
				handleUpdateProfile(task);
				break;
			}
			case 10003002: {
				handleCancelFollow(task);
				break;
			}
			case 10003001: {
				handleFollowFriend(task);
				break;
			}
			case 30030002: {
				handleSilentRequest(task);
				break;
			}
			case 10005055: {
				handleChangeTheme(task);
				break;
			}
			case 80010017: {
				handleLiveTopicList(task);
				break;
			}
			case 80010018: {
				handleAddLiveTopic(task);
				break;
			}
			case 60001004: {
				handleRegetPushUrl(task);
				break;
			}
			default: {

			}

			}
			task.setState(PageResult.STATE_DONE);
			taskQueue.remove(task);
		}

	}

	private void handleLastPoster(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildRoomStatusUrl();
			LogUtils2.info(TAG, "getLastPosterState url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());

			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				PicCheckParser parser = new PicCheckParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				if (rc == 0) {
					// Validity is read before the path is prefixed, so the prefix has no influence
					// on it.
					Poster p = new Poster(parser.getPicInfo());
					boolean hasContent = p.isValid();
					p.setPicPath("http://images.example/media"
							+ p.getPicPath());
					LogUtils2.warn(TAG, "have content -->" + hasContent);
					// A valid poster is stored on AccountManager; otherwise any stored poster is
					// cleared, so the cached state follows the latest response.
					if (hasContent) {
						AccountManager.getInstance().setPoster(p);
					} else {
						AccountManager.getInstance().clearPoster();
					}
					LogUtils2.info(TAG, p.toString());
				} else {
					LogUtils2.error(TAG, "getLastPosterState failed");
				}
				// Posted whether or not rc is 0, so listeners learn about failures as well.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, -1, null, null, null));
				parser.clearPicInfo();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleCancelLastPoster(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildPicDeleteUrl(task.getIntParam());
			LogUtils2.info(TAG, "cancelLastPoster url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// Only rc 0 clears the locally stored poster, keeping local state in step with a
				// deletion the server accepted.
				if (rc == 0) {
					AccountManager.getInstance().clearPoster();
					LogUtils2.info(TAG, "cancelLastPoster succeed ");
				} else {
					LogUtils2.error(TAG, "cancelLastPoster failed");
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, -1, null, null, null));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleDevicesInfo(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			// The task's data must be a DeviceInfo, or this cast throws.
			DeviceInfo mDeviceInfo = (DeviceInfo) task.getData();
			String url = RequestBuilder2.buildDeviceInfoUrl(mDeviceInfo);
			LogUtils2.info(TAG, "send devices info url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// No message is posted here. Success only sets AccountManager's sent flag and
				// records the IP version that was reported.
				if (rc == 0) {
					LogUtils2.info(TAG, "sendDevicesInfoEx success,rc=" + rc);
					AccountManager.getInstance().setDeviceInfoSent(true);
					AccountManager.getInstance().setIpVersion(mDeviceInfo.ipVersion);
				} else {
					LogUtils2.error(TAG, "sendDevicesInfoEx failed,rc=" + rc);
				}
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "sendDevicesInfoEx failed");
			}
		}
	}

	/**
	 * Sends the request for its effect only: the body is never parsed, and no message is posted on
	 * success.
	 */
	private void handleSilentRequest(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildTokenUrl(task.getIntParam());
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleCancelFollow(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			long uid = task.getLongParam();
			String url = RequestBuilder2.buildUnfollowUrl(uid);
			LogUtils2.info(TAG, "cancelFollowEx url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// On rc 0 the local following set and count are updated; for example, a count of
				// 10 becomes 9. The uid is posted as a string so listeners can match the reply to
				// the user.
				if (rc == 0) {
					AccountManager.getInstance().setFollowChanged(true);
					AccountManager.getInstance().removeFollowing(uid);
					int total = AccountManager.getInstance().getFollowCount();
					AccountManager.getInstance().setFollowCount(total - 1);
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, -1, uid + "", null, null));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleFollowFriend(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			long uid = task.getLongParam();
			String url = RequestBuilder2.buildFollowListUrl(uid);
			LogUtils2.info(TAG, "followFriendEx url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				if (rc == 0) {
					boolean has = AccountManager.getInstance().isFollowing(uid);
					// The count rises only if uid was not already being followed, so repeating a
					// follow for the same user leaves a count of 10 at 10.
					if (!has) {
						AccountManager.getInstance().addFollowing(uid);
						int total = AccountManager.getInstance().getFollowCount();
						AccountManager.getInstance().setFollowCount(total + 1);
					}
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, -1, uid + "", null, null));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleUpdateProfile(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			// The task's data must be a UserProfile. The same object is posted back as the payload
			// so listeners can apply the edits once rc is known.
			UserProfile userProfile = (UserProfile) task.getData();
			String url = RequestBuilder2.buildUpdateUserUrl(userProfile);
			LogUtils2.info(TAG, "updateMyProfileEx url= " + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, -1, null, null, userProfile));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleRoomInfo(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildRoomInfoUrl(task.getIntParam());
			LogUtils2.verbose(TAG, "get getRoomInfo url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RoomInfoParser parser = new RoomInfoParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// The parser itself is the message payload, so listeners read room fields from it.
				// The task name goes in the second string slot.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null, task.getName(), parser));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "getRoomInfo stream null");
			}

		}
	}

	private void handleRoomManagers(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildUserTokenUrl(task.getLongParam());
			LogUtils2.verbose(TAG, "getRoomManagerList url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RoomManagerListParser parser = new RoomManagerListParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// Like handleRoomInfo, this posts the parser object itself along with the task
				// name.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null,
								task.getName(), parser));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "getRoomInfo stream null");
			}

		}
	}

	private void handleRoomLiveStats(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildRoomDetailUrl(task.getIntParam());
			LogUtils2.verbose(TAG, "getRoomLiveStats url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RoomLiveStatsParser parser = new RoomLiveStatsParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// Like the other room handlers, this posts the parser itself as the payload rather
				// than extracted values.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null, task.getName(), parser));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "getRoomInfo stream null");
			}
		}
	}

	private void handleUpdateRoomInfo(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			// Name, introduction and room id come from three different task fields, and the
			// message returns all three, with the id converted to a string.
			String name = task.getName();
			String introduce = task.getStringParam();
			long roomId = task.getLongParam();
			String url = RequestBuilder2.buildRoomSettingsUrl(name, introduce,
					roomId);
			LogUtils2.verbose(TAG, "get getUpdateRoomInfoUrl url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, name,
								roomId + "", introduce));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "updateRoomInfo stream null");
			}

		}
	}

	private void handleLiveModeLimit(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildStopRoomUrl();
			LogUtils2.verbose(TAG, "get getRoomLiveModeLimit url=" + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				LiveModeLimitParser parser = new LiveModeLimitParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// The mode list is copied into a new ArrayList before parser.reset, and it is
				// stored even when rc is nonzero.
				AccountManager.getInstance().setModeList(
						new ArrayList<LiveModeLimit>(parser.getModeList()));
				LogUtils2.info(TAG,
						"getRoomLiveModeLimit applyStatus-->"
								+ parser.getApplyStatus());
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null, null, null));
				parser.reset();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error(TAG, "getRoomLiveModeLimit stream null");
			}
		}
	}

	private void handleChangeTheme(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String theme = task.getStringParam();
			String url = RequestBuilder2.buildThemeUrl(theme);
			LogUtils2.info(TAG, "changeRoomTheme url = " + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// The theme string is echoed in the message so listeners know which theme the rc
				// refers to.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, theme, null, null));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Public, unlike most handlers, but it has the same RUNNING checks, so a task in any other
	 * state is ignored.
	 */
	public void handleLiveTopicList(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildCategoryUrl();
			LogUtils2.info(TAG, "getLiveTopicList url = " + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());

			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				CataListParser parser = new CataListParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, null, null, parser));
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void handleAddLiveTopic(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String topic = task.getStringParam();
			String url = RequestBuilder2.buildCataListUrl(topic);
			LogUtils2.info(TAG, "addLiveTopic url = " + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				TagCodeParser parser = new TagCodeParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// The topic is echoed in the message so listeners can match the rc to what they
				// added.
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, 0, topic, null, null));
				parser.clear();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handleRegetPushUrl(PageResult task) {
		if (task.getState() == PageResult.STATE_RUNNING) {
			String url = RequestBuilder2.buildCdnPushUrl();
			LogUtils2.error(TAG, "regetPushUrl url = " + url);
			HttpResponse2 httpResponse = openStream(url, task.getType());
			if (task.getState() == PageResult.STATE_RUNNING && httpResponse != null) {
				RoomRePushUrlParser parser = new RoomRePushUrlParser();
				int rc = RoomParser.parse(httpResponse.getStream(), parser);
				// The CDN type is boxed to fit the message's object slot, and the redirect value
				// goes in its int slot. All values are read before parser.reset.
				Integer cdnType = new Integer(parser.getCdnType());
				MessageCenter.getInstance().postMessage(
						new AppMessage(task.getType(), rc, parser.getRedirect(),
								parser.getPushUrl(), parser.getErrorMessage(),
								cdnType));
				parser.reset();
				if (httpResponse.getConnection() != null) {
					httpResponse.getConnection().disconnect();
				}
				try {
					if (httpResponse.getStream() != null)
						httpResponse.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pairs the body stream with its connection, so a handler can both close the stream and
	 * disconnect once parsing ends.
	 */
	private class HttpResponse2 {
		InputStream stream;
		HttpURLConnection connection;

		public HttpResponse2(InputStream stream,
				HttpURLConnection connection) {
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
	 * Opens a GET with the given connect and read timeouts in milliseconds and returns a response
	 * only for status 200. Any other status gives code 103 and posts that status. SocketException,
	 * SocketTimeoutException and other IOException give 90, 91 and 92. The status stays -1 when no
	 * status was read. Each failure posts one AppMessage for a positive action, carrying extra,
	 * and returns null.
	 */
	private HttpResponse2 openStream(String url, int action,
			String extra, int time,int read_time) {
		int errCode = 0;
		int respponseCode = -1;
		HttpURLConnection httpConn = null;
		HttpResponse2 httpResponse = null;
		try {
			URL connUrl = new URL(url);
			httpConn = (HttpURLConnection) connUrl.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(time);
			httpConn.setReadTimeout(read_time);
			httpConn.setRequestProperty("Charset", "utf-8");
			LogUtils2.info(TAG, "connect...");
			// The timings cover connect and then getInputStream, and are used only for logging.
			long start = System.currentTimeMillis();
			httpConn.connect();
			long use = System.currentTimeMillis() - start;
			LogUtils2.info(TAG, "connect complete->" + use);
			respponseCode = httpConn.getResponseCode();
			if (respponseCode == 200) {
				InputStream stream = httpConn.getInputStream();
				httpResponse = new HttpResponse2(stream,
						httpConn);
				use = System.currentTimeMillis() - start;
				LogUtils2.info(TAG, "getInputStream ->" + use);
			} else {
				httpResponse = null;
				errCode = 103;
				LogUtils2.error(TAG, "status error----->" + respponseCode);
			}
		} catch (SocketException e) {
			errCode = 90;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			errCode = 91;
			e.printStackTrace();
		} catch (IOException e) {
			errCode = 92;
			e.printStackTrace();
		}
		if (errCode != 0 && action > 0) {
			LogUtils2.info(TAG, "errCode ->" + errCode);
			MessageCenter.getInstance().postMessage(
					new AppMessage(action, errCode, respponseCode, extra, null,
							null));
		}
		return httpResponse;
	}

	/**
	 * The read timeout defaults to 20000 ms.
	 */
	private HttpResponse2 openStream(String url, int action,
			String extra, int time) {
		return openStream(url, action, extra, time, 20000);
	}

	/**
	 * Connect and read timeouts both default to 20000 ms, and failure messages carry no extra
	 * string.
	 */
	private HttpResponse2 openStream(String url, int action) {
		return openStream(url, action, null, 20000);
	}

	private HttpResponse2 openStream(String url, int action,
			String extra) {
		return openStream(url, action, extra, 20000);
	}
}
