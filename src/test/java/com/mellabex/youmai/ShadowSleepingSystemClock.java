package com.mellabex.youmai;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test set-up (robolectric.properties), not a test: SystemClock.sleep really sleeps, as on a phone.
 * Robolectric's own clock only moves its time on, so the main screen's banner thread (a loop of
 * SystemClock.sleep(1000) and a message) would flood the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Resetter
	public static synchronized void reset() {
		ShadowPausedSystemClock.reset();
	}
}
