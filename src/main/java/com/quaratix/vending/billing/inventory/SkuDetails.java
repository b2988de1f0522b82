/*
 * Describes one product offered for sale together with its latest known purchase state, which the
 * inventory and UiDispatcher update through setState. isPurchasable derives from the type and that
 * state whether another purchase may start.
 */
package com.quaratix.vending.billing.inventory;

import com.quaratix.vending.billing.common.ItemType;
import com.quaratix.vending.billing.common.PurchaseState;

import java.io.Serializable;

public class SkuDetails implements Serializable {
	private PurchaseState state;
	private ItemType skuType;
	private String sku;
	private String price;
	private String title;
	private String description;

	public SkuDetails(PurchaseState state, ItemType itemType, String sku, String price, String title, String description) {
		this.state = state;
		this.skuType = itemType;
		this.sku = sku;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public void setState(final PurchaseState state) {
		this.state = state;
	}
	
	/**
	 * Only MANAGED items are ever blocked, and only while PENDING or PURCHASED; e.g. a MANAGED
	 * item in AVAILABLE returns true, and any other type returns true whatever its state.
	 */
	public boolean isPurchasable() {
		return skuType != ItemType.MANAGED || ((this.state != PurchaseState.PENDING) && (this.state != PurchaseState.PURCHASED));
	}

	public ItemType getSkuType() {
		return skuType;
	}

	public String getSku() {
		return sku;
	}

	public String toString() {
		return "SkuDetails [state=" + state + ", skuType=" + skuType + ", sku=" + sku + ", price=" + price + ", title=" + title + ", description="
				+ description + "]";
	}
}
