/*
 * Captures one purchase-state change as a Runnable. run replays the captured values into the
 * observer's onPurchaseStateChange on whichever thread executes it.
 */
package com.quaratix.vending.billing.ui;

import com.quaratix.vending.billing.common.PurchaseState;

class PurchaseStateRunnable implements Runnable {
	/**
	 * Unlike the other fields, this one is package-visible, so code in this package can see which
	 * observer the task targets.
	 */
	final PurchaseObserver observer;
	private final PurchaseState purchaseState;
	private final String sku;
	private final int quantity;
	private final long purchaseTime;
	private final String developerPayload;


	PurchaseStateRunnable(PurchaseObserver observer, PurchaseState purchaseState, final String sku, final int quantity
						  , final long purchaseTime, final String developerPayload) {
		this.observer = observer;
		this.purchaseState = purchaseState;
		this.sku = sku;
		this.quantity = quantity;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	public void run() {
		observer.onPurchaseStateChange(purchaseState, sku, quantity, purchaseTime, developerPayload);
	}
}
