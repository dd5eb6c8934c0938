/*
 * Shared test helpers: one suggestion server, mounted storage, remote settings written into the
 * analytics preferences, fake installed packages and a polling wait on the main looper.
 */
package info.prirovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.analytics.agent.AnalyticsHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.SuggestServer;

/** Sets up the device and the stand-in server for the tests. */
public final class AppTestSupport {

    private static HttpServer server;

    /** Mounted storage and the stand-in suggestion server behind the JVM's HTTP proxy. */
    public static void setUpDevice() throws Exception {
        // The server is started on the first call only; later calls reuse it while this class
        // stays loaded.
        if (server == null) {
            server = SuggestServer.start(new File("stubs"));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A remote setting, as AnalyticsHelper.getConfig returns it. */
    public static void config(String key, String value) {
        // commit writes synchronously, so the next read already sees the value.
        app().getSharedPreferences(AnalyticsHelper.CONFIG_PREFS, 0).edit().putString(key, value).commit();
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, ten seconds in all; each round idles the main looper, so
        // results posted from background threads get delivered.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last check catches a condition that became true during the final round.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
