/*
 * Starts Facebook operations from game code by launching the FacebookShare activity with an intent
 * that describes the request. Each public request method first checks connectivity. When offline
 * it shows a toast, registers no callback and starts nothing, so the caller's callback never
 * fires. Otherwise it hands the callback to a static setter on FacebookShare, packs the parameters
 * as intent extras with the FacebookAction under "action", and launches through startShare.
 * isTokenValid stands apart and only inspects the access token saved by ObjectStore.
 */
package com.quaratix.gameframework.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.ObjectStore;

import java.util.Calendar;

public final class FacebookActions {

	/**
	 * Sends the score as the int extra "score". showNotifications travels under the key
	 * "show_Notifications", spelled with the capital N that every posting method here uses.
	 */
	public static void postScore(Context context, int value, boolean showNotifications,
			ShareResultCallback callback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setErrorCallback(callback);
			Bundle bundle = new Bundle();
			bundle.putInt("score", value);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtras(bundle);
			intent.putExtra("action", FacebookAction.POST_SCORE);
			intent.putExtra("show_Notifications", showNotifications);
			startShare(context, intent);
		}
	}

	private static void startShare(Context context, Intent intent) {
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// activity. CLEAR_TOP reuses an existing FacebookShare in the task and drops the
		// activities above it instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void fetchUserInfo(Context context, UserInfoCallback callback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setUserCallback(callback);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtra("action", FacebookAction.FETCH_USER_INFO);
			startShare(context, intent);
		}
	}

	/**
	 * appUrl goes under "app_url_to_like", the extra that LikePageDialog reads from its host
	 * activity's intent and appends to the Facebook base address.
	 */
	public static void likeApp(Context context, String appUrl, ShareResultCallback errorCallback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setErrorCallback(errorCallback);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtra("app_url_to_like", appUrl);
			intent.putExtra("action", FacebookAction.LIKE_APP);
			startShare(context, intent);
		}
	}

	public static void inviteFriends(Context context, String message, InviteCallback callback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setCompletionCallback(callback);
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtra("action", FacebookAction.INVITE_FRIENDS);
			intent.putExtras(bundle);
			startShare(context, intent);
		}
	}

	
	
	/**
	 * Shares the scores callback slot with readScore, so both read requests register through the
	 * same setter.
	 */
	public static void readAllScores(Context context, String appId, ScoreListCallback callback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setScoresCallback(callback);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtra("app_id", appId);
			intent.putExtra("action", FacebookAction.READ_ALL_SCORE);
			startShare(context, intent);
		}
	}


	/**
	 * title is sent as the separate "page_name" extra, while the post fields go in one Bundle that
	 * is merged into the intent.
	 */
	public static void postOnPage(Context context, String title, String message, String picture, String link,
			String name, String caption, String description, boolean showNotifications,
			ShareResultCallback errorCallback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setErrorCallback(errorCallback);
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			bundle.putString("picture", picture);
			bundle.putString("link", link);
			bundle.putString("name", name);
			bundle.putString("caption", caption);
			bundle.putString("description", description);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtras(bundle);
			intent.putExtra("page_name", title);
			intent.putExtra("action", FacebookAction.POST_ON_PAGE);
			intent.putExtra("show_Notifications", showNotifications);
			startShare(context, intent);
		}
	}

	public static void postFeed(Context context, String name, String picture, String link, String caption,
			String description, boolean showNotifications, ShareResultCallback errorCallback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			System.out.println("Facebook.postFeed()");
			FacebookShare.setErrorCallback(errorCallback);
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("picture", picture);
			bundle.putString("link", link);
			bundle.putString("caption", caption);
			bundle.putString("description", description);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);
			intent.putExtras(bundle);
			intent.putExtra("action", FacebookAction.POST_FEED);
			intent.putExtra("show_Notifications", showNotifications);
			startShare(context, intent);
		}
	}


	public static void readScore(Context context, boolean allApps, ScoreListCallback callback) {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookShare.setScoresCallback(callback);
			Intent intent = AndroidUtils.intentFor(context, FacebookShare.class);				
			intent.putExtra("for_all_apps", allApps);
			intent.putExtra("action", FacebookAction.READ_SCORE);
			startShare(context, intent);
		}
	}

	
	public static boolean isTokenValid(Context context) {
		// ObjectStore.load returns null for a missing or unreadable file, which counts as having
		// no valid token.
		StoredAccessToken storedToken = (StoredAccessToken) ObjectStore.load(context, "facebook_access_token");
		// An expiration equal to the current instant still counts as valid, because only a
		// strictly earlier date fails.
		return storedToken != null && !storedToken.expirationDate.before(Calendar.getInstance().getTime());
	}

}
