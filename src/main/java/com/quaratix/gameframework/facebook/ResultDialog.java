package com.quaratix.gameframework.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaratix.gameframework.StringResourceIds;

/**
 * The result dialog shown by FacebookShare. Pressing OK delivers callbackMessage, which is null on
 * success, and then finishes the host activity.
 */
class ResultDialog extends DialogFragment {
    ResultDialog(FacebookShare share, String title, String message, String callbackMessage) {
        super();
        this.share = share;
        this.title = title;
        this.message = message;
        this.callbackMessage = callbackMessage;
    }

    private final String    title;
    private final String    message;
    private final String    callbackMessage;
    final FacebookShare share;

    /** {@inheritDoc} */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the static host activity rather than on this fragment's own
        // activity.
        return new AlertDialog.Builder(FacebookShare.hostActivity).setTitle(title).setMessage(message)
                .setPositiveButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // notifyOnResult is false after a no-network start, and then no callback is
                // delivered.
                if (FacebookShare.errorCallback != null && share.notifyOnResult) {
                    FacebookShare.errorCallback.onResult(callbackMessage);
                }

                ((FacebookShare) FacebookShare.hostActivity).finish();
            }
        }).create();
    }
}
