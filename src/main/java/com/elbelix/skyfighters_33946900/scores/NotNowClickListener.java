package com.elbelix.skyfighters_33946900.scores;

import android.content.DialogInterface;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.flurry.android.FlurryAgent;

/**
 * Handles Not Now. Unlike Connect, it hands control back to MainActivity.
 */
class NotNowClickListener implements DialogInterface.OnClickListener {
    final FacebookPromptDialog dialog;

    NotNowClickListener(FacebookPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        this.dialog.dismiss();
        FlurryAgent.logEvent("WELCOME_DIALOG_NOT_NOW_CLICKED");
        // The host must be MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) this.dialog.getActivity();
        activity.startRendering();
    }
}
