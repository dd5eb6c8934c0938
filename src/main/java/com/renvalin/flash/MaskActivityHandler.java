/*
 * Handler that finishes the owning MaskActivity when it receives a message whose what is 0; other
 * codes only reach the base handler.
 */
package com.renvalin.flash;

import android.os.Handler;
import android.os.Message;

final class MaskActivityHandler extends Handler {

    final MaskActivity activity;

    MaskActivityHandler(MaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.finish();
                break;
        }
        super.handleMessage(message);
    }
}
