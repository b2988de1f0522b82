/*
 * Kinds of Facebook request, passed as the "action" extra to FacebookShare.
 */
package com.quaratix.gameframework.facebook;

public enum FacebookAction {
	NONE,
	POST_PHOTO,
	POST_FEED,
	POST_STATUS,
	POST_SCORE,
	POST_ON_PAGE,
	READ_SCORE,
	READ_ALL_SCORE,
	INVITE_FRIENDS,
	LIKE_PAGE,
	FETCH_USER_INFO,
	LIKE_APP
}
