package com.syrotor.pipemedia.aws;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.syrotor.pipemedia.aws.lib.Response;

/**
 * Makes the S3 client from the settings kept in the SharedPreferences it is given: the
 * credentials (ACCESS_KEY_ID, SECRET_KEY) and the endpoint (S3_ENDPOINT, e.g.
 * "https://s3.amazonaws.com"; the SDK's own when unset).
 */
public class AmazonClientManager {
	private static final String TAG = AmazonClientManager.class.getSimpleName();

	public static final String ACCESS_KEY_ID = "ACCESS_KEY_ID";
	public static final String SECRET_KEY = "SECRET_KEY";
	public static final String S3_ENDPOINT = "S3_ENDPOINT";

	private SharedPreferences sharedPreferences;
	private AmazonS3Client s3Client = null;

	public AmazonClientManager(SharedPreferences settings) {
		this.sharedPreferences = settings;
	}

	public AmazonS3Client s3() {
		if (s3Client == null) {
			// Without credentials the requests go unsigned, and the server decides.
			AWSCredentials credentials = hasCredentials() ? new BasicAWSCredentials(
					sharedPreferences.getString(ACCESS_KEY_ID, null),
					sharedPreferences.getString(SECRET_KEY, null))
					: new AnonymousAWSCredentials();
			s3Client = new AmazonS3Client(credentials);
			String endpoint = sharedPreferences.getString(S3_ENDPOINT, null);
			if (endpoint != null) {
				s3Client.setEndpoint(endpoint);
			}
		}
		return s3Client;
	}

	public boolean hasCredentials() {
		return sharedPreferences.getString(ACCESS_KEY_ID, null) != null
				&& sharedPreferences.getString(SECRET_KEY, null) != null;
	}

	/**
	 * Asks S3 for the account's buckets; null when no answer came.
	 */
	public Response validateCredentials() {
		try {
			s3().listBuckets();
			return new Response(200, "OK");
		} catch (AmazonServiceException e) {
			return new Response(e.getStatusCode(), e.getErrorMessage());
		} catch (AmazonClientException e) {
			Log.i(TAG, "no answer: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Drops the client made from the settings; the next use reads them again.
	 */
	public void clearCredentials() {
		s3Client = null;
	}
}
