/*
 * Maps each billing action to the intent action string it uses. The first four return fixed
 * platform strings, and the last three are built by prefixing the app's package name, so only
 * those need the Context.
 */
package com.quaratix.vending.billing.common;

import android.content.Context;

public enum BillingAction {
	ACTION_MARKET_BILLING_SERVICE, ACTION_NOTIFY, ACTION_RESPONSE_CODE, ACTION_PURCHASE_STATE_CHANGED, 
	ACTION_CONFIRM_NOTIFICATION, ACTION_GET_PURCHASE_INFORMATION, ACTION_RESTORE_TRANSACTIONS;
	
	/**
	 * Joins package and action with a dot, e.g. package com.example.app gives
	 * com.example.app.RESTORE_TRANSACTIONS.
	 */
	private static String buildActionName(Context context,String action) {
		return context.getPackageName() + "." + action;
	}
	
	public static String getAction(BillingAction serviceAction,Context context)
	{
		String action;
		switch (serviceAction) {
		case ACTION_MARKET_BILLING_SERVICE:
			action = "com.android.vending.billing.MarketBillingService.BIND";
			break;
		case ACTION_NOTIFY:
			action = "com.android.vending.billing.IN_APP_NOTIFY";
			break;
		case ACTION_RESPONSE_CODE:
			action = "com.android.vending.billing.RESPONSE_CODE";
			break;
		case ACTION_PURCHASE_STATE_CHANGED:
			action = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
			break;
		case ACTION_CONFIRM_NOTIFICATION:
			action = buildActionName(context,"CONFIRM_NOTIFICATION");
			break;
		case ACTION_GET_PURCHASE_INFORMATION:
			action = buildActionName(context,"GET_PURCHASE_INFORMATION");
			break;
		case ACTION_RESTORE_TRANSACTIONS:
			action = buildActionName(context,"RESTORE_TRANSACTIONS");
			break;
		// Every constant has its own case, so this branch is reached only if a constant is added
		// without one.
		default:
			action = "ACTION_ERROR";
			break;
		}
		
		return action;
	}
	
}
