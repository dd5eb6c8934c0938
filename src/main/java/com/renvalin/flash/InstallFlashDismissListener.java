package com.renvalin.flash;

import android.view.View;
import android.widget.PopupWindow;

final class InstallFlashDismissListener
        implements PopupWindow.OnDismissListener {

    final InstallFlashActivity activity;

    InstallFlashDismissListener(InstallFlashActivity activity) {
        this.activity = activity;
    }

    /**
     * When the popup closes, the anchor stops taking focus and the content view is shown again
     * before the state refresh.
     */
    @Override
    public final void onDismiss() {
        activity.popupAnchor.setFocusable(false);
        InstallFlashActivity.clearPopup(activity);
        activity.contentView.setVisibility(View.VISIBLE);
        InstallFlashActivity.refreshPopupState(activity);
    }

}
