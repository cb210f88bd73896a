/*
 * Blocking HTTP helpers. getPost builds a UTF-8 form body and sends it with the login passport
 * cookie from LoginHandler. getResult sends a plain GET. Both hand the connection to readBody,
 * which returns the body text only on status 200. Any exception or other status yields null, and
 * the connection is always disconnected in finally.
 */
package com.syrofen.android.http;

import android.app.Activity;

import com.syrofen.android.common.LoginHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 阻塞的 HTTP 请求（须在子线程调用），失败或非 200 时返回 null。
 */
public class MyHttpClient {
	/** 超时时间 */
	private static final int TIMEOUT = 20000; // 20s
	/** 字符编码 */
	private static final String CHARSET = "UTF-8";

	/**
	 * 表单 POST，参数按 UTF-8 编码，带上登录的 mobilepassport。
	 */
	public static String getPost(Activity activity, String url, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined as key=value with '&'. Example: {a="1 2"} becomes "a=1+2", because
			// URLEncoder encodes a space as plus. Pair order follows HashMap iteration, so it is
			// not fixed. A null value is sent as an empty string, and a null params map sends an
			// empty body.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), CHARSET));
					body.append('=');
					body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
				}
			}
			// The body is turned into bytes first, which gives the exact length that fixed-length
			// streaming needs.
			byte[] data = body.toString().getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setRequestProperty("Cookie", "mobilepassport=" + LoginHandler.getInstance(activity).getMobilePassport());
			// This must be set before getOutputStream. Writing a different number of bytes than
			// data.length makes the request fail.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(data);
			} finally {
				os.close();
			}
			// readBody runs inside the try, so its exceptions also turn into a null return.
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET 请求，返回响应内容。
	 */
	public static String getResult(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Collects the whole response in memory through a 4 KB buffer and decodes it as UTF-8 in one
	 * step, so a multi-byte character split across two reads is still decoded correctly.
	 */
	private static String readBody(HttpURLConnection conn) throws Exception {
		// For any other status the body is never read, and the caller's finally still disconnects.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream is = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			is.close();
		}
	}
}
