/*
 * Stand-in for the legacy Google AdMob/DFP ads SDK (an ad service, not rebuilt here): the
 * listener an ad view reports to.
 */
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
