/*
 * Static helpers shared by both store builds. activityRunning decides which activity
 * getActivityInstance returns, and the dialog helpers and saveAdvertiseId all go through it, so an
 * activity must have set it first. Dialog work is moved to the activity's UI thread with
 * runOnUiThread. loadingProgress is the one static slot that lets stopLoadingProgress close the
 * last progress dialog shown.
 */
package com.valleto.slotbonanza.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.valleto.slotbonanza.SlotBonanza;
import com.valleto.slotbonanza.SlotBonanzaAmazon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Bridge between the Java side and the game: which build is running, its activity, small helpers
 * and the calls into the game.
 */
public class Tools {

	/**
	 * "ANDROID" or "AMAZON", set by the running activity; empty until one starts.
	 */
	public static String activityRunning = "";

	/**
	 * Written and cleared only inside runOnUiThread runnables, so the start and stop helpers never
	 * touch it from two threads at once.
	 */
	private static ProgressDialog loadingProgress = null;

	/**
	 * The running game activity of this build, or null while none runs.
	 */
	public static Cocos2dxActivity getActivityInstance() {
		// equals is called on activityRunning itself, so the field must stay non-null: it starts
		// as "", and GameTest resets it to "".
		if (activityRunning.equals("ANDROID")) {
			return SlotBonanza.getInstance();
		}
		if (activityRunning.equals("AMAZON")) {
			return SlotBonanzaAmazon.getInstance();
		}
		return null;
	}

	public static void saveAdvertiseId() {
		new AssyncAdvertisementID().execute(getActivityInstance());
	}

	/**
	 * Current time to the millisecond, for file names. Example: "20141224_183005123".
	 */
	public static String currentTimeStamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * The number that ends the SKU, 0 when it has none. Example: "com.valleto.slotbonanza.coinpack7"
	 * gives 7.
	 */
	public static int getNumberOfPurchaseItem(String sku) {
		// The $ anchors the digits to the end, so only a trailing run counts: "pack12" gives 12
		// and "pack1x" gives 0. A run too long for an int makes parseInt throw
		// NumberFormatException.
		Matcher number = Pattern.compile("(\\d+)$").matcher(sku);
		return number.find() ? Integer.parseInt(number.group(1)) : 0;
	}

	/**
	 * Shows a progress dialog over the game, closed by stopLoadingProgress or after the given
	 * seconds. Safe to call from any thread.
	 */
	public static void startLoadingProgress(final String message, final int seconds) {
		final Activity activity = getActivityInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final ProgressDialog dialog = ProgressDialog.show(activity, "", message, true);
				loadingProgress = dialog;
				// The timeout closes this dialog, not whatever loadingProgress holds by then, so
				// it never closes a newer dialog. seconds * 1000L is computed as a long: 5 gives
				// 5000 ms.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, seconds * 1000L);
			}
		});
	}

	public static void stopLoadingProgress() {
		getActivityInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The null check makes a second stop, or a stop with no dialog shown, do nothing.
				if (loadingProgress != null) {
					loadingProgress.dismiss();
					loadingProgress = null;
				}
			}
		});
	}

	/**
	 * Shows an alert with an "Ok" button. Safe to call from any thread.
	 */
	public static void showInfoDialog(final String title, final String message) {
		final Activity activity = getActivityInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("Ok", null)
						.show();
			}
		});
	}

	/**
	 * Implemented in native code, in the game.
	 */
	public static native void cancelledPurchase();
	public static native void verifyPurchase(String purchaseData, String signature, String productId, int index, String saleType);
	public static native void verifyAmazonPurchase(String userId, String purchaseToken, String sku, int index, String saleType);
	public static native String getProductValue(String sku);
	public static native void upgradeDownloadProgress(String themeTag, int percent);
	public static native void postNotification(String name, String value);
}
