/*
 * Billing result codes, indexed by fromInt from integer codes.
 */
package com.quaratix.vending.billing.common;

/**
 * Enumeration containing the possible constants for results codes.
 * 
 */
public enum ResponseCode {

	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;

	public static ResponseCode fromInt(int responseCode) {
		ResponseCode[] values = ResponseCode.values();
		// Ordinals map directly, e.g. 2 gives RESULT_SERVICE_UNAVAILABLE, while -1 or 7 give
		// RESULT_ERROR.
		if (responseCode < 0 || responseCode >= values.length)
			return RESULT_ERROR;
		return values[responseCode];
	}
}
