package com.syrotor.pipemedia;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Tells an offline contact that something was shared: PUTs {"sipid", "message"} as JSON to the push
 * host. Params: the push URL, the contact's part before "@" and the message.
 */
public class SendNotification extends AsyncTask<String, Void, Void> {

	private static final String TAG = SendNotification.class.getSimpleName();

	@Override
	protected Void doInBackground(String... params) {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		try {
			JSONObject json = new JSONObject();
			json.put("sipid", params[1]);
			json.put("message", params[2]);
			HttpPut request = new HttpPut(params[0]);
			StringEntity se = new StringEntity(json.toString());
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			request.setEntity(se);
			Log.i(TAG, "put-res:" + EntityUtils.toString(client.execute(request).getEntity()));
		} catch (Exception e) {
			Log.i(TAG, "push: " + e);
		}
		return null;
	}
}
