/*
 * Lists the kinds an item can have, including an unknown fallback.
 */
package com.quaratix.vending.billing.common;

public enum ItemType {

	MANAGED, UNMANAGED, UNKNOWN
}
