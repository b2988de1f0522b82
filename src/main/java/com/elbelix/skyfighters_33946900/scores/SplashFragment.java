/*
 * Full-screen translucent dialog that shows a ColorSelectView, stopping game rendering and
 * blocking cancel on each resume; nothing here restarts rendering.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.gameframework.impl.GameActivity;

public class SplashFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle runs after super.onCreate here, which is still before the dialog is built, so
		// the frameless translucent style takes effect.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new ColorSelectView(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		((GameActivity) getActivity()).stopRendering();
        setCancelable(false);
	}
}
