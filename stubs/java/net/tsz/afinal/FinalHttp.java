// Stand-in for afinal's FinalHttp (afinal is not served by any registry here).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP GET and form POST over HttpURLConnection, returning the body's text. */
public class FinalHttp {
	private static final int TIMEOUT = 10000;

	/** The body of a GET with the params in the query, or null when the request fails. */
	public Object getSync(String url, AjaxParams params) {
		try {
			String query = params == null ? "" : params.getParamString();
			return request(query.isEmpty() ? url : url + "?" + query, null);
		} catch (IOException e) {
			System.out.println("FinalHttp: " + url + " " + e);
			return null;
		}
	}

	/** The body of a form POST, or null when the request fails. */
	public Object postSync(String url, AjaxParams params) {
		try {
			return request(url, params == null ? "" : params.getParamString());
		} catch (IOException e) {
			System.out.println("FinalHttp: " + url + " " + e);
			return null;
		}
	}

	/** A form POST on a worker thread; the callback runs on the main thread. */
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, params == null ? "" : params.getParamString());
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess((T) body);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static String request(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
