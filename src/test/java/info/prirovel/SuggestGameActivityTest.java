/*
 * Drives SuggestGameActivity end to end under Robolectric. Opening it logs an openGameList
 * analytics event. The list then fills with four games and their icons and the progress bar is
 * hidden. Clicking the fourth row starts a market intent for that game's package.
 */
package info.prirovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gogome.fla.swf_11223.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SuggestGameActivityTest {

    @Test
    public void listsEveryPortalGameWithIconsAndOpensOne() throws Exception {
        AppTestSupport.setUpDevice();
        SuggestGameActivity activity = Robolectric.buildActivity(SuggestGameActivity.class).setup().get();
        assertTrue(ShadowLog.getLogsForTag("AnalyticsHelper").stream().anyMatch(log -> log.msg.equals("event openGameList")));
        ListView list = activity.listView;
        // Rows and icons arrive asynchronously, so the test polls until the adapter is set, four
        // rows exist and the fourth row's icon is a decoded 32-pixel-wide drawable.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4
                && ((ImageView) list.getChildAt(3).findViewById(R.id.icon)).getDrawable().getIntrinsicWidth() == 32);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        View row = list.getChildAt(3);
        assertEquals("Ninja Run", ((TextView) row.findViewById(R.id.suggest_name)).getText().toString());
        assertEquals("GameType: NES", ((TextView) row.findViewById(R.id.download)).getText().toString());

        // Fires the list's item-click listener as a tap on the fourth row would, with position 3
        // and id 3.
        list.performItemClick(row, 3, 3);
        assertEquals("market://details?id=com.example.ninjarun", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
