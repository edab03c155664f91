/*
 * Uploads an image file to a server and then offers it for a Facebook post. On a background
 * thread, the task re-encodes the file as JPEG and posts it with the device identifier as a
 * multipart form. It returns the raw response body. On the UI thread, it reads a URL from the JSON
 * reply and opens a Facebook image post dialog, logging in first when no session is open.
 */
package com.valleto.slotbonanza.utils.AssyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.valleto.slotbonanza.utils.FacebookManager;
import com.valleto.slotbonanza.utils.Tools;
import com.valleto.slotbonanza.utils.UUIDManager;
import com.parse.entity.mime.HttpMultipartMode;
import com.parse.entity.mime.MultipartEntity;
import com.parse.entity.mime.content.ByteArrayBody;
import com.parse.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageToServer extends AsyncTask<String, Void, String> {
	
	private static final String TAG = "UploadImageToServer";
	final int TIMEOUT_WAIT = 20;
	
	/**
	 * These are kept in fields so onPostExecute and the login callback can reuse them after the
	 * background work ends.
	 */
	private String title = "";
	private String caption = "";
	private String description = "";
	private String imagePath = "";
	
	@Override
	protected String doInBackground(String... params) {
		// params must hold at least four strings in the order title, caption, description, image
		// path; fewer throws ArrayIndexOutOfBoundsException.
		this.title = params[0];
		this.caption = params[1];
		this.description = params[2];
		this.imagePath = params[3];
		Bitmap bi = BitmapFactory.decodeFile(this.imagePath);
		if (bi == null) {
			// An image that can't be read ends in onPostExecute's JSONException branch.
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The file is decoded and re-encoded at quality 100, so the uploaded bytes are always JPEG
		// whatever the source format.
		bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();

		// Every result, including the early empty return above, reaches stopLoadingProgress in
		// onPostExecute.
		Tools.startLoadingProgress("Uploading Image...", TIMEOUT_WAIT);		
		
		String device = UUIDManager.getDeviceIdentifier();
		// For device "abc" this gives "screenshot_abc_" plus the timestamp, and ".jpeg" is
		// appended below as the part's file name.
		String imageName = "screenshot_" + device + "_" + Tools.currentTimeStamp();
		String path = "https://upload.example/mobile/image_manager/uploadimagetos3.php";		
		

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("Connection", "Keep-Alive");
		httpClient.getParams().setParameter("Content-Type", "multipart/form-data;");
		// These HttpClient timeouts are in milliseconds, so 10000 allows ten seconds each for
		// connecting and for reading.
		httpClient.getParams().setParameter("http.socket.timeout", 10000);
		httpClient.getParams().setParameter("http.connection.timeout", 10000);
		
		MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
		// If encoding fails, the device_id part is left out and the image is still uploaded.
		try {
			multiPartEntity.addPart("device_id", new StringBody(device));
		} catch (UnsupportedEncodingException e1) {
			Log.e(TAG, e1.toString());
		}		
		ByteArrayBody bab = new ByteArrayBody(data, imageName + ".jpeg");
		multiPartEntity.addPart("avatar", bab);
		
		HttpPost httpPost = new HttpPost(path);
		
		httpPost.setEntity(multiPartEntity);
		
		try {
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// The body is returned unparsed; onPostExecute decides whether it is a usable reply.
			return EntityUtils.toString(entity);
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString() );
			Tools.showInfoDialog("Oops, post not published", "Please try again shortly");
		} catch (IOException e) {
			Log.e(TAG, e.toString() );
			Tools.showInfoDialog("Oops, post not published", "Please try again shortly");
		}
		
		// An empty string makes new JSONObject throw, so onPostExecute takes its error branch.
		return "";

	}

	protected void onProgressUpdate(Void progress) {

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, result);
		
		Tools.stopLoadingProgress();

		try {
			// The reply must look like {"response":{"url":...}}; a missing key also throws
			// JSONException.
			JSONObject resultObject = new JSONObject(result);
			final String url = resultObject.getJSONObject("response").getString("url");
			Session fbSession = Session.getActiveSession();
			final FacebookManager fb = FacebookManager.getInstance();
						
			// With an open session the dialog is shown at once; otherwise it waits for login.
			if (fbSession != null && fbSession.isOpened()) {
				Log.d(TAG, "Can't present share dialog");
				fb.showImagePostFBWebDialogWithURL(url, this.title, this.caption, this.description);
			}
			else {
							
				// Only a user cancel is reported as CANCELED; other exceptions are just logged,
				// and a closed session without an exception reports LOGOUT.
				Session.StatusCallback callback = new Session.StatusCallback() {
					
					
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						Log.d(TAG, "Session Status: " + session.getState().toString());
						if (exception != null) {
							Log.e(TAG,  "Exception: " + exception.toString());
							if (exception instanceof FacebookOperationCanceledException) {
								fb.statusSession("CANCELED");
							}
						} else if (session.isOpened()) {
							fb.statusSession("LOGIN");
							fb.reportSBEvent("FACEBOOK_CONNECT", "parameters={\"source\":\"Christmas_2014_connect\"}");
							Log.d(TAG, "Can't present share dialog");
							fb.showImagePostFBWebDialogWithURL(url, title, caption, description);
						} else {
							fb.statusSession("LOGOUT");
						}
						
					}
				};
				
				fb.loginFB(callback);
				
													
			}
			
			
			
		} catch (JSONException e) {
			// This branch covers an unreadable image, a failed request and a malformed reply
			// alike.
			Log.e(TAG, "Error parsing JSON --> " +e.toString() );
			Tools.showInfoDialog("Oops, post not published", "Please try again shortly");
		} 
		

	}
}
