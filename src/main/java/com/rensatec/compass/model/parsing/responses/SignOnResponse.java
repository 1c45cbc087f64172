/*
 * Configures a sign-on reply: authMessage maps to the authentication AuthMessage class, the array
 * and simple node tables are null, and the sign-on notification name is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SignOnResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
    };
    private static String []   simpleNodes = null;
    
    public SignOnResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSignOnResponseReceived";
    }
}
