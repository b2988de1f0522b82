/*
 * Handles the MAY BE LATER button of ReviewDialog by dismissing it, logging a Flurry event, and
 * restarting the rendering that ReviewDialog.onResume stopped on the host activity.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.DialogInterface;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.flurry.android.FlurryAgent;

class MayBeLaterClickListener implements DialogInterface.OnClickListener {

	final ReviewDialog reviewDialog;

	MayBeLaterClickListener(ReviewDialog reviewDialog) {
		this.reviewDialog = reviewDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		reviewDialog.dismiss();
		FlurryAgent.logEvent("REVIEW_MAY_BE_LATER_CLICKED");
		// The cast requires the host to be MainActivity; any other host would throw
		// ClassCastException here.
		MainActivity activity = (MainActivity) reviewDialog.getActivity();
		activity.startRendering();
		dialog.cancel();
	}
}
