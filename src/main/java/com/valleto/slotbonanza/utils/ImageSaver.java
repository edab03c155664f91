/*
 * Copies an image file into the shared Pictures directory as a JPEG and asks the media scanner to
 * index it. saveImage decodes the file and returns silently if decoding fails. savePhoto names the
 * copy from the device identifier and a timestamp and writes it at quality 100. scanPhoto then
 * broadcasts the scan request through the activity held by Tools.
 */
package com.valleto.slotbonanza.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
	
	private final static String TAG = "ImageSaver";

	public static void saveImage(String imagePath) {

		Log.d(TAG, "saveImage");

		Bitmap bitmapImage = BitmapFactory.decodeFile(imagePath);
		if (bitmapImage == null) {
			return;
		}

		// The path returned by savePhoto is discarded.
		savePhoto(bitmapImage);

	}

	private static String savePhoto(Bitmap bmp) 
	{
		File path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// For example, device ID abc and timestamp 123 give screenshot_abc_123.jpg, so the name
		// varies by device and by call.
		String fileName = "screenshot_" + UUIDManager.getDeviceIdentifier()+ "_" + Tools.currentTimeStamp() + ".jpg";

		Log.d(TAG, fileName);

		File imageFileName = new File(path, fileName);
		try 
		{
			FileOutputStream out = new FileOutputStream(imageFileName);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The scan is requested only after the stream is closed, so the scanner sees the
			// complete file.
			scanPhoto(imageFileName.toString());

		} 
		catch(Exception e) 
		{
			// Failures are only printed, and no path is returned.
			e.printStackTrace();
			return null;
		}
		
		return imageFileName.toString();

	}

	private static void scanPhoto(String imageFileName) 
	{
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(imageFileName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		// Tools must hold a live activity, because the broadcast is sent through it.
		Tools.getActivityInstance().sendBroadcast(mediaScanIntent);

	}
	
}
