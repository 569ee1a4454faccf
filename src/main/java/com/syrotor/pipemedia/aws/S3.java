/*
 * Static helpers over the client that AccountsActivity.clientManager.s3() returns, fetched again
 * on each call. Failures are handled per method. createObjectForBucket returns false and
 * getMoreObjectNamesForBucket returns what it gathered. getDataForObject rethrows read errors as
 * AmazonClientException, while createBucket and deleteObject let SDK exceptions through.
 */
package com.syrotor.pipemedia.aws;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.util.IOUtils;
import com.syrotor.pipemedia.activity.AccountsActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's S3 calls, made with the client of AccountsActivity.clientManager. Objects hold text.
 */
public class S3 {
	private static final String TAG = S3.class.getSimpleName();

	public static AmazonS3Client getInstance() {
		return AccountsActivity.clientManager.s3();
	}

	public static void createBucket(String bucketName) {
		getInstance().createBucket(bucketName);
	}

	public static boolean createObjectForBucket(String bucketName, String objectName, String data) {
		try {
			// The text is stored as UTF-8 bytes, and the length is the byte count, not the
			// character count: "é" is 1 character but 2 bytes.
			byte[] bytes = data.getBytes("UTF-8");
			ObjectMetadata metadata = new ObjectMetadata();
			// Giving the length up front lets the SDK send the stream without buffering it to
			// measure it.
			metadata.setContentLength(bytes.length);
			getInstance().putObject(bucketName, objectName, new ByteArrayInputStream(bytes), metadata);
			return true;
		} catch (Exception e) {
			Log.i(TAG, "put " + objectName + " failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * The names of all objects in the bucket that start with prefix; empty when S3 can't be read.
	 */
	public static List<String> getMoreObjectNamesForBucket(String bucketName, String prefix) {
		List<String> names = new ArrayList<String>();
		try {
			ObjectListing listing = getInstance().listObjects(bucketName, prefix);
			// Listings come in pages; isTruncated says more follow, and listNextBatchOfObjects
			// continues after the last key returned.
			while (true) {
				for (S3ObjectSummary summary : listing.getObjectSummaries()) {
					names.add(summary.getKey());
				}
				if (!listing.isTruncated()) {
					break;
				}
				listing = getInstance().listNextBatchOfObjects(listing);
			}
		} catch (Exception e) {
			// If a later page fails, the names gathered from earlier pages are still returned.
			Log.i(TAG, "list " + bucketName + " failed: " + e.getMessage());
		}
		return names;
	}

	public static String getDataForObject(String bucketName, String objectName) {
		try {
			// The whole object body is read into one string.
			return IOUtils.toString(getInstance().getObject(bucketName, objectName).getObjectContent());
		} catch (IOException e) {
			// The IOException is wrapped unchecked, so callers see it as an SDK client error.
			throw new AmazonClientException("Unable to read " + objectName, e);
		}
	}

	public static void deleteObject(String bucketName, String objectName) {
		getInstance().deleteObject(bucketName, objectName);
	}
}
