/*
 * Purchase states, ordered to match fromInt's integer codes.
 */
package com.quaratix.vending.billing.common;

/**
 * Enumeration to track purchase state.
 * 
 */
public enum PurchaseState {

	PURCHASED,
	CANCELED,
	REFUNDED, PENDING, AVAILABLE;

	public static PurchaseState fromInt(int purchaseState) {
		PurchaseState[] values = PurchaseState.values();
		// Out-of-range values fall back to CANCELED, e.g. 1 and 9 both give CANCELED.
		if( purchaseState < 0 || purchaseState >= values.length )
			return CANCELED;
		return values[purchaseState]; 
	}

}
