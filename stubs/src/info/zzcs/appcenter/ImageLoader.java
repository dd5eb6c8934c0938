// Stand-in for the app-center library's icon loader, which can't be had here.
package info.zzcs.appcenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class ImageLoader {

    /**
     * Returns the icon at localPath when that file exists. Otherwise returns null, downloads
     * remoteUrl to localPath on a worker thread, and then calls the listener on the main thread.
     */
    public static Drawable load(final String localPath, final String remoteUrl, final String viewId,
            final IconLoadListener listener) {
        if (new File(localPath).exists()) {
            return Drawable.createFromPath(localPath);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(localPath);
                    file.getParentFile().mkdirs();
                    InputStream input = new URL(remoteUrl).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = input.read(buffer)) >= 0) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onIconLoaded(Drawable.createFromPath(localPath), viewId);
                    }
                });
            }
        }).start();
        return null;
    }
}
