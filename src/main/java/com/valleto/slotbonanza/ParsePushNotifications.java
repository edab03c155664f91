/*
 * An Application subclass that, at process start, initialises Parse with the app id and client key
 * and routes default push taps to SlotBonanza.
 */
package com.valleto.slotbonanza;

import android.app.Application;

import com.parse.Parse;
import com.parse.PushService;

public class ParsePushNotifications extends Application{
	
	private final String GOOGLE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	private final String GOOGLE_APP_ID = "YOUR_PARSE_APP_ID"; 
	
	public ParsePushNotifications() {
		super();
	}
	
	@Override
	public void onCreate(){
		Parse.initialize(this, GOOGLE_APP_ID, GOOGLE_CLIENT_KEY);
		PushService.setDefaultPushCallback(this, SlotBonanza.class);
	}
}
