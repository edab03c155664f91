/*
 * Connects the game's native layer to the Facebook Android SDK through one lazily created instance
 * bound to the running activity. The host activity forwards its lifecycle calls and activity
 * results here, so the UiLifecycleHelper can drive the active Session. Login methods open that
 * Session for read with email and friends permissions. Their status callbacks report LOGIN, LOGOUT
 * or CANCELED back through native methods and re-request any permission that is still missing.
 * Graph requests, share dialogs and gift or invite request dialogs are built on the UI thread and
 * report outcomes through toasts, alerts, Tools notifications and native calls. Score posting is
 * split across two calls that share the m_PostScore field.
 */
package com.valleto.slotbonanza.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.diwublog.AnalyticX.AnalyticXBridge;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.valleto.slotbonanza.SlotBonanza;
import com.valleto.slotbonanza.SlotBonanzaAmazon;
import com.valleto.slotbonanza.utils.AssyncTasks.UploadImageToServer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog and Graph request methods move onto the UI thread through mActivity, while the login,
 * logout and permission methods act on the active Session directly on the calling thread.
 */
public class FacebookManager {
	
	private static final String TAG = "FacebookManager";
	/**
	 * Created by the first getInstance call of either overload and reused afterwards.
	 */
	private static FacebookManager instance = null;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;
	
	private String dialogAction;
	private Bundle dialogParams;
    private WebDialog dialog;	
    private Bundle giftParams;
    private String giftAction;
    private WebDialog giftDialog;	
	
	/**
	 * Used as the context for sessions, dialogs and toasts. It stays null when
	 * Tools.activityRunning is neither "ANDROID" nor "AMAZON".
	 */
	private Cocos2dxActivity mActivity = null;
	/**
	 * Registered with uiHelper and passed to the open calls of loginWithoutPublish and the reopen
	 * branches of loginFB.
	 */
	private Session.StatusCallback statusCallback;
	/**
	 * Chosen by requestPermission according to its neededPermission flag: the needed callback logs
	 * out when the user cancels, the other one only logs.
	 */
	private Session.StatusCallback neededPermissionCallback;
	private Session.StatusCallback notNeededPermissionCallback;

	private UiLifecycleHelper uiHelper;
	
	/**
	 * Static because the no-argument constructor reads it. Only getInstance(Bundle) sets it, and
	 * only before the instance exists, so the saved bundle takes effect only if that overload is
	 * called first.
	 */
	private static Bundle savedInstance;
	
	public static final String FACEBOOK_DID_LOGIN_NOTIF = "FACEBOOK_DID_LOGIN";
	public static final String FACEBOOK_DID_LOGOUT_NOTIF = "FACEBOOK_DID_LOGOUT";
	/**
	 * Posted through Tools.postNotification with the payload "onComplete" or "onClose".
	 */
	public static final String FACEBOOK_SEND_GIFT_CALLBACK = "FACEBOOK_SEND_GIFT_CALLBACK";
	public static final String FACEBOOK_SEND_INVITE_CALLBACK = "FACEBOOK_SEND_INVITE_CALLBACK";
	public static final String FACEBOOK_GOT_FACEBOOK_DETAILS = "FACEBOOK_GOT_FACEBOOK_DETAILS";
	
	private static final String EMAIL_PERMISSION = "email";
	private static final String FRIENDS_PERMISSION = "user_friends";
	private static final String PUBLISH_PERMISSION = "publish_actions";
	
    public static final String LINK_URL = "http://game.example/mobile/christmasshareurl.php";	

	
	/**
	 * Graph path for the current user's scores. postScoreWithPermissions POSTs to it.
	 */
	private static final String SCORES = "/me/scores";
	private static final String PERMISSIONS = "/me/permissions";	
	
	
	public FacebookManager()
	{
        // Picks the activity singleton that matches the store build. Each check is independent,
        // and only the two exact strings set mActivity.
        if (Tools.activityRunning.equals("ANDROID")) {
        	mActivity = SlotBonanza.getInstance();
        	if(mActivity == null){
        		Log.e(TAG, "SlotBonanza instance is null");
        	}
        }
        if (Tools.activityRunning.equals("AMAZON")) {
        	mActivity = SlotBonanzaAmazon.getInstance();
        	if(mActivity == null){
        		Log.e(TAG, "SlotBonanzaAmazon instance is null");
        	}        	
        }
        //add the callbacks
        statusCallback = new SessionStatusCallback();
        // The two permission callbacks are created once here and shared by every requestPermission
        // call.
        neededPermissionCallback = new RequestNeededPermissionCallback();
        notNeededPermissionCallback = new RequestNotNeededPermissionCallback();
		// uiHelper.onCreate is called on construction, with savedInstance when one was stored, so
		// the helper can set up the active Session that the rest of the class reads through
		// Session.getActiveSession().
		uiHelper = new UiLifecycleHelper(mActivity, statusCallback);
		uiHelper.onCreate(savedInstance);
	}
	
