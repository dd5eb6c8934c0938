package info.prirovel;

import android.view.View;

final class GameEntryActionClickListener implements android.view.View.OnClickListener {

    final GameEntryActivity activity;

    GameEntryActionClickListener(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Click listeners run on the UI thread, so both helpers run there in this order.
     */
    public final void onClick(View view) {
        GameEntryActivity.updateStatus(activity);
        GameEntryActivity.refreshLayout(activity);
    }
}
