/*
 * Holds the stored purchase record for one SKU and is serializable so the inventory can persist
 * it. The constructor sets every field, and updateFrom folds a later order for the same SKU into
 * the record by replacing its order details and counting it.
 */
package com.quaratix.vending.billing.inventory;

import com.quaratix.vending.billing.common.ItemType;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.PurchaseState;

import java.io.Serializable;

public final class Purchase implements Serializable {
	private String orderId;
	private String skuId;
	private ItemType skuType;
	private PurchaseState purchaseState;
	private long purchaseTime;
	private String developerPayload;
	private int quantity;

	protected Purchase(final String orderId,final String skuId,final ItemType skuType, final PurchaseState purchaseState,
							  final long purchaseTime,final String developerPayload,final int quantity ) {
		Logger.logLocation();
		this.orderId = orderId;
		this.skuId = skuId;
		this.skuType = skuType;
		this.purchaseState = purchaseState;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.quantity = quantity;
	}

	public String getSkuId() {
		return skuId;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Only an order id that differs from the stored one changes the record, so the same order
	 * delivered twice is counted once; skuId and skuType never change. E.g. quantity 1 after order
	 * "A": "B" makes it 2, and "B" again leaves it at 2.
	 */
	public void updateFrom(String orderId, PurchaseState purchaseState, long purchaseTime, String developerPayload) {
		Logger.logLocation();
		if(!this.orderId.equals(orderId)) {
			this.orderId = orderId;
			this.purchaseState = purchaseState;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
			quantity++;
		}
	}

	public String toString() {
		return "Purchase [purchaseState=" + purchaseState + ", purchaseTime=" + purchaseTime + ", quantity=" + quantity
				+ ", developerPayload="
				+ developerPayload + ", skuId=" + skuId + ", orderId=" + orderId + ", skuType=" + skuType + "]";
	}
}
