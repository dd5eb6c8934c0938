/*
 * Click handler that leaves GameEntryActivity for the app center in a new task, or otherwise opens
 * more games inside or outside the app; it makes the same choice as GameEntryMoreButtonListener.
 */
package info.prirovel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import info.zzcs.appcenter.AppCenter;

final class GameEntryMoreClickListener implements View.OnClickListener {

    final GameEntryActivity activity;

    GameEntryMoreClickListener(GameEntryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The app center wins first, then the in-app suggestion list, then the external moreLink.
        if(activity.useGameCenter || activity.centerLaunched) {
            Intent intent = new Intent(activity, AppCenter.class);
            // NEW_TASK with RESET_TASK_IF_NEEDED starts the center in its own task, and finish
            // removes this activity so that back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(intent);
            activity.finish();
        } else 
        if(activity.moreGamesEnabled)  {
            Intent intent1 = new Intent(activity, SuggestGameActivity.class);
            activity.startActivity(intent1);
        }else {
        	try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(activity.moreLink));
                activity.startActivity(intent2);
            }
            catch(Exception _ex) { }
          
        }
    }
}
