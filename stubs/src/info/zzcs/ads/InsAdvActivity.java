// Stand-in for the ad screen shown before the emulator starts; it serves no ad and shows what it
// was given.
package info.zzcs.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class InsAdvActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("pkgtype " + intent.getIntExtra("pkgtype", 0) + ", romname "
                + intent.getStringExtra("romname") + ", apkid " + intent.getStringExtra("apkid"));
        setContentView(text);
    }
}
