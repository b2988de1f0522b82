/*
 * Receives the Facebook GraphUser returned by a user-info request.
 */
package com.quaratix.gameframework.facebook;

import com.facebook.model.GraphUser;

public interface UserInfoCallback {
	public void onUserInfo(GraphUser user);
}
