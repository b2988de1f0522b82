/*
 * Holds the sentinel -1 for a request id not yet set.
 */
package com.quaratix.vending.billing.common;

public class Constants {
	
    public static long unsetRequestId = -1;
    
}
