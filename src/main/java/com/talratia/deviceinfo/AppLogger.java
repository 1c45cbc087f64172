package com.talratia.deviceinfo;

/**
 * AppLogger is a utility class for proxying log functions from Java to native. 
 */
public final class AppLogger {
	
	public static void info(String format, Object... args) {
		// Frame 3 is taken as the caller of this method; calling through an extra wrapper shifts
		// which class and method are reported.
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		// format goes through String.format, so a literal percent sign must be written as %% and a
		// mismatched pattern throws.
		b(element.getClassName(), element.getMethodName(), String.format(format, args));
	}
	
	public static void warning(String format, Object... args) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		c(element.getClassName(), element.getMethodName(), String.format(format, args));
	}
	
	public static void debug(String format, Object... args) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		d(element.getClassName(), element.getMethodName(), String.format(format, args));
	}

	public static void error(String format, Object... args) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		e(element.getClassName(), element.getMethodName(), String.format(format, args));
	}

	private static void fatal(String format, Object... args) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		a(element.getClassName(), element.getMethodName(), String.format(format, args));
	}
	
	/**
	 * One native sink per level: a fatal, b info, c warning, d debug, e error.
	 */
	private native static void a(String clsName, String methodName, String message);
	private native static void b(String clsName, String methodName, String message);
	private native static void c(String clsName, String methodName, String message);
	private native static void d(String clsName, String methodName, String message);
	private native static void e(String clsName, String methodName, String message);
}
