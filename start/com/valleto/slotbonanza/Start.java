package com.valleto.slotbonanza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.valleto.slotbonanza.amazon.ParsePushNotificationsAmazon;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts a build of the game as a device would, with Robolectric as the Android host: the build's
 * application, then its activity created, started and resumed, then paused, stopped and destroyed.
 * The app's log goes to standard output (robolectric.logging=stdout). It asserts nothing.
 *   mvn -q test-compile exec:exec -Dstart=play      the Google Play build
 *   mvn -q test-compile exec:exec -Dstart=amazon    the Amazon build
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// args[0] must name a method, play or amazon; with no argument this throws, and a name
		// with no matching method ends in a JUnit failure and exit status 1.
		Result result = new JUnitCore().run(Request.method(Start.class, args[0]));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when the method passed, so a shell can test the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() {
		bindPlayStore();
		run(SlotBonanza.class);
	}

	@Test
	@Config(application = ParsePushNotificationsAmazon.class)
	public void amazon() {
		run(SlotBonanzaAmazon.class);
	}

	private static void run(Class<? extends Activity> activityClass) {
		// setup() creates, starts, post-creates and resumes the activity and makes it visible, as
		// a launch would.
		ActivityController<? extends Activity> activity = Robolectric.buildActivity(activityClass).setup();
		// Work queued during startup, on the main looper or in the AsyncTask pool, finishes before
		// the activity is paused.
		settle();
		activity.pause().stop().destroy();
		// Lets work queued by the teardown finish, so that its log is printed before main exits.
		settle();
	}

	/**
	 * Hands the Play billing stand-in to bindService, as the Play Store app does on a device.
	 */
	public static PlayStoreBillingService bindPlayStore() {
		Application application = RuntimeEnvironment.getApplication();
		PlayStoreBillingService store = new PlayStoreBillingService(application);
		// Robolectric answers a bind of an intent with this action with this component and binder,
		// so the app's connection receives store.
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		// Returned so a test can give the store owned purchases through addOwnedPurchase.
		return store;
	}

	/**
	 * Lets the main looper and the background work run until both are idle.
	 */
	public static void settle() {
		// The cast holds because AsyncTask's pool is a ThreadPoolExecutor; only its counts are
		// read.
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Background tasks can post to the main looper, and main-looper work can start background
		// tasks. The outer loop therefore repeats until a full round leaves the looper idle.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			long finished;
			// Each round sleeps 20 ms and ends only if no task runs, none waits and the completed
			// count held steady. A task finishing during the sleep, taking the count from 3 to 4,
			// forces another round. There is no time limit.
			do {
				finished = background.getCompletedTaskCount();
				LockSupport.parkNanos(20000000L);
			} while (background.getActiveCount() > 0 || !background.getQueue().isEmpty()
					|| finished != background.getCompletedTaskCount());
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}
}
