/*
 * Posts form-encoded name/value pairs over HTTP and reads whole response bodies into memory.
 * sendRequest builds the body, sends it with a fixed length and passes the response stream to
 * readAll, which DynamicAdData also uses for ad images. Any exception or any status other than 200
 * makes sendRequest return null.
 */
package com.sytera.webaccess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebAccess {

	/**
	 * Posts the pairs form-encoded to the url and returns the response body, or null when the
	 * request fails.
	 */
	public static String sendRequest(WebData[] values, String url) {
		HttpURLConnection con = null;
		try {
			// Pairs are joined as name=value with '&' between them, each side URL-encoded as
			// UTF-8, so ("a b", "1&2") becomes "a+b=1%262"; an empty array sends an empty body,
			// and a null name or value throws inside encode and ends in null.
			StringBuilder form = new StringBuilder();
			for (WebData data : values) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(data.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(data.value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The encoded body is plain ASCII, so its byte count is the exact Content-Length.
			con.setFixedLengthStreamingMode(body.length);
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();

			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new String(readAll(con.getInputStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * Reads in 8 KiB chunks until end of stream and closes the stream even when a read throws.
	 */
	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
