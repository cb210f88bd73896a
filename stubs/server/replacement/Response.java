// Replacement for the app's HTTP servers (not the real service): one answer (status, type, body).
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class Response {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public int status = 200;
	public String contentType = "application/json; charset=utf-8";
	public byte[] body = new byte[0];

	public Response(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** 200 with a JSON body: a JsonObject, a JsonArray, a Map or a List */
	public static Response json(Object value) {
		return json(200, value);
	}

	public static Response json(int status, Object value) {
		return new Response(status, "application/json; charset=utf-8",
				GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	/** a JSON object of string values: obj("issuccess", "1", "Msg", "...") */
	public static JsonObject obj(String... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	public static Response notFound(Request r) {
		return json(404, obj("error", "not found: " + r.path));
	}

	private static byte[] placeholder;

	/** a small solid-colour PNG, the same for every image URL */
	public static synchronized Response png() {
		if (placeholder == null)
			placeholder = solidPng(64, 48, 0x8FA8C8);
		return new Response(200, "image/png", placeholder);
	}

	static byte[] solidPng(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0); // filter type none
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16 & 0xFF);
					z.write(rgb >> 8 & 0xFF);
					z.write(rgb & 0xFF);
				}
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bit, RGB
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
