// Replacement for the app's HTTP servers (not the real service): the news (Xinwen) endpoints on
// m.portal.example, served from stubs/server/seed/news.json.
package replacement;

import static replacement.ReplacementServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves news lists and article pages from the news.json seed: register ties load to every reset
 * and maps the list path and both detail paths, load refills the lists and sorts news by date
 * string descending, list keeps one type ("999" for all) and cuts a page, and detail renders a
 * news or beauty item found by id as HTML.
 */
public class NewsEndpoints {
	/** type that lists every category */
	static final String ALL = "999";

	private final List<JsonObject> news = new ArrayList<JsonObject>();
	private final List<JsonObject> beauty = new ArrayList<JsonObject>();

	public static void register(ReplacementServer s) {
		final NewsEndpoints n = new NewsEndpoints();
		s.onReset(() -> n.load());
		s.route("/news/app_api/GetNewsListByType.aspx", r -> n.list(r));
		Handler detail = new Handler() {
			@Override
			public Response handle(Request r) {
				return n.detail(r);
			}
		};
		s.route("/news/app_api/GetNewsDetalById.aspx", detail);
		s.route("/beauty/app_api/GetbeautyDetalById.aspx", detail);
	}

	private void load() {
		JsonObject seed = ReplacementServer.seed("news.json").getAsJsonObject();
		news.clear();
		beauty.clear();
		for (JsonElement e : seed.getAsJsonArray("news"))
			news.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("beauty"))
			beauty.add(e.getAsJsonObject());
		// newest first
		Collections.sort(news, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("date").getAsString().compareTo(a.get("date").getAsString());
			}
		});
	}

	/** ?type=&pageno=&size= : one page of a category (999: all), isend "1" on the last page */
	private Response list(Request r) {
		String type = r.param("type");
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject a : news)
			if (ALL.equals(type) || a.get("type").getAsString().equals(type))
				of.add(a);
		int[] page = page(r, "pageno", "size", of.size());
		JsonArray rows = new JsonArray();
		for (JsonObject a : of.subList(page[0], page[1])) {
			rows.add(Response.obj("arne_id", a.get("arne_id").getAsString(),
					"arne_title", a.get("arne_title").getAsString(),
					"arne_newspic", a.get("arne_newspic").getAsString(),
					"arne_body", a.get("arne_body").getAsString()));
		}
		JsonObject o = Response.obj("issuccess", "1", "RecordNum", String.valueOf(of.size()),
				"isend", page[1] >= of.size() ? "1" : "0");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?id= : the article's HTML in NewsContent (news or beauty id), {} for an unknown id */
	private Response detail(Request r) {
		JsonObject a = find(r.param("id"));
		if (a == null)
			return Response.json(new JsonObject());
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"/></head><body>");
		html.append("<h3>").append(a.get("arne_title").getAsString()).append("</h3>");
		html.append("<p style=\"color:#888888\">").append(a.get("date").getAsString()).append("</p>");
		String pic = a.get("arne_newspic").getAsString();
		if (!pic.isEmpty())
			html.append("<p><img src=\"").append(pic).append("\" width=\"100%\"/></p>");
		html.append(a.get("content").getAsString());
		html.append("</body></html>");
		return Response.json(Response.obj("NewsContent", html.toString()));
	}

	private JsonObject find(String id) {
		List<JsonObject> all = new ArrayList<JsonObject>(news);
		all.addAll(beauty);
		for (JsonObject a : all)
			if (a.get("arne_id").getAsString().equals(id))
				return a;
		return null;
	}
}
