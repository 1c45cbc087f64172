package com.talratia.tas;

import android.content.Context;

/**
[|h1]Description[|/h1]
The ATAS static class includes the basic initialization method for the Advanced API.
*/
public class atas
{
	/**
	[|h2]TasInitialize[|/h2]

	[|h1]Description[|/h1]
	Loads the native libraries and initializes the Advanced API.
	[|h1]Parameters[|/h1]
	|AndroidContext|The Java app context object.| |ClientInfo|The client information structure for TAS.| |InitFlags|The initialization flags.|
	[|h1]Return Value[|/h1]
	-2 if the native libraries are unavailable, -1 if the context setup fails, otherwise the result of the native initialization.
	*/
	static public int TasInitialize (Context AndroidContext, TAS_CLIENT_INFO ClientInfo, int InitFlags){ 
   	// This public entry point always passes false for the native flag.
   	return atasImpl.TasInitializeImpl(AndroidContext,ClientInfo,InitFlags,false);
	}
}
