package com.mellabex.youmai;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets LocalActivityManager (the tab hosts) start their child activities under Robolectric: SDK 35's
 * ActivityThread.performLaunchActivity asks this class with ActivityThread.mSystemContext, which
 * Robolectric leaves null. No app activity is an SDK sandbox activity. Use with
 * {@code @Config(shadows = ShadowSdkSandboxActivityAuthority.class)}.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
