/*
 * Asks whether to keep the currently logged-in Facebook user, showing that user's picture and
 * name, and must be hosted by FacebookShare. forUser stores the user in a static field and returns
 * one shared dialog, so it must be called before the dialog is shown.
 */
package com.quaratix.gameframework.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

public class LoggedInUserDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private static LoggedInUserDialog instance;

	private static GraphUser user;

	public static LoggedInUserDialog forUser(final GraphUser newUser) {
		if (instance == null) {
			instance = new LoggedInUserDialog();
		}
		user = newUser;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		ProfilePictureView profile = new ProfilePictureView(getActivity());
		profile.setProfileId(user.getId());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Currently Logged in as " + user.getName());
		builder.setView(profile);
		builder.setMessage("Would you like to continue ?");
		builder.setPositiveButton("Change User", this);
		builder.setNegativeButton("Continue", this);
		return builder.create();
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		FacebookShare context = (FacebookShare) getActivity();
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			// Clearing the cached token and unsetting the active session before openSession forces
			// the new session to ask for a login instead of reusing the old user.
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
			context.openSession();
			context.userCallbackPending = true;
			break;
		case AlertDialog.BUTTON_NEGATIVE:
			context.performAction(FacebookShare.pendingAction);
			break;
		}
		dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set to non-cancelable on each resume, so a back press cannot skip the choice and only
		// the two buttons close the dialog.
		setCancelable(false);
	}

}
