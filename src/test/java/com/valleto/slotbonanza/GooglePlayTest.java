/*
 * Robolectric tests of the Google Play build, run against the billing service that GameTest binds
 * as store. They cover start-up logs and the purchase flow from buy screen through
 * onActivityResult to the game's verifyPurchase call and the consume. They also cover signature
 * checks that accept only a purchase signed by the key IabHelper is built with, and how each buy
 * response code is reported. The last two tests cover the bonus alarm and notification set when
 * the activity stops, and the version name. owned() reads ownership back from store.
 */
package com.valleto.slotbonanza;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.PlayStoreBillingService;
import com.valleto.slotbonanza.google.IabHelper;
import com.valleto.slotbonanza.google.IabResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

public class GooglePlayTest extends GameTest {
	private static final String COINPACK1 = "com.valleto.slotbonanza.coinpack1";
	private static final String COINPACK3 = "com.valleto.slotbonanza.coinpack3";

	@Test
	public void startBringsUpTheServicesAndQueriesTheInventory() {
		startPlay();
		String deviceId = Cocos2dxHelper.getStringForKey("uniqueID", "");
		assertThat(log("ParseInstallation"), containsString("device_id=" + deviceId));
		assertThat(log("AppsFlyerLib"), containsString("sendTracking(YOUR_APPSFLYER_DEV_KEY, user " + deviceId + ")"));
		assertThat(log("Chartboost"), containsString("startWithAppId(YOUR_CHARTBOOST_APP_ID)"));
		assertThat(log("IN-APP-BILLING"), containsString("Query inventory was successful."));
	}

	@Test
	public void purchaseResultReachesTheGameAndIsConsumed() throws Exception {
		SlotBonanza game = startPlay();
		game.purchaseItem(COINPACK1, "regular");
		// Two purchases in a row; only the last buy screen is checked, and it carries COINPACK3.
		game.purchaseItem(COINPACK3, "sale");
		ShadowActivity.IntentSenderRequest buyScreen = shadowOf(game).getLastIntentSenderRequest();
		assertEquals(SlotBonanza.PURCHASE_REQUEST_CODE, buyScreen.requestCode);
		assertEquals(COINPACK3, shadowOf(((RoboIntentSender) buyScreen.intentSender).getPendingIntent())
				.getSavedIntent().getStringExtra("sku"));

		String json = purchase(COINPACK3);
		// The purchase is put into the store before the result arrives, so the consume has
		// something to remove. The empty owned() below shows it was removed.
		store.addOwnedPurchase(json, "signature");
		game.onActivityResult(SlotBonanza.PURCHASE_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "signature"));
		// The game receives the raw JSON, its signature, the SKU, the trailing 3 of COINPACK3 and
		// the sale type.
		assertThat(gameLog(), containsString("Tools.verifyPurchase(" + json + ", signature, " + COINPACK3 + ", 3, sale)"));
		assertTrue(owned().isEmpty());

		// A cancelled result with no data intent must reach the game as cancelledPurchase.
		game.onActivityResult(SlotBonanza.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertThat(gameLog(), containsString("Tools.cancelledPurchase()"));
	}

