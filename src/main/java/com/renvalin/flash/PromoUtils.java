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

    public static final String appDataDir = GameConfig.getExternalStorageRoot() + "/.zzcs/";;
    public static final String flashDataDir = GameConfig.getExternalStorageRoot() + "/.zzcs/flash";

    /**
     * Returns true once any package from the '|'-separated "CenterPkgName" list is installed. The
     * built-in name is used only if the lookup throws.
     */
    public static boolean isAppCenterInstalled(Context context) {
        boolean flag = true;
        PackageManager packagemanager = context.getPackageManager();
        Object obj = null;
        String s; 
        String[] packageNames;
        String names = "info.zzcs.appcenter"; //default
        
        try {
        	names = AnalyticsHelper.getConfig(context, "CenterPkgName");
        } catch (Exception e) {
        	
        }
        
        // split takes a regex, so the pipe must be escaped. A list of only separators splits to
        // nothing, and the result then stays true.
        packageNames = names.split("\\|");
        
        for(int i=0;i<packageNames.length;i++) {
        	
            try {
                obj = packagemanager.getPackageInfo(packageNames[i], 0);
                
            } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            	s =  "NameNotFoundException:" + packageNames[i];
            	
            }
            
            if (obj == null) {
            	 flag = false;
                
            } else {
            	flag =  true;
            	break;
            }
        }
       
        return flag;
    }

    /**
     * Fits width x height inside FlashPaths.screenWidth x screenHeight, keeping the aspect ratio with
     * integer truncation. Width and height must be nonzero. E.g. with bounds 800x480, a 400x300
     * source gives 800*300/400 = 600, which exceeds 480, so the result is 640x480.
     */
    public static int[] computeScaledSize(int width, int height) {
        int ai[] = new int[2];
        int i = (FlashPaths.screenWidth * height) / width;
        if (i > FlashPaths.screenHeight) {
            ai[0] = (FlashPaths.screenHeight * width) / height;
            ai[1] = FlashPaths.screenHeight;
        } else {
            ai[0] = FlashPaths.screenWidth;
            ai[1] = i;
        }
        return ai;
    }

    /**
     * Posts only when no app center is installed, "OpenSuggestApk" is set and not "off", and the
     * package named by "SuggestApkName" is not installed yet.
     */
    public static void showSuggestNotification(Context context) {
    	
        if(isAppCenterInstalled(context))
            return;
        String s1 = "off";
        
        try {
        	s1 = AnalyticsHelper.getConfig(context, "OpenSuggestApk");
        
        } catch (Exception e) {
        	
        }
        
        if(s1.equals("off"))
            return;

        if(s1.length() == 0) {
        	return;
        } else {
        	
            String packagename = "";
            try {
            	packagename = AnalyticsHelper.getConfig(context, "SuggestApkName");
            	
            } catch (Exception e) {
            }
            
            if(packagename.length() == 0)
               return;
            
            PackageManager packagemanager = context.getPackageManager();
            PackageInfo packageinfo = null;
            
            try {
                packageinfo = packagemanager.getPackageInfo(packagename, 0);
                
            } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) { 
            }
            
            if(packageinfo != null)
                return;
            
            String s3 = "";
            try {
            	s3 = AnalyticsHelper.getConfig(context, "SuggestApk");
            	
            } catch (Exception exception1) {
            	
            }
            
            String s4 = "Get more games:-)";
            try {
            	s4 = AnalyticsHelper.getConfig(context, "SuggestNotification");
            	
            } catch (Exception e) {
            	
            }
            
            String s5 = "Get more classic games in GamePortal. Have a try now:-)";
            try {
            	s5 = AnalyticsHelper.getConfig(context, "SuggestClickText");
            } catch (Exception e) {
            	
            }
            
            RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.suggest_notification);
            remoteviews.setImageViewResource(R.id.suggest_notification_icon, R.drawable.ic_notification);
            remoteviews.setTextViewText(R.id.suggest_notification_text, s5);
            
            Intent intent = new Intent("android.intent.action.VIEW");
            // Tapping opens the "SuggestApk" config value as a VIEW link.
            intent.setData(Uri.parse(s3));

            PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification = new Notification(R.drawable.ic_notification, s4,
                    System.currentTimeMillis());
            // 0x10 is FLAG_AUTO_CANCEL and 0x20 is FLAG_NO_CLEAR: a tap removes the notification,
            // but "clear all" does not.
            notification.flags |= 0x10;
            notification.flags |= 0x20;
            notification.contentView = remoteviews;
            notification.contentIntent = pendingintent;
            NotificationManager notificationmanager = (NotificationManager) context.getSystemService("notification");
            // 1 is DEFAULT_SOUND. The fixed id 10020 makes a repeat call replace the earlier
            // notification rather than add another.
            notification.defaults |= 1;
            notificationmanager.notify(10020, notification);
            return;
        }
    }

}
