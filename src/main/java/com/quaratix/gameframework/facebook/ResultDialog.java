package com.quaratix.gameframework.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaratix.gameframework.StringResourceIds;

/**
 * The result dialog shown by FacebookShare. Pressing OK delivers callbackMessage, which is null on
 * success, and then finishes the host activity. The texts travel in the arguments, so the system
 * can re-create the dialog (rotation, a restored process) through the public no-argument
 * constructor.
 */
public class ResultDialog extends DialogFragment {
    public ResultDialog() {
    }

    ResultDialog(String title, String message, String callbackMessage) {
        super();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("callbackMessage", callbackMessage);
        setArguments(arguments);
    }

    /** {@inheritDoc} */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String callbackMessage = getArguments().getString("callbackMessage");
        // The dialog is built on the static host activity rather than on this fragment's own
        // activity.
        return new AlertDialog.Builder(FacebookShare.hostActivity).setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // notifyOnResult is false after a no-network start, and then no callback is
                // delivered.
                if (FacebookShare.errorCallback != null && ((FacebookShare) FacebookShare.hostActivity).notifyOnResult) {
                    FacebookShare.errorCallback.onResult(callbackMessage);
                }

                ((FacebookShare) FacebookShare.hostActivity).finish();
            }
        }).create();
    }
}
