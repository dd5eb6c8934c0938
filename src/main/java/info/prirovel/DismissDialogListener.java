/*
 * Button handler that closes the AlertDialog given at construction, not the DialogInterface passed
 * to onClick, and leaves the activity running.
 */
package info.prirovel;

import android.app.AlertDialog;
import android.content.DialogInterface;

// Only dismisses the dialog.
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final GameEntryActivity activity;
	final AlertDialog dialog;

	DismissDialogListener(GameEntryActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
