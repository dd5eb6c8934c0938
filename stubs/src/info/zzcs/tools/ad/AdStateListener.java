// Stand-in for the ad library's state callback.
package info.zzcs.tools.ad;

public interface AdStateListener {

    void onAdReset();

    void onAdHidden();
}
