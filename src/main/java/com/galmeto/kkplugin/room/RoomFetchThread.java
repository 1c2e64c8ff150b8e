/*
 * Fetches a room's connection info over HTTP on its own thread and posts the parsed result to
 * MessageCenter as an AppMessage of type 123. A connection failure is posted under the same type,
 * with an error code in place of a parse result. A static instance and a static running flag let
 * other code stop the current thread or ask whether a fetch is in progress. Callers must construct
 * the thread and then call startFetch, which sets the flag and starts the thread.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.http.ServerAddress;
import com.galmeto.kkplugin.http.parse.RoomParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RoomFetchThread extends Thread {

	private static final String TAG = RoomFetchThread.class.getSimpleName();

	private long id;
	private MessageCenter.MessageListener2 listener;

	/**
	 * Only the first thread constructed while this is null is recorded here. stopCurrent
	 * interrupts that thread and clears the field, so the next thread constructed is recorded.
	 */
	private static RoomFetchThread instance;

	/**
	 * Static, so it belongs to the class rather than to one thread. It is set by startFetch and
	 * cleared only when run reaches its end after a fetch attempt.
	 */
	private static boolean running = false;

	
	public RoomFetchThread(long roomId, MessageCenter.MessageListener2 callback) {
		id = roomId;
		listener = callback;
		if(RoomFetchThread.instance == null){
			RoomFetchThread.instance = this;
		}
	}

	public static void stopCurrent(){
		if(RoomFetchThread.instance != null){
			RoomFetchThread.instance.interrupt();
			RoomFetchThread.instance = null;
		}
	}

	public void startFetch(){
		running = true;
		this.start();
	}

	public static boolean isRunning(){
		return running;
	}
	
	@Override
	public void run() {
        // A room id of 0 or below, or a missing callback, ends the thread without a request.
        if(id <= 0 || listener == null){
        	return;
        }
        String url = buildUrl();
        
        // Passing 123 as failedAction means a failed open posts its error under the same message
        // type as a success. A receiver must check the code to tell the two apart.
        InputStream stream = openStreamDefault(url, 123);
        if (stream != null) {
            RoomSocketParser parser = new RoomSocketParser();
            int code = RoomParser.parse(stream, parser);
            // The parse code is the message's code. The parsed room id and ws value travel in the
            // message's next two fields, and the parser itself rides along as the last argument.
            AppMessage message = new AppMessage(123, code, parser.roomId, parser.ws, null, parser);
            MessageCenter.getInstance().postMessage(message);
            try {
                stream.close();
                if (connection != null) {
                    connection.disconnect();
                }
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        running = false;
	}
	
	private String buildUrl() {
		int platform = 2;
	    int softVersion = 10050;
	    String withType = null;
	    // Room type 1 uses the show-room server, and every other type uses the game-room server.
	    switch (AccountManager.getInstance().getRoomType()) {
	    case 1:
	        withType = ServerAddress.SHOW_ROOM_HTTP_SERVER.getUrl();
	        break;
	    default:
	        withType = ServerAddress.GAME_ROOM_HTTP_SERVER.getUrl();
	        break;
	    }
	    
		StringBuilder url = new StringBuilder(withType);
        // The room id is appended directly after the base URL, so the base must end ready to take
        // it. For id 42 and user 7, the result is base +
        // "42&userId=7&platform=2&softVersion=10050".
        url.append(String.valueOf(id))
            .append("&userId=").append(String.valueOf(AccountManager.getInstance().getUserId()))
            .append("&platform=").append(String.valueOf(platform))
            .append("&softVersion=").append(String.valueOf(softVersion));
        
        return url.toString();
	}
	
    private HttpURLConnection connection;

    /**
     * The caller supplies the connect timeout, and the read timeout is fixed at 20000 ms.
     */
    private InputStream openStreamWithTimeout(String url, int failedAction, String tag, int timeout){
        return openStream(url, failedAction, tag, timeout, 20000);
    }

    /**
     * Uses a 20000 ms connect timeout and no tag, so failure messages carry a null tag.
     */
    private InputStream openStreamDefault(String url, int failedAction){
        return openStreamWithTimeout(url, failedAction, null, 20000);
    }

	private InputStream openStream(String url, final int failedAction, String tag, int connectTimeout, int readTimeout) {
        InputStream inputStream = null;
        // statusCode stays -1 when an exception happens before a response arrives, and that -1 is
        // what a failure message carries.
        int statusCode = -1;
        int error = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Charset", "utf-8");
            LogUtils2.info(TAG,"connect...");
            long start = System.currentTimeMillis();
            connection.connect();
            LogUtils2.info(TAG,"connect complete->" + (System.currentTimeMillis() - start));
            statusCode = connection.getResponseCode();
            // Only HTTP 200 yields a stream. Any other status returns null and sets error code
            // 103.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                LogUtils2.info(TAG,"getInputStream ->" + (System.currentTimeMillis() - start));
            } else {
                inputStream = null;
                error = 103;
                LogUtils2.error(TAG,"status error----->" + statusCode);
            }

        } catch(SocketException e){
            e.printStackTrace();
            error = 90;
        }catch(SocketTimeoutException e){
            e.printStackTrace();
            error = 91;
        }catch (IOException e) {
            e.printStackTrace();
            error = 92;
        }
        // A failure is posted only when failedAction is positive. Passing 0 or less makes the
        // caller rely on the null return alone.
        if(error != 0 && failedAction > 0){
            AppMessage message = new AppMessage(failedAction, error, statusCode, tag, null, null);
            MessageCenter.getInstance().postMessage(message);
        }
        return inputStream;
    }
}
