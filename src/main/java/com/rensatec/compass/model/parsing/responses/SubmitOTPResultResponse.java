/*
 * Configures a submit OTP reply. Its authMessage node maps to getotp.OTPAuthMessage instead of the
 * authentication AuthMessage class used by the sign-on reply, and the other tables are null.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SubmitOTPResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"authMessage", "getotp.OTPAuthMessage"},
    };
    private static String []   simpleNodes = null;
    
    public SubmitOTPResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSubmitOTPResponseReceived";
    }
}
