/*
 * Handles the OK button of ReviewDialog by dismissing it, logging a Flurry event, recording in
 * AppPreferences that the user has reviewed, and then opening the store page for this package.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.DialogInterface;

import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.flurry.android.FlurryAgent;

class OkClickListener implements DialogInterface.OnClickListener {
	final ReviewDialog reviewDialog;

	OkClickListener(ReviewDialog reviewDialog) {
		this.reviewDialog = reviewDialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		reviewDialog.dismiss();
		FlurryAgent.logEvent("REVIEW_OK_CLICKED");
		// The reviewed flag is saved before the app hands off to the store page. This listener
		// does not call startRendering.
		AppPreferences.getInstance(reviewDialog.getActivity()).setReviewed(true);
		AndroidUtils.openStoreDetails(reviewDialog.getActivity(), 33946900, "com.elbelix.skyfighters_33946900");
	}
}
