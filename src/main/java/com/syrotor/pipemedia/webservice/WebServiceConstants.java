/*
 * Builds service URLs by replacing the trailing placeholder in a fixed base URL.
 */
package com.syrotor.pipemedia.webservice;

public final class WebServiceConstants
{

	private static final String MethodConstant = "_url_";
	public static String url = "";
	public static String IPADDRESS = "";

	private static String BASE_URL = "http://www.service-host.example/";
	private static String SERVICE_BASE_URL = BASE_URL + MethodConstant;

	public static String SIGNIN_SERVICE(String url)
	{
		// replaceAll reads a '$' or backslash in url as replacement syntax, while LOGIN_SERVICE's
		// replace inserts it literally.
		return SERVICE_BASE_URL.replaceAll(MethodConstant, url);
	}

	public static String LOGIN_SERVICE(String url)
	{
		return SERVICE_BASE_URL.replace(MethodConstant, url);
	}

}
