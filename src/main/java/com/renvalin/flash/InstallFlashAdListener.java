package com.renvalin.flash;

import com.analytics.agent.AnalyticsHelper;

import info.zzcs.tools.ad.AdStateListener;

final class InstallFlashAdListener
        implements AdStateListener {

    final InstallFlashActivity activity;

    InstallFlashAdListener(InstallFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdReset() {
        InstallFlashActivity.resetAdState(activity);
    }

    /**
     * Visibility codes: 8 is GONE, 0 is VISIBLE, and 4 is INVISIBLE, which still keeps the view's
     * layout space.
     */
    @Override
    public final void onAdHidden() {
        InstallFlashActivity.hideAdViews(activity);
        if (activity.adView != null && activity.adView.getVisibility() != 8) {
            activity.adView.setVisibility(8);
        }
        if (activity.loadingView != null && activity.loadingView.getVisibility() != 0) {
            activity.loadingView.setVisibility(0);
        }
        // Stays "off" if the config lookup throws, which hides the link.
        String s1 = "off";
        try {
            s1 = AnalyticsHelper.getConfig(activity, "OpenMoreLink");
        } catch (Exception ex) {
        }
        // The link shows only when the switch holds something other than "off" and no app center
        // package is installed.
        if (s1.length() != 0 && !s1.equals("off") && !PromoUtils.isAppCenterInstalled(activity))
            activity.moreLinkView.setVisibility(0);
        else
            activity.moreLinkView.setVisibility(4);
    }
}
