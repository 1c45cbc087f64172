/*
 * Tells whether the native library is linked: true only when the native method links and returns
 * 60521.
 */
package com.talratia.tas;

final class a
{
	public static boolean isNativeLoaded()
	{
		 //check native api existence
		boolean result = false;
        try
        {
        	if(b() == 60521)
        	{
        		result = true;
        	}
        }
        catch(UnsatisfiedLinkError e) { /*do nothing*/ }
        return result;
	}
	private static native long b();
}
