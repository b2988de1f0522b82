/*
 * Routes billing events from requests and purchase notifications to a single registered
 * PurchaseObserver held in a static field, and drops each callback while no listener is set.
 * Purchase responses also update the SKU's stored state. purchaseAsync records a purchase in the
 * inventory on a background thread before it reports the quantity.
 */
package com.quaratix.vending.billing.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.PurchaseState;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.inventory.PurchaseInventory;
import com.quaratix.vending.billing.request.PurchaseUpdate;
import com.quaratix.vending.billing.request.RequestPurchase;

public class UiDispatcher {
	static PurchaseObserver listener;

	public static synchronized void setListener(PurchaseObserver observer) {
		Logger.logLocation();
		listener = observer;
	}

	/**
	 * The argument is not used: whatever listener is set is cleared, even if it differs from the
	 * observer passed.
	 */
	public static synchronized void clearListener(PurchaseObserver observer) {
		Logger.logLocation();
		listener = null;
	}

	public static void onBillingSupported(boolean supported) {
		Logger.logLocation();
		if (listener != null) {
			listener.onBillingSupported(supported);
		}
	}

	public static void onPurchaseResponse(Context context, RequestPurchase requestPurchase, ResponseCode response) {
		Logger.logLocation();
		// Any non-OK response makes the item AVAILABLE again, while RESULT_OK marks it PENDING,
		// which for a MANAGED item makes isPurchasable false. The SKU must already be in the
		// inventory, because getSkuDetails returns null for an unknown id.
		if (response != ResponseCode.RESULT_OK) {
			PurchaseInventory.getSkuDetails(requestPurchase.itemId).setState(PurchaseState.AVAILABLE);
		} else {
			PurchaseInventory.getSkuDetails(requestPurchase.itemId).setState(PurchaseState.PENDING);
		}

		if (listener != null) {
			listener.onRequestPurchaseResponse(requestPurchase, response);
		}
	}

	public static void onPurchaseFinished(Context context, PurchaseUpdate purchaseUpdate, ResponseCode response) {
		Logger.logLocation();
		if (listener != null) {
			// On RESULT_OK, onTransactionsRestored always fires before onPurchaseUpdateResponse.
			if (response == ResponseCode.RESULT_OK) {
				listener.onTransactionsRestored();
			}
			listener.onPurchaseUpdateResponse(purchaseUpdate, response);
		}
	}

	public static void launchPendingIntent(PendingIntent pendingIntent, Intent intent) {
		Logger.logLocation();
		if (listener == null) {
			Logger.debug("UI is not running");
		} else {
			listener.launchPendingIntent(pendingIntent, intent);
		}
	}

	public static void purchaseAsync(final Context context, final PurchaseState purchaseState
											  , final String sku, final String orderId, final long purchaseTime
											  , final String developerPayload) {

		Logger.logLocation();
		// The inventory update runs on a new thread, so the listener is called on that thread
		// rather than the caller's. The quantity passed on is the one stored for the sku.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int  quantity =  PurchaseInventory.addOrUpdatePurchase(orderId,sku, purchaseState,purchaseTime,developerPayload);
				// Locking on the class, as setListener and clearListener do, means the null check
				// and the call see the same listener.
				synchronized(UiDispatcher.class){
					if (listener != null) {
						listener.onPurchaseStateUpdated(purchaseState, sku, quantity,purchaseTime,developerPayload);
					}
				}
			}
		}).start();

	}
}
