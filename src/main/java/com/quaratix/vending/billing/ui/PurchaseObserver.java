/*
 * An abstract bridge between the billing code and one activity. Subclasses implement the four
 * callbacks. The package-private methods post purchase-state changes to the handler, mark a
 * BillingActivity as restored, and start the market's purchase page. Both the activity and the
 * handler are fixed at construction and are never null-checked here.
 */
package com.quaratix.vending.billing.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.quaratix.vending.billing.BillingActivity;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.PurchaseState;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.request.PurchaseUpdate;
import com.quaratix.vending.billing.request.RequestPurchase;

/**
 * Receives billing events through UiDispatcher on behalf of an activity. Purchase-state changes
 * arrive on a worker thread and are posted to the handler, so onPurchaseStateChange runs on the
 * handler's thread.
 */
public abstract class PurchaseObserver {
	private final Activity activity;
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity
			, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onPurchaseUpdateResponse(PurchaseUpdate purchaseUpdate, ResponseCode responseCode);

	/**
	 * Called from the thread that updated the inventory. The change is handed to the handler
	 * unchanged.
	 */
	void onPurchaseStateUpdated(PurchaseState purchaseState, String sku, int quantity, long purchaseTime
			, String developerPayload) {
		Logger.logLocation();
		// PurchaseStateRunnable receives this observer and the five values. Because the change is
		// posted, this method returns before the subclass sees it, and a handler whose looper has
		// quit drops it.
		handler.post(new PurchaseStateRunnable(this, purchaseState, sku, quantity, purchaseTime, developerPayload));
	}

	/**
	 * Only a BillingActivity keeps the restored flag, so other activities are not told.
	 */
	void onTransactionsRestored() {
		Logger.logLocation();
		if (activity instanceof BillingActivity) {
			((BillingActivity) activity).setTransactionsRestored();
		}
	}

	/**
	 * Starts the market's purchase page from the activity, so it sits on the activity's task.
	 */
	void launchPendingIntent(PendingIntent pendingIntent, Intent intent) {
		Logger.logLocation();
		try {
			// The three zeros mask no flags, change none, and add none to the launched intent.
			activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The failure is only logged; the caller gets no signal that the page did not open.
			Logger.error("error starting purchase page", e);
		}
	}
}
