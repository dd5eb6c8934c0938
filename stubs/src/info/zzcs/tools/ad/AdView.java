// Stand-in for the ad library's ad area: it serves no ad, so it reports the ad hidden at once.
package info.zzcs.tools.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdStateListener(AdStateListener listener) {
        listener.onAdHidden();
    }
}
