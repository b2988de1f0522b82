/*
 * Builds a welcome alert that asks the player to link Facebook. Connect is wired to
 * ConnectClickListener and Not Now to NotNowClickListener, and each listener holds this fragment
 * so it can dismiss it and reach its activity. Each resume stops the game's rendering, and only
 * the Not Now listener restarts it.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaratix.gameframework.impl.GameActivity;

public class FacebookPromptDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Welcome To Bluefield Studio");
        builder.setMessage("Thank you for downloading the game. We would like you to kindly connect the game with your Facebook account. And compete with your friends available on facebook")
                .setCancelable(false)
                .setPositiveButton("Connect", new ConnectClickListener(this))
                .setNegativeButton("Not Now", new NotNowClickListener(this));

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // DialogFragment applies its own cancelable flag to the dialog over the builder's, so this
        // call is what stops back presses and outside touches from closing the prompt without a
        // button.
        setCancelable(false);
        ((GameActivity) getActivity()).stopRendering();
    }

}
