// Stand-in for the app center's screen, from the app-center library, which can't be had here.
package info.zzcs.appcenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppCenter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag GameEntryActivity reads to know the center was opened.
        getSharedPreferences("appcenter_prefs", 0).edit().putBoolean("HappyBayLaunchedAlready", true).commit();
        TextView text = new TextView(this);
        text.setText("App Center");
        setContentView(text);
    }
}
