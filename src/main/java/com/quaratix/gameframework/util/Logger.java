/*
 * Wraps android.util.Log behind the static enabled switch. The one-argument forms build a tag from
 * the stack, naming the class, method and line of the frame a fixed stackDepth down.
 */
package com.quaratix.gameframework.util;

import android.util.Log;

/**
 * Logging utility class
 */
public final class Logger {

	private static int stackDepth = 5;
	private static boolean enabled = true;

	private static final String callerTag() {
		// generate tag
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Uses the frame at stackDepth, or the last frame when the stack is shorter than that.
		int index = elements.length >= stackDepth ? stackDepth : (elements.length - 1);
		StackTraceElement element = elements[index];
		StringBuilder builder = new StringBuilder();
		builder.append(element.getClassName());
		// Strips the package, so "com.x.Foo" leaves "Foo" and the tag becomes, for example,
		// "Foo.run() 42".
		builder.delete(0, builder.lastIndexOf(".") + 1);
		builder.append(".").append(element.getMethodName()).append("() ").append(element.getLineNumber());
		return builder.toString();
	}
	
	public static final void debug(final String message) {
		if (enabled) {
			debug(callerTag(), message);			
		}
	}

	public static final void debug(final String tag, final String message) {
		if (enabled) {
			Log.d(tag, message);						
		}
	}

	public static final void error(final String message) {
		if (enabled) {
			error(callerTag(), message);
		}
	}

	public static final void error(final String tag, final String message) {
		if (enabled) {
			Log.e(tag, message);
		}
	}

	public static final void info(final String message) {
		if (enabled) {
			info(callerTag(), message);
		}
	}

	public static final void info(final String tag, final String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public Logger() {
	}

}
