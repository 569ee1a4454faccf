package com.syrotor.pipemedia.photos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GET of a web service's answer as text.
 */
public class MyData {

	/**
	 * Sends the request headers given (may be null) and waits at most timeout[0] seconds to
	 * connect and timeout[1] seconds to read. Throws on a failed request or an HTTP error.
	 */
	public String GetRequest(String url, Map<String, String> headers, int[] timeout) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout[0] * 1000);
			connection.setReadTimeout(timeout[1] * 1000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
