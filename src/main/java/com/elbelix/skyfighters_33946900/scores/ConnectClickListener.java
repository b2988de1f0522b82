/*
 * Handles the Connect button of FacebookPromptDialog by dismissing the dialog, logging a Flurry
 * event, and then asking FacebookActions to like the app from the dialog's host activity.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.DialogInterface;

import com.quaratix.gameframework.facebook.FacebookActions;
import com.flurry.android.FlurryAgent;

class ConnectClickListener implements DialogInterface.OnClickListener {
    final FacebookPromptDialog promptDialog;

    ConnectClickListener(FacebookPromptDialog promptDialog) {
        this.promptDialog = promptDialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        this.promptDialog.dismiss();
        FlurryAgent.logEvent("WELCOME_DIALOG_CONNECT_CLICKED");
        // Unlike the Not Now path, nothing here calls startRendering, so the rendering that the
        // dialog stopped is left stopped.
        FacebookActions.likeApp(this.promptDialog.getActivity(), "Bluefield Studio", null);
    }
}
