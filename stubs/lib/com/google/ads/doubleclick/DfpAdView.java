/*
 * Stand-in for the legacy Google AdMob/DFP ads SDK (an ad service, not rebuilt here): a banner
 * view that shows no ad and takes no height; loadAd tells its listener that no ad came.
 */
package com.google.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public class DfpAdView extends View implements Ad {

	private AdListener listener;

	public DfpAdView(Context context, AdSize size, String adUnitId) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	/** Ends the view's use: its listener is told nothing more. */
	public void destroy() {
		listener = null;
	}
}
