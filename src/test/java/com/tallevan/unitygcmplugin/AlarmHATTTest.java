/*
 * Tests AlarmHATT the way Unity would call it. Each test builds the stub proxy activity, which
 * sets UnityPlayer.currentActivity, makes the plug-in on it, and keeps shadows of the alarm and
 * notification managers. Tests schedule with AlarmID or Alarm, fire with fireAll, then read the
 * notifications by id.
 */
package com.tallevan.unitygcmplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmHATTTest {
	private AlarmHATT plugin;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startUnity() {
		UnityPlayerProxyActivity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
		plugin = new AlarmHATT(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Fires and removes every scheduled alarm, then idles the main looper so the queued work that
	 * posts notifications runs.
	 */
	private void fireAll() {
		while (alarms.peekNextScheduledAlarm() != null) {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmIdShowsNotificationWhenItGoesOff() {
		long now = Calendar.getInstance().getTimeInMillis();
		plugin.AlarmID(60, 7, "Crops", "ready");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The first argument is in seconds: 60 gives now + 60000 ms, with 1000 ms of slack for the
		// time between the two readings.
		assertEquals(now + 60000, alarm.triggerAtTime, 1000);

		fireAll();
		Notification n = notifications.getNotification(7);
		assertEquals("Crops", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotEquals(0, n.icon);
		assertEquals("Sunnyside", n.getChannelId());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerProxyActivity.class.getName(), tap.getComponent().getClassName());
		// A tap reopens the Unity activity in a new task, or reuses it when it is already on top.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
	}

	@Test
	public void alarmShowsNotificationZero() {
		plugin.Alarm();
		fireAll();
		assertNotNull(notifications.getNotification(0));
	}

	@Test
	public void alarmClearRemovesIdsBelowTwenty() {
		// Ids 19 and 20 fire and are shown, then 3 and 20 are scheduled. AlarmClear must cancel
		// 3's alarm and remove notification 19. It must leave 20's alarm, whose request code is
		// its id, and notification 20.
		plugin.AlarmID(1, 19, "a", "b");
		plugin.AlarmID(1, 20, "c", "d");
		fireAll();
		plugin.AlarmID(60, 3, "e", "f");
		plugin.AlarmID(60, 20, "c", "d");
		plugin.AlarmClear();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(20, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
		assertNull(notifications.getNotification(19));
		assertNotNull(notifications.getNotification(20));
	}

	@Test
	public void belowApi26NotificationHasNoChannel() {
		plugin.AlarmID(1, 2, "old", "device");
		// Only the firing runs as API 25, so the notification is built as on an older device;
		// finally restores 35 for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			fireAll();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
		Notification n = notifications.getNotification(2);
		assertEquals("old", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(n.getChannelId());
	}
}
