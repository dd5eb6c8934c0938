package info.prirovel;

import android.view.View;

final class GameEntryActionClickListener implements View.OnClickListener {

    final GameEntryActivity activity;

    GameEntryActionClickListener(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Click listeners run on the UI thread, so the game is launched from there.
     */
    public final void onClick(View view) {
        activity.launchGame();
    }
}
