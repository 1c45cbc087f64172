/*
 * Configures a subscriber transaction limit reply: GetSubscriberTransactionLimitResultDoc maps to
 * the outownaccts class of the same name, the array and simple node tables are null, and a
 * notification name is stored.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransOwnAcctsLimitsResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"GetSubscriberTransactionLimitResultDoc", "outownaccts.GetSubscriberTransactionLimitResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public TransOwnAcctsLimitsResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTransOwnTransactionsResponseReceived";
    }
}
