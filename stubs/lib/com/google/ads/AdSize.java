/*
 * Stand-in for the legacy Google AdMob/DFP ads SDK (an ad service, not rebuilt here): the size
 * of an ad.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
