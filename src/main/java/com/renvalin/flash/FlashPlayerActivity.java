/*
 * Plays an unpacked flash game by loading its generated page into a full-screen WebView and then
 * starting MaskActivity on top. The page path comes from FlashPaths.getAppDir and the intent's
 * apkid extra, so a missing extra puts the segment "null" in the path.
 */
package com.renvalin.flash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Shows the flash.html that FlashAssetExtractTask wrote for the game named by the "apkid" extra,
 * full screen, with MaskActivity over it while it loads.
 */
public class FlashPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file://" + FlashPaths.getAppDir(getIntent().getStringExtra("apkid")) + "/flash.html");
        startActivity(new Intent(this, MaskActivity.class));
    }
}
