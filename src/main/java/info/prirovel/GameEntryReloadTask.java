package info.prirovel;

final class GameEntryReloadTask implements Runnable {

    final GameEntryActivity activity;

    GameEntryReloadTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps loadSuggestGames so it can be handed to a thread or handler.
     */
    public final void run() {
        activity.loadSuggestGames();
    }
}
