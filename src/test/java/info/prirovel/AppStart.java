/*
 * Runs the launcher path once with the Flash Player package installed. It then prints the entry
 * screen's class, the text of its name, play, more and bottom views, and each recommended game
 * with its type.
 */
package info.prirovel;

import android.widget.TextView;

import com.gogome.fla.swf_11223.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app's launcher activity under Robolectric, on a device with
 * mounted storage and the Flash Player, with the stand-in suggestion server up, and prints the
 * screen it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.setUpDevice();
        AppTestSupport.install("com.adobe.flashplayer");
        // GameEntryActivityTest.start waits for the unpacking and the recommendation list, so the
        // adapter read below is already set.
        GameEntryActivity activity = GameEntryActivityTest.start();
        StringBuilder screen = new StringBuilder("Opened " + activity.getComponentName().getClassName() + "\n");
        for (int id : new int[] {R.id.game_name, R.id.play, R.id.more, R.id.game_entry_bottom_text}) {
            screen.append("  [").append(((TextView) activity.findViewById(id)).getText()).append("]\n");
        }
        for (int i = 0; i < activity.recommendList.getAdapter().getCount(); i++) {
            GameInfo game = (GameInfo) activity.recommendList.getAdapter().getItem(i);
            screen.append("  recommended: ").append(game.name).append(" (GameType: ").append(game.gameType).append(")\n");
        }
        System.out.println(screen);
    }
}
