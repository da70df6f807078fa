/*
 * Checks that acquire(5000) keeps the lock held until the main looper clock reaches 5000 ms: it is
 * still held after 4999 ms and released after one more.
 */
package com.google.android.gms.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockTest {
	@Test
	public void releasedOnceTimeoutPasses() {
		new WakeLock(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK, "test").acquire(5000);
		// Robolectric records each new wake lock, so this is the one created on the line above.
		PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
		assertTrue(held.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertTrue(held.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(held.isHeld());
	}
}
