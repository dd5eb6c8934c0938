/*
 * Shows a covering screen that posts message 0 to MaskActivityHandler with a 1500 ms delay.
 */
package com.renvalin.flash;

import android.app.Activity;
import android.os.Bundle;

// Covers the player while its page loads, and closes itself a moment later.
public class MaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MaskActivityHandler(this).sendEmptyMessageDelayed(0, 1500);
    }
}
