/*
 * Follows the same loading flow as LoadingDialogFragment, but it builds its ScoreView with a
 * different code and leaves the window background and layout params at their defaults. onResume
 * stops game rendering and blocks cancel, and it calls getData only while the public static
 * dataLoaded flag is false.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.gameframework.impl.GameActivity;

public class LoadingFragment extends DialogFragment {

    // shared with LoadingDialogFragment so the data is fetched only once
    public static boolean dataLoaded = false;
    private ScoreView dataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dataView = new ScoreView(getActivity(), 1111);
        return dataView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCancelable(false);
        ((GameActivity) getActivity()).stopRendering();
        // Raising the flag before the call means any later resume, here or in
        // LoadingDialogFragment, skips getData.
        if (dataLoaded == false) {
            dataLoaded = true;
            dataView.getData();
        }
    }
}
