package com.elbelix.skyfighters_33946900.scores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaratix.gameframework.impl.GameActivity;

public class BatteryDialog extends DialogFragment {
	
	
	

	/**
	 * Read as a fraction, so 0.5 shows as "50.0%".
	 */
	public static float batteryLevel; 

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // The fragment's own flag decides whether Back closes the dialog, not the builder's.
	    setCancelable(false);
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle("Bird Rush");
	    		builder.setMessage("Your battery level is "+(batteryLevel*100)+"%"+"...."+ " For smoother experience, Please plug in the AC adapter and then play...!!!")
	           .setCancelable(false)
	           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   dismiss();
	            	   ((GameActivity)getActivity()).startRendering();
	               }
	           });
	    
	    // Create the AlertDialog object and return it
	    return builder.create();
	}
	
	/**
	 * Rendering stops while this dialog is shown. The dialog cannot be cancelled, so OK is the
	 * only path that restarts rendering.
	 */
	@Override
	public void onResume(){
		
		super.onResume();
		((GameActivity)getActivity()).stopRendering();
		
	}
}
