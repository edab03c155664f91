/*
 * Drives the game's service wrappers for Chartboost, AdWords, AppsFlyer and the advertising id
 * against the stubbed SDKs, then checks what reached them by matching substrings of logged text.
 * Every test but one first calls startPlay, which is inherited from GameTest along with log and
 * gameLog. The tags passed to log match the tags the stubs log under, such as AppsFlyerLib.
 */
package com.valleto.slotbonanza.utils;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valleto.jniBridge.ChartboostManager;
import com.valleto.slotbonanza.GameTest;
import com.valleto.slotbonanza.Start;
import com.valleto.slotbonanza.chartboost.SBChartboostDelegate;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServicesTest extends GameTest {

	@Test
	public void interstitialShownAndClickedIsReportedToFlurryAndTheGame() {
		startPlay();
		ChartboostManager.cacheInterstitial("Home");
		ChartboostManager.showInterstitial("Home");
		// The Chartboost stub posts didDisplayInterstitial to the main looper, so the displayed
		// events would be missing from both logs until settle runs that looper.
		Start.settle();
		// Called by hand because the stub never reports a click; the clicked events below come
		// only from this call.
		SBChartboostDelegate.getInstance().didClickInterstitial("Home");
		assertThat(log("FlurryAgent"), containsString("logEvent(Chartboost interstitial displayed, {location=Home})"));
		assertThat(log("FlurryAgent"), containsString("logEvent(Chartboost interstitial clicked, {location=Home})"));
		assertThat(gameLog(), containsString("reportSBEvent(CHARTBOOST_INTERSTITIAL_DISPLAYED, parameters={\"location\":\"Home\"})"));
		assertThat(gameLog(), containsString("reportSBEvent(CHARTBOOST_INTERSTITIAL_CLICKED, parameters={\"location\":\"Home\"})"));
	}

	@Test
	public void adWordsReportsThePriceWithoutTheFirstUsdAndNeverOnAmazon() {
		startPlay();
		// Only a leading USD is cut: USD4.99 gives 4.99, and USD1USD gives 1USD, keeping the
		// trailing USD.
		AdWords.sendAdWordPurchaseReport("USD4.99");
		AdWords.sendAdWordPurchaseReport("USD1USD");
		assertThat(log("AdWordsConversion"), containsString("YOUR_CONVERSION_LABEL, 4.99, true)"));
		assertThat(log("AdWordsConversion"), containsString("YOUR_CONVERSION_LABEL, 1USD, true)"));

		// With the running activity set to AMAZON, no AdWords report is made, so 9.99 must not
		// appear anywhere in that log.
		Tools.activityRunning = "AMAZON";
		AdWords.sendAdWordPurchaseReport("USD9.99");
		assertThat(log("AdWordsConversion"), not(containsString("9.99")));
	}

	@Test
	public void appsFlyerTracksTheDeviceThenTheUserAndTheirEvents() {
		startPlay();
		// At start the launch is tracked with the dev key and the device identifier as user,
		// before any app user id is set.
		assertThat(log("AppsFlyerLib"), containsString("sendTracking(YOUR_APPSFLYER_DEV_KEY, user " + UUIDManager.getDeviceIdentifier() + ")"));
		// The id set here replaces the device identifier as the user in every later AppsFlyerLib
		// event line.
		AppsFlyer.setAppUserID("player-7");
		AppsFlyer.sendTrackWithEvent("Level up", "12");
		assertThat(log("AppsFlyerLib"), containsString("sendTrackingWithEvent(Level up, 12, user player-7)"));
	}

	@Test
	public void appsFlyerEventsBeforeAnyInstanceAreDropped() {
		// There is no startPlay here, so the wrapper has no context: it logs the warning and never
		// calls the SDK.
		AppsFlyer.sendTrackWithEvent("Level up", "12");
		assertThat(log("AppsFlyer"), containsString("Application context is null"));
		assertThat(log("AppsFlyerLib"), not(containsString("Level up")));
	}

	@Test
	public void startStoresTheAdvertisingId() throws Exception {
		startPlay();
		// Start must have stored the advertising id under advertiseID in the Cocos2dx preferences.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId(),
				Cocos2dxHelper.getStringForKey("advertiseID", ""));
	}
}
