/*
 * Runnable that calls loadMobConfig on GameEntryActivity, for handing to a thread or handler.
 */
package info.prirovel;

final class GameEntryRefreshTask
        implements Runnable {

    final GameEntryActivity activity;

    GameEntryRefreshTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadMobConfig();
    }
}
