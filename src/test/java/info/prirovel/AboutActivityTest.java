/*
 * Checks that AboutActivity opens full screen without a title bar, and that AnalyticsHelper logs a
 * session resume on start and a pause on pause, in that order.
 */
package info.prirovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowManager;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutOpensFullScreenWithoutTitleAndBracketsTheSession() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.pause();
        // ShadowLog keeps every log line by tag; the messages under AnalyticsHelper must be
        // exactly these two, in this order.
        assertEquals("[resumeSession, pauseSession]", ShadowLog.getLogsForTag("AnalyticsHelper").stream()
                .map(log -> log.msg).collect(Collectors.toList()).toString());
    }
}
