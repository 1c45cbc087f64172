/*
 * Configures a sign-off reply to parse its afms node into Afms, with null array and simple node
 * tables, then sets the sign-off notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SignOffResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"afms", "Afms"},
    };
    private static String []   simpleNodes = null;
    
    public SignOffResponse() {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSignOffResponseReceived";
    }

}
