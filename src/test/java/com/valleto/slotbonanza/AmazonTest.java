/*
 * Robolectric tests of the Amazon build. They start SlotBonanzaAmazon and check, through the logs
 * each library writes, that start-up registers push, analytics and the store user, and that a
 * purchase reaches the game as a verification call or a cancel.
 */
package com.valleto.slotbonanza;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.valleto.slotbonanza.amazon.ParsePushNotificationsAmazon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Replaces the Application class Robolectric would otherwise create with the Amazon build's own.
 */
@Config(application = ParsePushNotificationsAmazon.class)
public class AmazonTest extends GameTest {
	private static final String COINPACK5 = "com.valleto.slotbonanza.coinpack5";

	private static SlotBonanzaAmazon startAmazon() {
		SlotBonanzaAmazon game = Robolectric.buildActivity(SlotBonanzaAmazon.class).setup().get();
		Start.settle();
		return game;
	}

	@Test
	public void startRegistersWithAmazonAndGetsTheUserId() {
		startAmazon();
		assertThat(log("PushService"), containsString("setDefaultPushCallback(" + SlotBonanzaAmazon.class.getName() + ")"));
		assertThat(log("FlurryAgent"), containsString("init(YOUR_AMAZON_FLURRY_API_KEY)"));
		assertThat(log("Amazon-IAP"), containsString("SUCCESSFUL, amzn1.account."));
	}

	@Test
	public void purchaseIsVerifiedWithTheUserIdOrCancelled() {
		SlotBonanzaAmazon game = startAmazon();
		// The status covers the next purchase only, which is why the second purchase below is
		// expected to end in cancelledPurchase.
		PurchasingManager.setNextPurchaseStatus(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL);
		game.purchaseItem(COINPACK5, "sale");
		Start.settle();
		assertThat(gameLog(), containsString("Tools.verifyAmazonPurchase(amzn1.account."));
		// The 5 is the trailing number of COINPACK5, and sale is the type passed to purchaseItem.
		assertThat(gameLog(), containsString(", " + COINPACK5 + ", 5, sale)"));
		assertThat(log("AppsFlyerLib"), containsString("sendTrackingWithEvent(In-App-Purchase, 0.99"));

		game.purchaseItem(COINPACK5, "sale");
		Start.settle();
		assertThat(gameLog(), containsString("Tools.cancelledPurchase()"));
	}
}
