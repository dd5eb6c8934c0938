/*
 * Process-wide static settings plus helpers for storage paths, thread priority and directory
 * creation. The path helpers resolve the canonical external storage path and fall back to a fixed
 * "/sdcard" base when canonicalisation throws an IOException. applyThreadPriority reads the
 * mutable performanceName field, so its effect depends on what that field holds at call time.
 */
package info.prirovel;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class GameConfig {

    public static int currentMode = 0;
    public static String performanceLowName = "performance1";
    public static String performanceHighName = "performance2";
    public static String performanceMidName = "performance3";
    /**
     * Starts as the low setting, so applyThreadPriority gives THREAD_PRIORITY_DISPLAY until
     * something assigns performanceHighName.
     */
    public static String performanceName = performanceLowName;
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;
    public static String siteUrl = "http://gameportal.example";
    public static String dataUrl = " http://data.gameportal.example/engine/1/";
    public static int stateIdle = 0;
    public static int stateActive = 1;
    public static int stateDone = 2;
    public static int requestCode = 1001;
    public static boolean flagEnabled = true;
    public static float densityDpi = 240F;
    public static int progressMax;
    public static int progressValue;
    public static int controllerType = 0;
    public static int defaultMode;
    public static String defaultPlatform = "nes";
    public static int maxRomParts = 10;
    public static int retryCount = 2;
    public static boolean skipIntro = false;
    public static boolean autoStart = true;

    static {
        // Static initialisers run in text order, so stateIdle already holds 0 here and defaultMode
        // becomes 0.
        defaultMode = stateIdle;
    }

    public static String getMameRomDir() {
        String result = null;
        try {
            result = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getCanonicalPath()).append("/.zzcs/roms/mame/").toString();
        }
        catch(IOException ex) {
            ex.printStackTrace();
            result = "/sdcard/.zzcs/roms/mame/";
        }
        return result;
    }

    /**
     * For platform "nes" the result is the storage root followed by "/.zzcs/roms/nes/", ending
     * with a slash in both branches.
     */
    public static String getRomDir(String platform) {
    	
        String result = null;
        try {
            result = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getCanonicalPath()).append("/.zzcs/roms/").append(platform).append("/").toString();
        }
        catch(IOException ex) {
            ex.printStackTrace();
            result = (new StringBuilder()).append("/sdcard/.zzcs/roms/").append(platform).append("/").toString();
        }
        return result;
    }

    /**
     * Only the high performance setting with mode 1 or 3 gets THREAD_PRIORITY_URGENT_AUDIO.
     * Everything else gets THREAD_PRIORITY_DISPLAY. The change applies to the calling thread.
     */
    public static void applyThreadPriority(int mode) {
        if(performanceName.equals(performanceHighName)) {
            if(mode == 1 || mode == 3)
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            else
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        } else {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        }
    }

    /**
     * Returns the root without a trailing slash, so callers such as PromoUtils append paths that
     * start with "/".
     */
    public static String getExternalStorageRoot() {
        String result = null;
        try {
            result = Environment.getExternalStorageDirectory().getCanonicalPath();
        }
        catch(IOException ex) {
            ex.printStackTrace();
            result = "/sdcard";
        }
        return result;
    }

    /**
     * Returns true only when the directory did not exist and mkdirs created it. An existing
     * directory and a failed mkdirs both give false, so false does not mean the directory is
     * missing.
     */
    public static boolean ensureDirectory(String testDir) {
        boolean ret = false;
        File file = new File(testDir);
        if(!file.exists())
            ret = file.mkdirs();
        return ret;
    }

}
