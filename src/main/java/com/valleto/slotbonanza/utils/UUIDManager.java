/*
 * Reads its preferences through Tools.getActivityInstance, so a game activity must be running when
 * it is called.
 */
package com.valleto.slotbonanza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One identifier for this install: made on the first call and kept in the game activity's
 * SharedPreferences, so every later call returns the same one.
 */
public class UUIDManager {

	private static final String PREFS_NAME = "UUIDManager";
	private static final String KEY_DEVICE_IDENTIFIER = "deviceIdentifier";

	/**
	 * Static synchronized, so two first calls cannot each create and store a different UUID.
	 */
	public static synchronized String getDeviceIdentifier() {
		SharedPreferences preferences = Tools.getActivityInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String identifier = preferences.getString(KEY_DEVICE_IDENTIFIER, null);
		if (identifier == null) {
			identifier = UUID.randomUUID().toString();
			// commit writes synchronously, so the new identifier is saved before it is returned.
			preferences.edit().putString(KEY_DEVICE_IDENTIFIER, identifier).commit();
		}
		return identifier;
	}
}
