package com.syrotor.pipemedia.aws;

/**
 * Base64 for the S3 payloads, with the contract and flags of android.util.Base64.
 */
public class Base64 {

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
