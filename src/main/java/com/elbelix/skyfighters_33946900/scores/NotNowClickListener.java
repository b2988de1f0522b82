/*
 * Handles the Not Now button of FacebookPromptDialog by dismissing it, logging a Flurry event, and
 * restarting the rendering that the prompt stopped, so play goes on without linking Facebook.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.DialogInterface;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.flurry.android.FlurryAgent;

class NotNowClickListener implements DialogInterface.OnClickListener {
    final FacebookPromptDialog promptDialog;

    NotNowClickListener(FacebookPromptDialog promptDialog) {
        this.promptDialog = promptDialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        this.promptDialog.dismiss();
        FlurryAgent.logEvent("WELCOME_DIALOG_NOT_NOW_CLICKED");
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) this.promptDialog.getActivity();
        activity.startRendering();
    }
}
