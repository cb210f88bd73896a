// Replacement for the app's HTTP servers (not the real service). Started in-process by the tests and
// by the start; the JVM's proxy settings send every http and https request of the app here. It answers
// by path, keeps its state in memory and loads seed data from stubs/server/seed.
package replacement;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Runs one in-process HTTP server on a random loopback port. start builds it once, lets each
 * endpoint class register its routes and reset hooks, runs the hooks and starts an accept thread;
 * on every call it points the JVM's http and https proxy properties and default SSL settings at
 * the server. Each connection gets its own daemon thread and one request, and is closed after the
 * answer. A CONNECT to a host in Tls.HOSTS is answered 200, and the same socket is wrapped in a
 * server-side TLS socket and read again as one request; any other host gets 502. dispatch tries,
 * in order, a forced failure status, a forced text body, a route matched by lower-cased path (run
 * under the server's lock, with exceptions turned into 500), image-looking paths, and finally
 * notFound. reset clears the request log and the forced answers before rerunning the hooks. page,
 * number, s, newer and version are helpers shared by the endpoint classes.
 */
public class ReplacementServer {
	private static ReplacementServer instance;

	public final int port;
	private final ServerSocket serverSocket;
	private final Tls tls;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();
	private final List<Runnable> resets = new CopyOnWriteArrayList<Runnable>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final AtomicInteger active = new AtomicInteger();
	private volatile long lastActivity = System.nanoTime();

	/** starts the server once (later calls return the same one) and points the proxy settings at it */
	public static synchronized ReplacementServer start() {
		if (instance == null) {
			try {
				instance = new ReplacementServer();
			} catch (Exception e) {
				throw new IllegalStateException("replacement server did not start", e);
			}
			NewsEndpoints.register(instance);
			ShopEndpoints.register(instance);
			AccountEndpoints.register(instance);
			FangchanEndpoints.register(instance);
			FeedbackEndpoints.register(instance);
			ClassifiedEndpoints.register(instance);
			MangoEndpoints.register(instance);
			PrizeEndpoints.register(instance);
			ShopAccountEndpoints.register(instance);
			HubEndpoints.register(instance);
			instance.reset();
			instance.listen();
		}
		instance.useAsProxy();
		return instance;
	}

	private ReplacementServer() throws Exception {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		port = serverSocket.getLocalPort();
		tls = new Tls();
	}

	private void useAsProxy() {
		String p = String.valueOf(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", p);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", p);
		SSLContext.setDefault(tls.client);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.client.getSocketFactory());
	}

	/** answers requests for this path (any host; case is ignored) */
	public void route(String path, Handler handler) {
		routes.put(path.toLowerCase(), handler);
	}

	/** runs on every reset(): reload the seed state */
	public void onReset(Runnable r) {
		resets.add(r);
	}

	/** answers this path with the status until the next reset(): a server failure */
	public void fail(String path, int status) {
		failures.put(path.toLowerCase(), status);
	}

	/** answers this path with 200 and this plain text (an empty body, a gateway's HTML page) until the next reset() */
	public void answerText(String path, String body) {
		texts.put(path.toLowerCase(), body);
	}

	/** back to the seed state; forgets the request log and the failures */
	public synchronized void reset() {
		requests.clear();
		failures.clear();
		texts.clear();
		for (Runnable r : resets)
			r.run();
	}

	/** reads stubs/server/seed/NAME (relative to the working directory, the project folder) */
	public static JsonElement seed(String name) {
		File f = new File(System.getProperty("user.dir"), "stubs/server/seed/" + name);
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("seed file missing: " + f, e);
		}
	}

	/** the update file that every version check offers */
	public static final byte[] APK = apk();

	private static byte[] apk() {
		byte[] b = new byte[48 * 1024];
		byte[] head = { 'P', 'K', 3, 4 };
		for (int i = 0; i < b.length; i++)
			b[i] = i < head.length ? head[i] : (byte) (i * 31 + 7);
		return b;
	}

	/** the value of the key as a string, "" when the object or the key is missing or null */
	static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** {from, to} of the requested page (1-based index, size default 20) in a list of n */
	static int[] page(Request r, String indexName, String sizeName, int n) {
		int index = Math.max(1, number(r.param(indexName), 1));
		int size = Math.max(1, number(r.param(sizeName), 20));
		int from = Math.min((index - 1) * size, n);
		return new int[] { from, Math.min(from + size, n) };
	}

	/** a is a later dotted version than b */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0)
				return d > 0;
		}
		return false;
	}

	/** the answer of a section's version check: Release "1" with the download when a newer version exists */
	static Response version(String latest, String desc, String updateUrl, Request r) {
		boolean newer = newer(latest, r.param("versionCode"));
		JsonObject rows = Response.obj("Version", latest, "VersionDesc", newer ? desc : "", "UpdateUrl",
				newer ? updateUrl : "", "Platform", "android", "Release", newer ? "1" : "0");
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1", "RecordNum", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** "METHOD host/path?query" of every request since the last reset */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** a connection is being served */
	public boolean busy() {
		return active.get() > 0;
	}

	/** System.nanoTime() of the last connection start or end */
	public long lastActivity() {
		return lastActivity;
	}

	private void listen() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					final Socket s;
					try {
						s = serverSocket.accept();
					} catch (IOException e) {
						return;
					}
					active.incrementAndGet();
					lastActivity = System.nanoTime();
					Thread c = new Thread(new Runnable() {
						@Override
						public void run() {
							serve(s);
						}
					}, "replacement-connection");
					c.setDaemon(true);
					c.start();
				}
			}
		}, "replacement-server");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			handle(s, null);
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
			lastActivity = System.nanoTime();
			active.decrementAndGet();
		}
	}

	/** one request on a plain socket, or inside a CONNECT tunnel (tunnelHost set) */
	private void handle(Socket s, String tunnelHost) throws IOException {
		InputStream in = new BufferedInputStream(s.getInputStream());
		String line = readLine(in);
		if (line == null || line.isEmpty())
			return;
		String[] first = line.split(" ");
		Request r = new Request();
		r.method = first[0].toUpperCase();
		for (String h; (h = readLine(in)) != null && !h.isEmpty();) {
			int colon = h.indexOf(':');
			if (colon > 0) {
				String name = h.substring(0, colon).trim().toLowerCase();
				String value = h.substring(colon + 1).trim();
				String old = r.headers.get(name);
				r.headers.put(name, old == null ? value : old + "; " + value);
			}
		}
		OutputStream out = s.getOutputStream();
		if (r.method.equals("CONNECT")) {
			String host = first[1];
			int colon = host.lastIndexOf(':');
			int port = colon < 0 ? 443 : Integer.parseInt(host.substring(colon + 1));
			host = colon < 0 ? host : host.substring(0, colon);
			if (!Arrays.asList(Tls.HOSTS).contains(host)) {
				// not one of the app's https hosts (the map SDK's own calls): no tunnel, no handshake
				out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			SSLSocket ssl = (SSLSocket) tls.server.getSocketFactory().createSocket(s, host, port, true);
			ssl.setUseClientMode(false);
			try {
				handle(ssl, host);
			} finally {
				ssl.close();
			}
			return;
		}

		String target = first.length > 1 ? first[1] : "/";
		String host = tunnelHost != null ? tunnelHost : r.headers.get("host");
		int scheme = target.indexOf("://");
		if (scheme > 0) {
			int slash = target.indexOf('/', scheme + 3);
			host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		if (host != null && host.indexOf(':') > 0)
			host = host.substring(0, host.indexOf(':'));
		r.host = host;
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		r.query = q < 0 ? "" : target.substring(q + 1);
		String length = r.headers.get("content-length");
		if (length != null)
			r.body = readBytes(in, Integer.parseInt(length));
		r.parse();
		requests.add(r.method + " " + r.host + r.path + (r.query.isEmpty() ? "" : "?" + r.query));

		Response resp = dispatch(r);
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
		head.append("Content-Type: ").append(resp.contentType).append("\r\n");
		head.append("Content-Length: ").append(resp.body.length).append("\r\n");
		head.append("Cache-Control: no-cache\r\n");
		head.append("Connection: close\r\n");
		head.append("\r\n");
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		if (!r.method.equals("HEAD"))
			out.write(resp.body);
		out.flush();
	}

	private Response dispatch(Request r) {
		Integer failure = failures.get(r.path.toLowerCase());
		if (failure != null)
			return Response.json(failure, Response.obj("error", "server failure"));
		String text = texts.get(r.path.toLowerCase());
		if (text != null)
			return new Response(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		Handler h = routes.get(r.path.toLowerCase());
		if (h != null) {
			try {
				synchronized (this) {
					return h.handle(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Response.json(500, Response.obj("error", String.valueOf(e)));
			}
		}
		String p = r.path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
				|| p.endsWith("/image") || p.contains("/image/"))
			return Response.png();
		return Response.notFound(r);
	}

	private static String reason(int status) {
		switch (status) {
		case 200: return "OK";
		case 302: return "Found";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 404: return "Not Found";
		case 422: return "Unprocessable Entity";
		case 500: return "Internal Server Error";
		default: return "Status";
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readBytes(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		int off = 0;
		while (off < n) {
			int k = in.read(b, off, n - off);
			if (k < 0)
				break;
			off += k;
		}
		return b;
	}
}
