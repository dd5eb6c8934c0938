/*
 * Runnable that shows a yes/no dialog inviting the player to more free games; yes passes this task
 * to AppCenterLauncher and no hands the dialog to DismissDialogListener.
 */
package info.prirovel;

import android.app.AlertDialog;

import com.gogome.fla.swf_11223.R;

final class MoreGamesDialogTask implements Runnable {

    final GameEntryActivity activity;

    MoreGamesDialogTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertdialog = builder.create();
        alertdialog.setMessage("Thanks for playing this game, Now we're glad to offer you more in GamePortal free games , would you like to have a look now?");
        alertdialog.setButton(activity.getText(R.string.btn_yes), new AppCenterLauncher(this));
        alertdialog.setButton2(activity.getText(R.string.btn_no), new DismissDialogListener(activity, alertdialog));
        // Showing a dialog touches views, so this runnable has to run on the UI thread.
        alertdialog.show();
    }
}
