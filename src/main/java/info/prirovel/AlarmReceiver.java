/*
 * Restarts GameService when the app's own alarm action arrives, and ignores every other broadcast.
 */
package info.prirovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that GameService sets, and starts the service again.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		// Comparing from the constant's side also copes with an intent that has no action.
		if ("info.zzcs.runbackupservice".equals(intent.getAction())) {
			context.startService(new Intent(context, GameService.class));
		}
	}
}
