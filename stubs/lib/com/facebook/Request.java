/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): a Graph request
 * sent over HTTPS to https://graph.facebook.com/<path>?<parameters>&access_token=<the session's>,
 * GET, or POST with a multipart "picture" for a photo upload. The JSON answer becomes the
 * GraphUser(s) handed to the callback on the main thread; a failed request hands on null.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Request {

	private static final String TAG = Request.class.getSimpleName();
	private static final String GRAPH_URL = "https://graph.facebook.com/";
	private static final String BOUNDARY = "StandInGraphBoundary";

	private final Session session;
	private final String graphPath;
	private final Bitmap picture;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	/**
	 * Private in this stub, so requests come only from the three factory methods, unlike the SDK,
	 * whose Request also has public constructors taking a session, graph path, parameters, HTTP
	 * method and callback.
	 */
	private Request(Session session, String graphPath, Bitmap picture, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.picture = picture;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted(response.json == null ? null : toUser(response.json), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				JSONArray data = response.json == null ? null : response.json.optJSONArray("data");
				if (data != null) {
					users = new ArrayList<GraphUser>();
					for (int i = 0; i < data.length(); i++)
						users.add(toUser(data.optJSONObject(i)));
				}
				callback.onCompleted(users, response);
			}
		});
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(session, "me/photos", image, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing in this stub, unlike the SDK, whose executeAsync returns the
	 * RequestAsyncTask it starts.
	 */
	public void executeAsync() {
		new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				return send();
			}

			@Override
			protected void onPostExecute(Response response) {
				if (callback != null)
					callback.onCompleted(response);
			}
		}.execute();
	}

	private Response send() {
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(GRAPH_URL).append(graphPath).append('?');
			for (String key : parameters.keySet())
				url.append(key).append('=').append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"))
						.append('&');
			url.append("access_token=").append(URLEncoder.encode(session.getAccessToken(), "UTF-8"));
			Log.i(TAG, (picture == null ? "GET " : "POST ") + GRAPH_URL + graphPath);
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			if (picture != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = connection.getOutputStream();
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"picture\"; filename=\"picture.png\""
						+ "\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
				in.close();
			}
			return new Response(code, body.toString("UTF-8"), null);
		} catch (Exception e) {
			Log.i(TAG, "Graph request failed: " + e);
			return new Response(-1, null, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static GraphUser toUser(final JSONObject json) {
		return new GraphUser() {
			@Override
			public String getId() {
				return field("id");
			}

			@Override
			public String getLastName() {
				return field("last_name");
			}

			@Override
			public String getUsername() {
				return field("username");
			}

			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}

			private String field(String name) {
				return json.isNull(name) ? null : json.optString(name);
			}
		};
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}
}
