/*
 * Sends a conditional HTTP request for one URL and reduces the answer to a status string. The
 * constructor loads a stored RequestConfig for the URL, or makes a new one holding only the URL.
 * putParam adds form params, and any param turns the request from a GET into a form POST.
 * sendAsync queues a RequestTask on a shared pool, and that task calls requestStatus and hands the
 * string to the listener. requestStatus maps 200 to "1", 403 to "0", and every other outcome,
 * including no response at all, to "-1".
 */
package com.bravavik;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import com.galmeto.statistics.StatLogger;

public class ConditionalRequest {
	/**
	 * Shared by all instances: at most 10 requests run at once and the rest wait in the pool's
	 * queue.
	 */
	private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(10);
	private Context context;
	private ArrayList<Header> headers;

	private RequestConfig config;
	private boolean followRedirects = true;
	private boolean keepAlive = true;
	ResponseListener listener;

	public interface ResponseListener {
		void onResult(String result);
	}

	public static ConditionalRequest create(final Context context,
			final String url) {
		return new ConditionalRequest(context, url);
	}

	public ConditionalRequest(Context context, final String url) {
		this.context = context;
		loadConfig(url);
	}

	static Handler mainHandler = null;

	/**
	 * new Handler() binds to the calling thread's Looper and throws on a thread without one. In
	 * that case mainHandler stays null and RequestTask calls the listener on the worker thread.
	 * The handler is created only once, by the first caller that succeeds.
	 */
	static void ensureHandler() {
		try {
			if (mainHandler == null)
				mainHandler = new Handler();
		} catch (Exception e) {
			mainHandler = null;
		}
	}

	private void loadConfig(String url) {
		config = RequestConfigStore.of(context).load(url);
		if (config == null) {
			config = new RequestConfig();
			config.setUrl(url);
		}

	}
	/**
	 * Adding even one param makes doRequest send a POST instead of a GET.
	 */
	public void putParam(String paramName,String paramValue){
		if(config!=null){
			config.getParams().put(paramName, paramValue);
		}
	}

	public void sendAsync(ResponseListener listener) {
		ensureHandler();
		this.setListener(listener);
		executor.execute(new RequestTask(this));
	}
	/**
	 * 通过http请求返回的http状态值判断结果：1 为200，0 为403，-1 其它或网络异常（取不到状态值）
	 */
	public String requestStatus() {
		HttpResponse response = doRequest(true,true);
		String rvalue="-1";
		try {
			int i = 0;
			if (response == null) {
				i = -1;
			}else{
				i=response.getStatusLine().getStatusCode();
				StatLogger.debug("statusCode", "==============================>>"+i);
				// A 304 Not Modified, which the conditional headers can trigger, is not matched
				// here and ends as "-1" like any other code.
				if(i==HttpStatus.SC_OK){//200
					rvalue="1";
				}else if(i==HttpStatus.SC_FORBIDDEN){//403
					rvalue="0";
				}
				
			}

		} catch (Exception e) {
		}
		return rvalue;
	}
	
	/**
	 * Returns null when the URL is missing, empty or the literal "null", and also when any
	 * exception is thrown. The two flags only gate the conditional headers on the POST path.
	 */
	private HttpResponse doRequest(boolean modifiedSince,boolean etag) {
		HttpResponse response = null;
		if (this.config == null || StringUtils2.isEmpty(this.config.getUrl())
				|| "null".equals(this.config.getUrl()))
			return null;
		try {
			if (this.config.getParams().size() > 0) {
				HttpPost post = new HttpPost(this.config.getUrl());
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				HashMap<String, String> map = this.config.getParams();
				for(String key:map.keySet()){
					String value = map.get(key);
					nvps.add(new BasicNameValuePair(key,value));
				}

				if (!StringUtils2.isEmpty(this.config.getLastModified()) && modifiedSince) {
					post.addHeader("If-Modified-Since", this.config
							.getLastModified());
				}
				if (!StringUtils2.isEmpty(this.config.getEtag())&& etag) {
					post.addHeader("If-None-Match", this.config.getEtag());
				}
				// Extra headers are added only to POST requests; the GET branch ignores them.
				if (this.headers != null)
					for (Header h : this.headers) {
						post.addHeader(h);
					}
				// Params are form-encoded as UTF-8, although the client's default content charset
				// is ISO-8859-1.
				post.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
				
				response = NetworkUtils.executeRequest(this.context, post);
			} else {
				HttpGet get = new HttpGet(this.config.getUrl());
				// The GET branch sends both validators whenever they are stored, whatever flags
				// were passed.
				if (!StringUtils2.isEmpty(this.config.getLastModified())) {
					get.addHeader("If-Modified-Since", this.config
							.getLastModified());
				}
				if (!StringUtils2.isEmpty(this.config.getEtag()))
					get.addHeader("If-None-Match", this.config.getEtag());
				response = NetworkUtils.executeRequest(this.context, get);
			}
			
		} catch (Exception e) {

		}
		return response;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}
}
