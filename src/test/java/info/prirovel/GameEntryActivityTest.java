/*
 * Tests GameEntryActivity end to end under Robolectric, with the Flash Player package installed by
 * setUp so the entry stays on its own screen. Remote settings are written with config before a
 * start, and start waits for the flash unpacking and the recommendation list, so each check sees a
 * settled screen. Tests that need the unpacking paused collect the AsyncTask work through
 * holdUnpacking and run it themselves. Run count, install date and center flags persist in
 * appcenter_prefs across the starts of one test, and several tests build on that.
 */
package info.prirovel;

import static info.prirovel.AppTestSupport.config;
import static info.prirovel.AppTestSupport.install;
import static info.prirovel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gogome.fla.swf_11223.R;
import com.renvalin.flash.FlashConfig;
import com.renvalin.flash.FlashPaths;
import com.renvalin.flash.FlashPlayerActivity;
import com.renvalin.flash.MaskActivity;

import info.zzcs.appcenter.AppCenter;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameEntryActivityTest {

    private static final String FLASH_PLAYER = "com.adobe.flashplayer";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpDevice();
        // Without this package the entry opens InstallFlashActivity instead, as
        // InstallFlashActivityTest shows.
        install(FLASH_PLAYER);
    }

    /** Starts the entry screen as the launcher does and waits for the unpacking and the list. */
    static GameEntryActivity start() throws Exception {
        // Uses the package's launch intent, as the launcher does, and waits until flashLaunching
        // clears and the list adapter is set.
        GameEntryActivity activity = Robolectric.buildActivity(GameEntryActivity.class,
                AppTestSupport.app().getPackageManager().getLaunchIntentForPackage(AppTestSupport.app().getPackageName()))
                .setup().get();
        waitFor(() -> !activity.flashLaunching && activity.recommendList.getAdapter() != null);
        return activity;
    }

    /** Holds back the unpacking task until the test runs it. */
    private static List<Runnable> holdUnpacking() {
        List<Runnable> tasks = new ArrayList<>();
        // The AsyncTask background work is queued instead of run, and waits until the test runs
        // the returned runnables.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static SharedPreferences prefs() {
        return AppTestSupport.app().getSharedPreferences("appcenter_prefs", 0);
    }

    private static Intent nextStarted(GameEntryActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Pops the next started activity, so two calls look at two different starts.
     */
    private static boolean starts(GameEntryActivity activity, Class<?> target) {
        Intent intent = nextStarted(activity);
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(target.getName());
    }

    @Test
    public void startReadsConfigCountsRunsAndShowsTheEntryScreen() throws Exception {
        // The first start stores runcount 1, the run time and today's date as a yyyyMMdd int, and
        // starts GameService.
        GameEntryActivity activity = start();
        assertEquals("Flash Game", text(activity.findViewById(R.id.game_name)));
        ImageView icon = (ImageView) activity.findViewById(R.id.game_icon);
        assertEquals(R.drawable.gameicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Play", text(activity.findViewById(R.id.play)));
        assertEquals("More", text(activity.findViewById(R.id.more)));
        assertEquals("More Free Games", text(activity.findViewById(R.id.game_entry_bottom_text)));
        assertEquals("swf_11223", activity.apkId);
        assertEquals(1, prefs().getInt("runcount", 0));
        assertTrue(prefs().getLong("lastruntime", 0) > 0);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), String.valueOf(prefs().getInt("installdate", 0)));
        assertEquals(GameService.class.getName(),
                shadowOf(AppTestSupport.app()).getNextStartedService().getComponent().getClassName());

        // A second start counts 2 but keeps the stored install date, as the pre-set 20200101
        // shows.
        prefs().edit().putInt("installdate", 20200101).commit();
        start();
        assertEquals(2, prefs().getInt("runcount", 0));
        assertEquals(20200101, prefs().getInt("installdate", 0));
    }

    @Test
    public void flashGameIsUnpackedWhileTheLoadingDialogShows() throws Exception {
        // Clearing the game folder makes this start unpack again.
        File dir = new File(FlashPaths.getAppDir("swf_11223"));
        for (File file : dir.exists() ? dir.listFiles() : new File[0]) {
            file.delete();
        }
        List<Runnable> unpacking = holdUnpacking();
        GameEntryActivity activity = Robolectric.buildActivity(GameEntryActivity.class).setup().get();
        // While the unpacking is held, the loading dialog is the latest dialog and is still
        // showing.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getTitle());
        unpacking.forEach(Runnable::run);
        waitFor(() -> !activity.flashLaunching);
        assertFalse(dialog.isShowing());

        // The unpacked game keeps its CWS signature, config.xml matches the asset, and flash.zip
        // is gone afterwards.
        byte[] swf = Files.readAllBytes(new File(dir, "flash.swf").toPath());
        assertEquals("CWS", new String(swf, 0, 3));
        assertEquals(new String(activity.getAssets().open("config.xml").readAllBytes()),
                new String(Files.readAllBytes(new File(dir, "config.xml").toPath())));
        // The 550x400 frame fitted into the 320x470 screen.
        String html = new String(Files.readAllBytes(new File(dir, "flash.html").toPath()));
        // The width fills the 320 screen and the height follows: 400 * 320 / 550 = 232.7,
        // truncated to 232.
        assertTrue(html, html.contains("src=\"flash.swf\" width=\"320\" height=\"232\""));
        assertFalse(new File(FlashConfig.zipPath).exists());
    }

    @Test
    public void playOpensTheFlashPlayerOnlyAfterUnpacking() throws Exception {
        List<Runnable> unpacking = holdUnpacking();
        GameEntryActivity activity = Robolectric.buildActivity(GameEntryActivity.class).setup().get();
        // Play before the unpacking finishes starts nothing.
        activity.findViewById(R.id.play).performClick();
        assertFalse(starts(activity, FlashPlayerActivity.class));
        unpacking.forEach(Runnable::run);
        waitFor(() -> !activity.flashLaunching);
        activity.findViewById(R.id.play).performClick();
        // Peeks first so the extra can still be read; starts then consumes the same intent.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertTrue(starts(activity, FlashPlayerActivity.class));
        assertEquals("swf_11223", intent.getStringExtra("apkid"));

        FlashPlayerActivity player = Robolectric.buildActivity(FlashPlayerActivity.class, intent).setup().get();
        // The player's content is the WebView it set, its only child.
        WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + FlashPaths.getAppDir("swf_11223") + "/flash.html", shadowOf(page).getLastLoadedUrl());
        Intent maskIntent = shadowOf(player).getNextStartedActivity();
        assertEquals(MaskActivity.class.getName(), maskIntent.getComponent().getClassName());
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class, maskIntent).setup().get();
        assertFalse(mask.isFinishing());
        // The mask's delayed message falls at 1500 ms, inside this 2 second idle, and the mask is
        // then finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(mask.isFinishing());
    }

    @Test
    public void entryShowsTwoRecommendedGamesWithIconsAndOpensOne() throws Exception {
        GameEntryActivity activity = start();
        ListView list = activity.recommendList;
        assertEquals(View.GONE, activity.recommendProgress.getVisibility());
        // Of the three known games, the two shown are consecutive, wrapping from Jungle Jump back
        // to Space Race.
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = Arrays.asList("Space Race", "Brick Breaker", "Jungle Jump");
        GameInfo first = (GameInfo) list.getAdapter().getItem(0);
        GameInfo second = (GameInfo) list.getAdapter().getItem(1);
        assertEquals((names.indexOf(first.name) + 1) % 3, names.indexOf(second.name));

        // Icons load in the background; the wait ends when both rows exist and the first icon is
        // 32 pixels wide.
        waitFor(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable().getIntrinsicWidth() == 32);
        View row = list.getChildAt(0);
        assertEquals(first.name, text(row.findViewById(R.id.suggest_name)));
        assertEquals("GameType: " + first.gameType, text(row.findViewById(R.id.download)));
        assertEquals(5.0f, ((RatingBar) row.findViewById(R.id.game_rating)).getRating(), 0f);
        // The icon is also cached as a png named by its iconUrl under .zzcs/suggests.
        assertTrue(new File(GameConfig.getExternalStorageRoot() + "/.zzcs/suggests/" + first.iconUrl + ".png").exists());

        // Clicking a row opens its packageLocation as the intent data.
        list.performItemClick(row, 0, 0);
        assertEquals(first.packageLocation, nextStarted(activity).getDataString());
    }

    @Test
    public void theCenterListIsRecommendedWhileTheCenterIsInUse() throws Exception {
        // With the center in use, the recommended games come from the center list instead, in this
        // order.
        config("enterHappyBayThroughLink", "on");
        config("moreLink", "http://m.gameportal.example/more");
        GameEntryActivity activity = start();
        assertEquals("Tank Battle", ((GameInfo) activity.recommendList.getAdapter().getItem(0)).name);
        assertEquals("Star Fighter", ((GameInfo) activity.recommendList.getAdapter().getItem(1)).name);
    }

    @Test
    public void moreAndBottomButtonsOpenTheListOrTheMoreLink() throws Exception {
        // By default both buttons open SuggestGameActivity.
        GameEntryActivity activity = start();
        activity.findViewById(R.id.more).performClick();
        assertTrue(starts(activity, SuggestGameActivity.class));
        activity.findViewById(R.id.game_entry_bottom_text).performClick();
        assertTrue(starts(activity, SuggestGameActivity.class));

        // With the list switched off and a more link set, both buttons open the link instead.
        config("openMoreGameList", "off");
        config("moreLink", "http://m.gameportal.example/more");
        activity = start();
        activity.findViewById(R.id.more).performClick();
        assertEquals("http://m.gameportal.example/more", nextStarted(activity).getDataString());
        activity.findViewById(R.id.game_entry_bottom_text).performClick();
        assertEquals("http://m.gameportal.example/more", nextStarted(activity).getDataString());
    }

    @Test
    public void moreAndBottomButtonsOpenTheCenterWhenInUseOrOpenedBefore() throws Exception {
        // Center in use: More opens AppCenter and finishes the entry.
        config("enterHappyBayThroughLink", "on");
        config("moreLink", "http://m.gameportal.example/more");
        GameEntryActivity activity = start();
        activity.findViewById(R.id.more).performClick();
        assertTrue(starts(activity, AppCenter.class));
        assertTrue(activity.isFinishing());

        // Center not in use but opened before: the bottom text names the center and opens it.
        config("enterHappyBayThroughLink", "off");
        prefs().edit().putBoolean("HappyBayLaunchedAlready", true).commit();
        activity = start();
        assertEquals("Playland Free Game Center", text(activity.findViewById(R.id.game_entry_bottom_text)));
        activity.findViewById(R.id.game_entry_bottom_text).performClick();
        assertTrue(starts(activity, AppCenter.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteSettingsThatArriveLaterAreRetriedEverySecond() throws Exception {
        // The settings are absent at start, so configLoaded stays false until a retry one second
        // later picks up the ones written here.
        GameEntryActivity activity = start();
        assertFalse(activity.configLoaded);
        config("enterHappyBayThroughLink", "on");
        config("moreLink", "http://m.gameportal.example/more");
        config("openMoreGameList", "off");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.configLoaded);
        assertTrue(activity.useGameCenter);
        assertFalse(activity.moreGamesEnabled);
        assertEquals("Playland Free Game Center", text(activity.findViewById(R.id.game_entry_bottom_text)));

        // Settings that arrive with the start's last sync, after its own reads, before loadMobConfig's.
        config("enterHappyBayThroughLink", "");
        // The setting was emptied just above, so only the late write can turn it on; the count
        // lives in an int array so the anonymous stream can change it, and the fourth sync line
        // under the AnalyticsHelper tag writes the setting.
        int[] syncs = {0};
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.endsWith("AnalyticsHelper: sync") && ++syncs[0] == 4) {
                    config("enterHappyBayThroughLink", "on");
                }
            }
        };
        activity = start();
        // Resetting the stream keeps the hook out of later logging.
        ShadowLog.stream = null;
        // The late setting is still picked up within the same start.
        assertTrue(activity.configLoaded);
        assertEquals("Playland Free Game Center", text(activity.findViewById(R.id.game_entry_bottom_text)));
    }

    @Test
    public void centerUseFollowsTheRunCountLimitAndTheInstallDateCutoff() throws Exception {
        config("enterHappyBayThroughLink", "on");
        config("moreLink", "http://m.gameportal.example/more");
        // With a limit of 2, the center is not used on the first run but is used on the second.
        config("openHappyBayRunCountLimit", "2");
        assertFalse(start().useGameCenter);
        assertTrue(start().useGameCenter);

        config("enterHappyBayThroughLink", "off");
        // The install date must come before the cutoff: a cutoff of today fails for an install
        // made today, while 20991231 passes.
        config("openAppCenterBeforeDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertFalse(start().useGameCenter);
        config("openAppCenterBeforeDate", "20991231");
        assertTrue(start().useGameCenter);
    }

    @Test
    public void startGoesToTheCenterWhenForcedOrOnceItWasOpened() throws Exception {
        // Forced: the start goes straight to AppCenter and finishes.
        config("forceGotoCenterWhenStart", "on");
        GameEntryActivity activity = start();
        assertTrue(starts(activity, AppCenter.class));
        assertTrue(activity.isFinishing());

        config("forceGotoCenterWhenStart", "off");
        // Not forced: the start stays on its own screen until AppCenter has been opened once,
        // which sets HappyBayLaunchedAlready.
        config("gotoCenterWhenStart", "on");
        activity = start();
        assertFalse(activity.isFinishing());
        Robolectric.buildActivity(AppCenter.class).setup();
        assertTrue(prefs().getBoolean("HappyBayLaunchedAlready", false));
        activity = start();
        assertTrue(starts(activity, AppCenter.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromTheSecondRunTheCenterIsOfferedUntilOpened() throws Exception {
        config("enterHappyBayThroughLink", "on");
        config("moreLink", "http://m.gameportal.example/more");
        start();
        // The first run shows only the loading dialog, with no offer.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // From the second run the offer shows; declining keeps the entry, and idling lets the
        // button's dismiss run.
        GameEntryActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Thanks for playing this game"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity = start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting opens AppCenter and finishes the entry.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(starts(activity, AppCenter.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        GameEntryActivity activity = start();
        // Back on key up asks first: the negative button keeps the screen and the positive one
        // finishes it, each after the looper idles.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to quit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunStoresTheCpuFrequencyAndPicksThePerformanceOption() throws Exception {
        // This host has no /system/bin/cat, so the frequency is unreadable, which counts as slow.
        start();
        // An unreadable frequency is stored as 0 and selects performance3.
        assertEquals(0, prefs().getInt("cpufreq", -1));
        assertEquals("performance3", PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app())
                .getString("performance_options", ""));
        // ShellRunner itself returns a command's output with the trailing newline included.
        assertEquals("1512000\n", new ShellRunner().run(new String[] {"echo", "1512000"}, "/"));
    }
}
