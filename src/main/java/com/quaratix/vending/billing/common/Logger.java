/*
 * Wraps android.util.Log with static methods that write nothing and return 0 unless bit 0x01 of
 * flags is set, and otherwise return the Log call's result. The tag is built on each call from a
 * stack frame picked at a fixed depth. Bits 0x02, 0x04, 0x08 and 0x10 add that frame's class name,
 * method name, line number and file name.
 */
package com.quaratix.vending.billing.common;

import android.util.Log;

public final class Logger {
	/**
	 * Index into Thread.getStackTrace() of the frame reported; which method it names depends on
	 * how many calls sit between it and the logging call.
	 */
	private static int stackDepth = 5;
	/**
	 * Only the enable bit is set, so no caller details are added to tags.
	 */
	private static int flags = (0x01); 

	static public int logLocation()
	{	
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		StackTraceElement element = callerElement();		
		return Log.d(element.getClassName(), element.getMethodName() + "(...) @Line :" + element.getLineNumber());
		
	}
	
	static public int debug(String msg ) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.d(callerTag(), msg);
	}

	static public int info(String msg) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.i(callerTag(), msg);
	}
	
	static public int warn(String msg) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.w(callerTag(), msg);
	}
	
	static public int error(String msg) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.e(callerTag(), msg);
	}
	
	static public int error(Throwable e) {	
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.e(callerTag(), e.getClass().getSimpleName(), e);
	}
		
	static public int warn(String msg, Throwable t) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.w(callerTag(), msg, t);
	}
	

	static public int error(String msg, Throwable t) {
		if( (flags & 0x01) != 0x01 )
			return 0;
		
		return Log.e(callerTag(), msg, t);
	}

	private static StackTraceElement callerElement() {
		Thread currentThread = Thread.currentThread();
		StackTraceElement[] stackTraceElements = currentThread
				.getStackTrace();
		// Uses the last frame when the stack holds five or fewer, so the index stays in bounds.
		int i = stackTraceElements.length > stackDepth ? stackDepth
				: stackTraceElements.length - 1;
		
		return stackTraceElements[i];
	}
	
	private static String callerTag() {	
		
		// The stack lookup is done here directly so the frame depth matches the caller
		Thread currentThread = Thread.currentThread();
		StackTraceElement[] stackTraceElements = currentThread
				.getStackTrace();
		int i = stackTraceElements.length > stackDepth ? stackDepth
				: stackTraceElements.length - 1;
		StackTraceElement element = stackTraceElements[i];
		StringBuilder sb = new StringBuilder();
		
		if( (flags & 0x02) == 0x02 )
			sb.append(element.getClassName());

		if( (flags & 0x04) == 0x04 )
			sb.append('.') 
				.append(element.getMethodName())
				.append("(...)");
		
		if( (flags & 0x08) == 0x08 )
			sb.append("@line:")
				.append(element.getLineNumber());

		if( (flags & 0x10) == 0x10 )
			sb.append('[')
				.append(element.getFileName())
				.append(']');
		return sb.toString();
	}

}
