/*
 * Runnable that starts GameService through the activity's stored context, so the service start can
 * be run from a thread or handler.
 */
package info.prirovel;

import android.content.Intent;

final class GameEntryServiceStarter implements Runnable {

    final GameEntryActivity activity;

    GameEntryServiceStarter(GameEntryActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(activity.context, GameService.class);
        activity.context.startService(intent);
    }
}
