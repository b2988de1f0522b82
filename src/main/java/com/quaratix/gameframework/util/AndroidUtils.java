/*
 * Static helpers for Android game code: network checks with an offline toast, store links, asset
 * drawables, manifest metadata, quiet stream closing, fragment showing and device detection.
 * Device checks read Build fields and record their results in the static flags isEmulator and
 * brandCheckPassed. Store links use the Android market scheme, or the BlackBerry web store when
 * isStoreSupported is false. buildUrl assembles them in one shared StringBuilder.
 */
package com.quaratix.gameframework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class AndroidUtils {
	/**
	 * detectEmulator sets this to true, and nothing here resets it to false.
	 */
	public static boolean isEmulator;

	/**
	 * These prefixes are joined by buildUrl with an app id or a package name. Vendor and content
	 * pages take the numeric id, and market pages take the package name.
	 */
	public static final String vendorUrl = new String("http://appworld.blackberry.com/webstore/vendor/");
	public static final String contentUrl = new String("http://appworld.blackberry.com/webstore/content/");	
	public static final String contentUrlAlt = new String("http://appworld.blackberry.com/webstore/content/");
	public static final String marketSearchUrl = new String("market://search?q=");
	public static final String marketDetailsUrl = new String("market://details?id=");
	public static final String marketDetailsUrlAlt = new String("market://details?id=");
	/**
	 * Starts true, and checkBrand clears it on a BlackBerry-branded device.
	 */
	public static boolean brandCheckPassed = true;
	private static Random random = new Random();

	public static Intent intentFor(Context context, Class cls) {
		return new Intent(context, cls);
	}

	/**
	 * Reads the asset at directory + separator + fileName, so "img" and "a.png" give "img/a.png";
	 * a null or empty directory reads fileName at the root. Returns null if the asset cannot be opened.
	 */
	public static Drawable loadDrawable(Resources resources, String directory, String fileName) {
		Drawable drawable = null;
		if (directory == null) {
			directory = "";
		}
		AssetManager assets = resources.getAssets();
		InputStream stream = null;
		try {
			stream = assets.open(directory.length() == 0 ? fileName : directory + File.separator + fileName);
			drawable = Drawable.createFromResourceStream(resources, null, stream, null);			
		} catch (IOException exception) {
			exception.printStackTrace();
		} finally  {
			closeQuietly(stream);
		}
		return drawable;
	}

	/**
	 * Returns the string stored under name in the manifest's application meta-data. Returns null
	 * when there is no meta-data, no such key, or the package lookup fails.
	 */
	public static String getMetaData(Context context, String name) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Reused by every buildUrl call, which empties it first so an earlier URL does not leak into
	 * the next one.
	 */
	private static StringBuilder urlBuilder = new StringBuilder();

	private static String buildUrl(String... names) {
		urlBuilder.delete(0, urlBuilder.length());
		for (String name : names) {
			urlBuilder.append(name);
		}
		return urlBuilder.toString();
	}

	public static void initDeviceInfo() {
		detectEmulator();
		isStoreSupported();
		checkBrand();
	}


	/**
	 * Opens the store search for packageName when the market is supported, and otherwise the
	 * BlackBerry vendor page for appId. When offline it does nothing beyond the toast from
	 * isNetworkAvailable.
	 */
	public static final void openStorePage(Context context, int appId, String packageName)  {
		if (isNetworkAvailable(context)) {
			context.startActivity(isStoreSupported() ?
					new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(marketSearchUrl, packageName))) :
						new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(vendorUrl, String.valueOf(appId)))));
		}
	}

	public static void showToast(Context context, String message, int time) {
		Toast.makeText(context, message, time).show();
	}


	public static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ioe) {
				Logger.error("Error in closing stream");						
			}										
		}
	}

	public static void closeQuietly(OutputStream outputStream) {
		if (outputStream != null) {
			try {
				// Flushes before closing so buffered bytes reach the stream. An IOException from
				// either step is logged, not thrown.
				outputStream.flush();
				outputStream.close();
			} catch (IOException ioe) {
				Logger.error("Error in closing stream");						
			}										
		}
	}


	/**
	 * Dispatches on the runtime type. Null, and any object that is neither kind of stream, is
	 * ignored.
	 */
	public static void closeQuietly(Object object) {
		if (object instanceof OutputStream) {
			closeQuietly((OutputStream) object);
		} else if (object instanceof InputStream) {
			closeQuietly((InputStream) object);
		}
	}

	public static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	public static boolean isNetworkAvailable(final Context context) {
		return isNetworkAvailable(context, true);
	}

	/**
	 * Returns true as soon as any network reports connected. If none is connected, it optionally
	 * shows a toast and returns false.
	 */
	public static boolean isNetworkAvailable(final Context context, boolean showToast) {		
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networks = connectivity.getAllNetworkInfo();
		for (NetworkInfo network : networks) {
			if (network.isConnected()) {				
				return true;
			}
		}
		if (showToast) {
			showToastSafely(context, "Not Connected To Internet");			
		}
		return false;
	}

	/**
	 * Shows an existing fragment with this tag. Otherwise it creates fragmentClass by name through
	 * its public no-argument constructor and adds it under the tag. The transaction is committed
	 * in both cases, and the method always returns false.
	 */
	public static boolean showFragment(FragmentManager fm, String fragmentClass, String tag)  {
		Fragment fragment = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null) {
			ft.show(fragment);
		} else {
			try {
				fragment = (Fragment) Class.forName(fragmentClass).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			ft.add(fragment, tag);
		}
		ft.commit();
		return false;
	}


	public static final void openStoreDetails(Context context, int appId, String packageName) {
		if (isNetworkAvailable(context)) {
			context.startActivity(isStoreSupported() ?
					new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(marketDetailsUrl, packageName))) :
						new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(contentUrl, String.valueOf(appId)))));
		}
	}

	/**
	 * Off the main thread, the toast is posted through runOnUiThread, which needs context to be an
	 * Activity. Any exception, including a failed cast, is logged and no toast appears.
	 */
	public static void showToastSafely(final Context context, final String message) {
		try {
			if (isOnMainThread()) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} else {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});			
			}
		} catch (Exception ex) {
			Logger.error("Show Toast Non Ui " + ex);
		}
	}

	public static boolean detectEmulator() {
		boolean isEmulator = false;
		if (Build.PRODUCT.contains("sdk")) {
			isEmulator = AndroidUtils.isEmulator = true;
		}
		return isEmulator;
	}

	public static String checkBrand() {
		String brand = Build.BRAND;
		if (brand.equalsIgnoreCase("BlackBerry")) {
			brandCheckPassed = false;
		}
		return brand;
	}

	public static final boolean isStoreSupported() {
		// False only when the brand is BlackBerry and the device name is not "playbook", with both
		// compared ignoring case.
		return !Build.BRAND.equalsIgnoreCase("Blackberry") || Build.DEVICE.equalsIgnoreCase("playbook");
	}

	public static boolean isOnMainThread() {
		Looper looper = Looper.getMainLooper();
		Thread thread = looper.getThread();
		return thread == Thread.currentThread();
	}

}
