/*
 * Callback with a single no-argument notification that an action has finished.
 */
package com.quaratix.gameframework.facebook;

public interface ActionCallback {
	public void onComplete();
}
