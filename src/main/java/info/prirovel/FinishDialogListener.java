/*
 * Button handler that dismisses the stored AlertDialog before finishing GameEntryActivity, so the
 * dialog window is not left attached to an activity being finished.
 */
package info.prirovel;

import android.app.AlertDialog;
import android.content.DialogInterface;

// Dismisses the dialog and finishes the activity.
final class FinishDialogListener implements DialogInterface.OnClickListener {
	final GameEntryActivity activity;
	final AlertDialog dialog;

	FinishDialogListener(GameEntryActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		activity.finish();
	}
}
