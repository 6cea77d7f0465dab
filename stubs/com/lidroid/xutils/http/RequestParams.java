/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils, an HTTP library no registry serves).
 * Carries a request's query parameters, headers and body: a body entity (sent with the type set by
 * setContentType, else the entity's own), else multipart/form-data when there are files or
 * setMultipartEntity(true), else the text parameters form-urlencoded.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final List<String[]> headers = new ArrayList<String[]>();
	private HttpEntity bodyEntity;
	private String contentType;
	private boolean multipart;

	public RequestParams() {
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setMultipartEntity(boolean multipart) {
		this.multipart = multipart;
	}

	/** For HttpUtils: the url with the query parameters appended, URL-encoded in UTF-8. */
	public String appendQuery(String url) throws UnsupportedEncodingException {
		if (queryParams.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sb.append('?');
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append('&');
		}
		sb.append(encodeForm(queryParams));
		return sb.toString();
	}

	/** For HttpUtils: sets the headers and, when withBody, the content type and the body. */
	public void writeTo(HttpURLConnection conn, boolean withBody) throws IOException {
		for (String[] h : headers) {
			conn.addRequestProperty(h[0], h[1]);
		}
		if (!withBody) {
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String type = contentType;
		if (bodyEntity != null) {
			bodyEntity.writeTo(body);
			if (type == null && bodyEntity.getContentType() != null) {
				type = bodyEntity.getContentType().getValue();
			}
		} else if (multipart || !fileParams.isEmpty()) {
			String boundary = "----RequestParams" + Long.toHexString(System.nanoTime());
			writeMultipart(body, boundary);
			type = "multipart/form-data; boundary=" + boundary;
		} else if (!bodyParams.isEmpty()) {
			body.write(encodeForm(bodyParams).getBytes("UTF-8"));
			type = "application/x-www-form-urlencoded; charset=UTF-8";
		}
		if (type != null) {
			conn.setRequestProperty("Content-Type", type);
		}
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(body.size());
		OutputStream out = conn.getOutputStream();
		try {
			body.writeTo(out);
		} finally {
			out.close();
		}
	}

	private void writeMultipart(ByteArrayOutputStream body, String boundary) throws IOException {
		for (String[] p : bodyParams) {
			writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
			body.write(p[1].getBytes("UTF-8"));
			writeText(body, "\r\n");
		}
		for (Map.Entry<String, File> f : fileParams.entrySet()) {
			writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"");
			body.write(f.getValue().getName().getBytes("UTF-8"));
			writeText(body, "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(f.getValue());
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			writeText(body, "\r\n");
		}
		writeText(body, "--" + boundary + "--\r\n");
	}

	private static void writeText(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	private static String encodeForm(List<String[]> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
			sb.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
