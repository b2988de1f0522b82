/*
 * Pauses the game with a dialog that offers the pro pack over the shared banner view, and keeps
 * Continue disabled for a ten-second countdown. onCreateDialog builds the AlertDialog and stores
 * it. onResume, which the fragment lifecycle runs later, takes that dialog's Continue button and
 * starts a thread that counts down, reaching the UI through refreshButtonText. BUY PRO switches to
 * the main menu and opens the purchase activity; Continue restarts rendering.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaratix.gameframework.impl.GameActivity;
import com.elbelix.skyfighters_33946900.InappActivity;
import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;

/*
 * Dialog that pauses the game and offers the pro pack. Continue is enabled
 * after a countdown.
 */

public class PauseDialog extends DialogFragment {

	private AlertDialog dialog;
	
	
	Button resumeButton;
	/**
	 * Seconds left before Continue is enabled. The countdown thread writes it, and the Continue
	 * click sets it back to 10 so the next pause counts down again.
	 */
	int countdown = 10;

	final void refreshButtonText() {
		// This runs on the countdown thread, so the text change is posted to the button's UI
		// thread. At 0 the suffix is dropped and the label reads plain Continue.
		resumeButton.post(new Runnable() {
			public void run() {
				if (countdown != 0) {
					resumeButton.setText("Continue(" + countdown + ")");
				} else {
					resumeButton.setText("Continue");
				}
			}
		});
	}

	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Purchase the pro pack to get add free game..");
		// A View can have only one parent, so the banner is removed from wherever it was last
		// shown before it becomes this dialog's content.
		if (AssetRegistry.banner.getParent() != null) {

			((ViewGroup) AssetRegistry.banner.getParent()).removeView(AssetRegistry.banner);
		}

		builder.setView(AssetRegistry.banner).setCancelable(false)
				.setPositiveButton("BUY PRO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						PauseDialog.this.dismiss();
						((GameActivity) getActivity())
								.setScreen(new MainMenuScreen(((GameActivity) getActivity())));
						Intent lIntent = new Intent(getActivity(),
								InappActivity.class);
						lIntent.putExtra("isRequestPurchase", true);
						lIntent.putExtra("isGameEnd", false);
						startActivity(lIntent);
					}
				}).setNegativeButton("Continue(" + countdown + ")", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						PauseDialog.this.dismiss();
						
						((MainActivity)getActivity()).startRendering();
						countdown = 10;
					}
				});

		// Create the AlertDialog object and return it
		dialog = builder.create();

		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		((GameActivity) getActivity()).stopRendering();
	}

	@Override
	public void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
	}

	@Override
	public void onResume() {
		super.onResume();
		setCancelable(false);
		((GameActivity) getActivity()).stopRendering();
		resumeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		resumeButton.setEnabled(false);
		
			/*
			 * Counters
			 */
			Thread countdownThread = new Thread() {

				@Override
				public void run() {

					// Each pass sleeps one second and then decrements. Starting from 10, the label
					// reads Continue(9) down to Continue(1), then Continue, after about ten
					// seconds. An interrupt only prints its stack trace, and the decrement still
					// happens.
					while (countdown > 0) {
						try {

							Thread.sleep(1000);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						countdown--;
						refreshButtonText();
					}

					resumeButton.post(new Runnable() {
						public void run() {
							resumeButton.setEnabled(true);
						}
					});

				}

			};

			countdownThread.start();
			
		
	}

}
