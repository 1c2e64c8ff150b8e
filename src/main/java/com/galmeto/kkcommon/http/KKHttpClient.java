/*
 * Sends POST requests through HttpURLConnection on background threads and hands the outcome to an
 * HttpResponseHandler, which delivers it on the main thread. Both public entry points end in
 * request: form posts write HttpParams, and multipart posts let the entity write itself and report
 * progress. Any status outside 2xx, and any exception, becomes a failure callback carrying the
 * response body, or null when there is none.
 */
package com.galmeto.kkcommon.http;

import android.content.Context;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步HTTP客户端：POST表单或multipart请求体，在后台线程执行，结果交给HttpResponseHandler。
 */
public class KKHttpClient {

	private static final String TAG = "KKHttpClient";

	/**
	 * A cached pool gives each pending request its own thread, so requests run at the same time
	 * and can finish in any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void post(final String url, final HttpParams params, final HttpResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request(url, "application/x-www-form-urlencoded; charset=UTF-8", params, null, 0, handler);
			}
		});
	}

	public void post(Context context, String url, ProgressMultipartEntity entity, String contentType,
			HttpResponseHandler handler) {
		post(context, url, entity, contentType, handler, 0);
	}

	/**
	 * @param dateTime 不为0时作为请求的Date头
	 */
	public void post(Context context, final String url, final ProgressMultipartEntity entity, final String contentType,
			final HttpResponseHandler handler, final long dateTime) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// An explicit contentType replaces the entity's own, which carries the boundary,
				// so a replacement must name that same boundary.
				request(url, contentType != null ? contentType : entity.getContentType(), null, entity, dateTime,
						handler);
			}
		});
	}

	private void request(String url, String contentType, HttpParams params, ProgressMultipartEntity entity,
			long dateTime, HttpResponseHandler handler) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits up to 20 s to connect and 60 s between reads; a timeout reaches the handler as
			// a failure with null content.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			if (dateTime != 0) {
				// HTTP-date format in GMT with English day and month names, whatever the device
				// locale.
				SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				conn.setRequestProperty("Date", format.format(new Date(dateTime)));
			}
			// Opening the output stream starts the request even when no body is written.
			OutputStream out = conn.getOutputStream();
			if (entity != null) {
				entity.writeTo(out);
			} else if (params != null) {
				out.write(params.encode().getBytes("UTF-8"));
			}
			out.flush();
			out.close();
			int status = conn.getResponseCode();
			// Statuses of 400 and above read the error stream, which can be null, giving a null
			// body; 1xx and 3xx read the normal stream.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = read(in);
			// Only 200 to 299 count as success. A 3xx that was not followed also fails, with an
			// IOException naming the status.
			if (status >= 200 && status < 300) {
				if (handler != null)
					handler.sendSuccess(status, body);
			} else {
				LogUtils2.error(TAG, "status " + status + " " + url);
				if (handler != null)
					handler.sendFailure(new java.io.IOException("HTTP " + status), body);
			}
		} catch (Exception e) {
			LogUtils2.error(TAG, "request failed " + url + ": " + e);
			// Exceptions carry no body, so JsonResponseHandler ends up calling the string
			// onFailure with null.
			if (handler != null)
				handler.sendFailure(e, null);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Reads the body as UTF-8 and drops the line breaks, so multi-line text comes back joined on a
	 * single line.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		if (in == null)
			return null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}
}
