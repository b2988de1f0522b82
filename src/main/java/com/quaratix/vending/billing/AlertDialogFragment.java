/*
 * Shows a warning dialog that cannot be cancelled and has one OK button. show() packs the title
 * and message into the arguments bundle and adds the fragment in a committed transaction.
 * onCreateDialog() later reads them back to build the AlertDialog, with this fragment as the
 * button's click listener.
 */
package com.quaratix.vending.billing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.quaratix.vending.billing.common.Logger;

/**
 * One-button alert whose title and message travel in the arguments bundle and are read back in
 * onCreateDialog(Bundle).
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	public static void show(FragmentActivity activity, String title, String message) {
		Logger.logLocation();
		AlertDialogFragment dialog = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The key "mesage" must match the one read in onCreateDialog(Bundle), or the message comes back null.
		bundle.putString("mesage", message);
		dialog.setArguments(bundle);

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// The fragment is added with a tag and no container view, so it only hosts the dialog;
		// commit() schedules the add to run later.
		ft.add(dialog, "Billing Alert");
		ft.commit();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Logger.logLocation();

		Bundle bundle = this.getArguments();
		String title = bundle.getString("title");
		String message = bundle.getString("mesage");

		// Back presses and outside taps are ignored, so the OK button is the only way to close the
		// dialog.
		setCancelable(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.stat_sys_warning);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.logLocation();
		// Both branches dismiss, so any button id closes the dialog.
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			dialog.dismiss();
			break;
		default:
			dialog.dismiss();
			break;
		}
	}
}
