// Replacement for the app's HTTP servers (not the real service): the shopping (Chaogou) section's
// version check on shop.example and the update file it offers; the newest version and its text come
// from stubs/server/seed/shop_account.json. (Log-in, register and user info: AccountEndpoints; my
// profile and my likes: ShopEndpoints; feedback: FeedbackEndpoints.)
package replacement;

import com.google.gson.JsonObject;

public class ShopAccountEndpoints {
	/** path of the update file that the version check offers */
	public static final String APK_PATH = "/download/chaogou.apk";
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
		s.route("/WS/Ver.aspx", r -> ReplacementServer.version(latestVersion, versionDesc, "http://shop.example" + APK_PATH, r));
		s.route(APK_PATH, r -> new Response(200, "application/vnd.android.package-archive", ReplacementServer.APK));
	}
}