	/**
	 * Returns the shared instance and builds it on first use without a saved bundle.
	 */
	public static FacebookManager getInstance() 
    {
       if (instance == null)
       {
    	   instance = new FacebookManager();
       }
       return instance;
    }
	
	/**
	 * Stores the bundle only when the instance is first built. Later calls ignore their argument
	 * and return the existing instance.
	 */
	public static FacebookManager getInstance(Bundle savedInstanceState) 
    {
       if (instance == null)
       {
    	   savedInstance = savedInstanceState;
    	   instance = new FacebookManager();
       }
       return instance;
    }
	
	/**
	 * The host activity must call resume, stop, destroy, activityResult and onSaveState from its
	 * matching lifecycle callbacks. activityResult carries login and share-dialog results back to
	 * the Session and to dialog calls tracked by uiHelper.
	 */
	public void resume()
	{
		uiHelper.onResume();
	}
	
	public void stop()
	{
		uiHelper.onStop();
	}
	
	public void destroy()
	{
		uiHelper.onDestroy();
	}
	
	public void activityResult(int requestCode, int resultCode, Intent data)
	{
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onSaveState(Bundle bd)
	{
		uiHelper.onSaveInstanceState(bd);
	}
	
	//FACEBOOK HASH KEY
	public String getKeyHash(Context activity)
	{
		// Computes a SHA digest of each signing certificate and Base64-encodes it. When the
		// package has several signatures, the returned value comes from the last one. On a lookup
		// or algorithm failure, the method logs and returns the empty initial value.
		String keyHash = "";
		try {
		    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        keyHash = android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT);
		        Log.e("MY KEY HASH:", keyHash);
		    }
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		Log.e("FacebookManager Exception", "NO NAME");
		} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
		Log.e("FacebookManager Exception", "NO ALGORITHM");
		}
		return keyHash;
	}
	
	/**
	 * Implemented in native code through JNI. statusSession receives "LOGIN", "LOGOUT" or
	 * "CANCELED" from the session callbacks, and the two private statics receive the JSON built by
	 * convertFriendBundleToJson.
	 */
	public native void reportSBEvent(String eventID, String eventData);
	public native void statusSession(String status);
	private static native void reportFacebookSendGift(String friendsList);
	private static native void reportFacebookInvite(String friendsList);
	
	//FACEBOOK LOGIN
	public void loginFB(final String source) {
		// Opens a never-opened session with a one-off callback that also reports a
		// FACEBOOK_CONNECT event carrying source. An already opened or closed session is instead
		// reopened through Session.openActiveSession with the shared statusCallback, so no event
		// is reported in that case.
		Session session = Session.getActiveSession();
		if(!session.isOpened() && !session.isClosed()) // SIGN IN WITH FB
		{
			Session.StatusCallback tempSessionStatusCallback = new Session.StatusCallback() 
			{
				// Behaves like SessionStatusCallback but also carries the caller's source into the
				// reported event.
				public void call(final Session session, SessionState state,Exception exception) {

					//Status Session Callback (logged out, closed, etc)
					
					Log.d(TAG, "Session Status: " + session.getState().toString());

					// A cancel reports CANCELED. Other exceptions are only logged, and no status
					// reaches the native side.
					if (exception != null) {
						Log.e(TAG, "Exception: " + exception.toString());
						if(exception instanceof FacebookOperationCanceledException)
						{
							statusSession("CANCELED");
						}
					} else {

						//Session OPENED
						if(session.isOpened()){
							//Report that the session has opened
							statusSession("LOGIN");
							// Builds the event data by hand, so with source "lobby" the string is
							// parameters={"source":"lobby"}. reportEventFB later parses the part
							// from the first brace.
							reportSBEvent("FACEBOOK_CONNECT", "parameters={\"source\":\"" + source + "\"}");
							if(Session.getActiveSession() != null){
								// If either permission is still missing after login, both are
								// requested again as needed permissions. A cancel then logs the
								// user out through RequestNeededPermissionCallback.
								if (!hasPermission(EMAIL_PERMISSION) || !hasPermission(FRIENDS_PERMISSION)) {
									try {
										List<String> perms = new ArrayList<String>();
										perms.add(EMAIL_PERMISSION);
										perms.add(FRIENDS_PERMISSION);

										requestPermission(perms, true);
									} catch (UnsupportedOperationException e) {
										Log.e(TAG, "Could not request permission: " + EMAIL_PERMISSION);
										logoutFB();
									}
								}
							}
						}else{
							//Session did not open
							statusSession("LOGOUT");
						}
						
					}
					
				}
					

			};
			
			// Requests email and user_friends at open time, so a fully accepted login skips the
			// follow-up permission request above.
			session.openForRead(new Session.OpenRequest(mActivity).setPermissions(Arrays.asList(EMAIL_PERMISSION, FRIENDS_PERMISSION)).setCallback(tempSessionStatusCallback));
			
		}else{
			//Session is already opened or closed, open the active session again
			Session.openActiveSession(mActivity, true, statusCallback);
		}
	}
	
	/**
	 * Same branching as the source overload, but the caller's callback handles every status and
	 * nothing is reported natively here.
	 */
	public void loginFB(final Session.StatusCallback statusSessionCallback) {
		Session session = Session.getActiveSession();
		if(!session.isOpened() && !session.isClosed()) // SIGN IN WITH FB
		{
			session.openForRead(new Session.OpenRequest(mActivity).setPermissions(Arrays.asList(EMAIL_PERMISSION, FRIENDS_PERMISSION)).setCallback(statusSessionCallback));
		}else{
			//Session is already opened or closed, open the active session again
			Session.openActiveSession(mActivity, true, statusSessionCallback);
		}
	}
	
	/**
	 * Does nothing when the session is opened or opening, so repeated taps do not start a second
	 * open.
	 */
	public void loginWithoutPublish() {
		
		Session session = Session.getActiveSession();
		
		if (session.isOpened()) {
	        // if the session is already open, there is nothing to do
		    Log.d(TAG, "Login called when facebook is already logged in"); 
	        return;
	    }
		else if (session.getState().equals(SessionState.OPENING)) {
			Log.d(TAG, "Login called when facebook is already attempting to open a session");
			return;
		}
		
		// Logged only once an open is actually about to start.
		AnalyticXBridge.flurryLogEvent("Facebook connect pressed");

        // check if the session is closed, if it is, create a new session
        if (session.isClosed()) {
            // A closed session is replaced by a fresh one, set as active so that later
            // Session.getActiveSession() calls see it.
            session = new Session(mActivity);
            Session.setActiveSession(session);
        }

        session.openForRead(new Session.OpenRequest(mActivity).setPermissions(Arrays.asList(EMAIL_PERMISSION, FRIENDS_PERMISSION)).setCallback(statusCallback));
	}
	
	//FACEBOOK LOGOUT
	public void logoutFB() {
		// Clearing the token as well as closing the session means the next login starts from a new
		// authorization.
		Session session = Session.getActiveSession();
		if(!session.isClosed()){
			session.closeAndClearTokenInformation();
		}
	}	
	
	//GET FACEBOOK ACCESS TOKEN
	public String getAccessToken(){
		// Returns "" rather than null when there is no session or no token, so callers always get
		// a string.
		Session session = Session.getActiveSession();
		if(session != null){
			String result = session.getAccessToken();
			if(result != null){
				return result;
			}else{
				return "";
			}
		}
		return "";
	}	
	
	/**
	 * Reads the scores edge of any user. Passing "me" gives the graph path "/me/scores". The
	 * response is only logged, and nothing is reported back to the caller.
	 */
	public void readPlayerScore(final String player) {
		final String graphPath = "/" + player + "/scores";
		mActivity.runOnUiThread(new Runnable() {
		     public void run() {
			
					// The request is built and started on the UI thread, and executeBatchAsync
					// runs it in the background before invoking the callback.
					Session session = Session.getActiveSession();
					
					// Here is where we create a facebook request to read the score from facebook and define a callback from it.
					// Upon success or failure, the callback would be called with the facebook response for us to process 
					Request score_read = new Request(session, graphPath, null, HttpMethod.GET, new Request.Callback(){
					public void onCompleted(Response response) {
						Log.d(TAG, "Score read");
						
						// If there's no error, read the facebook graph
						FacebookRequestError error = response.getError();
						if (error == null) {
							//  Get the current graph and print it
							GraphObject graph = response.getGraphObject();
							if (graph != null) {
								Log.d(TAG, graph.getInnerJSONObject().toString());
							} else {
								Log.e(TAG, "Graph is NULL");
							}
						}
						else {
							Log.e(TAG, error.getErrorMessage());
						}
						
					}}); 

					// The actual sending to facebook is instigated using the asynchronous way 
					Request.executeBatchAsync(score_read);
		     }});				
	}
	

	/**
	 * -1 marks "no pending score". postScoreOnFacebook stores a value, and
	 * postScoreWithPermissions consumes and resets it.
	 */
	private double m_PostScore = -1;
	
	// stores the score and reads the current permissions; the score itself is posted by postScoreWithPermissions
	public void postScoreOnFacebook(double score) {
		// The score is stored before the permissions request starts, so it is kept whatever the
		// request returns. Its callback only logs, and the post happens only when
		// postScoreWithPermissions is called later.
		m_PostScore = score;
		mActivity.runOnUiThread(new Runnable() {
		     public void run() {

		 		Session session = Session.getActiveSession();
					
		 		// Reads /me/permissions and logs the granted list.
		 		Request permissions_req = new Request(session, PERMISSIONS, null, HttpMethod.GET, new Request.Callback(){
								public void onCompleted(Response response) {
									Log.d(TAG, "Friend list");				
									// if there's no error
									FacebookRequestError error = response.getError();
									
									if (error == null) {
										//  Get the current graph and print it
										GraphObject graph = response.getGraphObject();
										if (graph != null) {
											Log.d(TAG, graph.getInnerJSONObject().toString());
										} else {
											Log.e(TAG, "Graph is NULL on a /me/permissions Request");
										}
									}
									else {
										Log.e(TAG, "Facebook Request Error on a /me/permissions Request");
									}	
								}});
		 		
		 		Request.executeBatchAsync(permissions_req); 
		     }});		
		
		
	}

	// This is the actual method that does the posting to facebook
	public void postScoreWithPermissions() {

		// Scores of zero or below are never posted. A second call without a new
		// postScoreOnFacebook finds -1 and does nothing.
		if (m_PostScore > 0) {
		// The value is copied into a final local because the field is reset below, before the
		// queued Runnable runs.
		final double score=m_PostScore;
		mActivity.runOnUiThread(new Runnable() {
		     public void run() {					
					Session session = Session.getActiveSession();

	                Bundle postParams = new Bundle();
	                // String concatenation of a double posts a decimal form, so a score of 1500 is
	                // sent as "1500.0".
	                postParams.putString("score", ""+score);
	                Request post_req = new Request(session, SCORES, postParams, HttpMethod.POST, new Request.Callback(){
					public void onCompleted(Response response) {
						// if there's no error
						FacebookRequestError error = response.getError();
						if (error == null) {
							Log.d(TAG, "Posted on Facebook");
							AnalyticXBridge.flurryLogEvent("posted score on facebook");
						}
						else {
							Log.e(TAG, error.getErrorMessage());
						}
					}});	
					Request.executeBatchAsync(post_req);
		     }});				            
		}
		// Reset on every call, whether or not a post was queued.
		m_PostScore = -1;
	}
	
	/**
	 * True when the installed Facebook app can show the native share dialog with photo support.
	 * The web feed dialog is the alternative.
	 */
	public boolean canPresentShareDialogWithPhotos(){
		return FacebookDialog.canPresentShareDialog(mActivity, 
				   FacebookDialog.ShareDialogFeature.PHOTOS);
	}
	
	/**
	 * Hands the four strings, in this order, to UploadImageToServer, started from the UI thread.
	 * Failures to start are logged and otherwise swallowed.
	 */
	public void postImage(final String title, final String caption, final String description, final String path){   

		Log.d(TAG, "postImage");
		mActivity.runOnUiThread(new Runnable() {
		     public void run() {
		
				try {
					UploadImageToServer task = new UploadImageToServer();
					task.execute(title, caption, description, path);
		
				} catch (Exception ex) {
					Log.e("TAG", "handleUploadImageToServer --> "
							+ ex.toString());
				}				
		     }});				            

		
	}	
	
	public void showImagePostFBDialog(final String url,final String title,final String caption,final String description){
		

    	Log.d(TAG, "showImagePostFBDialog");
		mActivity.runOnUiThread(new Runnable() {
		     public void run() {
		
		        // Builds a native share dialog linking to LINK_URL. The title goes in as the
		        // application name and url as the picture.
		        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity)
		                .setLink(FacebookManager.LINK_URL)
		        		.setApplicationName(title)
		        		.setCaption(caption)
		        		.setDescription(description)
		        		.setPicture(url)
		                .build();
		        
		        // Tracking the pending call lets uiHelper match the result that arrives through
		        // activityResult.
		        uiHelper.trackPendingDialogCall(shareDialog.present());
		     }});				            
		        
	}
		
	
	public void showImagePostFBWebDialogWithURL(String url,String title,String caption,String description){
		
    	Log.d(TAG, "showImagePostFBWebDialogWithURL");
    	
    	// With no image url, only an error alert is shown and no feed dialog opens.
    	if (url == null) {
    		mActivity.runOnUiThread(new Runnable() {
		     public void run() {
		
	    		Dialog errorDialog = new AlertDialog.Builder(mActivity).setTitle("Oops, post not published").setMessage("Please try again shortly")
	    				.setPositiveButton("Ok", new Dialog.OnClickListener() {

	    					public void onClick(DialogInterface dialog, int which) {
	    	    				
	    					}
	    				}).create();
	    		errorDialog.show();
		     }});				            
    		return;
    	}
    	    	
		// The alert shown depends on the result. A cancel exception or a completion without
		// post_id shows "Post canceled", any other error shows the failure alert, and a post_id
		// shows success.
		WebDialog.OnCompleteListener callback = new WebDialog.OnCompleteListener() {

			public void onComplete(Bundle values, FacebookException error) {
				Dialog resultDialog = null;
				if (error != null) {
					if (error instanceof FacebookOperationCanceledException) {
						resultDialog = new AlertDialog.Builder(mActivity).setTitle("Post canceled").setMessage("Your post was canceled")
								.setPositiveButton("Ok", new Dialog.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
									}

								}).create();
					} else {
						resultDialog = new AlertDialog.Builder(mActivity).setTitle("Oops, post not published")
								.setMessage("Please try again shortly").setPositiveButton("Ok", new Dialog.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create();
					}
				} else {
					// A completed dialog with no post_id means the user closed it without posting.
					final String postId = values.getString("post_id");
					if (postId != null) {
						resultDialog = new AlertDialog.Builder(mActivity).setTitle("Post successful").setMessage("Your message posted successfully")
								.setPositiveButton("Ok", new Dialog.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
									}

								}).create();
						String result = "Posted story, id: " + values.getString("post_id");
						Log.d(TAG, result);
					} else {
						resultDialog = new AlertDialog.Builder(mActivity).setTitle("Post canceled").setMessage("Your post was canceled")
								.setPositiveButton("Ok", new Dialog.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
									}

								}).create();
					}
				}

				// Every branch above assigns resultDialog, so it is non-null here.
				resultDialog.show();

			}
		};

		// The feed dialog opens only when a session exists and is not closed. Otherwise the method
		// returns without any message.
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			
			Bundle params = new Bundle();		
			params.putString("name", title);
			params.putString("caption", caption);
			params.putString("description", description);
			params.putString("picture", url);
            params.putString("link", LINK_URL);
			mActivity.runOnUiThread(new Runnable() {
			     public void run() {
	        // Built on the UI thread, and it reads the active session again at that point rather
	        // than reusing the local one.
	        WebDialog postDialog = (new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), params)).setOnCompleteListener(callback).build();
	        postDialog.show();
			     }});
		}
		
	}
	
	//GIFTING
	public void facebookSendGift(final String item,
			 final String recipients)
	{
		// Sends a gift request through the Requests dialog, but only while the active session
		// exists and is not closed. An empty recipients string lets the user pick friends, and
		// otherwise the request goes to the given ids.
		Log.d(TAG, "facebookSendGift");
		// These fixed values become the request's object_id, title, message and action_type in
		// facebookSendObjectWithIdentifier.
		String objectIdentifier = "370226756476242";
		String objectName = "gift";
		String message = "Your gift is waiting for you in Slot Bonanza - FREE SLOTS";
		String title = "Choose Friends";
		String actionType = "send";
		
		WebDialog.OnCompleteListener callback = new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values,
					FacebookException exception) {
				// Both cancel and network errors end with "onClose", so the game side always gets
				// a closing notification after an error.
				if (exception != null) {
					if (exception instanceof FacebookOperationCanceledException) {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Request cancelled", 
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Network Error", 
								Toast.LENGTH_SHORT).show();
					}
					Tools.postNotification(FACEBOOK_SEND_GIFT_CALLBACK, "onClose");
				} else { 
					// A request id means at least one request was sent. Its absence without an
					// error is treated as a user cancel.
					final String request = values.getString("request");
					if (request != null) {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Request sent", 
								Toast.LENGTH_SHORT).show();
					// The gifted item is added to the friend JSON, so the native side receives
					// "to", "request" and "collection_item" together.
					JSONObject returnJSON = convertFriendBundleToJson(values);
					try {
						returnJSON.put("collection_item", item);
					}catch(JSONException e){
						Log.e(TAG, "Error trying to add collection_item to JSON");						
					}
					if (returnJSON != null){
						Log.d(TAG, "facebookSendGiftCallback Complete");
						// The native report happens before the "onComplete" notification.
						reportFacebookSendGift(returnJSON.toString());
						Tools.postNotification(FACEBOOK_SEND_GIFT_CALLBACK, "onComplete");
					}					
				} else {
					// Closing the dialog without sending lands here, and it is reported the same
					// way as a cancel exception.
					Log.d(TAG, "facebookSendGiftCallback Cancelled");
					Toast.makeText(mActivity.getApplicationContext(), 
							"Request cancelled", 
							Toast.LENGTH_SHORT).show();
					Tools.postNotification(FACEBOOK_SEND_GIFT_CALLBACK, "onClose");
				}
				}
				
			}
		};
		
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
		facebookSendObjectWithIdentifier(
				objectIdentifier,
				objectName,
				message,
				title,
				actionType,
				recipients,
				callback);
		}
	}
	/**
	 * Sends an app invite through the same Requests dialog path as gifts, but without checking the
	 * session first.
	 */
	public void facebookSendInvite(final String recipients) {
		final String INVITE_OBJECT_ID = "1391010674523232";
		WebDialog.OnCompleteListener callback = new WebDialog.OnCompleteListener() {
			
			public void onComplete(Bundle values,
					FacebookException exception) {
				if (exception != null) {
					if (exception instanceof FacebookOperationCanceledException) {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Request cancelled", 
								Toast.LENGTH_SHORT).show();
						// Only a cancel exception posts "onClose". A network error shows a toast
						// and posts no invite notification.
						Tools.postNotification(FACEBOOK_SEND_INVITE_CALLBACK, "onClose");
					} else {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Network Error", 
								Toast.LENGTH_SHORT).show();
					}
				} else { 
					// As with gifts, a returned request id is what marks success.
					final String request = values.getString("request");
					if (request != null) {
						Toast.makeText(mActivity.getApplicationContext(), 
								"Request sent", 
								Toast.LENGTH_SHORT).show();
					JSONObject returnJSON = convertFriendBundleToJson(values);
					if (returnJSON != null){
						// The notification is posted before the native report here, the reverse of
						// the gift order.
						Tools.postNotification(FACEBOOK_SEND_INVITE_CALLBACK, "onComplete");
						reportFacebookInvite(returnJSON.toString());
					}					
				} else {
					Toast.makeText(mActivity.getApplicationContext(), 
							"Request cancelled", 
							Toast.LENGTH_SHORT).show();
					Tools.postNotification(FACEBOOK_SEND_INVITE_CALLBACK, "onClose");
				}
				}
				
			}
		};
		
		Bundle params = new Bundle();
		params.putString("message", "I am playing this awesome Slots game, check it out!");
		// Limits the friend list to people who do not use the app yet.
		params.putString("filters", "app_non_users");
		params.putString("object_id", INVITE_OBJECT_ID);
		params.putString("action_type", "send");
		// Recipients are added only when given, so an empty string leaves the choice to the user.
		if (!recipients.equals("")) {
			params.putString("to", recipients);
		}
		facebookSendObjectWithObjectName("invite", "Choose Friends", params, callback);
		return;		
	}
	
	/**
	 * Expects the dialog result bundle to hold "request" plus "to[0]" up to "to[n-1]", and derives
	 * n as size minus one.
	 */
	private JSONObject convertFriendBundleToJson(Bundle values) {

		JSONObject returnJSON = new JSONObject();
		try {
			
			String to = "";
			// Example: a bundle with request, to[0]=a and to[1]=b has size 3, so i runs over 0 and
			// 1, and a comma is added only after index 0, giving "a,b".
			for (int i = 0; i < values.size() - 1; i++){
				to+= values.getString("to["+ i + "]");
				if (i < values.size() - 2) {
					to += ",";
				}
			}
						
			// If put fails, the method returns null instead of a partial object.
			returnJSON.putOpt("to", to);
			returnJSON.putOpt("request", values.getString("request"));
			
			
			Log.d(TAG,returnJSON.toString());
		} catch (JSONException e) {
			Log.e(TAG,e.getMessage());
			returnJSON = null;
		} 
		return returnJSON;
	}	
	
	void facebookSendObjectWithIdentifier(String objectIdentifier,
		       String objectName, 
		       String message,
		       String title,
		       String actionType,
		       String recipients,
		       WebDialog.OnCompleteListener callback) 
	{
		// Packs the gift fields into the Requests dialog parameter names and then delegates to
		// facebookSendObjectWithObjectName.
		Bundle params = new Bundle();
		params.putString("action_type", actionType);
		params.putString("object_id", objectIdentifier);
		params.putString("message", message);
		// An empty recipients string omits "to" so the dialog shows a friend picker.
		if (!recipients.equals("")) {
			params.putString("to", recipients);
		}
		
		facebookSendObjectWithObjectName(objectName, title, params, callback);
		return;
	}
	
	
	void facebookSendObjectWithObjectName(String objectName, String title, Bundle params,
	        WebDialog.OnCompleteListener callback) {
	    
		// Logged for both gifts and invites, because both go through this method.
		AnalyticXBridge.flurryLogEvent("Facebook gift pressed");

	    mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				        // Built on the UI thread against the session active at that moment. The
				        // dialog is kept in giftDialog, replacing any earlier one.
				        giftDialog = (new WebDialog.RequestsDialogBuilder(mActivity, Session.getActiveSession(), params))
				        	.setOnCompleteListener(callback)
				        	.setTitle(title)
				        	.build();
				        giftDialog.show();	
				}
	    });
	}	

	/**
	 * Shared status callback for uiHelper and for session opens that did not pass their own
	 * callback.
	 */
	private class SessionStatusCallback implements Session.StatusCallback
    {
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
			Log.d(TAG, "Session Status: " + session.getState().toString());
			// Only a cancel is reported natively. Other exceptions are logged only.
			if (exception != null) {
				Log.e(TAG, "Exception: " + exception.toString());
				//asume we canceled the login popup
				if(exception instanceof FacebookOperationCanceledException)
				{
					statusSession("CANCELED");
				}
			} else {
				// Any non-error status that is not opened, such as closed, is reported as LOGOUT.
				if(session.isOpened()){
				{
					//Report that the session has opened
					statusSession("LOGIN");
					if(Session.getActiveSession() != null){
						//add this section to deal with permissions
			    		if (!hasPermission(EMAIL_PERMISSION) || !hasPermission(FRIENDS_PERMISSION)){
							// Same recovery as in loginFB: both permissions are requested again as
							// needed. If the request is refused with
							// UnsupportedOperationException, the user is logged out.
							try {
								List<String> perms = new ArrayList<String>();
								perms.add(EMAIL_PERMISSION);
								perms.add(FRIENDS_PERMISSION);
								
								requestPermission(perms, true);
							} catch (UnsupportedOperationException e) {
								Log.e(TAG,"Could not request permission: " + EMAIL_PERMISSION);
								logoutFB();
							} 	    			
			    		}
					}
				}
				}else{
					//Session did not open
					statusSession("LOGOUT");
				}
			}
		}
    	
    }
	
	private class RequestNotNeededPermissionCallback implements Session.StatusCallback
    {
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
			// Declining an optional permission leaves the session as it is, and the callback only
			// logs.
			if (exception != null) {
				Log.e(TAG, "Exception: " + exception.toString());
			}
		}
    }	
	
    private class RequestNeededPermissionCallback implements Session.StatusCallback
    {
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
			// Declining a required permission while logged in closes the session, so the game
			// never stays logged in without email and friends access.
			if (exception != null) {
				Log.e(TAG, "Exception: " + exception.toString());
				//asume we canceled the login popup
				if(exception instanceof FacebookOperationCanceledException)
				{
					if(session.isOpened()){
						logoutFB();
					}
				}
			}
		}
    }
	
    public String getSessionState(){
    	Session session = Session.getActiveSession();
    	// Returns the SessionState name, for example "OPENED" or "CLOSED".
    	return session.getState().toString();
    }
    
	public boolean hasPermission(String permission) {
		Session session = Session.getActiveSession();
		// Linear scan for an exact name match in the active session's granted permissions. With no
		// active session the method returns false.
		if (session != null) {
	        List<String> permissionsList = Session.getActiveSession().getPermissions();
	        for (String perm : permissionsList) {
	        	if(perm.equals(permission)){
	                Log.d(TAG, "User has ##"+permission+"## permission");
	        		return true;
	        	}
	        }
	        return false;
	    }else{
	    	return false;
	    }
		
	}
	
	public void requestPermission(List<String> permissions, boolean neededPermission) {
	    Session session = Session.getActiveSession();
	    
	    if (session != null) {
	    	
	        // The neededPermission flag only decides which shared callback handles the outcome.
	        // With no active session nothing is requested.
	        Session.NewPermissionsRequest newPermissionsRequest = new Session
	                .NewPermissionsRequest(mActivity, permissions);
	        if(neededPermission){
	        	Log.d(TAG, "Requested needed ##"+permissions.toString()+"## permission");
	        	newPermissionsRequest.setCallback(neededPermissionCallback);
	        }else{
	        	Log.d(TAG, "Requested ##"+permissions.toString()+"## permission");
	        	newPermissionsRequest.setCallback(notNeededPermissionCallback);
	        	
	        }
	        // Every request, including email and user_friends from the login callbacks, goes
	        // through requestNewPublishPermissions.
	        session.requestNewPublishPermissions(newPermissionsRequest);

	    }
	}
	
	
	public static void reportEventFB(final String event, final String parameters) {
		// Does nothing when Tools has no activity. parameters must contain "{", because everything
		// from the first brace is parsed as a JSON object.
		Context appContext = Tools.getActivityInstance();
		if (appContext != null) {
			AppEventsLogger logger = AppEventsLogger.newLogger(appContext);
			Bundle bundle = new Bundle();
	        
			//Parse JSON file	        
			//Read event parameters in json
	        int i = parameters.indexOf("{");
	        // Example: parameters={"source":"lobby","coins":5} becomes the bundle source="lobby"
	        // (string) and coins=5.0 (double).
	        String result = parameters.substring(i);
	        try {
				JSONObject data = new JSONObject(result);
				Iterator<String> iter = data.keys();
		        while( iter.hasNext() ) {
		            String key = iter.next();
		            
		            String strValue = data.optString(key);
		            // Numeric JSON values are stored as doubles, and everything else, including
		            // booleans and nested objects, is stored as its string form.
		            if( data.get(key) instanceof Number ) {
		                //It means is a number
		            	double numValue = data.optDouble(key);
		            	bundle.putDouble(key, numValue);
		            }else{
		            	bundle.putString(key, strValue);
		            }
		        }
		        Log.d(TAG,"Bundle: "+bundle.toString());
				logger.logEvent(event, bundle);
			} catch (JSONException e) {
				Log.e(TAG, "JSONException trying to report event FB");
			}
	                 
		}
		
	}
	public static void reportEventFB(final String event) {
		Context appContext = Tools.getActivityInstance();
		if (appContext != null) {
			// Calls activateApp for the current activity. The event name itself is not sent by
			// this overload.
			AppEventsLogger.activateApp(appContext);
		}
	}

}
