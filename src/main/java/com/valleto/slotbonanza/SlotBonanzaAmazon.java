/*
 * Runs the Amazon build of the same game: it loads the native library, starts Chartboost, Flurry,
 * BugSense, AppsFlyer, Appirater and Facebook, and forwards lifecycle callbacks to them. Purchases
 * go through the Amazon PurchasingManager. An InAppObserver built with this activity is registered
 * in onCreate, and onResume asks for the user id. purchaseItem starts a request and records its id
 * in requestIds, while the result is delivered to the observer. The static instance, set in
 * onCreate, gives other code access to the running activity.
 */
package com.valleto.slotbonanza;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.bugsense.trace.BugSenseHandler;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.diwublog.AnalyticX.AnalyticXBridge;
import com.flurry.android.FlurryAgent;
import com.valleto.slotbonanza.amazon.InAppObserver;
import com.valleto.slotbonanza.chartboost.SBChartboostDelegate;
import com.valleto.slotbonanza.utils.AppsFlyer;
import com.valleto.slotbonanza.utils.FacebookManager;
import com.valleto.slotbonanza.utils.Tools;
import com.sbstrm.appirater.Appirater;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SlotBonanzaAmazon extends Cocos2dxActivity
{
  /**
   * vars, instance, bugsense, facebook, and other libraries *
   **********************************************************/
	private FacebookManager fbManager;
	/**
	 * Set by purchaseItem and public, so code outside this class can read the sale type of the
	 * latest request.
	 */
	public String m_saleType;
	private final static String COINS = "coins";
	private static SlotBonanzaAmazon instance = null;
	public static SlotBonanzaAmazon getInstance()
	{
		return instance;
	}

	// Used to load the 'cocos2dcpp' library on application startup
    static 
    {
        System.loadLibrary("cocos2dcpp");
    }
    
    /**
     * Maps each purchase request id to a title. It is created in onCreate before the observer is
     * registered, and purchaseItem stores COINS for every request.
     */
    public Map<String,String> requestIds;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("AMAZON", "onCreate");
        
        instance = SlotBonanzaAmazon.this;
        
        // Marks the Amazon build for Tools; the Google Play activity sets "ANDROID".
        Tools.activityRunning = "AMAZON";
        
        // Chartboost
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(SBChartboostDelegate.getInstance());
        Chartboost.onCreate(this);
        
        // Amazon initialization
        requestIds = new HashMap<String, String>();
      	// Registered in onCreate, before onResume sends the first user id request, so the observer
      	// is in place for its response.
      	InAppObserver observer = new InAppObserver(this);
      	PurchasingManager.registerObserver(observer);
        
        // AnalyticX, Flurry, BugSense, AppsFlyer, Appirater, Facebook
        AnalyticXBridge.sessionContext = this.getApplicationContext();
        FlurryAgent.init(this, "YOUR_AMAZON_FLURRY_API_KEY");
        BugSenseHandler.initAndStartSession(getApplicationContext(), "YOUR_AMAZON_BUGSENSE_API_KEY");
        new AppsFlyer("AMAZON", this.getApplicationContext());
        Appirater.appLaunched(this);
        fbManager = FacebookManager.getInstance(savedInstanceState);

        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /* ***************/
	/* Life cycle  */
    /* ***************/
    
    @Override
    public void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
        FlurryAgent.onStartSession(this, "YOUR_AMAZON_FLURRY_API_KEY");
    }

    @Override
    public void onResume()
    {
        // Besides forwarding the resume, a user id request is sent on every resume, not only on
        // first start; its answer goes to the registered observer.
        super.onResume();
        Chartboost.onResume(this);
        fbManager.resume();

        // Amazon init as well
        PurchasingManager.initiateGetUserIdRequest();
    }
    
    
    @Override
    public void onPause()
    {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Chartboost.onStop(this);
        fbManager.stop();
        FlurryAgent.onEndSession(this);
        BugSenseHandler.closeSession(this);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Chartboost.onDestroy(this);
        fbManager.destroy();
    }
    
    @Override
	public void onBackPressed()
	{
	    if (!Chartboost.onBackPressed()) super.onBackPressed();
	    else return;
	}
    
    /* ***************/
	/* Custom methods  */
    /* ***************/  
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("AMAZON", "onActivityResult - onActivityMethod Begin");
	    // This activity starts no purchase activity for result itself, so every result is passed
	    // to FacebookManager.
	    fbManager.activityResult(requestCode, resultCode, data);
	}    
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fbManager.onSaveState(outState);
    }
    
    @Override
    public void onLowMemory()
    {
    	// Logged as a plain Flurry event, unlike the Google Play activity, which reports an error.
    	FlurryAgent.logEvent("AMAZON - Low Memory");
    }
    
    @Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		//This will get the the Hardware volume controller input and move it over to the games sound engine
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		// The music stream is set before normal key handling so the hardware volume keys adjust
		// game audio.
		return super.onKeyDown(keyCode, event);
	} 
       
    public void purchaseItem(final String SKU, String saleType)
    {
    	Log.d("AMAZON","Purchase Item method --> "  + SKU);
    	m_saleType = saleType;
    	// initiatePurchaseRequest returns at once with a request id; the outcome arrives later at
    	// the registered observer.
    	String requestId = PurchasingManager.initiatePurchaseRequest(SKU);
        storeRequestId(requestId, COINS);
    }
    
    private void storeRequestId(final String requestId, final String title) {
        // A repeated request id overwrites its earlier entry.
        requestIds.put(requestId, title);
    }
}
