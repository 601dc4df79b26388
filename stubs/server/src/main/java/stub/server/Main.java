// Stand-in for the app's backend server, not part of the app: a small JDK HTTP server on
// 127.0.0.1:80 that answers the /api/... endpoints the DAOs call (see Api.java), serves the seed
// images (stubs/server/static), the uploads (target/uploads), the plain pages the app shows and the
// members' QR code pictures.
// Run from the repo root: java -cp 'stubs/server/target/server.jar:stubs/server/target/lib/*' stub.server.Main stubs/server/data.json
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class Main {
	static final String BASE = "http://www.estate-app.example";
	static final Path STATIC = Paths.get("stubs/server/static"), UPLOADS = Paths.get("target/uploads");

	/** A failure answer: {"status":"<code>","request":"<table>"}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super("status " + code, null, false, false);
			this.code = code;
		}
	}

	/** One request: form or multipart fields, uploaded files, and the app's code table name. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		String table = "";

		String s(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		int i(String k, int d) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: stub.server.Main DATA_JSON");
			System.exit(2);
		}
		Api.load(new JSONObject(Files.readString(Paths.get(args[0]))));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Throwable t) {
				t.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
		System.out.println("server stand-in on http://127.0.0.1:80, data " + args[0]);
	}

	static void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
		else form(new String(body, StandardCharsets.ISO_8859_1), r);

		if (path.startsWith("/static/") || path.startsWith("/uploads/")) {
			Path dir = path.startsWith("/static/") ? STATIC : UPLOADS;
			Path f = dir.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
			if (f.startsWith(dir) && Files.isRegularFile(f)) send(ex, 200, type(f.toString()), Files.readAllBytes(f));
			else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] qr = Api.qrcode(path, r);
		if (qr != null) {
			send(ex, 200, "image/png", qr);
			return;
		}
		String page = Api.page(path, r);
		if (page != null) {
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject out = path.startsWith("/api/") ? Api.call(path.substring(5), r) : null;
		if (out == null) out = new JSONObject().put("status", "101").put("request", "");
		send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	static String type(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".bmp") ? "image/bmp"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	/** application/x-www-form-urlencoded (UTF-8), as UrlEncodedFormEntity sends it. */
	static void form(String s, Req r) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) continue;
			r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts to r.p, file parts to r.files. */
	static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) break;
			String h = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher name = Pattern.compile("[^e]name=\"([^\"]*)\"").matcher(h), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
			if (name.find()) {
				if (file.find()) {
					r.files.put(name.group(1), content);
					r.fileNames.put(name.group(1), file.group(1));
				} else r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** DES/ECB/PKCS5Padding, key = first 8 UTF-8 bytes, Base64 text: the app's utils.DES.encryptDES_ECB. */
	static String enc(String data, String key) {
		try {
			return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Inverse of enc (the app's DES.decodeValue); throws on text that is not such a cipher. */
	static String dec(String data, String key) throws Exception {
		return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
	}

	static Cipher des(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return c;
	}

	/** Stores an upload under target/uploads and gives the URL that serves it back. */
	static String save(byte[] data, String fileName) throws Exception {
		String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		Files.createDirectories(UPLOADS);
		String name = Long.toString(System.nanoTime(), 36) + Api.rnd(4) + ext;
		Files.write(UPLOADS.resolve(name), data);
		return BASE + "/uploads/" + name;
	}

}
