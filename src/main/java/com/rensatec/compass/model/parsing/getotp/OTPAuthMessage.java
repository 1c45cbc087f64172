/*
 * Top-level OTP message: a response child parsed as OTPResponse, a session child given to a class
 * under authentication, and error or errors mapped to classes under error.
 */
package com.rensatec.compass.model.parsing.getotp;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OTPAuthMessage extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"response", "getotp.OTPResponse"}, {"session","authentication.MonarchSession"}, {"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}};
	private static String[] simpleNodes = null;
	
	public OTPAuthMessage()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
