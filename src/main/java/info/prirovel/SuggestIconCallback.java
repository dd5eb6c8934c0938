/*
 * Takes an icon delivered for viewId and shows it in the row with that tag inside
 * activity.listView, fading in over 200 ms; a row rebound to another position is not found, and
 * the icon is dropped.
 */
package info.prirovel;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;

import info.zzcs.appcenter.RemoteImageView;
import info.zzcs.appcenter.IconLoadListener;

final class SuggestIconCallback implements IconLoadListener {
	final SuggestGameAdapter owner;

	SuggestIconCallback(SuggestGameAdapter owner) {
		this.owner = owner;
	}

	public final void onIconLoaded(Drawable icon, String viewId) {
		RemoteImageView icv = (RemoteImageView) owner.activity.listView
				.findViewWithTag(viewId);
		if (icv != null) {
			icv.setImageDrawable(icon);
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(200);
			aa.initialize(10, 10, 10, 10);
			icv.startAnimation(aa);
		}
	}
}
