package com.talratia.otrf.util;

public final class Logger
{

	/**
	 * Logs a message (implemented in native code).
	 * 
	 * @param className Calling class
	 * @param methodName Calling method
	 * @param message Message text
	 */
	private static native void a(String className, String methodName, String message);

	/**
	 * Logs a message (implemented in native code).
	 * 
	 * @param className Calling class
	 * @param methodName Calling method
	 * @param message Message text
	 */
	private static native void b(String className, String methodName, String message);

	/**
	 * Logs a message (implemented in native code).
	 * 
	 * @param className Calling class
	 * @param methodName Calling method
	 * @param message Message text
	 */
	private static native void c(String className, String methodName, String message);

	/**
	 * Logs a message (implemented in native code).
	 * 
	 * @param className Calling class
	 * @param methodName Calling method
	 * @param message Message text
	 */
	private static native void d(String className, String methodName, String message);

	/**
	 * Logs a message (implemented in native code).
	 * 
	 * @param className Calling class
	 * @param methodName Calling method
	 * @param message Message text
	 */
	private static native void e(String className, String methodName, String message);

	/**
	 * Formats string and logs it with the calling class and method.
	 * 
	 * @param format Message pattern (similar to printf)
	 * @param objects Arguments for pattern
	 */
	private static void logDebug(final String format, final Object... objects)
	{
		// Frame 3 is taken to be the direct caller of this method; calling it through another
		// wrapper would log the wrapper instead.
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		// format is a pattern, so a literal % in it must be written %%, or String.format throws.
		// This also applies to text concatenated into format.
		a(e.getClassName(), e.getMethodName(), String.format(format, objects));
	}

	/**
	 * Formats string and logs it with the calling class and method.
	 * 
	 * @param format Message pattern (similar to printf)
	 * @param objects Arguments for pattern
	 */
	public static void logInfo(final String format, final Object... objects)
	{
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		// Same frame-3 rule and format rule as logDebug().
		b(e.getClassName(), e.getMethodName(), String.format(format, objects));
	}

	/**
	 * Formats string and logs it with the calling class and method.
	 * 
	 * @param format Message pattern (similar to printf)
	 * @param objects Arguments for pattern
	 */
	private static void logVerbose(final String format, final Object... objects)
	{
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		// Same frame-3 rule and format rule as logDebug().
		c(e.getClassName(), e.getMethodName(), String.format(format, objects));
	}

	/**
	 * Formats string and logs it with the calling class and method.
	 * 
	 * @param format Message pattern (similar to printf)
	 * @param objects Arguments for pattern
	 */
	public static void logWarn(final String format, final Object... objects)
	{
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		// Same frame-3 rule and format rule as logDebug().
		d(e.getClassName(), e.getMethodName(), String.format(format, objects));
	}

	/**
	 * Formats string and logs it with the calling class and method.
	 * 
	 * @param format Message pattern (similar to printf)
	 * @param objects Arguments for pattern
	 */
	public static void logError(final String format, final Object... objects)
	{
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		// Same frame-3 rule and format rule as logDebug().
		e(e.getClassName(), e.getMethodName(), String.format(format, objects));
	}

}
