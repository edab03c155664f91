/*
 * The base of the Robolectric tests. newProcess runs before each test and binds the billing
 * service as store. The helpers start the Play activity and read back what ShadowLog captured
 * under a tag, so every assertion compares logged message text.
 */
package com.valleto.slotbonanza;

import android.graphics.Bitmap;

import com.android.vending.billing.PlayStoreBillingService;
import com.facebook.Session;
import com.valleto.slotbonanza.utils.AppsFlyer;
import com.valleto.slotbonanza.utils.FacebookManager;
import com.valleto.slotbonanza.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts as a new process of the app would: no app state left by an earlier test, the
 * Play billing stand-in bound as the store's service, and the log of the game at hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected PlayStoreBillingService store;

	@Before
	public void newProcess() throws Exception {
		// Robolectric keeps the app's own statics from one test to the next; a process starts without them
		for (Field field : new Field[] { FacebookManager.class.getDeclaredField("instance"),
				AppsFlyer.class.getDeclaredField("m_context") }) {
			// getDeclaredField with setAccessible reaches the field whatever its access, and the
			// null target works because both fields are static.
			field.setAccessible(true);
			field.set(null, null);
		}
		// With this empty, getActivityInstance returns null until a test starts an activity.
		Tools.activityRunning = "";
		Session.setActiveSession(null);
		store = Start.bindPlayStore();
	}

	protected static SlotBonanza startPlay() {
		SlotBonanza game = Robolectric.buildActivity(SlotBonanza.class).setup().get();
		Start.settle();
		return game;
	}

	/** A small image, as the game's screenshots are written. */
	protected static File writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 4 by 4 PNG: enough for decoding to succeed where plain text fails.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** What was logged under the tag, a message a line. */
	protected static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the message text is kept, so assertions match on content, not on level or tag.
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/** What reached the game (its native side logs each call). */
	protected static String gameLog() {
		return log("cocos2dcpp");
	}
}
