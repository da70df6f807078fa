/*
 * Runs the plug-in end to end under Robolectric in place of a Unity game. It starts the proxy
 * activity, schedules notifications and fires every pending alarm. Then it prints what was shown,
 * what AlarmClear leaves, and whether a timed WakeLock is still held. It prints these results
 * rather than asserting them.
 */
package com.tallevan.unitygcmplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.stats.WakeLock;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** Does Unity's part: starts its activity, calls the plug-in and lets the alarms go off. */
@RunWith(RobolectricTestRunner.class)
public class UnityExampleTest {
	@Test
	public void run() {
		UnityPlayerProxyActivity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
		AlarmHATT plugin = new AlarmHATT(activity);
		plugin.AlarmID(10, 1, "Harvest", "Your crops are ready");
		plugin.AlarmID(20, 2, "Visitor", "A friend came by");
		// AlarmHATTTest expects Alarm to show notification 0.
		plugin.Alarm();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// fireAlarm takes each alarm off the schedule, so the loop ends once all three alarms have
		// gone off.
		while (alarms.peekNextScheduledAlarm() != null) {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		}
		// Runs the work that the fired alarms queued on the main looper, so the notifications
		// exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification shown : nm.getActiveNotifications()) {
			Notification n = shown.getNotification();
			System.out.println("notification " + shown.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}

		// Ids 0, 1 and 2 are all below 20, the range that AlarmHATTTest expects AlarmClear to
		// cancel and remove.
		plugin.AlarmClear();
		System.out.println("after AlarmClear: " + alarms.getScheduledAlarms().size() + " alarms, "
				+ nm.getActiveNotifications().length + " notifications");

		new WakeLock(activity, PowerManager.PARTIAL_WAKE_LOCK, "example").acquire(1000);
		System.out.println("wake lock held: " + ShadowPowerManager.getLatestWakeLock().isHeld());
		// Moving the main clock on by the full timeout lets the posted WakeLockReleaser run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		System.out.println("wake lock held after 1 s: " + ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
