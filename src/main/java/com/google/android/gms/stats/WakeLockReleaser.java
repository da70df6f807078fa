package com.google.android.gms.stats;

/**
 * Runnable that, when run, passes its WakeLock and 0 to WakeLock.release.
 */
final class WakeLockReleaser implements Runnable {
	private final WakeLock wakeLock;

	WakeLockReleaser(WakeLock lock) {
		this.wakeLock = lock;
	}

	public final void run() {
		WakeLock.release(this.wakeLock, 0);
	}
}
