/*
 * Sends a JSON object as a UTF-8 POST body to the URL given at construction and parses the whole
 * reply body as one JSON object. Any failure, such as no connection, a timeout, an error status
 * that makes getInputStream throw, or a reply that is not a JSON object, is logged under the tag
 * HttpConnect with the URL and gives null. The connection is closed on both paths.
 */
package dzwf.update.apps;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

//把json POST到url, 返回服务器的json; 失败时返回null
public class HttpConnect {
	private String url;

	public HttpConnect(String url, Context context) {
		this.url = url;
	}

	public JSONObject getDataAsString(JSONObject json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each wait, for the connect and for every read, is capped at 3 s, so a server that
			// stops answering ends in null instead of blocking the caller.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads to end of stream in 4 KB chunks, so a reply of any length is buffered whole
			// before it is parsed.
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("HttpConnect", url + ": " + e);
			return null;
		} finally {
			// Runs after the return value is computed, on success and on failure alike.
			if (conn != null)
				conn.disconnect();
		}
	}
}
