/*
 * Callback told when a friend invitation flow finishes, with no result.
 */
package com.quaratix.gameframework.facebook;

public interface InviteCallback {
	public void onComplete();
}
