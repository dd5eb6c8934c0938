/*
 * Opens the tapped game's packageLocation as a VIEW intent, so whichever app handles that URI
 * shows it.
 */
package info.prirovel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	final SuggestGameActivity activity;

	SuggestItemClickListener(SuggestGameActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		GameInfo info = (GameInfo) activity.games.get(position);
		// Any failure, such as no app handling the URI, is printed and the tap does nothing.
		try {
			Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			i.setData(Uri.parse(info.packageLocation));
			activity.startActivity(i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
