/*
 * Overrides only the service-intent check of Robolectric's ContextImpl shadow and inherits the
 * rest, so a bind is checked by the app's declared target SDK.
 */
package com.valleto.slotbonanza;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for service intents, as Android has it: an app that targets an SDK below 21 may
 * bind an implicit intent (Android only warns), as both builds do for the Play billing service.
 * Robolectric refuses every implicit one; this keeps its check for apps that target 21 and up.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowTargetSdkContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// For a target of 19, the comparison with LOLLIPOP (21) fails and the intent goes
		// unchecked; a target of 21 or more runs Robolectric's own check, which rejects implicit
		// intents.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
