/*
 * Plain holder for one verified purchase record. BillingService gets a list of these from
 * PurchaseVerifier.verifyPurchase and forwards each record's fields to UiDispatcher.purchaseAsync.
 */
package com.quaratix.vending.billing;

import com.quaratix.vending.billing.common.PurchaseState;

/**
 * This class contains all of the information we need for a particular item.
 */
public class PurchaseInfo {
	public PurchaseState status;
	/**
	 * May be null; BillingService still passes such records to the UI but confirms only non-null
	 * ids.
	 */
	public String notificationId;
	public String orderId;
	public String productId;
	public long purchaseTime;
	public String developerPayload;

	public PurchaseInfo(PurchaseState status, String notificationId, String orderId, String productId, long purchaseTime, String developerPayload) {
		this.status = status;
		this.notificationId = notificationId;
		this.orderId = orderId;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
