/*
 * Runs one GET request on an executor thread and turns the reply into a parser object. run() takes
 * the URL from getUrl(), opens it with openConnection2, reads the body into one string and hands
 * it to the parser from createResult(); parse() returns the new errorCode. errorCode is shared by
 * every step: cancel, connection failures, non-200 status, read failures and parsing all write it,
 * and getSuccessCodes() decides whether it counts as an error. Error UI is posted to the main
 * looper through ToastErrorTask or ResponseMessageTask, gated by the bits of getType(). Unless
 * isSilent(), the task then goes to CallbackRegistry and asks TaskManager to drop it.
 */
package com.galmeto.kkcommon.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.BaseParser;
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

/**
 * 任务请求基类
 */
public abstract class HttpTask<T extends BaseParser> implements CommonUtils.RetryClickListener, Runnable {
	/**
	 * Parser for the latest response: created fresh by parseResponse, or lazily by getResult when
	 * no body was parsed.
	 */
	protected T result;

	protected String tag = HttpTask.class.getSimpleName();

	/**
	 * Timeouts are in milliseconds, so 20000 gives 20 seconds each for connecting and for reading.
	 */
	private int connectTimeout = 20000;

	private int readTimeout = 20000;

	private Context context;

	/**
	 * Starts at -1, becomes 0 on HTTP 200 and is then replaced by the parser's code; cancel and
	 * every failure path overwrite it too.
	 */
	int errorCode = -1;

	/**
	 * Set to "single" only by the constructors that take a callback; otherwise it stays null.
	 */
	private String key;

	TaskCallback<T> callback;// 非全局回调监听

	// bit tests on the value returned by getType()
	public static class TaskFlags {
		/**
		 * A set bit 1 enables error UI: showError and deliverResult act only when this returns
		 * false, e.g. type 1 or 3.
		 */
		public static boolean isFlag1Clear(int type) {
			return (type & 1) == 0;
		}

		public static boolean isFlag2Clear(int type) {
			return (type & 2) == 0;
		}

		/**
		 * True when bit 2 or bit 8 is set; for type 3, 3 & 2 = 2, so it returns true.
		 */
		public static boolean shouldShowToast(int type) {
			return !isFlag2Clear(type) || (type & 8) == 8;
		}

		public static boolean isBlocking(int type) {
			return (type & 4) == 4;
		}
	}

	/**
	 * Lifecycle values for state: IDLE at construction, RUNNING while run() works, FINISHED after
	 * a body is parsed, CANCELLED after cancel().
	 */
	public static int STATE_IDLE = 0;

	public static int STATE_RUNNING = 1;

	public static int STATE_CANCELLED = 2;

	public static int STATE_FINISHED = 3;

	private int state = STATE_IDLE;

	public HttpTask() {
		tag = this.getClass().getSimpleName();
	}
	/**
	 * Hashes only the request code; subclasses with per-instance fields mix those in.
	 */
	@Override
	public int hashCode() {
		return getRequestCode();
	}

	/**
	 * Two tasks are equal when they have the same runtime class and request code; TaskManager
	 * relies on this for duplicate checks and removal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		@SuppressWarnings("rawtypes")
		HttpTask other = (HttpTask) obj;
		if (getRequestCode() != other.getRequestCode())
			return false;
		return true;
	}

	public HttpTask(TaskCallback<T> callback) {
		this();
		key = "single";
		this.callback = callback;
	}

	public HttpTask(Context context, TaskCallback<T> callback) {
		this(callback);
		this.context = context;
	}

	public HttpTask(Context context) {
		this();
		this.context = context;
	}

	/**
	 * Cancel this task
	 * 
	 * @return true if the task is successfully cancelled
	 */
	public boolean cancel() {
		if (state != STATE_CANCELLED) {
			state = STATE_CANCELLED;
			errorCode = 80;
			return true;
		} else
			return false;
	}

	public synchronized boolean isCancelled() {
		return state == STATE_CANCELLED;
	}

