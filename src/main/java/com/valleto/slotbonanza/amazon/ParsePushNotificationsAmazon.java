/*
 * Application subclass that, at process start, initializes Parse with this app's ID and client key
 * and opens SlotBonanzaAmazon for push notifications by default.
 */
package com.valleto.slotbonanza.amazon;

import android.app.Application;

import com.valleto.slotbonanza.SlotBonanzaAmazon;
import com.parse.Parse;
import com.parse.PushService;

public class ParsePushNotificationsAmazon extends Application
{
	private final String AMAZON_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	private final String AMAZON_APP_ID = "YOUR_PARSE_APP_ID";
	
	@Override
	public void onCreate()
	{
		Parse.initialize(this, AMAZON_APP_ID, AMAZON_CLIENT_KEY);
		
	    PushService.setDefaultPushCallback(this, SlotBonanzaAmazon.class);
	}
}
