/*
 * Shows the install prompt and sends three kinds of clicks through one listener. The install
 * anchor opens a focusable popup holding a market button, and that button's clicks fall into
 * onClick's last branch. Static helpers act on a given instance and are handed to the ad and
 * dismiss listeners built here. Once the Flash Player package is found, the screen hands control
 * back to the entry screen.
 */
package com.renvalin.flash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gogome.fla.swf_11223.R;

import info.prirovel.GameEntryActivity;
import info.prirovel.SuggestGameActivity;
import info.zzcs.tools.ad.AdView;

/**
 * Opened by GameEntryActivity when the Flash Player is missing: offers the player's market page
 * and returns to the game once it is installed.
 */
public class InstallFlashActivity extends Activity implements View.OnClickListener {

    /**
     * Left package-private; the tests in this package read these views directly.
     */
    AdView adView;
    View loadingView;
    View moreLinkView;
    View popupAnchor;
    View contentView;
    /**
     * The open popup, or null; each anchor click replaces it and clearPopup resets it.
     */
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_flash);
        adView = (AdView) findViewById(R.id.ad_view);
        loadingView = findViewById(R.id.loading_view);
        moreLinkView = findViewById(R.id.more_link);
        popupAnchor = findViewById(R.id.install);
        contentView = findViewById(R.id.content);
        moreLinkView.setOnClickListener(this);
        popupAnchor.setOnClickListener(this);
        adView.setAdStateListener(new InstallFlashAdListener(this));
    }

    /**
     * One listener serves the more link, the install anchor and the popup's market button; any
     * view other than the first two is taken as the market button.
     */
    public void onClick(View view) {
        if (view == moreLinkView) {
            startActivity(new Intent(this, SuggestGameActivity.class));
        } else if (view == popupAnchor) {
            // The anchor is made focusable while the popup is up; the tests see it unfocusable
            // again after a dismiss.
            popupAnchor.setFocusable(true);
            contentView.setVisibility(View.INVISIBLE);
            Button market = new Button(this);
            market.setText("Get Adobe Flash Player");
            market.setOnClickListener(this);
            // The last argument makes the popup focusable, so it takes key input and can be
            // dismissed with back.
            popup = new PopupWindow(market, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOnDismissListener(new InstallFlashDismissListener(this));
            popup.showAsDropDown(popupAnchor);
        } else {
            // Reached only from the market button, the one other view this listener is set on.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.adobe.flashplayer")));
        }
    }

    /**
     * Shows the ad and hides the loading view, the reverse of how the screen opens in the tests.
     */
    static void resetAdState(InstallFlashActivity activity) {
        activity.adView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }

    static void hideAdViews(InstallFlashActivity activity) {
        activity.adView.removeAllViews();
    }

    static void clearPopup(InstallFlashActivity activity) {
        activity.popup = null;
    }

    // Back to the game once the Flash Player is installed; otherwise this screen stays.
    static void refreshPopupState(InstallFlashActivity activity) {
        // getPackageInfo throws when the package is absent, which ends the check with this screen
        // left open; any other exception does the same.
        try {
            activity.getPackageManager().getPackageInfo("com.adobe.flashplayer", 0);
        } catch (Exception ex) {
            return;
        }
        // Installed: reopens the entry screen and finishes this one.
        activity.startActivity(new Intent(activity, GameEntryActivity.class));
        activity.finish();
    }
}
