/*
 * Reports the outcome of a share request as an error string.
 */
package com.quaratix.gameframework.facebook;

public interface ShareResultCallback {
	public void onResult(String error);
}
