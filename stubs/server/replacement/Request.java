// Replacement for the app's HTTP servers (not the real service): one request as the server read it.
package replacement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
	public String method;
	/** host without port, e.g. m.portal.example */
	public String host;
	/** path as sent, without the query */
	public String path;
	/** raw query string, "" when none */
	public String query = "";
	/** header names in lower case */
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** fields of a urlencoded body and text fields of a multipart body */
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	public final Map<String, String> cookies = new LinkedHashMap<String, String>();
	public final List<Part> parts = new ArrayList<Part>();
	public byte[] body = new byte[0];

	/** one part of a multipart/form-data body */
	public static class Part {
		public String name;
		public String filename;
		public String contentType;
		public byte[] data;
	}

	/** query parameter, else form field, else null */
	public String param(String name) {
		String v = params.get(name);
		return v != null ? v : form.get(name);
	}

	public String cookie(String name) {
		return cookies.get(name);
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** fills params, form, cookies and parts from query, headers and body */
	void parse() {
		decodeInto(query, params);
		String cookie = headers.get("cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0)
					cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
			}
		}
		String type = headers.get("content-type");
		if (type == null)
			return;
		String lower = type.toLowerCase();
		if (lower.startsWith("application/x-www-form-urlencoded")) {
			decodeInto(bodyText(), form);
		} else if (lower.startsWith("multipart/form-data")) {
			parseMultipart(type);
		}
	}

	private void parseMultipart(String type) {
		int b = type.toLowerCase().indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = type.substring(b + 9).replace("\"", "");
		int semi = boundary.indexOf(';');
		if (semi >= 0)
			boundary = boundary.substring(0, semi);
		// ISO-8859-1 keeps every byte as one char, so the data bytes come back unchanged
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = chunk.indexOf("\r\n\r\n");
			if (headEnd < 0)
				continue;
			Part part = new Part();
			for (String line : chunk.substring(0, headEnd).split("\r\n")) {
				String l = line.toLowerCase();
				if (l.startsWith("content-disposition:")) {
					part.name = attribute(line, "name");
					part.filename = attribute(line, "filename");
				} else if (l.startsWith("content-type:")) {
					part.contentType = line.substring(13).trim();
				}
			}
			String data = chunk.substring(headEnd + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			part.data = data.getBytes(StandardCharsets.ISO_8859_1);
			parts.add(part);
			if (part.filename == null && part.name != null)
				form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String header, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	static void decodeInto(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
