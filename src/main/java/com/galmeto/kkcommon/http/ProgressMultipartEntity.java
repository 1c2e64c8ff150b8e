/*
 * Builds a multipart/form-data body from text and file parts in the order they were added, and
 * KKHttpClient writes it out. The whole body is first built in memory so its total length is
 * known, then written in 8 KB chunks. After each chunk, the optional handler's onProgress gets the
 * bytes sent so far and the total, on the main thread.
 */
package com.galmeto.kkcommon.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data请求体：文本字段和文件字段，写出时把进度报给回调。
 */
public class ProgressMultipartEntity {

	/**
	 * Made from the creation time in milliseconds; it is not checked against the part contents.
	 */
	private final String boundary = "----KKFormBoundary" + System.currentTimeMillis();
	private final HttpResponseHandler handler;
	/**
	 * Text parts are two-element arrays and file parts three-element ones; writeTo tells them
	 * apart by length.
	 */
	private final List<Object[]> parts = new ArrayList<Object[]>();

	public ProgressMultipartEntity(HttpResponseHandler handler) {
		this.handler = handler;
	}

	public void addPart(String name, String value) {
		parts.add(new Object[] { name, value });
	}

	/**
	 * The stream is read to the end and closed in writeTo, so the entity can be written only once.
	 */
	public void addPart(String name, String fileName, InputStream in) {
		parts.add(new Object[] { name, fileName, in });
	}

	String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * 写出整个请求体；文件内容先读入内存以便得知总长度
	 */
	void writeTo(OutputStream out) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object[] part : parts) {
			body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (part.length == 2) {
				body.write(("Content-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n").getBytes("UTF-8"));
				body.write(String.valueOf(part[1]).getBytes("UTF-8"));
			} else {
				String fileName = String.valueOf(part[1]);
				// Keeps only the text after the last slash, so a/b/c.jpg is sent as c.jpg.
				int slash = fileName.lastIndexOf('/');
				if (slash >= 0)
					fileName = fileName.substring(slash + 1);
				body.write(("Content-Disposition: form-data; name=\"" + part[0] + "\"; filename=\"" + fileName
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = (InputStream) part[2];
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends with two dashes, marking the last part.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		byte[] data = body.toByteArray();
		int pos = 0;
		// For a body of 20000 bytes, progress is reported as 8192, 16384 and 20000, each time out
		// of 20000.
		while (pos < data.length) {
			int n = Math.min(8192, data.length - pos);
			out.write(data, pos, n);
			pos += n;
			if (handler != null) {
				handler.sendProgress(pos, data.length);
			}
		}
	}
}
