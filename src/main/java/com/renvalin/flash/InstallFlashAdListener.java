/*
 * Reacts to ad state changes for InstallFlashActivity by delegating resets and, when the ad hides,
 * swapping the ad view for the loading view and deciding whether the more-link view appears.
 */
package com.renvalin.flash;

import android.view.View;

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
     * INVISIBLE, unlike GONE, still keeps the view's layout space.
     */
    @Override
    public final void onAdHidden() {
        InstallFlashActivity.hideAdViews(activity);
        if (activity.adView != null && activity.adView.getVisibility() != View.GONE) {
            activity.adView.setVisibility(View.GONE);
        }
        if (activity.loadingView != null && activity.loadingView.getVisibility() != View.VISIBLE) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        // The "off" default keeps the link invisible when the config lookup throws.
        String openMoreLink = "off";
        try {
            openMoreLink = AnalyticsHelper.getConfig(activity, "OpenMoreLink");
        } catch (Exception ex) {
        }
        // The link shows only for a non-empty value other than "off" while no app center package
        // is installed; in every other case it is made invisible.
        if (openMoreLink.length() != 0 && !openMoreLink.equals("off") && !PromoUtils.isAppCenterInstalled(activity))
            activity.moreLinkView.setVisibility(View.VISIBLE);
        else
            activity.moreLinkView.setVisibility(View.INVISIBLE);
    }
}
