/*
 * Checks PromoUtils' rules for the suggest notification, its check against the center package
 * list, and how it fits a game's frame into the screen.
 */
package com.renvalin.flash;

import static info.prirovel.AppTestSupport.app;
import static info.prirovel.AppTestSupport.config;
import static info.prirovel.AppTestSupport.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoUtilsTest {

    /**
     * Posts the notification if the rules allow it, and returns the one with id 10020, or null
     * when none was posted.
     */
    private static Notification suggestNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        PromoUtils.showSuggestNotification(app());
        return shadowOf(manager).getNotification(10020);
    }

    @Test
    public void theSuggestNotificationNeedsNoCenterTheSwitchOnAndTheAppMissing() {
        // All conditions are met: the switch is on, the suggested app is missing and the center is
        // named but not installed, so the notification opens the suggested market link.
        config("OpenSuggestApk", "on");
        config("SuggestApkName", "com.example.suggested");
        config("SuggestApk", "market://details?id=com.example.suggested");
        config("CenterPkgName", "com.example.center");
        Notification notification = suggestNotification();
        assertEquals("market://details?id=com.example.suggested",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The earlier notification was cancelled just above, so each null check below only sees
        // what the new call posts.
        install("com.example.suggested");
        assertNull(suggestNotification());

        // A different, missing app posts nothing while the switch is off.
        config("SuggestApkName", "com.example.other");
        config("OpenSuggestApk", "off");
        assertNull(suggestNotification());

        // With the switch on again, an installed center still blocks the notification.
        config("OpenSuggestApk", "on");
        install("com.example.center");
        assertNull(suggestNotification());
    }

    @Test
    public void anyPackageOfTheCenterListCountsAsTheCenter() {
        config("CenterPkgName", "com.example.center|com.example.center2");
        assertFalse(PromoUtils.isAppCenterInstalled(app()));
        install("com.example.center2");
        assertTrue(PromoUtils.isAppCenterInstalled(app()));
    }

    @Test
    public void computeScaledSizeFitsTheGameIntoTheScreen() {
        // The smaller ratio wins: 400x300 gets min(2, 1.6) = 1.6 and fills the height, while
        // 400x200 gets min(2, 2.4) = 2 and fills the width.
        FlashPaths.screenWidth = 800;
        FlashPaths.screenHeight = 480;
        assertArrayEquals(new int[] {640, 480}, PromoUtils.computeScaledSize(400, 300));
        assertArrayEquals(new int[] {800, 400}, PromoUtils.computeScaledSize(400, 200));
    }
}
