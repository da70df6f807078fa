/*
 * Acquires a PowerManager wake lock with no timeout of its own and leaves its end to a
 * WakeLockReleaser posted on the main looper; release is the package-level call that lets go of
 * the lock.
 */
package com.google.android.gms.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

/**
 * Wraps a PowerManager wake lock that acquire(timeout) holds until a WakeLockReleaser runs.
 */
public class WakeLock {
	private final PowerManager.WakeLock wakeLock;

	public WakeLock(Context context, int levelAndFlags, String tag) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(levelAndFlags, tag);
	}

	public void acquire(long timeout) {
		this.wakeLock.acquire();
		// The delay only counts while the main looper runs.
		new Handler(Looper.getMainLooper()).postDelayed(new WakeLockReleaser(this), timeout);
	}

	static void release(WakeLock lock, int flags) {
		lock.wakeLock.release(flags);
	}
}
