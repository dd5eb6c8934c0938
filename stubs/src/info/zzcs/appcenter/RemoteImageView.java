// Stand-in for the app-center library's RemoteImageView: an ImageView that layouts can hold.
package info.zzcs.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
