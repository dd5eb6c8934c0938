package info.prirovel;

final class GameEntryReloadTask implements Runnable {

    final GameEntryActivity activity;

    GameEntryReloadTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps reloadGameList so it can be handed to a thread or handler.
     */
    public final void run() {
        GameEntryActivity.reloadGameList(activity);
    }
}
