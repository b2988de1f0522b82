/*
 * Builds a non-cancelable review prompt that wires OK to OkClickListener and MAY BE LATER to
 * MayBeLaterClickListener, with both given this fragment. Game rendering stops on each resume, and
 * only the MAY BE LATER path restarts it.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

import com.quaratix.gameframework.impl.GameActivity;
import com.elbelix.skyfighters_33946900.R;

public class ReviewDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The review_msg resource is formatted with two empty strings, and the result is then
		// parsed as HTML for the message.
		String message = String.format(getActivity().getResources().getString(R.string.review_msg), "", "");
		builder.setTitle("SKY FIGHTERS");
		builder.setMessage(Html.fromHtml(message))
				.setCancelable(false)
				.setPositiveButton("OK", new OkClickListener(this))
				.setNegativeButton("MAY BE LATER", new MayBeLaterClickListener(this));
		return builder.create();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// dismiss() also runs on detach, not only from the button listeners.
		dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		setCancelable(false);
		((GameActivity) getActivity()).stopRendering();
	}

}
