/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): the error of a
 * failed Graph request; what went wrong shows in its Response's toString.
 */
package com.facebook;

public class FacebookRequestError {
}