	/**
	 * When true, run() skips the CallbackRegistry dispatch.
	 */
	public boolean isSilent() {
		return false;
	}

	
	/**
	 * Type 0 sets no flag bits, so neither showError nor deliverResult shows anything.
	 */
	public int getType() {
		return 0;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * True when errorCode matches none of getSuccessCodes(); with the default {0}, any non-zero
	 * code counts.
	 */
	protected boolean hasUnexpectedCode() {
		int[] codes = getSuccessCodes();
		for (int code : codes) {
			if (errorCode == code)
				return false;
		}
		return true;
	}

	public int[] getSuccessCodes() {
		return new int[] { 0 };
	}

	/**
	 * Needs bit 1 and a context; posting to the main looper is needed because run() executes on an
	 * executor thread.
	 */
	private void showError() {
		if (!TaskFlags.isFlag1Clear(getType()) && getContext() != null) {
			Handler mainHandler = new Handler(getContext().getMainLooper());
			mainHandler.post(new ToastErrorTask(this));
		}
	}

	public abstract String getUrl();

	public abstract int getRequestCode();

	public abstract T createResult();

	public String getErrorMessage(T result) {
		return ErrorMessages.getErrorMessage(result.getResultCode());
	}

	protected void deliverResult(T result) {
		if (!TaskFlags.isFlag1Clear(getType()) && getContext() != null) {
			Handler mainHandler = new Handler(getContext().getMainLooper());
			mainHandler.post(new ResponseMessageTask(this, result));
		}
	}

	/**
	 * Retry from the dialog: setting cancelled lets TaskManager.addTask run the task again even
	 * when an equal task is still listed, without adding it to the list twice.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		cancelled = true;
		TaskManager.getInstance().submit(this);
	}

	/**
	 * Stamps the request code and current errorCode on the parser, so a caller still sees the
	 * failure code when no body was parsed.
	 */
	public T getResult() {
		if (result == null) {
			result = createResult();
		}
		if (result == null)
			return null;
		else {
			result.setExtraCode(getRequestCode());
			result.setResultCode(errorCode);
			return result;
		}
	}


	@Override
	public void run() {
		if (!isCancelled()) {
			state = STATE_RUNNING;
			cancelled = false;
			String url = getUrl();
			InputStream inputStream = null;
			LogUtils2.info(tag,"=======>connect url=="+url);
			// An empty or null URL returns here, which also skips the dispatch and the removeTask
			// call below.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			inputStream = openConnection2(url);
			LogUtils2.info(tag,"=======>connect rc = "+errorCode);

			// Checked again because cancel() can be called while the connection is being opened.
			if (inputStream != null && !isCancelled()) {
				try {
					String responseStr = readStream(inputStream);
					parseResponse(responseStr);
				} catch (IOException e) {
					e.printStackTrace();
					errorCode = 92;
				}
				// Only this branch reaches FINISHED; the failure branch leaves the state RUNNING.
				state = STATE_FINISHED;
			} else {
				showError();
			}
			if (!isSilent()) {
				CallbackRegistry.getInstance().dispatch(this);
			}
		}
		TaskManager.getInstance().removeTask(this);
	}
	
	/**
	 * Order of the catch clauses gives each failure its own code: SocketException 90,
	 * SocketTimeoutException 91, any other exception 92.
	 */
	private synchronized InputStream openConnection2(String urlStr) {
		InputStream stream = null;
		URL url = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Charset", "utf-8");
			if (getContentType() != null) {
				conn.setRequestProperty("Content-Type", getContentType());
			}

			LogUtils2.info(tag, "connect...");
			long time = System.currentTimeMillis();
			conn.connect();
			LogUtils2.info(tag, "connect complete->" + (System.currentTimeMillis() - time));
			int responseCode = conn.getResponseCode();
			// Only status 200 yields a stream; any other status, even 204, sets errorCode 103 and
			// returns null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				stream = conn.getInputStream();
				LogUtils2.info(tag, "getInputStream ->" + (System.currentTimeMillis() - time));
				errorCode = 0;
			} else {
				stream = null;
				LogUtils2.error(tag,"status error----->" + responseCode);
				errorCode = 103;
			}
		} catch (SocketException e) {
			errorCode = 90;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 91;
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = 92;
		} catch(Exception e){
			e.printStackTrace();
			errorCode = 92;
		}
		return stream;
	}

	
	public boolean needsLogin() {
		return false;
	}
	
	
	/**
	 * TaskManager sends tasks returning true to SyncExecutor and the rest to NormalExecutor.
	 */
	public boolean isUiTask() {
		return false;
	}
	
	public String getKey() {
		return key;
	}

	public TaskCallback<T> getCallback() {
		return callback;
	}

	/**
	 * Null means no Content-Type header is sent.
	 */
	public String getContentType() {
		return null;
	}

	/**
	 * Lines are joined without separators, so a body of "a\nb" becomes "ab"; the reader uses the
	 * platform default charset.
	 */
	private String readStream(InputStream inputStream) throws IOException {
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer stringBuffer = new StringBuffer();
		String line = "";
		while ((line = bufferReader.readLine()) != null) {
			stringBuffer.append(line);
		}
		return stringBuffer.toString();
	}

	/**
	 * A new parser is made for each response; a code outside getSuccessCodes() triggers
	 * deliverResult.
	 */
	private void parseResponse(String responseStr) {
		result = createResult();
		errorCode = result.parse(responseStr);
		result.setResultCode(errorCode);
		LogUtils2.debug(tag, "response str = " + responseStr);
		if (hasUnexpectedCode()) {
			deliverResult(result);
		}
	}

	/**
	 * Retry marker: onClick sets it, run() clears it, and TaskManager.addTask reads it to bypass
	 * the duplicate check.
	 */
	public boolean cancelled = false;
}
