package info.prirovel;

final class SuggestRefreshRunnable implements Runnable {
	final SuggestGameActivity activity;

	SuggestRefreshRunnable(SuggestGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Wraps the static loadSuggestGames call so it can run as a Runnable.
	 */
	public final void run() {
		SuggestGameActivity.loadSuggestGames(activity);
	}
}
