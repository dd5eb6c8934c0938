// Stand-in for the app-center library's utilities, which can't be had here.
package info.zzcs.appcenter;

import android.content.Context;
import android.util.Log;

import java.net.URLConnection;

public final class AppUtils {

    public static void setContext(Context c) {
        Log.i("AppUtils", "context " + c.getPackageName());
    }

    public static void zzcsOnAppStart(Context c) {
        Log.i("AppUtils", "app start " + c.getPackageName());
    }

    // Names the calling app in each request.
    public static void setHttpHeader(Context c, URLConnection connection) {
        connection.setRequestProperty("X-App-Package", c.getPackageName());
    }
}
