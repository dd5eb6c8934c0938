package info.prirovel;

final class GameEntryLoadTask implements Runnable {
    final GameEntryActivity activity;

    GameEntryLoadTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps loadGameEntries so it can be handed to a thread or handler.
     */
    @Override
    public final void run() {
        GameEntryActivity.loadGameEntries(activity);
    }
}
