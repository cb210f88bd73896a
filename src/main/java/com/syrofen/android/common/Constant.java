/*
 * Collects app-wide constants: cache directory paths on external storage, SDK keys, activity
 * request and result codes, share image file names, and a few mutable static flags. initCachePath
 * computes the storage root, and the static initializer fixes the camera and album output URIs
 * once, when the class loads.
 */
package com.syrofen.android.common;

import android.net.Uri;
import android.os.Environment;

import com.syrofen.android.tools.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constant {

	/**
	 * Static initializers run in textual order at class load, so these paths reflect whether
	 * storage was mounted at that moment. If it was not, initCachePath returns empty and IMGDIR
	 * becomes just "album/".
	 */
	public static final String IMGDIR = initCachePath() + "album" + File.separator;
	public static final String HCACHE = initCachePath() + "Cache/";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// APP_ID是微信公众平台审核通过的应用的标识，开发者需要根据实际的APP_ID修改该参数
	public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";// QQ互联应用ID
	public static final String APP_KEY_QQ = "YOUR_QQ_APP_KEY";// QQ互联应用密钥

	public static final String APP_KEY = "YOUR_BAIDU_MAP_KEY";// 百度地图正式id
	public static final String APP_KEY_TEST = "YOUR_BAIDU_MAP_DEBUG_KEY";// 百度地图调试id

	public static final int PAGERTYPE = 1000;

	public static final int HOMEREQUEST = 100;
	public static final int REGISTREQUEST = 101;
	public static final int LOGINREQUEST = 100;
	public static final int CITYLISTRESULT = 500;

	public static final int MYCHAOGOUREQUEST = 102;
	public static final int REGISTRESULT = 501;
	public static final int AWARDSPEECHRESULT = 502;
	public static final int MODIFYRESULT = 503;
	public static final int LOGINRESULT = 500;
	public static final int JINTIMANGOREQUEST = 102;
	public static final int MOREREQUEST = 103;
	public static final int MYACCOUNTEQUEST = 104;
	public static final int PRIZERECORDREQUEST = 106;
	public static final int PRIZEDETAIL = 107;
	public static final int CAMERAREQUEST = 107;
	public static final int ALBUMREQUEST = 109;
	public static final int ALBUMGETRESULT = 521;
	public static final int BABYREQUEST = 110;
	public static final int SCREENSHOTREQUEST = 108;
	public static final int PHOTOGRRESULT = 522;
	public static final int HOUSELISTREQUEST = 130;
	public static final int PUBLISHREQUEST = 132;
	public static final int PUBLISHLISTREQUEST = 133;
	public static final int PUBLISHVIEWRESULT = 523;
	public static final int OPENGPS = 103;
	public static final int SEARCHRESULT = 510;
	public static final int SEARCHNEWRESULT = 520;
	public static final int SPEECHPUBRESULT = 524;

	public static final int PUBMSGRECRUREWUEST = 134;// 招聘查看中的发布为点击的
	public static final int PUBMSGRECLISTRESULT = 525;// 跳到发布联系人

	/**
	 * Callers append these file names to initCachePath(); QQHandler uses SHARETU as its fallback
	 * share thumbnail.
	 */
	public static final String SHARETU = "sharetu.tmp";
	public static final String MEINV = "meinv.tmp";
	public static final String SHUAIGE = "shuange.tmp";

	public static boolean isUseActivityManager = true;
	public static Uri CAMERAPATH = null;
	public static Uri ALBUMPATH = null;

	public static int BackKeyCount = 0;
	static {
		// The timestamp is taken once at class load, so every use of CAMERAPATH in the same
		// process shares one file name, made of year, month, day, hour, minute and second with no
		// separators.
		CAMERAPATH = Uri.parse("file:///sdcard/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg");
		ALBUMPATH = Uri.parse("file:///sdcard/temp.jpg");
	}

	/**
	 * Returns the app folder under external storage with a trailing slash. When
	 * Tools.sdCardMounted reports no card it returns an empty string, so concatenated names become
	 * bare relative names.
	 */
	public static String initCachePath() {
		String imgPath = "";
		if (Tools.sdCardMounted()) {
			imgPath = Environment.getExternalStorageDirectory().getPath() + "/syrofenCenter/";// 内存SDCARD地址
		}
		return imgPath;
	}
}
