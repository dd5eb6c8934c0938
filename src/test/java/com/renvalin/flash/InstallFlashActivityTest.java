/*
 * Drives InstallFlashActivity under Robolectric: how the entry screen reaches it, when the more
 * link shows, and the popup's market link with the return to the game once the Flash Player
 * package is installed. setUp mounts storage and starts the suggestion server but installs no
 * Flash Player, which the first test relies on.
 */
package com.renvalin.flash;

import static info.prirovel.AppTestSupport.config;
import static info.prirovel.AppTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import info.prirovel.AppTestSupport;
import info.prirovel.GameEntryActivity;
import info.prirovel.SuggestGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallFlashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpDevice();
    }

    /**
     * Creates, starts and resumes a fresh instance on each call, so each one sees the settings and
     * packages in place at that moment.
     */
    private static InstallFlashActivity open() {
        return Robolectric.buildActivity(InstallFlashActivity.class).setup().get();
    }

    @Test
    public void withoutTheFlashPlayerTheEntryOpensThisScreenWithTheAdHidden() {
        // With no Flash Player package, the entry starts this screen and finishes itself.
        GameEntryActivity entry = Robolectric.buildActivity(GameEntryActivity.class).setup().get();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(InstallFlashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        InstallFlashActivity activity = Robolectric.buildActivity(InstallFlashActivity.class, intent).setup().get();
        // A freshly opened screen shows the loading view and hides both the ad and the more link.
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, activity.moreLinkView.getVisibility());
    }

    @Test
    public void theMoreLinkShowsOnlyWhenSwitchedOnAndNoCenterIsInstalled() {
        config("OpenMoreLink", "off");
        assertEquals(View.INVISIBLE, open().moreLinkView.getVisibility());

        // Switched on, the link shows while no package of the '|'-separated center list is
        // installed, and it opens the suggestion list; installing the second package alone hides
        // it again.
        config("OpenMoreLink", "on");
        config("CenterPkgName", "info.zzcs.appcenter|com.example.center");
        InstallFlashActivity activity = open();
        assertEquals(View.VISIBLE, activity.moreLinkView.getVisibility());
        activity.moreLinkView.performClick();
        assertEquals(SuggestGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        install("com.example.center");
        assertEquals(View.INVISIBLE, open().moreLinkView.getVisibility());
    }

    @Test
    public void installOffersTheMarketPageAndReturnsToTheGameOnceInstalled() {
        InstallFlashActivity activity = open();
        // The popup only exists after the click, so it is fetched as the application's latest
        // popup window.
        activity.popupAnchor.performClick();
        PopupWindow popup = shadowOf(AppTestSupport.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(activity.popupAnchor.isFocusable());
        assertEquals(View.INVISIBLE, activity.contentView.getVisibility());
        // The popup's content is the market button, whose click goes to onClick's market branch.
        popup.getContentView().performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.adobe.flashplayer", market.getDataString());

        // Dismissing without the Flash Player restores the anchor and the content and starts
        // nothing.
        popup.dismiss();
        assertFalse(activity.popupAnchor.isFocusable());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Once the package is installed, the next dismiss reopens the entry and finishes this
        // screen.
        install("com.adobe.flashplayer");
        activity.popupAnchor.performClick();
        shadowOf(AppTestSupport.app()).getLatestPopupWindow().dismiss();
        assertEquals(GameEntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
