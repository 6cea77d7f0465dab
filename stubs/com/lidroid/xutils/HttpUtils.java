/*
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils, an HTTP library no registry serves): a small working
 * replacement written from the app's calls. It does real HTTP through java.net.HttpURLConnection, so the
 * JVM's proxy setting (http.proxyHost/http.proxyPort) applies. send and download run on worker threads and
 * call back on the main looper; sendSync runs on the calling thread. Cookies the server sets go into the
 * cookie store (the configured one, else one of this instance), and every request sends all of the store's
 * cookies whatever its host: the app names its one server under many host names.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15000;

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final int timeout;
	private CookieStore cookieStore = new BasicCookieStore();

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/** connTimeout: the connect and read timeout in ms. */
	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		// This returns nothing, so a request can't be cancelled; the library's send returns an
		// HttpHandler for that.
		execute(method, url, params, null, callBack);
	}

	/** GETs url into the file target, reporting progress through onLoading, then hands the file to onSuccess. */
	public void download(String url, String target, RequestCallBack<File> callBack) {
		execute(HttpMethod.GET, url, null, new File(target), callBack);
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			return new ResponseStream(connect(method, url, params).getInputStream());
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	private <T> void execute(final HttpMethod method, final String url, final RequestParams params,
			final File target, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// onStart is never called here, unlike the library, which calls it before the request goes
		// out.
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					HttpURLConnection conn = connect(method, url, params);
					InputStream in = conn.getInputStream();
					OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
					try {
						transfer(in, out, conn.getContentLength(), main, callBack);
					} finally {
						out.close();
						in.close();
					}
					result = target == null ? new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8") : target;
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
					return;
				}
				@SuppressWarnings("unchecked")
				final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			}
		});
	}

	private static <T> void transfer(InputStream in, OutputStream out, final long total, Handler main,
			final RequestCallBack<T> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			done += n;
			final long current = done;
			// This posts one onLoading per buffer read, with no throttling by the callback's rate
			// as the library does it, so a large body posts many callbacks to the main thread.
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, false);
				}
			});
		}
	}

	/** Sends the request and returns the connection of a 2xx answer; any other status throws HttpException(status). */
	private HttpURLConnection connect(HttpMethod method, String url, RequestParams params) throws IOException,
			HttpException {
		String full = params == null ? url : params.appendQuery(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(full)).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		String cookies = cookieHeader();
		if (cookies.length() > 0) {
			conn.setRequestProperty("Cookie", cookies);
		}
		boolean withBody = method == HttpMethod.POST;
		if (params != null) {
			params.writeTo(conn, withBody);
		} else if (withBody) {
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(0);
			conn.getOutputStream().close();
		}
		int status = conn.getResponseCode();
		storeCookies(conn);
		if (status < 200 || status >= 300) {
			String message = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(status, message);
		}
		return conn;
	}

	private String cookieHeader() {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		for (Cookie c : cookieStore.getCookies()) {
			if (!c.isExpired(now)) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(c.getName()).append('=').append(c.getValue());
			}
		}
		return sb.toString();
	}

	/** Set-Cookie into the store; a cookie replaces the one of the same name, whichever host set it. */
	private void storeCookies(HttpURLConnection conn) {
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String line : header.getValue()) {
				List<HttpCookie> parsed;
				try {
					parsed = HttpCookie.parse(line);
				} catch (IllegalArgumentException e) {
					continue;
				}
				for (HttpCookie c : parsed) {
					BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
					cookie.setDomain(c.getDomain() != null ? c.getDomain() : conn.getURL().getHost());
					cookie.setPath(c.getPath() != null ? c.getPath() : "/");
					if (c.getMaxAge() >= 0) {
						cookie.setExpiryDate(new Date(System.currentTimeMillis() + c.getMaxAge() * 1000));
					}
					synchronized (cookieStore) {
						List<Cookie> kept = new ArrayList<Cookie>();
						List<Cookie> all = cookieStore.getCookies();
						for (Cookie old : all) {
							if (!old.getName().equals(cookie.getName())) {
								kept.add(old);
							}
						}
						if (kept.size() < all.size()) {
							cookieStore.clear();
							for (Cookie k : kept) {
								cookieStore.addCookie(k);
							}
						}
						cookieStore.addCookie(cookie);
					}
				}
			}
		}
	}

	/** Percent-encodes (UTF-8) what may not stand in a URL, such as spaces and Chinese; the rest stays as it is. */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length();) {
			int cp = url.codePointAt(i);
			int n = Character.charCount(cp);
			if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
				sb.appendCodePoint(cp);
			} else {
				for (byte b : url.substring(i, i + n).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
			i += n;
		}
		return sb.toString();
	}
}
