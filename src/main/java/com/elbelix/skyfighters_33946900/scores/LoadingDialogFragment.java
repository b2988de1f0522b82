/*
 * Shows a full-screen transparent ScoreView as a dialog, stops game rendering on resume, and asks
 * the view to load its data once. The one-time load is guarded by LoadingFragment.dataLoaded, a
 * static flag shared with LoadingFragment, so whichever of the two resumes first with the flag
 * false starts the fetch.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.gameframework.impl.GameActivity;

public class LoadingDialogFragment extends DialogFragment {

	private ScoreView dataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window background is cleared here as well as through the translucent theme, so only
		// the ScoreView's own drawing shows over the game.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dataView = new ScoreView(getActivity(), 1223);
		dataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return dataView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((GameActivity) getActivity()).stopRendering();
		getDialog().setCancelable(false);
		// The flag is set before getData runs, so later resumes of either fragment skip the fetch
		// even if this one does not finish.
		if (!LoadingFragment.dataLoaded) {
			LoadingFragment.dataLoaded = true;
			dataView.getData();
		}
	}
}
