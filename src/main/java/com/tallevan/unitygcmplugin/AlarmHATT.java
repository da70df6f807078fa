/*
 * Schedules one-shot wakeup alarms that deliver a broadcast to BroadcastD, which posts the
 * notification, and cancels them again. Each method reads UnityPlayer.currentActivity, which must
 * be non-null when called; the stored context serves only the notification manager.
 */
package com.tallevan.unitygcmplugin;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class AlarmHATT {
	private Context context;
	
	public AlarmHATT(Context context) {
		this.context = context;
	}
		
	/**
	 * Request code 0 and no extras, so BroadcastD shows a null title and text under id 0.
	 */
	public void Alarm() {  
        AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE);
        
        Intent intent = new Intent(UnityPlayer.currentActivity, BroadcastD.class);
        PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 0, intent, 0);
        
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 30);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender); 
    }
	
	/**
	 * The id is both the request code, so alarms with different ids coexist, and the notification
	 * id; AlarmID(60, 3, ...) posts notification 3 a minute later, and repeating id 3 replaces the
	 * earlier alarm and extras.
	 */
	public void AlarmID(int sec, int id, String title, String msg)
	{
		AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE);
		 Intent intent = new Intent(UnityPlayer.currentActivity, BroadcastD.class);
		 intent.putExtra("title", title);
		 intent.putExtra("msg", msg);
		 intent.putExtra("id", id);
		 PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);		        
		     Calendar calendar = Calendar.getInstance();
		     calendar.add(Calendar.SECOND, sec);
		     am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
	
    public void AlarmClear()
    {
    	 AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE);
    	
    	    // Intent matching ignores extras, so this bare intent finds each PendingIntent AlarmID
    	    // made for codes 0 to 19.
    	    for(int i = 0; i<20; i++)
    	    {
    	    	     Intent intent = new Intent(UnityPlayer.currentActivity, BroadcastD.class);
    	    	     PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	             if (sender != null) {
    	            	 am.cancel(sender);
    	                 sender.cancel();
    	                 System.out.println("tester \uc54c\ub78c\ucde8\uc18c");
    	             }    	    	
    	    }    	
         // Removes posted notifications with ids 0 to 19.
         NotificationManager nm  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);     	     	  	    
  	    
  	    for(int i = 0; i<20; i++)
  	    {
  	    	nm.cancel(i);
  	    }      
    }
}
