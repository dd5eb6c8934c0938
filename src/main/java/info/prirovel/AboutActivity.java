package info.prirovel;

import android.app.Activity;
import android.os.Bundle;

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
        // 1 is FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. Features must be requested before
        // setContentView.
        getWindow().requestFeature(1);
        getWindow().addFlags(1024);
        setContentView(R.layout.about);
    }

    /**
     * Pause and resume bracket the analytics session for this screen.
     */
    protected void onPause()
    {
        super.onPause();
        AnalyticsHelper.pauseSession(this);
    }

    protected void onResume()
    {
        super.onResume();
        AnalyticsHelper.resumeSession(this);
    }
}
