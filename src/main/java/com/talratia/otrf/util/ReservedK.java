package com.talratia.otrf.util;

/**
 * Holds nothing beyond a public no-argument constructor.
 */
public final class ReservedK
{
	public ReservedK()
	{
	}
}
