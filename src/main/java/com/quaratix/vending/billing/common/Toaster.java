/*
 * Shows short toast messages using a Context stored statically by setContext.
 */
package com.quaratix.vending.billing.common;

import android.content.Context;
import android.widget.Toast;

public final class Toaster {
	static private Context context;
	
	static public void setContext(Context context) {
		Toaster.context = context;
	}
	
	public static void showToast(CharSequence msg )
	{
		// Without a context it logs the exception and returns instead of throwing, so the message
		// is dropped.
		if( context == null )
		{			
			Logger.error(new NullPointerException("Context found null attach context first"));
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	

}
