/*
 * Runs the Google Play build of the game as a Cocos2d-x activity: it loads the native cocos2dcpp
 * library, starts ad, analytics, crash reporting and Facebook services in onCreate, and forwards
 * each lifecycle callback to them. Purchases use two paths that share mService and mHelper.
 * purchaseItem calls the billing service bound in onCreate directly, and its answer comes back in
 * onActivityResult, where the purchase is verified through Tools and consumed. IabHelper, set up
 * at launch, consumes one leftover coin pack. The static instance, set in onCreate, lets static
 * helpers and other classes reach the running activity, and onStop schedules a bonus reminder
 * alarm.
 */
package com.valleto.slotbonanza;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.vending.billing.IInAppBillingService;
import com.bugsense.trace.BugSenseHandler;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.diwublog.AnalyticX.AnalyticXBridge;
import com.flurry.android.FlurryAgent;
import com.valleto.slotbonanza.chartboost.SBChartboostDelegate;
import com.valleto.slotbonanza.google.IabHelper;
import com.valleto.slotbonanza.google.IabResult;
import com.valleto.slotbonanza.google.Inventory;
import com.valleto.slotbonanza.google.Purchase;
import com.valleto.slotbonanza.utils.AdWords;
import com.valleto.slotbonanza.utils.AppsFlyer;
import com.valleto.slotbonanza.utils.FacebookManager;
import com.valleto.slotbonanza.utils.Tools;
import com.valleto.slotbonanza.utils.UUIDManager;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.sbstrm.appirater.Appirater;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotBonanza extends Cocos2dxActivity
{
	private static String testPackage;
	/**
	 * StartTime, EndTime and difference are reused by every timing block in onCreate; each block
	 * overwrites all three before logging, so after onCreate they hold only the last measured
	 * step.
	 */
	private long StartTime;
	private long EndTime;
	private long difference;
	/**
	 * Created in onCreate and used without a null check by the later lifecycle methods, so those
	 * rely on onCreate having run first.
	 */
	private FacebookManager fbManager;
	
	/**
	 * Instance, Bugsense, facebook, other init *
	 * *****************************************/
	
	private static SlotBonanza instance = null;
    /**
     * Returns the activity that last passed through onCreate, or null before that;
     * getVersionNumber and purchaseItem read instance rather than this.
     */
    public static SlotBonanza getInstance()
    {
        return instance;
    }

    // Used to load the 'cocos2dcpp' library on application startup
    static
    {
        // Runs once when the class is initialized, before any activity method, so the native code
        // is loaded by the time Cocos2dxActivity.onCreate runs.
        System.loadLibrary("cocos2dcpp");
    }
    
    public static void displayProgressDialog()
	{
	}
    
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
    	// Chartboost is started before super.onCreate, ahead of the delegate and logging setup
    	// further down.
    	Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
    	
        super.onCreate( savedInstanceState );
        Log.d("SlotBonanza", "onCreate");

        // Set only after super.onCreate returns; from here on getInstance returns this activity.
        instance = SlotBonanza.this;

        // Tells the shared code in Tools that the Google Play build is running; the Amazon
        // activity sets "AMAZON" instead.
        Tools.activityRunning = "ANDROID";

        // Chartboost
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(SBChartboostDelegate.getInstance());
        Chartboost.onCreate(this);

        // AnalyticX, Flurry, Appirater, AppsFlyer, Adwords, BugSense, InAppPurchase
        StartTime = System.currentTimeMillis();
        // Each service start below is bracketed by two currentTimeMillis reads and its duration is
        // logged; for example, a start of 1000 and an end of 1042 logs 42 ms.
        AnalyticXBridge.sessionContext = this.getApplicationContext();
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","Flurry init time: " + difference + " ms");
        
        StartTime = System.currentTimeMillis();
        Appirater.appLaunched(this);
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","Appirater init time: " + difference + " ms");
        
        StartTime = System.currentTimeMillis();
        new AppsFlyer("ANDROID", this.getApplicationContext());
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","AppsFlyerLib init time: " + difference + " ms");
        
        StartTime = System.currentTimeMillis();
        new AdWords(this.getApplicationContext());
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","AdWords init time: " + difference + " ms");

        StartTime = System.currentTimeMillis();
        BugSenseHandler.initAndStartSession(this.getApplicationContext(), "YOUR_BUGSENSE_API_KEY");
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","BugSense init time: " + difference + " ms");

        StartTime = System.currentTimeMillis();
        // Binding is asynchronous, so the logged time covers only the request. mService stays null
        // until mServiceConn.onServiceConnected fires, and purchaseItem returns early if it is
        // called before then.
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), mServiceConn, Context.BIND_AUTO_CREATE);
        EndTime = System.currentTimeMillis();
        difference = EndTime - StartTime;
        Log.d("SlotBonanza Activity","In-App Purchases init time: " + difference + " ms");
        
        // Fb init
        fbManager = FacebookManager.getInstance(savedInstanceState);
        
        // DeviceID & Parse
        String deviceID = Cocos2dxHelper.getStringForKey(KEY_DEVICEID, "");
        // The id read from Cocos2dx storage under KEY_DEVICEID is empty on a first launch;
        // saveDeviceIDtoParse then creates one and stores it.
        this.saveDeviceIDtoParse(deviceID);
		ParseAnalytics.trackAppOpened(getIntent());
		
        // IAP Android initialization
        this.initIABHelper();
        
        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Get var: google advertisment id
        Tools.saveAdvertiseId();
    }
    
    /**
	 * Google Play IAP-Billing methods & vars *
   	 ******************************************/
    
	static final String IABTAG = "IN-APP-BILLING";
    /**
     * Tags results from the buy intent launched in purchaseItem; onActivityResult handles only
     * this code itself and passes every other code to fbManager.
     */
    static final int PURCHASE_REQUEST_CODE = 1985;
    IInAppBillingService mService;
    IabHelper mHelper;
    
    /**
     * Response codes of the Play billing service, as returned in RESPONSE_CODE and by
     * consumePurchase; purchaseItem and onActivityResult switch on them.
     */
    final static int BILLING_RESPONSE_RESULT_OK                 = 0;
    final static int BILLING_RESPONSE_RESULT_USER_CANCELED      = 1;
    final static int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE= 3;
    final static int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE   = 4;
    final static int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR    = 5;
    final static int BILLING_RESPONSE_RESULT_ERROR              = 6;
    final static int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    final static int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED     = 8;
    
    /**
     * Starts IabHelper setup, which runs asynchronously; on success the chain continues in
     * mGotInventoryListener and then in mConsumeFinishedListener.
     */
    void initIABHelper()
    {
    	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    	
    	Log.d(IABTAG, "Creating IAB helper.");
    	mHelper = new IabHelper(this, base64EncodedPublicKey);
    	
    	mHelper.enableDebugLogging(false); // enable or disable log
    	
    	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
    	{
    	public void onIabSetupFinished(IabResult result)
    	{
    		if (!result.isSuccess())// Oh noes, there was a problem.
    		{
    			Log.e(IABTAG, "Problem setting up in-app billing: " + result);
    			return;
    		}
    		// onDestroy disposes the helper and sets mHelper to null, so a callback that arrives
    		// after that stops here; the other listeners make the same check.
    		if (mHelper == null) return; // Have we been disposed of in the meantime? If so, quit.
    		
    		Log.d(IABTAG, "Setup successful. Querying inventory.");
    		mHelper.queryInventoryAsync(mGotInventoryListener);
    		}
    	});
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
    	// Looks up coinpack1 through coinpack15, in that order, in the owned inventory.
    	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
    	{
    		if (mHelper == null) return;
    		
    		if (result.isFailure())
    		{
    			Log.e(IABTAG, "Failed to query inventory: " + result);
    			return;
    		} 
    		else Log.d(IABTAG, "Query inventory was successful.");
    		
    		// If coinpack3 and coinpack7 are both owned, the loop ends at i = 2. coinpack7 then
    		// stays owned until a later launch, or until purchaseItem meets ITEM_ALREADY_OWNED.
    		for(int i = 0; i < 15; i++)
    		{
    			String SKU_COINPACK = "com.valleto.slotbonanza.coinpack" + (i + 1);
    			
    			// Check for coinpack items, only the first owned pack is consumed
    			Purchase coinPackPurchase = inventory.getPurchase(SKU_COINPACK);
    			if (coinPackPurchase != null)
    			{
    				Log.d(IABTAG, "We own " + SKU_COINPACK + ". Consuming it.");
    				mHelper.consumeAsync(inventory.getPurchase(SKU_COINPACK), mConsumeFinishedListener);
    				break;
    			}
    		}
    	}
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
    	// Only logs the outcome; no coins are granted here.
    	public void onConsumeFinished(Purchase purchase, IabResult result)
    	{
    		if (mHelper == null) return;
    		
    		if (result.isSuccess()) Log.d(IABTAG, "Consumption successful.");
    		else Log.e(IABTAG, "Error while consuming: " + result); 		
    	}
    };
    
    /* IAB methods & vars end*/
    /* *********************/
    
    ServiceConnection mServiceConn = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name) 
        {
            // Cleared when the billing service drops, so purchaseItem hits its null check until
            // the service reconnects.
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) 
        {
            // Wraps the binder in the AIDL interface that purchaseItem and onActivityResult call.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    
    /* ***************/
	/* Life cycle  */
    /* ***************/
    
    @Override
    public void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void  onResume()
    {
    	// Umeng analytics is paired here and in onPause.
    	MobclickAgent.onResume(this);
        super.onResume();
        fbManager.resume();
        Chartboost.onResume(this);
    }
    
    @Override
    public void  onPause()
    {
    	MobclickAgent.onPause(this);
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        fbManager.stop();
        Chartboost.onStop(this);
        FlurryAgent.onEndSession(this);
        BugSenseHandler.closeSession(this);
        // Remind the player when the game's bonus is ready
        int seconds = MyNotificationService.getNumberOfSecondsToNotification();
        // Zero or less means no reminder is due, so no alarm is set. For 3600 seconds the alarm
        // fires at now + 3,600,000 ms, and the long multiplier keeps large second counts from
        // overflowing int. Request code 0 with FLAG_UPDATE_CURRENT produces the same PendingIntent
        // on every stop, so AlarmManager replaces the earlier alarm instead of adding another.
        if (seconds > 0)
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, MyNotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        Chartboost.onDestroy(this);
        if( mServiceConn != null )
            unbindService( mServiceConn );
        fbManager.destroy();
        // Disposing mHelper and setting it to null lets the IabHelper listeners detect a destroyed
        // activity.
        if (mHelper != null)
        {
        	mHelper.dispose();
        	mHelper = null;
        }
    }
    
    @Override
	public void onBackPressed()
	{
	    // When Chartboost reports that it handled the press, such as by closing a shown ad, the
	    // activity stays open.
	    if (!Chartboost.onBackPressed()) super.onBackPressed();
	    else return;
	}
    
    /* ***************/
	/* Custom methods  */
    /* ***************/
    static final String KEY_DEVICEID = "uniqueID";
    
    /**
     * Reads the versionName of this package through instance, so onCreate must have run first;
     * returns an empty string if the package lookup fails.
     */
    public static String getVersionNumber()
	{
    	String versionNumber = "";
    	try {
    		versionNumber = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return versionNumber;
	}
    
    /* (non-Javadoc)
     * @param deviceID device id that Parse links to the installation
     */
    public void saveDeviceIDtoParse(String deviceID)
    {
    	String identifier = deviceID;
		// On an empty id, a new identifier from UUIDManager is written back to Cocos2dx storage,
		// so later launches reuse it instead of generating another.
		if(identifier.equals("")) // failsafe
      	{
			identifier = UUIDManager.getDeviceIdentifier();
			Cocos2dxHelper.setStringForKey(KEY_DEVICEID, identifier);
      	}
		ParseInstallation pInstall = ParseInstallation.getCurrentInstallation();
		// The id is attached to the Parse installation and saved in the background, so onCreate is
		// not blocked.
		pInstall.put("device_id", identifier);
        pInstall.saveInBackground();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	//This will get the the Hardware volume controller input and move it over to the games sound engine
    	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	// The volume stream is set to music before normal key handling, so the hardware volume
    	// keys adjust game audio.
    	return super.onKeyDown(keyCode, event);
    }
    /* (non-Javadoc)
     * @param SKU item to initiate a transaction for with google servers
     */
    private String m_saleType = "";
    
    /**
     * Asks the bound billing service (API version 3, type inapp) for a buy intent and acts on its
     * RESPONSE_CODE. Only the OK case launches the purchase screen, whose result comes back to
     * onActivityResult; saleType is kept in m_saleType for that call. Other codes are logged and
     * reported to BugSense, and USER_CANCELED also notifies Tools. Every exception is caught and
     * reported, so callers get no error signal.
     */
    public void purchaseItem( String SKU, String saleType )
    {
    	Log.d("PurchaseItem",SKU);
    	m_saleType = saleType;
    	try
    	{
    		if( instance.mService == null ) 
    		{
    			Log.d("SlotBonanza", "purchaseItem - mService is null");
    			return;
    		}
    		Log.d("SlotBonanza", "purchaseItem - "+SKU);
    		Bundle buyIntentBundle = instance.mService.getBuyIntent( 3, instance.getPackageName(), SKU, "inapp", "" );
    		switch (buyIntentBundle.getInt("RESPONSE_CODE"))
    		{    		
				case BILLING_RESPONSE_RESULT_OK:
				{
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_OK");
	    			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
	    			// Started with PURCHASE_REQUEST_CODE so that onActivityResult can tell this
	    			// result from Facebook's.
	    			instance.startIntentSenderForResult( pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
	    			       new Intent(),  0, 0, 0 );
					break;
				}
				case BILLING_RESPONSE_RESULT_USER_CANCELED:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_USER_CANCELED");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_USER_CANCELED");
					Tools.cancelledPurchase();
					break;
				}
				case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE");
					break;
				}
				case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE");
					break;
				}
				case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_DEVELOPER_ERROR");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_DEVELOPER_ERROR");
					break;
				}
				case BILLING_RESPONSE_RESULT_ERROR:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_ERROR");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_ERROR");
					break;
				}
				case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
				{
					// sanity check: consume every owned item
					Bundle alreadyOwned = null;
					try
					{
						// Queries every owned inapp purchase and consumes each one by its
						// purchaseToken, which clears the blocked item. The requested SKU is not
						// bought again here, so the player has to ask again.
						alreadyOwned = instance.mService.getPurchases( 3, instance.getPackageName(), "inapp", null );
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
					// alreadyOwned stays null only when getPurchases threw.
					if( alreadyOwned == null )
					{
						Log.d("alreadyOwned", "critical error");
						return;
					}
					int response = alreadyOwned.getInt("RESPONSE_CODE");
		        	// 0 is BILLING_RESPONSE_RESULT_OK; on any other code nothing is consumed, but
		        	// the event is still reported below.
		        	if (response == 0)
		        	{
		        		ArrayList<String> ownedSkus = alreadyOwned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		        		for (int i = 0; i < ownedSkus.size(); ++i)
		        		{
		        			String json = ownedSkus.get(i);
		        			Log.d("alreadyOwned","json  = " + json);
		        			// A JSONException here, or a RemoteException from consumePurchase,
		        			// leaves the loop and is caught by the outer handlers, so any later
		        			// items in the list are not consumed.
		        			final JSONObject obj = new JSONObject( json );
							String token = obj.getString( "purchaseToken" );
					        instance.mService.consumePurchase( 3, instance.getPackageName(), token );
		        		}
		        	}
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
					break;
				}
				case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
				{
					Log.d("SlotBonanza", "purchaseItem - BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED");
					BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED");
					break;
				}
			}
    	}
    	catch (RemoteException e) 
    	{
    		BugSenseHandler.sendExceptionMessage("SlotBonanza", "purchaseItems", e);
        	e.printStackTrace();
		}
    	catch (IntentSender.SendIntentException e) 
    	{
    		BugSenseHandler.sendExceptionMessage("SlotBonanza", "purchaseItems", e);
        	e.printStackTrace();
		}
    	catch (NullPointerException e)
    	{
    		BugSenseHandler.sendExceptionMessage("SlotBonanza", "purchaseItems", e);
    		e.printStackTrace();
    	}catch (Exception e) {
    		BugSenseHandler.sendExceptionMessage("SlotBonanza", "purchaseItems", e);
    		e.printStackTrace();
		}
    	Log.d("purchaseItems", "purchaseItems - purchaseItems End");
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("onActivityResult", "onActivityResult - onActivityMethod Begin");
	    // Only purchase results are handled here; any other request code goes to fbManager.
	    if (requestCode == PURCHASE_REQUEST_CODE) 
		{
	    	String productID = "";
	    	String purchaseToken = "";
	    	
			// On success, the purchase JSON supplies purchaseToken and productId. If parsing
			// fails, both stay empty strings and verification still runs with them.
			if (resultCode == RESULT_OK && data != null) 
			{
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				try 
			    {
					JSONObject jo = new JSONObject(purchaseData);
		            purchaseToken = jo.getString("purchaseToken");
		            productID = jo.getString("productId");
			    } 
			    catch (JSONException e) 
			    {
			        Log.d("SlotBonanza", "Failed to parse purchase data.");
			        BugSenseHandler.sendExceptionMessage("SlotBonanza", "onActivityResult", e);
			        e.printStackTrace();
			    }
				// The product id is mapped to its index by Tools, which verifies the signed data
				// together with the sale type saved by purchaseItem.
				int piIndex = Tools.getNumberOfPurchaseItem(productID); // verify purchase
				Tools.verifyPurchase(purchaseData, dataSignature, productID, piIndex, m_saleType);
			}     
			else if (resultCode == RESULT_CANCELED) Tools.cancelledPurchase();
			
	        // Defaults to ERROR so response has a value if consumePurchase throws. Consumption
	        // runs for every purchase result, using whatever purchaseToken holds after the branch
	        // above.
	        int response = BILLING_RESPONSE_RESULT_ERROR;
			try
			{
				response = mService.consumePurchase(3, instance.getPackageName(), purchaseToken); // consume purchase
				// Only OK, USER_CANCELED, BILLING_UNAVAILABLE and ITEM_UNAVAILABLE are reported;
				// other codes pass silently.
				switch (response)
	        	{
		          	case BILLING_RESPONSE_RESULT_OK:
		          	{
		          		BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_OK");
		          		Log.d("In-App-Purchase", productID);
	        			break;
		          	}
		          	case BILLING_RESPONSE_RESULT_USER_CANCELED: BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_USER_CANCELED"); break;
		          	case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE"); break;
		          	case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: BugSenseHandler.sendEvent("BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE"); break;
	        	}
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
				Log.e("SlotBonanza Activity", "Remote Exception in consumePurchase");
			} 
			catch (NullPointerException e)
		    {
		    	e.printStackTrace();
		    	Log.e("SlotBonanza Activity", "Null Pointer Exception in consumePurchase");
		    }
		} 
		else fbManager.activityResult(requestCode, resultCode, data);
		Log.d("onActivityResult", "onActivityResult - onActivityMethod End");
	}
	
	@Override
    public void onLowMemory() // report to flurry
    {
		// Reported to Flurry as an error event; this override does not call super.onLowMemory.
		FlurryAgent.onError("MemoryWarning", "Low Memory", "SlotBonanza");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // Lets FacebookManager store its state in the same bundle that onCreate later hands to
        // FacebookManager.getInstance.
        fbManager.onSaveState(outState);
    }
}
