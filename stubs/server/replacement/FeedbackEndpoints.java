// Replacement for the app's HTTP servers (not the real service): the feedback endpoint
// /app_api/HousingAppTip.aspx that the housing, points and shopping sections share (each on its own
// host). It keeps every feedback in memory until the next reset.
package replacement;

import java.util.ArrayList;
import java.util.List;

public class FeedbackEndpoints {
	/** one stored feedback */
	public static class Feedback {
		/** the host it was sent to, e.g. housing.example */
		public final String host;
		/** the contact phone */
		public final String mobile;
		/** the feedback text */
		public final String tip;
		/** the app id */
		public final String cid;

		Feedback(String host, String mobile, String tip, String cid) {
			this.host = host;
			this.mobile = mobile;
			this.tip = tip;
			this.cid = cid;
		}
	}

	private static final List<Feedback> stored = new ArrayList<Feedback>();

	/** the feedback stored since the last reset, oldest first */
	public static synchronized List<Feedback> stored() {
		return new ArrayList<Feedback>(stored);
	}

	public static void register(ReplacementServer s) {
		s.onReset(new Runnable() {
			@Override
			public void run() {
				synchronized (FeedbackEndpoints.class) {
					stored.clear();
				}
			}
		});
		s.route("/app_api/HousingAppTip.aspx", r -> tip(r));
	}

	/**
	 * ?mobile=<phone>&tip=<text>&cid=<app id> : stores the feedback; an empty text or phone is refused.
	 * The message goes out as both msg and Msg, the two spellings the sections' beans read.
	 */
	private static Response tip(Request r) {
		String mobile = trim(r.param("mobile")), tip = trim(r.param("tip")), cid = trim(r.param("cid"));
		String msg;
		if (tip.isEmpty())
			msg = "请填写反馈内容";
		else if (mobile.isEmpty())
			msg = "请填写联系电话";
		else {
			synchronized (FeedbackEndpoints.class) {
				stored.add(new Feedback(r.host, mobile, tip, cid));
			}
			return Response.json(Response.obj("issuccess", "1", "msg", "感谢您的反馈", "Msg", "感谢您的反馈"));
		}
		return Response.json(Response.obj("issuccess", "0", "msg", msg, "Msg", msg));
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
