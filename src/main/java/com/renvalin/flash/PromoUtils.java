/*
 * Promotion helpers built on remote config values from AnalyticsHelper. One helper checks whether
 * any configured app center package is installed, and another fits a size to the screen bounds
 * held in FlashPaths. The notification helper uses the installed check to decide whether to post a
 * suggestion notification that opens a configured link. Each config read is wrapped so that a
 * thrown exception keeps the local default.
 */
package com.renvalin.flash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.analytics.agent.AnalyticsHelper;
import com.gogome.fla.swf_11223.R;

import info.prirovel.GameConfig;

public final class PromoUtils {

    /**
     * Both paths are fixed once, when the class loads, from the external storage root with its
     * "/sdcard" fallback.
     */
    public static final String appDataDir = GameConfig.getExternalStorageRoot() + "/.zzcs/";
    public static final String flashDataDir = GameConfig.getExternalStorageRoot() + "/.zzcs/flash";

    /**
     * Returns true as soon as one name from the "|"-separated CenterPkgName config resolves
     * through the package manager, and false when none does. If the config read throws, only
     * "info.zzcs.appcenter" is checked. For "a|b" with only b installed, the first pass sets false
     * and the second sets true and stops.
     */
    public static boolean isAppCenterInstalled(Context context) {
        boolean installed = true;
        PackageManager packagemanager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String[] packageNames;
        String names = "info.zzcs.appcenter"; //default
        
        try {
        	names = AnalyticsHelper.getConfig(context, "CenterPkgName");
        } catch (Exception e) {
        	
        }
        
        // A value made only of "|" characters splits into no names, so the loop never runs and the
        // result stays true.
        packageNames = names.split("\\|");
        
        for(int i=0;i<packageNames.length;i++) {
        	
            try {
                // A missing package throws NameNotFoundException and leaves packageInfo null;
                // because the loop breaks on the first hit, a null here always means no earlier
                // name matched.
                packageInfo = packagemanager.getPackageInfo(packageNames[i], 0);
                
            } catch (PackageManager.NameNotFoundException ex) {
            	
            }
            
            if (packageInfo == null) {
            	 installed = false;
                
            } else {
            	installed =  true;
            	break;
            }
        }
       
        return installed;
    }

    /**
     * Fits width x height inside FlashPaths.screenWidth x screenHeight, keeping the aspect ratio with
     * integer truncation. Width and height must be nonzero. E.g. with bounds 800x480, a 400x300
     * source gives 800*300/400 = 600, which exceeds 480, so the result is 640x480.
     */
    public static int[] computeScaledSize(int width, int height) {
        int size[] = new int[2];
        int scaledHeight = (FlashPaths.screenWidth * height) / width;
        if (scaledHeight > FlashPaths.screenHeight) {
            size[0] = (FlashPaths.screenHeight * width) / height;
            size[1] = FlashPaths.screenHeight;
        } else {
            size[0] = FlashPaths.screenWidth;
            size[1] = scaledHeight;
        }
        return size;
    }

    /**
     * Posts the suggestion notification only when no app center is installed, OpenSuggestApk is
     * neither "off" nor empty, SuggestApkName is non-empty and that package is not installed. A
     * tap opens the SuggestApk value as a URI with ACTION_VIEW, and the ticker and body text fall
     * back to built-in English strings when their config reads throw.
     */
    public static void showSuggestNotification(Context context) {
    	
        if(isAppCenterInstalled(context))
            return;
        String openSuggestApk = "off";
        
        try {
        	openSuggestApk = AnalyticsHelper.getConfig(context, "OpenSuggestApk");
        
        } catch (Exception e) {
        	
        }
        
        // The "off" default also covers a throwing config read, so the notification is skipped
        // then.
        if(openSuggestApk.equals("off"))
            return;

        if(openSuggestApk.length() == 0) {
        	return;
        } else {
        	
            String packageName = "";
            try {
            	packageName = AnalyticsHelper.getConfig(context, "SuggestApkName");
            	
            } catch (Exception e) {
            }
            
            if(packageName.length() == 0)
               return;
            
            PackageManager packagemanager = context.getPackageManager();
            PackageInfo packageInfo = null;
            
            try {
                // If the suggested package is already present there is nothing to promote, so the
                // method returns.
                packageInfo = packagemanager.getPackageInfo(packageName, 0);
                
            } catch (PackageManager.NameNotFoundException ex) { 
            }
            
            if(packageInfo != null)
                return;
            
            String suggestApk = "";
            try {
            	suggestApk = AnalyticsHelper.getConfig(context, "SuggestApk");
            	
            } catch (Exception e) {
            	
            }
            
            String tickerText = "Get more games:-)";
            try {
            	tickerText = AnalyticsHelper.getConfig(context, "SuggestNotification");
            	
            } catch (Exception e) {
            	
            }
            
            String clickText = "Get more classic games in GamePortal. Have a try now:-)";
            try {
            	clickText = AnalyticsHelper.getConfig(context, "SuggestClickText");
            } catch (Exception e) {
            	
            }
            
            RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.suggest_notification);
            remoteviews.setImageViewResource(R.id.suggest_notification_icon, R.drawable.ic_notification);
            remoteviews.setTextViewText(R.id.suggest_notification_text, clickText);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(suggestApk));

            // With request code 0 and no flags, the system hands back an existing PendingIntent
            // for an intent that matches by action and data.
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification = new Notification(R.drawable.ic_notification, tickerText,
                    System.currentTimeMillis());
            // A tap removes the notification, but "clear all" does not.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.contentView = remoteviews;
            notification.contentIntent = pendingintent;
            NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 10020 makes a repeat call replace the earlier notification rather than
            // add another.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notificationmanager.notify(10020, notification);
            return;
        }
    }

}
