// Replacement for the app's HTTP servers (not the real service): the shopping (Chaogou) section's
// version check on shop.example and the update file it offers; the newest version and its text come
// from stubs/server/seed/shop_account.json. (Log-in, register and user info: AccountEndpoints; my
// profile and my likes: ShopEndpoints; feedback: FeedbackEndpoints.)
package replacement;

import com.google.gson.JsonObject;

public class ShopAccountEndpoints {
	/** path of the update file that the version check offers */
	public static final String APK_PATH = "/download/chaogou.apk";
	/** the update file's bytes */
	public static final byte[] APK = apk();
	/** the newest version the version check knows; the seed's value after each reset */
	public static volatile String latestVersion;
	private static volatile String versionDesc = "";

	public static void register(ReplacementServer s) {
		s.onReset(new Runnable() {
			@Override
			public void run() {
				JsonObject seed = ReplacementServer.seed("shop_account.json").getAsJsonObject();
				latestVersion = seed.get("latestVersion").getAsString();
				versionDesc = seed.get("versionDesc").getAsString();
			}
		});
		s.route("/WS/Ver.aspx", r -> version(r));
		s.route(APK_PATH, r -> new Response(200, "application/vnd.android.package-archive", APK));
	}

	/** ?frm=android&versionCode=<version name> : Release "1" with the download when a newer version exists */
	private static Response version(Request r) {
		boolean newer = FangchanEndpoints.compareVersions(latestVersion, r.param("versionCode")) > 0;
		JsonObject rows = Response.obj("Version", latestVersion, "VersionDesc", newer ? versionDesc : "",
				"UpdateUrl", newer ? "http://shop.example" + APK_PATH : "", "Platform", "android", "Release",
				newer ? "1" : "0");
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1", "RecordNum", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	private static byte[] apk() {
		byte[] b = new byte[40 * 1024];
		byte[] head = { 'P', 'K', 3, 4 };
		for (int i = 0; i < b.length; i++)
			b[i] = i < head.length ? head[i] : (byte) (i * 17 + 3);
		return b;
	}
}
