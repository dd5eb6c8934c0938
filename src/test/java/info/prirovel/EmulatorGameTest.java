/*
 * Tests the NES and MAME game types by laying a temporary assets zip over the app's assets and
 * starting the entry screen. Each test then checks which files and settings the start installs and
 * what play launches. setUp records the original asset set; tearDown restores it and deletes the
 * app's data folder, so every test begins from the app's own assets and an empty data folder.
 */
package info.prirovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.gogome.fla.swf_11223.R;

import info.zzcs.ads.InsAdvActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The emulator types, with the assets another config.xml brings, laid over the app's own. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorGameTest {

    /**
     * Filled by String.format with GameType, RomName, ApkId and GameName; ControllerType is always
     * 1.
     */
    private static final String CONFIG = "<Config><GameType value=\"%d\"/><RomName value=\"%s\"/>"
            + "<ControllerType value=\"1\"/><ApkId value=\"%s\"/><GameName value=\"%s\"/></Config>";

    /**
     * The app's private files folder, where the installed engine files are checked.
     */
    private final File appFiles = new File("/data/data/com.gogome.fla.swf_11223/files");
    private AssetManager assets;
    private ApkAssets[] appAssets;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpDevice();
        appFiles.mkdirs();
        assets = AppTestSupport.app().getAssets();
        appAssets = assets.getApkAssets();
    }

    @After
    public void tearDown() throws Exception {
        assets.setApkAssets(appAssets, true);
        // Deletes the whole data folder: sorting paths in reverse puts every child before its
        // parent, so each folder is empty by the time it is deleted.
        Files.walk(appFiles.getParentFile().toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
    }

    /**
     * The arguments alternate entry name and content; ISO-8859-1 maps each char to one byte and
     * back, so a zip passed in as a string, like the core archives, keeps its exact bytes.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndContents.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndContents[i]));
            out.write(namesAndContents[i + 1].getBytes("ISO-8859-1"));
        }
        out.close();
        return bytes.toByteArray();
    }

    private GameEntryActivity start(String... assetNamesAndContents) throws Exception {
        File apk = File.createTempFile("emulator", ".zip");
        for (int i = 0; i < assetNamesAndContents.length; i += 2) {
            // Asset names get the assets/ prefix that an APK uses; this rewrites the caller's
            // array in place.
            assetNamesAndContents[i] = "assets/" + assetNamesAndContents[i];
        }
        Files.write(apk.toPath(), zip(assetNamesAndContents));
        // Adds the zip as one more asset source over the app's own.
        assets.addAssetPath(apk.getPath());
        GameEntryActivity activity = Robolectric.buildActivity(GameEntryActivity.class).setup().get();
        // Waits, up to ten seconds, until the recommendation list has an adapter.
        AppTestSupport.waitFor(() -> activity.recommendList.getAdapter() != null);
        return activity;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void nesGameInstallsAtStartAndPlayOpensTheAdScreen() throws Exception {
        // NES is GameType 2, with ROM mario under apkid nes_1; core2.zip is itself a zip that
        // holds libnes.so.
        String config = String.format(CONFIG, 2, "mario", "nes_1", "Mario");
        String core = new String(zip("libnes.so", "core"), "ISO-8859-1");
        GameEntryActivity activity = start("config.xml", config, "mario.nes", "rom", "engine.jar", "jar",
                "core2.zip", core, "quick.sv", "save");
        SharedPreferences prefs = activity.getSharedPreferences("appcenter_prefs", 0);
        // At start, the ROM and config.xml go to the game's ROM folder, and engine.jar and the
        // core library go to the files folder; the jar's digest and NES engine version 1 are
        // stored.
        assertEquals("rom", read(new File(GameConfig.getRomDir("nes_1") + "mario.nes")));
        assertEquals(config, read(new File(GameConfig.getRomDir("nes_1") + "config.xml")));
        assertEquals("jar", read(new File(appFiles, "engine.jar")));
        assertEquals("02c155247f297d54b69a47ca0473544f", prefs.getString("enginejarmd5", ""));
        assertEquals("core", read(new File(appFiles, "libnes.so")));
        assertEquals(1, prefs.getInt("enginever_nes", 0));

        // Play starts InsAdvActivity with the game type, ROM name and apkid. By then quick.sv is
        // in the files folder, runFromGameEntry is set and needShowOptionDialog is not.
        activity.findViewById(R.id.play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsAdvActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("pkgtype", 0));
        assertEquals("mario", intent.getStringExtra("romname"));
        assertEquals("nes_1", intent.getStringExtra("apkid"));
        assertEquals("save", read(new File(appFiles, "quick.sv")));
        assertTrue(prefs.getBoolean("runFromGameEntry", false));
        assertFalse(prefs.getBoolean("needShowOptionDialog", false));
    }

    @Test
    public void mameGameJoinsItsRomPartsAndAsksForOptions() throws Exception {
        // MAME is GameType 1; its ROM comes as gamerom00 and gamerom01, joined in that order into
        // pacman.zip in the MAME ROM folder, giving part0part1.
        String config = String.format(CONFIG, 1, "pacman", "mame_1", "Pacman");
        String core = new String(zip("libMAME4all.so", "core"), "ISO-8859-1");
        GameEntryActivity activity = start("config.xml", config, "gamerom00", "part0", "gamerom01", "part1",
                "core1.zip", core);
        SharedPreferences prefs = activity.getSharedPreferences("appcenter_prefs", 0);
        assertEquals("part0part1", read(new File(GameConfig.getMameRomDir() + "pacman.zip")));
        assertEquals(config, read(new File(GameConfig.getRomDir("mame_1") + "config.xml")));
        assertEquals("core", read(new File(appFiles, "libMAME4all.so")));
        assertEquals(1, prefs.getInt("enginever_mame", 0));

        // For MAME, play passes type 1 and sets needShowOptionDialog.
        activity.findViewById(R.id.play).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("pkgtype", 0));
        assertTrue(prefs.getBoolean("needShowOptionDialog", false));
    }
}
