/*
 * Full-screen, untitled screen showing the about layout, which pauses and resumes the analytics
 * session along with the activity lifecycle.
 */
package info.prirovel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsHelper;
import com.gogome.fla.swf_11223.R;

public class AboutActivity extends Activity
{

    public AboutActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Features must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.about);
    }

    protected void onPause()
    {
        super.onPause();
        // Each pause is matched by a resume in onResume, which keeps the analytics session in step
        // with the activity's visibility.
        AnalyticsHelper.pauseSession(this);
    }

    protected void onResume()
    {
        super.onResume();
        AnalyticsHelper.resumeSession(this);
    }
}
