/*
 * Uploads one local file and reports the outcome. run checks that the file exists, post streams it
 * as a single multipart part while reporting progress, UploadParser turns the reply into rc and a
 * result, and finish tells the listener and then delivers an AppMessage. cancel only sets a flag;
 * if it is set before the outcome is ready, no listener call and no message happen.
 */
package com.galmeto.kkcommon.net.upload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.UploadParser;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.upload.UploadListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 文件上传任务：把本地文件以multipart POST传到上传接口（类型4为崩溃日志，其余为图片，type即pictureType），
 * 结果以消息204（数据为任务本身；经UploadManager的任务为206，数据为PhotoItem）发给回调或MessageCenter，并通知UploadListener。
 */
public class UploadTask implements Runnable {

	private static final String TAG = "UploadTask";

	/** 上传成功/失败的消息类型 */
	public static final int MSG_UPLOAD_RESULT = 204;

	/** 经UploadManager上传结束的消息类型，数据为结果（成功时为PhotoItem） */
	public static final int MSG_FILE_UPLOAD_COMPLETE = 206;

	/**
	 * Package-private so UploadManager can switch it to 206; finish chooses the message data by
	 * it.
	 */
	int messageType = MSG_UPLOAD_RESULT;

	private final String filePath;
	private final int type;
	private Context context;
	private Dialog dialog;
	private MessageCenter.MessageListener2 callback;
	public UploadListener listener;
	private long id;
	private Object result;
	volatile boolean cancelled;

	public UploadTask(String filePath, int type) {
		this.filePath = filePath;
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getType() {
		return type;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setProgressDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setCallback(MessageCenter.MessageListener2 callback) {
		this.callback = callback;
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/** 上传结果，成功时为PhotoItem */
	public Object getResult() {
		return result;
	}

	public void cancel() {
		cancelled = true;
	}

	private String getUploadUrl() {
		return type == 4 ? RequestUrls.crashUploadUrl() : RequestUrls.uploadPictureUrl(type);
	}

	@Override
	public void run() {
		if (cancelled)
			return;
		int rc;
		JSONObject response = null;
		Throwable error = null;
		// A null path would throw in the File constructor, so it is replaced before the existence
		// check.
		File file = new File(filePath == null ? "" : filePath);
		if (!file.exists()) {
			rc = -1;
			error = new java.io.FileNotFoundException(filePath);
		} else {
			try {
				String body = post(getUploadUrl(), file);
				UploadParser parser = new UploadParser(type);
				rc = parser.parse(body);
				result = parser.getResult();
				// A PhotoItem result gets the local path, so receivers can match it to their file.
				if (result instanceof PhotoItem)
					((PhotoItem) result).path = filePath;
				try {
					// The body is parsed again as JSON only for the listener; a non-JSON reply
					// leaves response null, and fileTag then supplies a fresh object.
					response = new JSONObject(body);
				} catch (Exception e) {
					response = null;
				}
			} catch (Exception e) {
				LogUtils2.error(TAG, "upload failed: " + e);
				error = e;
				// Any exception, including the IOException that post throws for a non-200 status,
				// gives rc 92.
				rc = 92;
			}
		}
		// A cancel during the upload discards the outcome: no listener call and no message.
		if (cancelled)
			return;
		finish(rc, response, error);
	}

	private String post(String urlStr, File file) throws Exception {
		String boundary = "----KKUpload" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		long length = file.length();
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.writeBytes("--" + boundary + "\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
		out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				// A cancel stops sending more bytes, but the closing boundary is still written and
				// the request completed; run then drops the outcome.
				if (cancelled)
					break;
				out.write(buf, 0, n);
				sent += n;
				progress((int) sent, (int) length);
			}
		} finally {
			in.close();
		}
		out.writeBytes("\r\n--" + boundary + "--\r\n");
		out.flush();
		out.close();
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new java.io.IOException("status " + status);
		}
		InputStream is = conn.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		conn.disconnect();
		return sb.toString();
	}

	private void progress(final int pos, final int length) {
		if (listener != null) {
			// Called on the worker thread for every chunk, with a fresh JSON holding only
			// fileName.
			listener.onProgress(pos, length, fileTag(null));
		}
		if (dialog instanceof ProgressDialog && length > 0) {
			final ProgressDialog pd = (ProgressDialog) dialog;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					pd.setMax(100);
					// pos * 100L is computed as a long, so large files do not overflow; 8192 of
					// 32768 bytes gives 25.
					pd.setProgress((int) (pos * 100L / length));
				}
			});
		}
	}

	/** The JSON handed to the listener carries the local path under "fileName": listeners find their file by it. */
	private JSONObject fileTag(JSONObject json) {
		// A fresh object is made when there is no JSON reply, so failures still carry fileName; a
		// reply that is passed in is changed in place.
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put("fileName", filePath);
		} catch (org.json.JSONException e) {
			LogUtils2.error(TAG, "fileName: " + e);
		}
		return json;
	}

	private void finish(int rc, JSONObject response, Throwable error) {
		// The listener runs on the worker thread, before any message is delivered.
		if (listener != null) {
			response = fileTag(response);
			if (rc == 0) {
				listener.onSuccess(response);
			} else {
				listener.onFailure(error, response);
			}
		}
		// For 204 the data is the task itself, from which getResult can be read; for 206 it is
		// result, still null when the file was missing.
		final AppMessage msg = new AppMessage(messageType, rc, type, filePath, null,
				messageType == MSG_UPLOAD_RESULT ? this : result);
		if (dialog != null || callback != null) {
			// A dialog must be dismissed on the main thread, so with a dialog or a callback both
			// steps are posted there; a callback replaces the MessageCenter post.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (callback != null) {
						callback.onMsg(msg);
					} else {
						MessageCenter.getInstance().postMessage(msg);
					}
				}
			});
		} else {
			MessageCenter.getInstance().postMessage(msg);
		}
	}
}
