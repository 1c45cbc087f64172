/*
 * Initializes in order: it loads the native libraries, confirms the native entry point answers,
 * prepares the context, copies the client information into a native structure, and runs native
 * initialization with new callbacks. Library failures return -2 and a failed context setup returns
 * -1.
 */
package com.talratia.tas;

import android.content.Context;
import android.util.Log;

public class atasImpl {
	static public int TasInitializeImpl(Context AndroidContext,TAS_CLIENT_INFO ClientInfo,int InitFlags,boolean isNative)
	{
		if (0!=loadNativeLibraries(isNative) )
		{
	        return -2;
		}

		if (!a.isNativeLoaded())
		{
			return -2;
		}
		// The flag value 8 in InitFlags is passed to context setup as a boolean. Any non-zero
		// return from the setup stops initialization here.
		if (0!=ContextSetup.prepare(AndroidContext, ((InitFlags & 8)!=0)))
		{
			return -1;
		}
		else
		{
			//Copy the client information into its native counterpart
			c cinfo = new c();
			cinfo.setClientId(ClientInfo.getClientId());
			cinfo.setClientKey(ClientInfo.getClientKey());
			cinfo.setComment(ClientInfo.getComment());
			cinfo.setVendorId(ClientInfo.getVendorId());
			
			//init
	        TasCallbacks mCallbacks=new TasCallbacks();
			return TasInitHelper.initialize(cinfo,mCallbacks,InitFlags);
		}
	}
	
	private static int loadNativeLibraries(boolean isNative) {
		String message = "Starting libraries loading... Is native: " + isNative;
		try {
			// These four libraries load first on both paths. Any failure logs the error and
			// returns -2.
			System.loadLibrary("log");
			System.loadLibrary("cutils");
			System.loadLibrary("z");
			System.loadLibrary("gnustl_shared");
		}
        catch(UnsatisfiedLinkError e) 
        {
            Log.e("TAZ", "Native code library failed to load. " + e.getMessage());
            return -2;
        }

		// Falls back to the regular taz library set when taz_full is missing
		boolean useFullTaz;
		// When taz_full loads, crypto, ssl, cares and taz are skipped. Otherwise all four must
		// load, or the method returns -2.
		try {
        	System.loadLibrary("taz_full");
        	useFullTaz = true;
		}
        catch(UnsatisfiedLinkError e) 
        {
        	String msg = "Native code library failed to load. " + e.getMessage() + ". trying regular taz";
        	useFullTaz = false;
        }
		if (!useFullTaz)
		{
			try
			{
				System.loadLibrary("crypto");
				System.loadLibrary("ssl");
				System.loadLibrary("cares");
				System.loadLibrary("taz");
			}
			catch(UnsatisfiedLinkError e2) 
			{
				Log.e("TAZ", "Native code library failed to load. " + e2.getMessage());
				return -2;
			}
		}
		return 0;
	}

}
