/*
 * Turns an alarm broadcast into a status-bar notification whose tap opens the Unity activity.
 * onReceive reads title, msg and id from the extras AlarmHATT sets, builds one PendingIntent for
 * UnityPlayerProxyActivity, then builds and posts the notification, through a channel on Android
 * 8.0 and later and without one before.
 */
package com.tallevan.unitygcmplugin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerProxyActivity;

public class BroadcastD extends BroadcastReceiver {

	String INTENT_ACTION = Intent.ACTION_BOOT_COMPLETED; 
	
        @Override
        public void onReceive(Context context, Intent intent) {
        	String title = intent.getStringExtra("title");
    		String msg = intent.getStringExtra("msg");
    		// A missing id defaults to 0, as with AlarmHATT.Alarm; posting reuses this id, so a
    		// later notification with the same id replaces the earlier one.
    		int id = intent.getIntExtra("id", 0);
        	
    		final int REQUEST_CODE_UNITY_ACTIVITY = 1001;
    	    Intent intentUnity = new Intent( context, UnityPlayerProxyActivity.class);    	    
    	    // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses
    	    // the activity if it is already on top instead of stacking another.
    	    intentUnity.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
    	    intentUnity.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	    // The fixed request code with FLAG_UPDATE_CURRENT gives every notification the same
    	    // PendingIntent.
    	    PendingIntent pendingIntent = PendingIntent.getActivity( context, REQUEST_CODE_UNITY_ACTIVITY, intentUnity, PendingIntent.FLAG_UPDATE_CURRENT);
    	    
    	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    	    	int importance = NotificationManager.IMPORTANCE_DEFAULT;
    	    	NotificationChannel mChannel = new NotificationChannel("Sunnyside", "Sunnyside_Game1", importance);
    			NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    			// Channels are required from Android 8.0; creating an existing channel id again
    			// adds no duplicate, so repeating it on every broadcast keeps a single channel.
    			mNotificationManager.createNotificationChannel(mChannel);

        		NotificationCompat.Builder mBuilder;
        		mBuilder =  new NotificationCompat.Builder( context.getApplicationContext(), "Sunnyside" );
        		mBuilder.setContentIntent( pendingIntent );
        		mBuilder.setTicker( title);
        		mBuilder.setContentText(msg);
        		mBuilder.setContentTitle(title);
        		mBuilder.setWhen(System.currentTimeMillis());
        		mBuilder.setAutoCancel(true);
        		
        		Resources resources = context.getResources();
    	        // getIdentifier returns 0 when no drawable named app_icon exists in the package.
    	        int smallIconResId = resources.getIdentifier("app_icon", "drawable", context.getPackageName());
        		mBuilder.setSmallIcon(smallIconResId);
   
        		mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        		
        		mNotificationManager.notify(id, mBuilder.build());	
    	    }
    	    else {	    	    
        	    NotificationCompat.Builder mBuilder;
        		// Before Android 8.0 notifications have no channel, so the builder takes none.
        		mBuilder =  new NotificationCompat.Builder( context.getApplicationContext() );
        		mBuilder.setContentIntent( pendingIntent );
        		mBuilder.setTicker( title);
        		mBuilder.setContentText(msg);
        		mBuilder.setContentTitle(title);
        		mBuilder.setWhen(System.currentTimeMillis());
        		mBuilder.setAutoCancel(true);
        		
        		Resources resources = context.getResources();
    	        int smallIconResId = resources.getIdentifier("app_icon", "drawable", context.getPackageName());
        		mBuilder.setSmallIcon(smallIconResId);
        		mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        		
        		NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        		mNotificationManager.notify(id, mBuilder.build());	
    	    }
    }

}
