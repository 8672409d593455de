// Stand-in for the game's servers (update check, downloads, pay cases), not the real ones: see README.
// One HTTP server on 127.0.0.1 port 80; stubs/hosts points update.example and pay.example here.
package gameserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.Map;

import org.json.JSONObject;

public class GameServer {
	private static final String TAG = "GameServer";
	private static final String BASE = "http://update.example";
	private static HttpServer server;
	private static String newestVersion;
	private static int updateType;
	private static byte[] apk;
	private static byte[] so;
	private static int cases;
	private static int dropped;

	/** Serves the newest version (none: the reply lacks it), its update type, the APK and the .so (either may be null). */
	public static synchronized void start(String version, int type, byte[] apkFile, File soFile) throws Exception {
		newestVersion = version;
		updateType = type;
		apk = apkFile;
		so = soFile == null ? null : Files.readAllBytes(soFile.toPath());
		dropped = 0;
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/cfg", GameServer::updateCheck);
		server.createContext("/dzxiyou.apk", exchange -> download(exchange, apk));
		server.createContext("/libcocos2dcpp.so", exchange -> download(exchange, so));
		server.createContext("/index.php", GameServer::makeCase);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** A test's own call: each download's connection drops this many bytes before the length that it announced. */
	public static void dropDownloads(int bytes) {
		dropped = bytes;
	}

	private static void download(HttpExchange exchange, byte[] body) throws IOException {
		if (body == null || dropped == 0) {
			send(exchange, 200, body);
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body, 0, body.length - dropped);
		exchange.close();
	}

	private static void updateCheck(HttpExchange exchange) throws IOException {
		try {
			JSONObject asked = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Log.i(TAG, "update check: os " + asked.getString("os") + ", qudao " + asked.getString("qudao")
					+ ", version " + asked.getString("version"));
			JSONObject reply = new JSONObject();
			reply.put("isversion", newestVersion);
			reply.put("updatetype", updateType);
			reply.put("url", BASE + "/dzxiyou.apk");
			reply.put("patchurl", so == null ? "" : BASE + "/libcocos2dcpp.so");
			reply.put("md5sign", so == null ? "" : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(so))));
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static synchronized void makeCase(HttpExchange exchange) throws IOException {
		Map<String, String> form = new TreeMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
					field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		Log.i(TAG, "makeCase " + form);
		String reply;
		try {
			if (Integer.parseInt(form.get("money")) <= 0)
				throw new NumberFormatException();
			reply = "{\"status\":1,\"data\":{\"payData\":{\"caseid\":\"" + (++cases) + "-" + form.get("username") + "\"}}}";
		} catch (NumberFormatException e) {
			reply = "{\"status\":0,\"msg\":\"money must be a positive number\"}";
		}
		send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		if (body == null) {
			status = 404;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