	@Test
	public void unconsumedCoinPackIsConsumedOnlyUnderTheKeyThatSignedIt() throws Exception {
		KeyPair keys = newKeys();
		String json = purchase(COINPACK3);
		// The purchase is owned before the activity starts, so the start-up inventory query sees
		// it.
		store.addOwnedPurchase(json, sign(json, keys.getPrivate()));

		SlotBonanza game = startPlay();
		// This message comes from verifyPurchase's catch block, so the start-up key could not be
		// used and the purchase stays owned.
		assertThat(log("IabHelper"), containsString("Signature verification failed"));
		assertEquals(Arrays.asList(COINPACK3), owned());

		// Rebuilding the helper with the matching public key makes the same purchase verify, and
		// the game then consumes it.
		queryInventory(game, keys.getPublic());
		assertThat(log("IN-APP-BILLING"), containsString("Consumption successful."));
		assertTrue(owned().isEmpty());
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsNotTrusted() throws Exception {
		String json = purchase(COINPACK3);
		// The purchase is signed with one fresh key pair and checked against another, so the RSA
		// check returns false instead of throwing, which gives the "FAILED for sku" message.
		store.addOwnedPurchase(json, sign(json, newKeys().getPrivate()));

		queryInventory(startPlay(), newKeys().getPublic());
		assertThat(log("IabHelper"), containsString("verification FAILED for sku " + COINPACK3));
		// Together with the still-owned item, this shows the purchase was neither reported as
		// owned nor consumed.
		assertThat(log("IN-APP-BILLING"), not(containsString("We own")));
		assertEquals(Arrays.asList(COINPACK3), owned());
	}

	@Test
	public void purchaseItemHandlesEachResponseCode() throws Exception {
		SlotBonanza game = startPlay();
		store.addOwnedPurchase(purchase(COINPACK1), "signature1");
		store.addOwnedPurchase(purchase(COINPACK3), "signature3");
		game.purchaseItem(COINPACK3, "sale");
		assertTrue("already owned consumes every owned item", owned().isEmpty());
		assertThat(log("BugSenseHandler"), containsString("sendEvent(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)"));
		assertThat(gameLog(), not(containsString("cancelledPurchase")));

		// Indexed by response code: names[3] is BILLING_UNAVAILABLE and names[7] is
		// ITEM_ALREADY_OWNED. Index 2 has no name and is never tried.
		String[] names = { "OK", "USER_CANCELED", "", "BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE", "DEVELOPER_ERROR",
				"ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED" };
		// gameLog keeps everything logged so far, so code 1, the player's cancel, runs last. That
		// way each earlier code is checked before cancelledPurchase first appears.
		for (int code : new int[] { 3, 4, 5, 6, 8, 1 }) {
			// With this service in place, getBuyIntent answers with nothing but this code.
			game.mService = answering(code);
			game.purchaseItem(COINPACK3, "sale");
			assertThat(log("BugSenseHandler"), containsString("sendEvent(BILLING_RESPONSE_RESULT_" + names[code] + ")"));
			assertEquals("only the player's cancel reaches the game", code == 1, gameLog().contains("Tools.cancelledPurchase()"));
		}
	}

	@Test
	public void stoppingSchedulesTheBonusNotification() {
		ActivityController<SlotBonanza> game = Robolectric.buildActivity(SlotBonanza.class).setup();
		// Taken before stopping; the alarm is expected at this time plus the notification delay,
		// within one second.
		long stoppedAt = System.currentTimeMillis();
		game.pause().stop();

		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(stoppedAt + MyNotificationService.getNumberOfSecondsToNotification() * 1000L,
				scheduled.get(0).getTriggerAtMs(), 1000);
		assertEquals(MyNotificationService.class.getName(),
				shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());

		// Firing the alarm is expected to run MyNotificationService, whose notification is then
		// read back under id 0.
		alarms.fireAlarm(scheduled.get(0));
		Start.settle();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification bonus = shadowOf(notifications).getNotification(0);
		assertEquals("Your bonus is ready. Collect it now.", shadowOf(bonus).getContentText());
		assertEquals(SlotBonanza.class.getName(),
				shadowOf(bonus.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void versionNumberIsTheManifestVersionName() {
		startPlay();
		assertEquals("1.0", SlotBonanza.getVersionNumber());
	}

	private static String purchase(String sku) {
		// The smallest JSON with the two fields Purchase reads. The token is "token-" followed by
		// the SKU.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
	}

	private List<String> owned() {
		// Asks for the first page of the package's in-app items at API version 3 and returns the
		// list of owned SKUs.
		return store.getPurchases(3, "com.valleto.slotbonanza", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}

	/** SlotBonanza's inventory query, run under the given key instead of its placeholder. */
	private static void queryInventory(final SlotBonanza game, PublicKey key) {
		// The key is encoded without line breaks, in the X.509 form that verifyPurchase decodes.
		game.mHelper = new IabHelper(game, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
		// The query runs only once setup has finished, because it needs the bound service.
		game.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				game.mHelper.queryInventoryAsync(game.mGotInventoryListener);
			}
		});
		Start.settle();
	}

	private static KeyPair newKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private static String sign(String data, PrivateKey key) throws Exception {
		// Signs exactly as verifyPurchase checks: SHA1withRSA over the UTF-8 bytes, then Base64 of
		// the result.
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	private static PlayStoreBillingService answering(final int responseCode) {
		// Only getBuyIntent is overridden, and its answer holds RESPONSE_CODE alone.
		return new PlayStoreBillingService(RuntimeEnvironment.getApplication()) {
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", responseCode);
				return answer;
			}
		};
	}
}
