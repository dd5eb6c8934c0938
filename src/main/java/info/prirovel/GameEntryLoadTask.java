package info.prirovel;

final class GameEntryLoadTask implements Runnable {
    final GameEntryActivity activity;

    GameEntryLoadTask(GameEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps refreshGameList so it can be handed to a thread or handler.
     */
    @Override
    public final void run() {
        activity.refreshGameList();
    }
}
