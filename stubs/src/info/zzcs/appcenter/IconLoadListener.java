// Stand-in for the app-center library's icon callback.
package info.zzcs.appcenter;

import android.graphics.drawable.Drawable;

public interface IconLoadListener {

    void onIconLoaded(Drawable icon, String viewId);
}
