/*
 * Configures a session pin reply: unlike the session auth reply, it maps afms to Afms rather than
 * authMessage, passes null array and simple node tables, and names its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SessionPinResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"afms", "Afms"},
    };
    private static String []   simpleNodes = null;
    
    public SessionPinResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSessionPinResponseReceived";
    }
}
