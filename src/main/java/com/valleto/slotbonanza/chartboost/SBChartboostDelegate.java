/*
 * Singleton Chartboost delegate that reports each interstitial click and display twice, to Flurry
 * through AnalyticXBridge and to native code through reportSBEvent, before passing the callback to
 * the base delegate.
 */
package com.valleto.slotbonanza.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.diwublog.AnalyticX.AnalyticXBridge;

public class SBChartboostDelegate extends ChartboostDelegate 
{
	private static SBChartboostDelegate instance = null;
	public static SBChartboostDelegate getInstance()
	{
		// Created lazily on the first call, so every caller shares one delegate.
		if (instance == null) {
			instance = new SBChartboostDelegate();
		}
		return instance;
	}
	private SBChartboostDelegate()
	{
		
	}

	@Override
	public void didClickInterstitial(String location) {
		// Flurry takes parameters as a flat key/value array.
		String[] parameters = {"location", location};
		AnalyticXBridge.flurryLogEventWithParameters("Chartboost interstitial clicked", parameters);
		// The native side gets the same data as a hand-built string; for example, location Home
		// gives parameters={"location":"Home"}.
		String parametersStr = "parameters={\"location\":\"" + location + "\"}";
		reportSBEvent("CHARTBOOST_INTERSTITIAL_CLICKED", parametersStr);
		
		super.didClickInterstitial(location);
	}

	@Override
	public void didDisplayInterstitial(String location) {
		String[] parameters = {"location", location};
		AnalyticXBridge.flurryLogEventWithParameters("Chartboost interstitial displayed", parameters);
		String parametersStr = "parameters={\"location\":\"" + location + "\"}";
		reportSBEvent("CHARTBOOST_INTERSTITIAL_DISPLAYED", parametersStr);

		super.didDisplayInterstitial(location);
	}
	
	private void reportEvent(String event, String[] parameters)
	{
	}
	/**
	 * Implemented in native code; the library defining it must be loaded before a callback fires,
	 * or the call throws UnsatisfiedLinkError.
	 */
	private static native void reportSBEvent(String eventName, String parameters);
}
