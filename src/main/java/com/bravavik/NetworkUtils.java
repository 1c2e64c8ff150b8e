/*
 * Creates an Apache HttpClient and routes it through a carrier WAP proxy when the active mobile
 * APN calls for one. getNetworkType inspects the active network. For mobile it first checks the
 * preferred APN's user field, then the network's extra info. It returns 0 for no network, CT_WAP,
 * CM_CU_WAP, or UNKNOWN for Wi-Fi and everything else. createHttpClient turns that result into the
 * DEFAULT_PROXY parameter. executeRequest builds a new client and connection manager on every
 * call, so no connections are reused between requests.
 */
package com.bravavik;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.galmeto.statistics.StatLogger;

public class NetworkUtils {

	/**
	 * Points at the preferred APN row of the telephony provider; getNetworkType reads its user and
	 * proxy columns.
	 */
	public static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

	public static HttpClient createHttpClient(Context context)
	{
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		// With expect-continue on, request bodies wait for the server's 100 Continue before being
		// sent.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// Waits 5 s for a connection from the manager, 10 s to connect, and 15 s between reads.
		ConnManagerParams.setTimeout(params, 5000L);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		DefaultHttpClient client = new DefaultHttpClient(conMgr, params);

		// The network type is read again for each new client, so a network change affects the next
		// request.
		int i=getNetworkType(context);
		switch (i) {
		case NetworkUtils.CM_CU_WAP:
		{
			// Fixed HTTP proxy on port 80 for this APN type. All requests from this client go
			// through it.
			HttpHost httpHost1=new HttpHost("10.0.0.172",80,"http");
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, httpHost1);
			StatLogger.verbose("当前网络类型为cm_cu_wap,设置代理10.0.0.172访问www","");
		}
			break;
		case NetworkUtils.CT_WAP:
		{
			HttpHost httpHost=new HttpHost("10.0.0.200",80,"http");
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, httpHost);
			StatLogger.verbose("当前网络类型为cm_cu_wap,设置代理10.0.0.200访问www","");
		}
			break;
		default:
			break;
		}
		return client;
	}
	
	public static HttpResponse executeRequest(Context context,HttpUriRequest request) throws ClientProtocolException, IOException{
		return createHttpClient(context).execute(request);
	}
	
	/** CMWAP接入方式 */
	public static final int CM_CU_WAP = 0x4;
	/** CT_WAP接入方式 */
	public static final int CT_WAP = 0x5;
	/** UNKNOWN接入方式 */
	public static final int UNKNOWN = 0x6;

	/**
     * 本方法用来判断当前 网络接入方式 是CM_CU_WAP接入 还是CT_WAP接入 还是wifi上网
     * 
     * 
     * @return
     * 返回 0：无网络  4：CMCC_WAP,CUCC_WAP  5: CT_WAP 6： WIFI或其它
     */
	public static int getNetworkType(Context context)
    {
		// 0 has no named constant; it is only returned when no network is available.
		int netType = 0;

		try
		{
			ConnectivityManager connectManager=(ConnectivityManager )context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo=connectManager.getActiveNetworkInfo();
			if (null!=networkInfo&&networkInfo.isAvailable())//网络可用
			{
				int type=networkInfo.getType();
				if (type==ConnectivityManager.TYPE_MOBILE)//移动网络
				{
					// If the query returns null, the APN user check is skipped and the extra-info
					// check below decides.
					Cursor c=context.getContentResolver().query(apnUri, null, null, null, null);
					if (null!=c)
					{
						c.moveToFirst();
						String user=c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user))
						{
							String proxy = c.getString(c.getColumnIndex("proxy"));
			                StatLogger.info("", "=====================>代理：" + proxy);
			                
			                // Only a user starting with "ctwap" is treated as CT_WAP here. Any
			                // other user falls through to the extra-info names.
			                if (user.startsWith("ctwap"))//电信WAP
							{
								netType=CT_WAP;
								StatLogger.info("", "=====================>电信wap网络");
								return netType;
							}
						}
					}
					//{移动联通}
					if (null!=c)
					{
						c.close();
					}
					// The name is lowercased before comparing: "CMWAP" becomes "cmwap" and gives
					// CM_CU_WAP, while "cmnet" gives UNKNOWN.
					String netMode=networkInfo.getExtraInfo();
					StatLogger.info("", "netMode ================== " + netMode);
					if (netMode != null)
					{
						netMode=netMode.toLowerCase();
						if (netMode.equals("cmwap")||netMode.equals("3gwap")||netMode.equals("uniwap"))
		                {
		                	netType = CM_CU_WAP;
		                	StatLogger.info("", "=====================>移动联通wap网络");
		                }else{
		                	netType=UNKNOWN;
		                }
					}
					else
					{
						netType=UNKNOWN;
					}
				}
				else
				{
					// Wi-Fi and every other non-mobile type yield UNKNOWN, so no proxy is set;
					// Wi-Fi differs only in the log line.
					netType=UNKNOWN;
					if (type==ConnectivityManager.TYPE_WIFI)
					{
						StatLogger.info("", "=====================>wifi网络");
					}
				}
			}
			else
			{
				netType=0;
				StatLogger.info("", "=====================>无网络");
			}
			
		} 
		catch (Exception e)
		{
			// Any failure, such as a missing cursor column, yields UNKNOWN, so the client is built
			// without a proxy.
			e.printStackTrace();
			netType=UNKNOWN;
		}
        
        return netType;
    }

	
}
