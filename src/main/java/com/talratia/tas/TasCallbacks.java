/*
 * Turns a callbacks reference into the long handle that is passed down, giving 0 for a null
 * reference.
 */
package com.talratia.tas;

/**
 * The callbacks handed to the native initialization. Nothing in the tree allocates a native
 * counterpart for them, so their handle stays 0, as for null callbacks.
 */
final class TasCallbacks
{
	private long handle;

	protected static long handleOf(TasCallbacks o)
	{
		return (o == null) ? 0 : o.handle;
	}
}
