/*
 * Reads a whole text response and extracts the slash-separated list found between the first (" and
 * the first "). For example, cb("a/b") yields {"a", "b"}. Null is returned for a null stream,
 * empty text, no usable pair, an empty list or a read failure.
 */
package com.galmeto.kkplugin.http.parse;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IpParser {
	private static final String TAG = IpParser.class.getSimpleName();

	/**
	 * 取出 ("...") 之间以 / 分隔的地址列表
	 */
	public static String[] parseIpAddresses(InputStream is) {
		String tmp = null;
		String ipStr;
		int startIndex = 0;
		int endIndex = 0;
		String[] ips = null;

		if (is != null) {
			try {
				ipStr = readStream(is);

				LogUtils2.info(TAG, "ipString ==> " + ipStr);

				if (!TextUtils.isEmpty(ipStr)) {

					// If (" is missing, indexOf returns -1 and startIndex becomes 1. The endIndex
					// > startIndex check still rejects a missing ") or one that comes before the
					// start.
					startIndex = ipStr.indexOf("(\"") + "(\"".length();
					endIndex = ipStr.indexOf("\")");

					if (endIndex > startIndex) {

						tmp = ipStr.substring(startIndex, endIndex);

						if (tmp.length() > 0) {

							ips = tmp.split("/");

						}
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		return ips;
	}

	private static String readStream(InputStream input) throws IOException {

		// Lines are joined without separators, so a list broken across lines loses its line
		// breaks. The reader uses the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuffer strBuffer = new StringBuffer();
		String lines = null;
		while ((lines = reader.readLine()) != null)
			strBuffer.append(lines);
		return strBuffer.toString();
	}

}
