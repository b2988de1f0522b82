/*
 * Shows the pause overlay as a dialog fragment whose content is a PauseView, and the fragment also
 * acts as a View.OnClickListener. Rendering is stopped on attach and again on each resume. Each
 * click plays the fire sound when sound is on, dismisses, logs to Flurry and restarts rendering. A
 * view with id 112 resumes play, and any other view quits to a new MainMenuScreen.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.gameframework.impl.GameActivity;
import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.flurry.android.FlurryAgent;

public class PauseMenuDialog extends DialogFragment implements View.OnClickListener {

	private void playClickSound() {
		if (AppPreferences.getInstance(getActivity()).isSoundOn()) {
			AssetRegistry.fireSound.play(1.0f);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		((GameActivity) getActivity()).stopRendering();
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		playClickSound();
		// 112 is the id of the resume button
		if (v.getId() == 112) {
			dismiss();
			FlurryAgent.logEvent("RESUME_PRESSED");
			MainActivity activity = (MainActivity) getActivity();
			activity.startRendering();
		} else {
			dismiss();
			FlurryAgent.logEvent("QUIT_PRESSED");
			// The static flag is raised before the new MainMenuScreen is built and installed.
			MainMenuScreen.interstitialPending = true;
			((GameActivity) getActivity()).setScreen(new MainMenuScreen(((MainActivity) getActivity())));
			MainActivity activity = (MainActivity) getActivity();
			activity.startRendering();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(android.R.style.Theme, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background leaves only the PauseView visible over the game.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return new PauseView(getActivity());
	}

	@Override
	public void onResume() {
		((GameActivity) getActivity()).stopRendering();
		getDialog().setCancelable(false);
		super.onResume();
	}
}
