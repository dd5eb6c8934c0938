/*
 * Dialog button handler that starts AppCenter from the activity held by the given
 * MoreGamesDialogTask.
 */
package info.prirovel;

import android.content.DialogInterface;
import android.content.Intent;

import info.zzcs.appcenter.AppCenter;

// Opens the app center and closes the current activity.
final class AppCenterLauncher implements DialogInterface.OnClickListener {
	final MoreGamesDialogTask activity;

	AppCenterLauncher(MoreGamesDialogTask activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.activity, AppCenter.class);
		// The flags are set before startActivity, and finish() runs only after the launch call, so
		// the caller leaves the back stack once AppCenter is requested.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		activity.activity.startActivity(intent);
		activity.activity.finish();
	}
}
