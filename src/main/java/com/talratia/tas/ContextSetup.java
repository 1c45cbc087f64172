/*
 * Checks, before the native initialization, that a context was given, and returns a status code
 * for the caller to test.
 */
package com.talratia.tas;

import android.content.Context;

/**
 * Context setup before the native initialization. The engine that uses the context is not in
 * the tree, and it gets the suppress-logs bit with the full flags at its initialization.
 */
final class ContextSetup
{
	/**
	 * @return 0 on success, -1 without a context
	 */
	static int prepare(Context context, boolean suppressLogs)
	{
		return (context == null) ? -1 : 0;
	}
}
