package info.prirovel;

final class SuggestUpdateRunnable implements Runnable {
	final SuggestGameActivity activity;

	SuggestUpdateRunnable(SuggestGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Wraps the static showSuggestGames call so it can run as a Runnable.
	 */
	public final void run() {
		SuggestGameActivity.showSuggestGames(activity);
	}
}
