/*
 * Background service that decides, on each start, whether to post a recall notification or to
 * schedule itself to run again later. It starts and saves an analytics session, reads the recall
 * text and switch from config, and compares the time since the stored "lastruntime" preference
 * against a three- or four-day window. Past the window, it posts notification 10010 that opens
 * GameEntryActivity when recall is switched on, or sets a one-day AlarmReceiver broadcast when it
 * is off. Inside the window, it sets the broadcast for the time remaining.
 */
package info.prirovel;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.analytics.agent.AnalyticsHelper;
import com.gogome.fla.swf_11223.R;

public class GameService extends Service {
	
	private SharedPreferences prefs = null;	
	private String recallOpenSetting = "off";	
	private String recallMessage;
	
	/**
	 * Returning null gives binding clients no interface, so the work happens in onStart.
	 */
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	public void onStart(Intent intent, int startId) {
		AnalyticsHelper.startSession(this);
		AnalyticsHelper.saveSession(this);	
		try {
			recallMessage = AnalyticsHelper.getConfig(this, "userRecallNotification");
		    recallOpenSetting = AnalyticsHelper.getConfig(this, "openRecallNotification");
			AnalyticsHelper.saveSession(this);
			
		} catch (Exception e) {
		
		}
		
		if(prefs == null) 
			prefs = this.getSharedPreferences("appcenter_prefs", Context.MODE_PRIVATE);
		
	    // The random value modulo 2, plus 3, gives 3 or 4 days.
	    long pushTime = ((int)(Math.random()*1000)%2+3)*AlarmManager.INTERVAL_DAY;
	    // A missing preference defaults to now, so the elapsed time is about zero and the start
	    // falls to the alarm branch.
	    long oldTime = prefs.getLong("lastruntime", System.currentTimeMillis());
	    long currentTime = System.currentTimeMillis();
	    
		if( (currentTime - oldTime) >= pushTime) 
		{
			int status = 0;			
			String appName = this.getApplicationInfo().loadLabel(getPackageManager()).toString();
			AnalyticsHelper.logEvent(this, "sendRecallNotification");
			
			try {
				 // Both values are cleared first so that a thrown config read leaves them empty,
				 // which turns recall off through the status check.
				 recallMessage = "";
				 recallOpenSetting = "";
				 recallMessage = AnalyticsHelper.getConfig(this, "userRecallNotification");
			     recallOpenSetting = AnalyticsHelper.getConfig(this, "openRecallNotification");
				 AnalyticsHelper.saveSession(this);
				 
			} catch (Exception e) {
			
			}
			
			if(recallOpenSetting == null || recallOpenSetting.length() == 0 || recallOpenSetting.equals("off"))
				status = 1;
			
			if(status == 0) 
			{
	            // A null, empty or "default" message is replaced by built-in text naming the app's
	            // label.
	            if(recallMessage == null || recallMessage.length() == 0 || recallMessage.equals("default"))
	            {	
	            	recallMessage = "Dear Player, it's several days since last time you played "+appName+". Come to try more new free games!";
	            }
	            
				RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.suggest_notification);
				contentView.setImageViewResource(R.id.suggest_notification_icon, R.drawable.ic_notification);
				contentView.setTextViewText(R.id.suggest_notification_text, recallMessage);
				
				Intent notificationIntent = new Intent(this,GameEntryActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				Notification notification;
				NotificationManager notificationManager;
				
				notification = new Notification(R.drawable.ic_notification, "Game notification from GamePortal", System.currentTimeMillis());
				notification.flags |=  Notification.FLAG_AUTO_CANCEL;
				notification.flags |=  Notification.FLAG_NO_CLEAR;
				
				notification.contentView = contentView;
				notification.contentIntent = contentIntent;
	            notificationManager =  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	            
	            notification.defaults |= Notification.DEFAULT_SOUND;
				notificationManager.notify(10010, notification);
			
			} else {
			  
			    // One day on the elapsed-realtime clock, which does not wake the device.
			    long alarmTime = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY;
				Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			
				alarmIntent.setAction("info.zzcs.runbackupservice");   
				PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarmIntent,0);
				AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
				// Cancelling first removes any pending alarm for an equal broadcast intent before
				// the new one is set.
				am.cancel(pi);
		
				am.set(AlarmManager.ELAPSED_REALTIME, alarmTime , pi);
			}
			
		} else {
			
		    // Fires when the window runs out: with a three-day window and one day elapsed, the
		    // alarm is set two days ahead.
		    long alarmTime = SystemClock.elapsedRealtime()+pushTime - (currentTime - oldTime);
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		
			alarmIntent.setAction("info.zzcs.runbackupservice");   
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarmIntent,0);
			AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
	
			am.set(AlarmManager.ELAPSED_REALTIME, alarmTime , pi);
		}    
	}
}
