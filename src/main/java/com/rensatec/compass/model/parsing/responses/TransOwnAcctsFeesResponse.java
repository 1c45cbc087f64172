/*
 * Configures a subscriber fees reply: GetSubscriberFeesResultDoc maps to the outownaccts class of
 * that name, the other tables are null, and the notification name is set after the superclass
 * constructor runs.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransOwnAcctsFeesResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"GetSubscriberFeesResultDoc", "outownaccts.GetSubscriberFeesResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public TransOwnAcctsFeesResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTransOwnLimitsResponseReceived";
    }
}
