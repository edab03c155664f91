/*
 * Stand-in for Google's AdWords conversion tracking SDK (com.google.ads.conversiontracking, not
 * served; tracking is a service): each conversion is logged.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean isRepeatable) {
		Log.i("AdWordsConversion", "reportWithConversionId(" + conversionId + ", " + label + ", " + value + ", "
				+ isRepeatable + ")");
	}
}
