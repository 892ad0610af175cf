/*
 * Fetches addresses over HttpURLConnection with 15-second connect and read timeouts, and returns
 * either the status code or the whole body as bytes. get and post open a connection through open,
 * then let read check for status 200, copy the body into memory and disconnect; getHttpStatus
 * reads only the code. One shared instance is handed out, and the Context passed in is not kept.
 */
package com.dalnorix.core.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET and POST against the server.
 */
public class HttpWrapper {
	private static final int TIMEOUT = 15000;
	private static HttpWrapper instance;

	/**
	 * Synchronized so that two threads asking at once still get the same object; the context
	 * argument is not used.
	 */
	public static synchronized HttpWrapper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpWrapper();
		}
		return instance;
	}

	/**
	 * GETs the address and returns the status code.
	 */
	public int getHttpStatus(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GETs the address; a status other than 200 throws.
	 */
	public byte[] get(String url) throws IOException {
		return read(open(url));
	}

	/**
	 * POSTs a form-encoded body and returns the reply; a status other than 200 throws.
	 */
	public byte[] post(String url, String body) throws IOException {
		HttpURLConnection conn = open(url);
		// Turning on output makes HttpURLConnection send the request as a POST; body must not be
		// null.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body is written and its stream closed before read asks for the response code.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private byte[] read(HttpURLConnection conn) throws IOException {
		try {
			// Any code but 200 throws, 201 and 204 included, with the code and the address in the
			// message; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies up to 8192 bytes per pass until read returns -1 at the end of the stream, so
			// a 20000-byte reply takes three passes.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
