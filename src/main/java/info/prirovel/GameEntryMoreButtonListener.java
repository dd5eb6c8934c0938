/*
 * Click handler for the more-games button that sends the user to the app center when useGameCenter
 * or centerLaunched is set, and otherwise to the in-app suggestion list or the external moreLink.
 */
package info.prirovel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import info.zzcs.appcenter.AppCenter;

final class GameEntryMoreButtonListener implements View.OnClickListener {

    final GameEntryActivity activity;

    GameEntryMoreButtonListener(GameEntryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if(!activity.useGameCenter && !activity.centerLaunched) {
          
        	// moreGamesEnabled picks the in-app SuggestGameActivity; without it, moreLink is
        	// opened as a URI and any failure to start it is silently ignored.
        	if(activity.moreGamesEnabled) {
	            Intent intent1 = new Intent(activity, SuggestGameActivity.class);
	            activity.startActivity(intent1);
        	} else {
        		try {
        			Intent intent2 = new Intent(Intent.ACTION_VIEW);
        			intent2.setData(Uri.parse(activity.moreLink));
        			activity.startActivity(intent2);
        		}
        		catch(Exception _ex) { }
            }
            
        } else {
            // The center starts in its own task, and this activity finishes after the handoff.
            Intent intent = new Intent(activity, AppCenter.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
