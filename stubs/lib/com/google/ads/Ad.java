/*
 * Stand-in for the legacy Google AdMob/DFP ads SDK (an ad service, not rebuilt here): an ad as
 * handed to an AdListener.
 */
package com.google.ads;

public interface Ad {
}
