/*
 * Uploads local images as one multipart POST and returns the response body as text. Each path is
 * loaded through Bimp.revitionImageSize, recompressed to JPEG at quality 10 into a file under the
 * cache "album/" folder, and added as a "fileimg" part. The request carries the login passport
 * cookie and 20 s connect and read timeouts. A failure on any single image, any other exception,
 * or a non-200 status all return "". The method is static synchronized, so uploads run one at a
 * time.
 */
package com.syrofen.android.http;

import android.app.Activity;
import android.graphics.Bitmap;

import com.syrofen.android.album.Bimp;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpMimeFile {
	/** 读取超时时间 */
	private static int readTimeOut = 20000; // 20s
	/** 连接超时时间 */
	private static int connectTimeout = 20000; // 20s
	/** 字符编码 */
	private static final String CHARSET = "UTF-8";

	public synchronized static String postMethod(Activity activity, String requestURL, List<String> imageUrlList) {
		try {
			// An empty list still sends a POST, just one with no file parts.
			String[] filePath = new String[imageUrlList.size()];
			for (int i = 0, size = imageUrlList.size(); i < size; i++) {
				filePath[i] = imageUrlList.get(i);
			}

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeOut);
			HttpClient client = new DefaultHttpClient(httpParams);
			// As on Android, whose DefaultHttpClient routes through the system proxy (ProxySelector).
			((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			HttpPost post = new HttpPost(requestURL);
			// Session cookie built from the passport that LoginHandler holds for this activity.
			post.addHeader("Cookie", "mobilepassport=" + LoginHandler.getInstance(activity).getMobilePassport());
			MultipartEntity entity = new MultipartEntity();
			for (String p : filePath) {
				try {
					Bitmap bitmap = Bimp.revitionImageSize(p);
					File dir = new File(Constant.initCachePath() + "album/");
					if (!dir.exists())
						dir.mkdirs();
					// The temporary file is named after the current millisecond.
					String path = Constant.initCachePath() + "album/" + System.currentTimeMillis() + ".jpg";
					FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream);
					// Every image is sent under the same field name "fileimg".
					entity.addPart("fileimg", new FileBody(new File(path), "image/*"));
				} catch (Exception e) {
					e.printStackTrace();
					// One image that fails aborts the whole upload before anything is sent.
					return "";
				}
			}
			post.setEntity(entity);
			HttpResponse resp = client.execute(post);
			int mStatus = resp.getStatusLine().getStatusCode();
			// Only status 200 returns the body; every other status gives "".
			return mStatus == HttpStatus.SC_OK ? EntityUtils.toString(resp.getEntity()) : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
