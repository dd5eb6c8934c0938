/*
 * Supplies list rows for activity.games with name, game type and an icon. The icon's local file
 * lives under the external storage root at /.zzcs/suggests and its remote copy under
 * activity.baseImageUrl; an immediate result from ImageLoader is shown directly, while a later one
 * arrives through SuggestIconCallback.
 */
package info.prirovel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gogome.fla.swf_11223.R;

import info.zzcs.appcenter.RemoteImageView;
import info.zzcs.appcenter.ImageLoader;

import java.io.File;
import java.io.IOException;

final class SuggestGameAdapter extends BaseAdapter {
	final SuggestGameActivity activity;

	SuggestGameAdapter(SuggestGameActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.games.size();
	}

	public final Object getItem(int position) {
		return activity.games.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.game_list_item,
					parent, false);
		}
		GameInfo info = (GameInfo) activity.games.get(position);

		String localDir = GameConfig.getExternalStorageRoot()
				+ "/.zzcs/suggests";
		String localFileName = localDir + "/" + info.iconUrl + ".png";
		String remoteFileName = activity.baseImageUrl
				+ info.iconUrl + ".png";

		TextView nameText = (TextView) convertView
				.findViewById(R.id.suggest_name);
		nameText.setText(info.name);

		TextView downloadText = (TextView) convertView
				.findViewById(R.id.download);
		downloadText.setText("GameType: " + info.gameType);

		RemoteImageView iconImage = (RemoteImageView) convertView
				.findViewById(R.id.icon);
		// Clears any icon left in a reused row before the new one loads.
		iconImage.setImageResource(R.drawable.applist_snap_item_default_bg);
		String viewId = "pic" + position;

		// Tagging with the current position lets a delayed callback find only the row still
		// showing that game.
		iconImage.setTag(viewId);

		if (isInsideFolder(localDir, localFileName)) {
			Drawable icon = ImageLoader.load(localFileName, remoteFileName, viewId,
					new SuggestIconCallback(this));
			if (icon != null) {
				iconImage.setImageDrawable(icon);
			}
		}

		return convertView;
	}

	/**
	 * Compares canonical forms, so .. segments or links that leave the folder fail; appending the
	 * separator makes /r/.zzcs/suggestsX/a fail too. IOException also means false.
	 */
	private static boolean isInsideFolder(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
