/*
 * Passes the client info and callback handles, with the flags, to native initialization and
 * returns its result.
 */
package com.talratia.tas;

final class TasInitHelper
{
	public static int initialize(c clientInfo, TasCallbacks callback, int flags)
	{
		return g.a(c.handleOf(clientInfo)
				, clientInfo, TasCallbacks.handleOf(callback), flags);
	}
}
