/*
 * Opens the tapped suggested game's packageLocation with ACTION_VIEW, using the row position to
 * index the activity's suggestGameList.
 */
package info.prirovel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class GameEntryItemClickListener implements AdapterView.OnItemClickListener {

    final GameEntryActivity activity;

    GameEntryItemClickListener(GameEntryActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int index, long l) {
        GameInfo gameInfo = (GameInfo) activity.suggestGameList.get(index);
        // Any exception from starting the view, such as no installed app being able to handle the
        // URI, is printed and the click is otherwise ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(gameInfo.packageLocation));
            activity.startActivity(intent);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
