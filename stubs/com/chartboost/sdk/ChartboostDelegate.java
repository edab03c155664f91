/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk, not served): the delegate that hears of ads.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didClickInterstitial(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}
}
